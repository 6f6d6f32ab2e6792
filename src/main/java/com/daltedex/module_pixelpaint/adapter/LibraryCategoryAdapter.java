/*
 * Supplies a RecyclerView with exactly one row, a centred, full-width text banner built in code
 * rather than inflated. The click is wired once when the holder is created, so binding has nothing
 * to do. The holder keeps a reference back to the adapter that built it, and passes itself to its
 * click handler.
 */
package com.daltedex.module_pixelpaint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The library page's category list; its banner row opens the lottery.
 */
public class LibraryCategoryAdapter extends RecyclerView.Adapter<LibraryCategoryAdapter.BannerViewHolder> {
    /**
     * Context used to build the banner view; kept for the adapter's lifetime.
     */
    final Context mContext;

    public LibraryCategoryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView banner = new TextView(mContext);
        banner.setText("幸运抽奖");
        banner.setGravity(Gravity.CENTER);
        banner.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BannerViewHolder(banner, this);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always one row, so the position passed to onBindViewHolder is always 0.
        return 1;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        final LibraryCategoryAdapter adapter;

        BannerViewHolder(View itemView, LibraryCategoryAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            // The listener is attached once per holder here rather than on every bind. It receives
            // this holder, which carries the adapter it was created by.
            itemView.setOnClickListener(new LibraryCategoryAdapterBannerViewHolderClosure2(this));
        }
    }
}
