/*
 * Views are set up in lazyLoad rather than onCreateView, so nothing happens until the fragment is
 * first shown. Resource unpacking and the data refresh run on an IO background thread. The list
 * rebuild is posted to the main thread through mHandler, and the adapter reads mImages only there.
 * Each resume resets the click counter in LibraryCountAssist, and each picture click increments it
 * before the painting screen opens.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;
import com.daltedex.module_pixelpaint.data.InitResourceRunnable;
import com.daltedex.module_pixelpaint.fragment_assist.LibraryCountAssist;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ImageCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库: unpacks the bundled materials on first show, then lists the free pictures of the first
 * tab, three a row; a picture opens the painting screen.
 */
public class LibraryFragment extends LazyFragment {

    /**
     * Main-looper handler, so the background load callback can hand showImages back to the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled and read only on the main thread; the adapter is backed directly by this list.
     */
    private final List<ImagesInfo.ImagesBean> mImages = new ArrayList<>();
    private RecyclerView mList;

    @Override
    protected int setContentView() {
        return R.layout.pp_core_fragment_library;
    }

    @Override
    protected void lazyLoad() {
        mList = mRootView.findViewById(R.id.pp_core_library_list);
        // The adapter is set before loading starts, so the grid is shown empty until the data
        // arrives.
        mList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mList.setAdapter(new ImageAdapter());
        BackgroundExecutor.execute(new InitResourceRunnable(new InitResourceRunnable.ResourceLoadCallback() {
            @Override
            public void onLoadFinished() {
                // Runs on the IO thread after unpacking, so the helper's data is current by the
                // time showImages reads it.
                ImageDataHelper.get().updateData();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showImages();
                    }
                });
            }
        }), BackgroundExecutor.ThreadType.IO);
    }

    @Override
    public void onResume() {
        super.onResume();
        LibraryCountAssist.getInstance().resetClickNormalImageCount();
    }

    private void showImages() {
        if (mList == null) {
            return;
        }
        // Cleared first, so a repeated load rebuilds the list instead of appending to it; a null
        // result for the tab leaves the grid empty.
        mImages.clear();
        List<ImagesInfo.ImagesBean> images = ImageDataHelper.get().getImagesByTabIndex(0);
        if (images != null) {
            for (ImagesInfo.ImagesBean bean : images) {
                // Only pictures flagged normal are listed; the others in tab 0 are skipped.
                if (bean.isNormal()) {
                    mImages.add(bean);
                }
            }
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageCardView card = new ImageCardView(parent.getContext());
            // Cards are built in code with 6dp spacing and a fixed 120dp height, and fill the
            // width of their grid cell.
            card.setSpaceDp(6);
            card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Util.dip2px(parent.getContext(), 120)));
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((ImageCardView) holder.itemView).setId(mImages.get(position).getId());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counted before the activity starts; onResume resets the count whenever the
                    // library comes back.
                    LibraryCountAssist.getInstance().recordClickNormalImageCount();
                    // Reads the holder's adapter position at click time rather than the position
                    // it was bound at, so the right picture opens even if the list changed after
                    // binding.
                    DrawActivity.startActivity(v.getContext(), mImages.get(holder.getAdapterPosition()).getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }
    }
}
