/*
 * Shows a short toast with the given string resource through the app context.
 */
package com.daltedex.smartdialer.utils;

import android.widget.Toast;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.ui.ToastUtil;

public class UIUtils {
    public static void showAuthorizeInfoBubble(int stringId) {
        ToastUtil.showMessage(BaseUtil.getAppContext(), BaseUtil.getAppContext().getString(stringId), Toast.LENGTH_SHORT);
    }
}
