/*
 * Shows the current ranking as a vertical list, with one row per UserRankItem followed by a single
 * static tail row. setItems copies the given list into the adapter's own list and refreshes
 * everything. getItemCount and getItemViewType work out the extra tail position from that list,
 * onCreateViewHolder inflates a tail or rank layout by type, and onBindViewHolder fills only rank
 * rows through RankingItemHolder.bind. Each row's look comes from the item's rank: a striped
 * background and the medal and reward images, next to the avatar, nickname and finished-work
 * count.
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
import com.game.matrix_pixelmoney.ranking.list.UserRankItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CurrentRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; setItems replaces its contents rather than the reference, so the field
     * never points at the caller's list.
     */
    private List<UserRankItem> items = new ArrayList<>();

    /**
     * A full refresh: it clears, copies and then calls notifyDataSetChanged, because the row
     * count, tail included, can change in any way.
     */
    public void setItems(List<UserRankItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a rank row; every other type, in practice the 2 returned for the last
        // position, gets the tail layout.
        if (viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_tail_layout, parent, false);
            return new TailViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_ranking_layout, parent, false);
        return new RankingItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tail holder has nothing to bind. For rank rows the adapter position equals the list
        // index, because the tail always sits after the last item.
        if (holder instanceof RankingItemHolder) {
            ((RankingItemHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last adapter position is the tail. With 3 items the count is 4, so position 3 is
        // type 2 and positions 0 to 2 are type 1.
        if (position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, so the tail never shows alone; otherwise one extra
        // row is added for it.
        return items == null || items.size() == 0 ? 0 : items.size() + 1;
    }

    public static class RankingItemHolder extends RecyclerView.ViewHolder {
        private ImageView medalIv;
        private TextView  rankTv;
        private ImageView avatarIv;
        private TextView  nickNameTv;
        private ImageView rewardHintIv;
        private TextView  workInfoTv;

        public RankingItemHolder(View view) {
            super(view);
            medalIv = view.findViewById(R.id.ranking_medal_iv);
            rankTv = view.findViewById(R.id.rank_tv);
            avatarIv = view.findViewById(R.id.avatar_iv);
            nickNameTv = view.findViewById(R.id.nick_name_tv);
            rewardHintIv = view.findViewById(R.id.reward_hint_iv);
            workInfoTv = view.findViewById(R.id.work_info_tv);
        }

        public void bind(UserRankItem twoUserRankItem) {
            int rank = twoUserRankItem.getRank();
            // Stripes by rank parity, not by position: odd ranks get the darker shade and even
            // ranks the lighter one.
            if (rank % 2 == 1) {
                itemView.setBackgroundColor(Color.parseColor("#FFE2CC"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#FFEBDE"));
            }
            rankTv.setText(String.valueOf(rank));
            Glide.with(itemView.getContext()).load(twoUserRankItem.getAvatarUrl())
                    .bitmapTransform(new AvatarTransformation(itemView.getContext())).into(avatarIv);
            // Shifted to zero-based so that ranks 1 to 10 map to cases 0 to 9. Every branch sets
            // both visibilities because holders are recycled and would otherwise keep the previous
            // row's medal or reward. Ranks 1 to 3 get a medal and their own reward image, and
            // ranks 4 and 5 get only a reward image. Ranks 6 to 10 share one reward image (rank 7
            // lands in case 6), and any other rank, such as 11 or 0, hides both. INVISIBLE keeps
            // the space, so the columns stay aligned.
            switch (rank - 1) {
                case 0:
                    medalIv.setImageResource(R.drawable.ranking_medal_one);
                    rewardHintIv.setImageResource(R.drawable.ranking_reward_66);
                    medalIv.setVisibility(View.VISIBLE);
                    rewardHintIv.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    medalIv.setImageResource(R.drawable.ranking_medal_two);
                    rewardHintIv.setImageResource(R.drawable.ranking_reward_36);
                    medalIv.setVisibility(View.VISIBLE);
                    rewardHintIv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    medalIv.setImageResource(R.drawable.ranking_medal_three);
                    rewardHintIv.setImageResource(R.drawable.ranking_reward_26);
                    medalIv.setVisibility(View.VISIBLE);
                    rewardHintIv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    rewardHintIv.setImageResource(R.drawable.ranking_reward_16);
                    medalIv.setVisibility(View.INVISIBLE);
                    rewardHintIv.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    rewardHintIv.setImageResource(R.drawable.ranking_reward_6_6);
                    medalIv.setVisibility(View.INVISIBLE);
                    rewardHintIv.setVisibility(View.VISIBLE);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    rewardHintIv.setImageResource(R.drawable.ranking_reward_6);
                    medalIv.setVisibility(View.INVISIBLE);
                    rewardHintIv.setVisibility(View.VISIBLE);
                    break;
                default:
                    medalIv.setVisibility(View.INVISIBLE);
                    rewardHintIv.setVisibility(View.INVISIBLE);
                    break;
            }
            nickNameTv.setText(twoUserRankItem.getNickName());
            // Locale.CHINA fixes how the digits of the finished-work count are formatted.
            workInfoTv.setText(String.format(Locale.CHINA, "完成作品%d幅", twoUserRankItem.getFinishedCount()));
        }
    }

    /**
     * Holder for the tail row; its layout is shown as it is, with no binding.
     */
    static class TailViewHolder extends RecyclerView.ViewHolder {

        public TailViewHolder(View view) {
            super(view);
        }
    }
}
