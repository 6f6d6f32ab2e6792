/*
 * Base dialog fragment with a helper that removes the dialog window's title.
 */
package com.daltedex.dialer.base.ui;

import android.support.v4.app.DialogFragment;
import android.view.Window;

/**
 * Base of the app's dialog fragments.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Drops the dialog's title bar; called from onCreateView, before the content is set.
     */
    protected void hideTitle() {
        // getDialog is null when the fragment is not showing as a dialog, and then the call does
        // nothing.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
