/*
 * Shows a mixed list of property-detail rows and status placeholders in a RecyclerView. setItems
 * swaps in the whole list and refreshes it. getItemViewType maps each element's class to a type
 * code, createHolder inflates the row or empty layout for that code, and bindItem fills only
 * detail rows through PropertyHolder. Until setItems is called, the list is null and the adapter
 * reports no items.
 */
package com.game.baseutil.withdraw.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.ui.holder.ErrorObject;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.dialer.base.ui.holder.HolderEmpty;
import com.daltedex.dialer.base.ui.holder.NoDataObject;
import com.game.baseutil.withdraw.model.PropertyDetailCell;

import java.util.List;

public class PropertyHistoryAdapter extends RecyclerView.Adapter<HolderBase> {
    private Context context;
    private List<Object> items;

    /**
     * Empty marker types whose only role is their class: getItemViewType reports RetryObject as 4
     * and ProgressObject as 5.
     */
    static class ProgressObject {
    }

    static class RetryObject {
    }

    @Override
    public void onBindViewHolder(HolderBase holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public HolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PropertyHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }


    /**
     * Codes 2 (NoDataObject) and 3 (ErrorObject) share the no-data layout and an empty holder, and
     * any code not listed here throws IllegalArgumentException.
     */
    public HolderBase createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View item = null;
        HolderBase holder = null;
        TLog.i("ycsss", "type item: %s", viewType);
        switch (viewType) {
            case 1:
                item = inflater.inflate(R.layout.withdraw_property_his_item_holder, parent, false);
                holder = new PropertyHolder(item);
                break;
            case 2:
            case 3:
                item = inflater.inflate(R.layout.withdraw_property_no_data_holder, parent, false);
                holder = new HolderEmpty(item);
                break;
            default:
                throw new IllegalArgumentException("PropertyHistoryAdapter onCreateViewHolder unknown type");
        }
        return holder;
    }

    public void bindItem(HolderBase holder, int position) {
        // Every position is read from the list, but only PropertyHolder rows are bound, and
        // empty-holder rows keep their inflated layout. Example: for [cell, NoDataObject],
        // position 0 is bound and position 1 is left untouched.
        Object item = items.get(position);
        if (holder instanceof PropertyHolder) {
            ((PropertyHolder) holder).bindHolder(item);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided by the element's class, checked in this order, and an element of any
        // other class throws IllegalArgumentException.
        Object data = items.get(position);
        if (data instanceof PropertyDetailCell) {
            return 1;
        } else if (data instanceof NoDataObject) {
            return 2;
        } else if (data instanceof ErrorObject) {
            return 3;
        } else if (data instanceof RetryObject) {
            return 4;
        } else if (data instanceof ProgressObject) {
            return 5;
        } else {
            throw new IllegalArgumentException("PropertyHistoryAdapter unknown object");
        }
    }

    public void setItems(List<Object> items) {
        // The list reference is kept, not copied, so later edits by the caller show up only after
        // another notify; notifyDataSetChanged redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }
}
