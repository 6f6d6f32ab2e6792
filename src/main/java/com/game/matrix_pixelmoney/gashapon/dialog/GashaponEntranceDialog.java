/*
 * Dialog fragment with its own layout, a titleless window, a transparent background and a 70% dim.
 * onViewCreated wires the close icon to GashaponEntranceDialog$1 and the button to
 * GashaponEntranceDialog$2.
 */
package com.game.matrix_pixelmoney.gashapon.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.daltedex.module_pixelpaint.R;

/**
 * Home-screen dialog shown while gashapon draws are left today: the button opens the gashapon
 * screen, the close icon dismisses it.
 */
public class GashaponEntranceDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the window's content is set, which is why it is done here
        // in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.money_dialog_gashapon_entrance, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close_iv).setOnClickListener(new GashaponEntranceDialog$1(this));
        view.findViewById(R.id.btn).setOnClickListener(new GashaponEntranceDialog$2(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Done in onStart, when the dialog's window exists; the transparent background lets the
        // layout's own shape show, and 0.7 dims what lies behind.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.7f);
    }
}
