/*
 * Raw-typed concrete holder that keeps every default no-op binding.
 */
package com.daltedex.dialer.base.ui.holder;

import android.view.View;

public class HolderEmpty extends HolderBase {
    public HolderEmpty(View itemView) {
        super(itemView);
    }
}
