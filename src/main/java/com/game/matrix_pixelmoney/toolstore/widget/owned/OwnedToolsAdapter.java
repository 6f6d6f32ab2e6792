/*
 * Adapter over a list of ToolModel; each cell shows the model's image resource and its count as
 * "x" followed by the number.
 */
package com.game.matrix_pixelmoney.toolstore.widget.owned;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.toolstore.widget.owned.model.ToolModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid of the props the user owns. setModels only swaps the list; the caller dispatches the
 * changes (a DiffUtil result), so getModels must be read before setModels.
 */
public class OwnedToolsAdapter extends RecyclerView.Adapter<OwnedToolsAdapter.OwnedToolHolder> {
    private List<ToolModel> models = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so callers must not change it in place, or the adapter's
     * data shifts without a notification.
     */
    public List<ToolModel> getModels() {
        return models;
    }

    /**
     * Stores the reference it is given; the list must not be null, because getItemCount calls size
     * on it.
     */
    public void setModels(List<ToolModel> models) {
        this.models = models;
    }

    @Override
    public OwnedToolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_item_owned_tool, parent, false);
        return new OwnedToolHolder(view);
    }

    @Override
    public void onBindViewHolder(OwnedToolHolder holder, int position) {
        ToolModel model = models.get(position);
        holder.icon.setImageResource(model.getImageRes());
        // Locale.CHINA keeps %d in ASCII digits, so a count of 3 shows as x3.
        holder.count.setText(String.format(Locale.CHINA, "x%d", model.getCount()));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class OwnedToolHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView count;

        OwnedToolHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tools_ic);
            // The count binds to tools_name and the image to tools_ic; the item layout must
            // contain both ids.
            count = itemView.findViewById(R.id.tools_name);
        }
    }
}
