/*
 * Handles taps on the lottery banner in the library category list: each tap starts LotteryActivity
 * using the context of the adapter that owns the bound banner holder, then records one click stat
 * event.
 */
package com.daltedex.module_pixelpaint.adapter;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;

class LibraryCategoryAdapterBannerViewHolderClosure2 implements View.OnClickListener {
    final LibraryCategoryAdapter.BannerViewHolder holder;

    LibraryCategoryAdapterBannerViewHolderClosure2(LibraryCategoryAdapter.BannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.adapter.mContext, LotteryActivity.class);
        holder.adapter.mContext.startActivity(intent);
        StatRecorder.record("path_pixelpaint_1209", "click_home_fragment_lottery_banner", 1);
    }
}
