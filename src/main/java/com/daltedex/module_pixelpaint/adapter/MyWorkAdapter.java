/*
 * Shows the user's saved image works as cards in a RecyclerView, backed by a list of ImageWorkInfo
 * that callers pass in and may later swap with setData. A full bind sets the completion tick and
 * image id, and attaches three click listeners that pass the row's current position and image id
 * to one registered onItemClickListener. The delete, refresh and update helpers change or re-read
 * the list, then fire notify calls. Change notifications carry an "update" payload, so only the
 * lighter payload bind runs.
 */
package com.daltedex.module_pixelpaint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;
import com.daltedex.module_pixelpaint.fragment.MyWorkFragment;
import com.daltedex.module_pixelpaint.view.ImageCardView;

import java.util.List;

/**
 * card
 * 我的作品中
 */
public class MyWorkAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Holds the caller's list by reference, so removals and progress resets made here also change
     * the caller's list.
     */
    List<ImageWorkInfo> mImageWorkInfos;
    /**
     * Only one listener is kept; while it is null, taps do nothing.
     */
    onItemClickListener mOnItemClickListener;


    private static final int ITEM_TYPE_NORMAL = 0;


    public MyWorkAdapter(Context context, List<ImageWorkInfo> workInfoList) {
        this.mContext = context;
        this.mImageWorkInfos = workInfoList;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses one card layout, so the null fallback in onCreateViewHolder is not
        // reached for any type this adapter reports.
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_NORMAL:
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_mywork_card, parent, false);
                return new NormalVH(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // With no payload this defers to the two-argument bind below, which also attaches the
        // click listeners. With a payload such as "update", only the tick and image are refreshed,
        // and the listeners from the earlier full bind stay in place.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof NormalVH) {
                ImageWorkInfo imageWorkInfo = mImageWorkInfos.get(position);
                // The tick shows only for completed works; INVISIBLE keeps its space, so the card
                // layout does not shift.
                if (imageWorkInfo.isCompleted()) {
                    ((NormalVH) holder).mTick.setVisibility(View.VISIBLE);
                } else {
                    ((NormalVH) holder).mTick.setVisibility(View.INVISIBLE);
                }

                ((NormalVH) holder).mImageView.setId(imageWorkInfo.getImageId());
                ((NormalVH) holder).mImageView.update();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalVH) {
            ImageWorkInfo imageWorkInfo = mImageWorkInfos.get(position);
            if (imageWorkInfo.isCompleted()) {
                ((NormalVH) holder).mTick.setVisibility(View.VISIBLE);
            } else {
                ((NormalVH) holder).mTick.setVisibility(View.INVISIBLE);
            }
            ((NormalVH) holder).mImageView.setId(imageWorkInfo.getImageId());

            // Listeners are recreated on each full bind, replacing those left on a recycled holder
            // from its previous row.
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at click time rather than kept from the bind,
                        // because removals shift rows without rebinding them. For example, after
                        // row 1 is deleted, the card bound at 3 now reports 2 and indexes the list
                        // correctly.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(position, mImageWorkInfos.get(position).getImageId());
                    }
                }
            });

            ((NormalVH) holder).mDelete.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onDeleteClick(position, mImageWorkInfos.get(position).getImageId());
                    }
                }
            });

            ((NormalVH) holder).mRefresh.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onRefreshClick(position, mImageWorkInfos.get(position).getImageId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mImageWorkInfos == null ? 0 : mImageWorkInfos.size();
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    static class NormalVH extends RecyclerView.ViewHolder {

        public View mTick;
        public ImageCardView mImageView;
        public TextView mRefresh;
        public TextView mDelete;


        public NormalVH(View itemView) {
            super(itemView);
            mTick = itemView.findViewById(R.id.tick);
            mImageView = (ImageCardView) itemView.findViewById(R.id.image);
            mRefresh = itemView.findViewById(R.id.refresh);
            mDelete = itemView.findViewById(R.id.delete);
        }
    }


    public interface onItemClickListener {
        void onItemClick(int position,String imageId);

        void onDeleteClick(int position,String imageId);

        void onRefreshClick(int position,String imageId);
    }

    /**
     * remove adapter 数据
     * @param position
     */
    public void deleteImageByPosition(int position) {
        // An out-of-range position removes nothing, but the empty check below still runs.
        if (position >= 0 && position < mImageWorkInfos.size()) {
            mImageWorkInfos.remove(position);
            notifyItemRemoved(position);
        }
        if (mImageWorkInfos.size() == 0) {
            // Reaches the fragment through its static accessor to show the empty background once
            // the last work is gone.
            MyWorkFragment.getFragment().showEmptyBg();
        }
    }

    /**
     * 刷新 position 相对应的 view
     * @param position
     */
    public void refreshImageByPosition(int position) {
        if (position >= 0 && position < mImageWorkInfos.size()) {
            // Resets the progress to zero, then notifies with the "update" payload so the partial
            // bind redraws the tick and image without a full rebind.
            mImageWorkInfos.get(position).setProgress(0f);
            notifyItemChanged(position,"update");
        }
    }

    /**
     * 更新adapter对应的imageId的view
     *
     * @param imageId
     */

    public void updateImage(String imageId) {
        boolean existImage = false;
        for (int i = 0; i < mImageWorkInfos.size(); i++) {
            // Every entry with a matching id is notified, so duplicates are each refreshed.
            if (mImageWorkInfos.get(i).getImageId().equals(imageId)) {
                notifyItemChanged(i, "update");
                existImage = true;
            }
        }
        // When no id matched, an insertion is announced at index size(), e.g. 4 for a four-item
        // list, which is one past the last current index; the list itself is not changed here.
        if (!existImage) {
            notifyItemInserted(mImageWorkInfos.size());
        }
    }

    /**
     * 重新设置数据
     * @param list
     */
    public void setData(List<ImageWorkInfo> list) {
        // Only swaps the reference and sends no notify, so visible rows stay stale until the
        // caller notifies the adapter.
        this.mImageWorkInfos = list;
    }
}
