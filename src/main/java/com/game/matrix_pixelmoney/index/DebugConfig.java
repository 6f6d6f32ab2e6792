/*
 * Holds the flag that makes the sign dialog use sample sign data and sample rewards.
 */
package com.game.matrix_pixelmoney.index;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DebugConfig {
    public static final boolean debugEnabled = BaseUtil.isDebugMode() && false;
}
