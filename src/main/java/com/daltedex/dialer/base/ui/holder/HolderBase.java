/*
 * Base RecyclerView view holder whose bind overloads (item plus up to three extras) and
 * unbindHolder are all no-ops for subclasses to override.
 */
package com.daltedex.dialer.base.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class HolderBase<T> extends RecyclerView.ViewHolder {

    /**
     * Simple name of the runtime subclass, not of HolderBase itself.
     */
    protected final String TAG = getClass().getSimpleName();

    public HolderBase(View itemView) {
        super(itemView);
    }

    public void bindHolder(T t){

    }

    public void bindHolder(T t, Object o1){

    }

    public void bindHolder(T t, Object o1, Object o2){

    }

    public void bindHolder(T t, Object o1, Object o2, Object o3){

    }

    public void unbindHolder(){

    }
}
