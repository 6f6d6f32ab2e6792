/*
 * Inflates app_incentive_dialog and wires its two buttons to click objects, which are built with
 * this dialog. Their bodies run through the AjcClosure1 classes under the tracing aspect.
 * setClickListener should be called before a click, since clickListener is otherwise null.
 */
package com.daltedex.ots.wifi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.matrix_pixelmoney.R;

/**
 * The net-speed test's offer of a reward video: a confirm and a close button, each reported to
 * the click listener, which also decides that the dialog closes.
 */
public class IncentiveDialog extends DialogFragment {

    public interface ClickListener {
        void onCloseClick();

        void onConfimClick();
    }

    /**
     * Package-private, so the IncentiveDialog$1 and $2 click classes in this package can read it.
     */
    ClickListener clickListener;

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        View view = inflater.inflate(R.layout.app_incentive_dialog, container, false);
        // The close button goes to IncentiveDialog$1 and the confirm button to IncentiveDialog$2.
        view.findViewById(R.id.app_incentive_close).setOnClickListener(new IncentiveDialog$1(this));
        view.findViewById(R.id.app_incentive_confirm).setOnClickListener(new IncentiveDialog$2(this));
        return view;
    }
}
