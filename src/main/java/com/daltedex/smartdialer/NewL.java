/*
 * Inflates without a parent, so the root's layout params from the XML are dropped and the caller
 * must set its own.
 */
package com.daltedex.smartdialer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.game.matrix_pixelmoney.R;

/**
 * Inflates the app's small shared views.
 */
public class NewL {
    public static View getBtnTabBar(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.app_tpd_tab_button, null, false);
    }
}
