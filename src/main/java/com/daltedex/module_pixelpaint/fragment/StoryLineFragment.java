package com.daltedex.module_pixelpaint.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;
import com.daltedex.module_pixelpaint.storyline.ChapterActivity;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ImageCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧情线: each story line of the catalogue under its name, with its pictures three a row; a
 * picture with a chapter opens ChapterActivity, which goes on to the drawing in story style, and
 * one without opens the drawing directly in that style.
 */
public class StoryLineFragment extends LazyFragment {

    private static final int SPAN = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Story line names (String) and their pictures (ImagesBean), in list order. */
    private final List<Object> mItems = new ArrayList<>();
    private RecyclerView mList;
    private View mEmpty;

    @Override
    protected int setContentView() {
        return R.layout.pp_tabs_fragment_story_line;
    }

    @Override
    protected void lazyLoad() {
        mList = mRootView.findViewById(R.id.pp_tabs_story_list);
        mEmpty = mRootView.findViewById(R.id.pp_tabs_story_empty);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mItems.get(position) instanceof String ? SPAN : 1;
            }
        });
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(new StoryAdapter());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The library tab unpacks the materials; the catalogue is read again when it was
                // read before they were there.
                if (ImageDataHelper.get().getStoryLine() == null) {
                    ImageDataHelper.get().updateData();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showStoryLines();
                    }
                });
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    private void showStoryLines() {
        if (mList == null) {
            return;
        }
        mItems.clear();
        List<ImagesInfo.TabBean> storyLines = ImageDataHelper.get().getStoryLine();
        if (storyLines != null) {
            for (int i = 0; i < storyLines.size(); i++) {
                List<ImagesInfo.ImagesBean> materials = ImageDataHelper.get().getMaterialListByStoryIndex(i);
                if (materials == null || materials.isEmpty()) {
                    continue;
                }
                mItems.add(storyLines.get(i).getStory_line_name() == null ? "" : storyLines.get(i).getStory_line_name());
                mItems.addAll(materials);
            }
        }
        mList.getAdapter().notifyDataSetChanged();
        mEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        mList.setVisibility(mItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static void openMaterial(Context context, ImagesInfo.ImagesBean bean) {
        if (TextUtils.isEmpty(bean.getChapter_title())) {
            DrawActivity.startActivity(context, bean.getId(), false, false, true);
            return;
        }
        Intent intent = new Intent(context, ChapterActivity.class);
        intent.putExtra(ChapterActivity.MATERIAL_ID, bean.getId());
        intent.putExtra(ChapterActivity.MATERIAL_TITLE, bean.getChapter_title());
        intent.putExtra(ChapterActivity.MATERIAL_CONTENT, bean.getChapter_content());
        context.startActivity(intent);
    }

    private class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_TITLE = 0;
        private static final int TYPE_MATERIAL = 1;

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position) instanceof String ? TYPE_TITLE : TYPE_MATERIAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_TITLE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pp_tabs_item_story_title, parent, false);
            } else {
                ImageCardView card = new ImageCardView(parent.getContext());
                card.setSpaceDp(6);
                card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Util.dip2px(parent.getContext(), 120)));
                view = card;
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Object item = mItems.get(position);
            if (item instanceof String) {
                ((TextView) holder.itemView).setText((String) item);
                return;
            }
            ((ImageCardView) holder.itemView).setId(((ImagesInfo.ImagesBean) item).getId());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        openMaterial(v.getContext(), (ImagesInfo.ImagesBean) mItems.get(pos));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
