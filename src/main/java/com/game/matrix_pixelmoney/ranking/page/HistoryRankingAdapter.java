/*
 * Backs the history ranking list, a flat list of BaseRankItem rows whose getType value picks the
 * kind of row: 0 is a phase header, 1 a user rank, 3 a load-more row and anything else the tail
 * footer. setItems replaces the list, while appendItems first strips trailing non-rank rows and
 * then adds the next page. The view-holder methods inflate and bind by that type. The
 * StickyHeaderCallback methods let a sticky-header decoration find the header above any position
 * and fill in its title.
 */
package com.game.matrix_pixelmoney.ranking.page;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.commons.AvatarTransformation;
import com.game.matrix_pixelmoney.ranking.list.BaseRankItem;
import com.game.matrix_pixelmoney.ranking.list.PhaseHeaderItem;
import com.game.matrix_pixelmoney.ranking.list.UserRankItem;
import com.game.matrix_pixelmoney.ranking.view.StickyHeaderCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderCallback {

    private List<BaseRankItem> items = new ArrayList<>();

    public void setItems(List<BaseRankItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removals are reported row by row before the insertion, so the insert starts at the size left
     * after trimming. For example, 20 rank rows plus a load-more row become 20 rows, and a 21-row
     * page is then inserted at 20.
     */
    public void appendItems(List<BaseRankItem> items) {
        removeLoadMore();
        int size = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(size, items.size());
    }

    // Drops trailing non-rank rows (tail, load-more) before new items are appended
    private void removeLoadMore() {
        // Stops at the first type-1 row counting from the end, so every trailing non-rank row is
        // removed, a trailing header included. It expects at least one rank row in the list.
        while (items.get(items.size() - 1).getType() != 1) {
            int i = items.size() - 1;
            items.remove(i);
            notifyItemRemoved(i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes straight from getItemViewType, that is, from the item's getType.
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_header_layout, parent, false);
                return new HeaderViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_ranking_layout, parent, false);
                return new HistoryItemHolder(view);
            }
            case 3:
                View loadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more_layout, parent, false);
                return new LoadMoreViewHolder(loadView);
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_tail_layout, parent, false);
                return new FooterViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers are bound only to set their background; load-more rows need no binding.
        if (holder instanceof HistoryItemHolder) {
            ((HistoryItemHolder) holder).bind(items.get(position));
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).highlight();
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its own row type, so the list's contents alone fix the sequence of
        // layouts.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from the position to the nearest header and returns 0 if none is found. For
        // header, rank, rank, header, rank, position 4 gives 3 and position 2 gives 0.
        int position = itemPosition;
        while (!isHeader(position)) {
            if (--position < 0) {
                position = 0;
                break;
            }
        }
        return position;
    }

    @Override
    public int getHeaderLayoutId(int headerPosition) {
        // A position that is not a header gets the rank-row layout instead.
        if (items.get(headerPosition).getType() == 0) {
            return R.layout.item_ranking_header_layout;
        }
        return R.layout.item_history_ranking_layout;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        TextView textView = header.findViewById(R.id.title_tv);
        // Expects headerPosition to point at a type-0 item, which is what getHeaderPositionForItem
        // returns when a header exists.
        textView.setText(((PhaseHeaderItem) items.get(headerPosition)).getTitle());
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return items.get(itemPosition).getType() == 0;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
        }

        public void bind(BaseRankItem item) {
            // Checks the type before the cast to PhaseHeaderItem; a mismatched item leaves the old
            // title in place.
            if (item == null || item.getType() != 0) return;

            titleTv.setText(((PhaseHeaderItem) item).getTitle());
        }
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }

        public void highlight() {
            // The same shade that even-rank rows use.
            itemView.setBackgroundColor(Color.parseColor("#FEF7F7"));
        }
    }

    static class HistoryItemHolder extends RecyclerView.ViewHolder {
        private ImageView rankIv;
        private ImageView avatarIv;
        private TextView  nickNameTv;
        private TextView  workInfoTv;

        public HistoryItemHolder(View view) {
            super(view);
            rankIv = view.findViewById(R.id.rank_iv);
            avatarIv = view.findViewById(R.id.avatar_iv);
            nickNameTv = view.findViewById(R.id.nick_name_tv);
            workInfoTv = view.findViewById(R.id.work_info_tv);
        }

        public void bind(BaseRankItem item) {
            if (item == null || item.getType() != 1) return;
            UserRankItem rankItem = (UserRankItem) item;
            int rank = rankItem.getRank();
            // Striped by rank parity, using lighter shades than the current ranking.
            if (rank % 2 == 1) {
                itemView.setBackgroundColor(Color.parseColor("#F7EDED"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#FEF7F7"));
            }
            Glide.with(itemView.getContext()).load(rankItem.getAvatarUrl())
                    .bitmapTransform(new AvatarTransformation(itemView.getContext())).into(avatarIv);
            rankIv.setImageResource(getRankDrawable(rank));
            nickNameTv.setText(rankItem.getNickName());
            workInfoTv.setText(String.format(Locale.CHINA, "完成作品%d幅", rankItem.getFinishedCount()));
        }
    }

    /**
     * Only ranks 1 and 2 get their own number image; every other rank, 3 and above or below 1,
     * uses the third image.
     */
    private static int getRankDrawable(int rank) {
        switch (rank) {
            case 1:
                return R.drawable.ranking_number_1;
            case 2:
                return R.drawable.ranking_number_2;
            default:
                return R.drawable.ranking_number_3;
        }
    }
}
