/*
 * Shows a list of Tool objects in a RecyclerView, one inflated row per tool, using the same layout
 * for every view type. setTools copies the given list into an owned list and refreshes everything.
 * On bind, each row shows the tool's icon, title, video-count prompt and clipped progress bar. It
 * also attaches new click listeners that carry the current tool and whichever ToolActionListener
 * is set at that moment.
 */
package com.game.matrix_pixelmoney.toolstore.widget.tool;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Tool> tools;
    private ToolActionListener listener;

    public ToolAdapter() {
        tools = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createToolViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a ToolViewHolder.
        bindViewHolder((ToolViewHolder) holder, position);
    }

    /**
     * Listeners are captured at bind time and no refresh is triggered, so only rows bound after
     * this call use the new listener.
     */
    public void setListener(ToolActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements instead of keeping the caller's list, so later edits to that list appear
     * only after another setTools call.
     */
    public void setTools(List<Tool> tools) {
        this.tools.clear();
        this.tools.addAll(tools);
        notifyDataSetChanged();
    }

    public ToolViewHolder createToolViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_normal_tool_config_layout, parent, false);
        return new ToolViewHolder(view);
    }

    public void bindViewHolder(ToolViewHolder holder, int position) {
        Tool tool = tools.get(position);
        holder.bind(tool, listener);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    static class ToolViewHolder extends RecyclerView.ViewHolder {
        private ImageView hintIcon;
        private TextView mainTitle;
        private TextView subTitle;
        private TextView progressInfo;
        private ImageView progressIcon;

        ToolViewHolder(View itemView) {
            super(itemView);
            hintIcon = itemView.findViewById(R.id.hint_iv);
            mainTitle = itemView.findViewById(R.id.main_title_tv);
            subTitle = itemView.findViewById(R.id.sub_title_tv);
            progressInfo = itemView.findViewById(R.id.progress_info_tv);
            progressIcon = itemView.findViewById(R.id.progress_iv);
        }

        public void bind(Tool tool, ToolActionListener listener) {
            hintIcon.setImageResource(tool.getImageRes());
            mainTitle.setText(tool.getTitle());
            int maxCount = tool.getMaxCount();
            progressInfo.setText(String.format(Locale.CHINA, "看%d次视频", maxCount));
            // The alternate text appears only for tools with maxCount above 1 whose progress
            // equals maxCount exactly. A maxCount of 1 keeps the count prompt even when progress
            // is 1, and progress above maxCount also keeps it.
            if (maxCount > 1 && tool.getProgress() == maxCount) {
                progressInfo.setText("领取");
            }
            ((ClipDrawable) progressIcon.getDrawable()).setLevel((int) (tool.getProgress() * 1.0F / tool.getMaxCount() * 10000.0F));
            // A new listener is made on every bind so that a recycled row reports its current
            // tool, not the one it showed before.
            progressInfo.setOnClickListener(new ItemClickListener(this, listener, tool));

            SpannableString spannableString = new SpannableString("使用教学");
            // End index 4 equals the length of the four-character string, so the underline and the
            // color cover all of it.
            spannableString.setSpan(new UnderlineSpan(), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#39FAFF")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subTitle.setText(spannableString);
            subTitle.setOnClickListener(new ActionClickListener(this, listener, tool));
        }
    }
}
