/*
 * Turns an amount in cents into a decimal string under Locale.US, so the separator is a dot. For
 * example, 1234 becomes "12.34"; the long overload uses two places.
 */
package com.game.baseutil.withdraw;

import java.util.Locale;

public class MoneyFormatter {

    public static final String formatCents(int cents) {
        return String.format(Locale.US, "%.2f", cents / 100d);
    }

    public static final String formatCents(long cents) {
        return formatCentsWithDecimals(cents, 2);
    }

    public static final String formatCentsWithDecimals(long cents, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", cents / 100d);
    }
}
