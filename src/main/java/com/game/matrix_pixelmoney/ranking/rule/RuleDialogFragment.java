/*
 * Titleless, non-cancelable dialog with a transparent window dimmed to 70%. The only way out is
 * the button, which dismisses and then calls OnKnownListener.onKnown if a listener was set.
 */
package com.game.matrix_pixelmoney.ranking.rule;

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
 * Shows the ranking rules; the button closes the dialog and tells the listener that the user has
 * read them.
 */
public class RuleDialogFragment extends DialogFragment {

    /**
     * Held as a plain field, so it is not restored when the fragment is recreated; it must be set
     * again after recreation, or onKnown is not called.
     */
    private OnKnownListener listener;

    public void setListener(OnKnownListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.money_dialog_rank_rule, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With cancel disabled, back presses and outside touches leave the dialog open, so the
        // button is the only exit the code reports.
        setCancelable(false);
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the callback; the state-loss variant does not
                // throw if the host state was already saved.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onKnown();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.7f);
    }

    public interface OnKnownListener {
        void onKnown();
    }
}
