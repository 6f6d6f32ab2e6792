/*
 * Adds no-op onResume, onPause and onDestroy hooks that subclasses may override.
 */
package com.daltedex.dialer.base.ui.holder;

import android.view.View;

public abstract class HolderBaseRecycler<T> extends HolderBase<T> {
    public HolderBaseRecycler(View itemView) {
        super(itemView);
    }

    public void onResume(){

    }

    public void onPause(){

    }

    public void onDestroy(){

    }
}
