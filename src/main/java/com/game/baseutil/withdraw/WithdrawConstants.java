/*
 * Holds the four withdrawal status strings in index order, plus a broadcast action name built from
 * the base package name.
 */
package com.game.baseutil.withdraw;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class WithdrawConstants {

    public static final String[] STATUSES = new String[]{"ing", "failed", "reject", "finish"};

    public static final String CASH_CHANGED_ACTION = BaseUtil.getBasePackageInfo().packageName + ".cash.changed";
}
