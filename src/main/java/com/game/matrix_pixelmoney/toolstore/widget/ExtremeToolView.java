/*
 * Row view like AutoToolItemView, built from its own layout. bind fills the icon, title, progress
 * label and clipped progress image from a Tool, then wires two clicks through the listener. The
 * item click is attached to the progress label rather than the image. The level is always taken
 * from the progress ratio, and the subtitle is drawn in black. Rebinding replaces the text, level
 * and listeners.
 */
package com.game.matrix_pixelmoney.toolstore.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.toolstore.widget.tool.ToolActionListener;
import com.game.matrix_pixelmoney.toolstore.widget.tool.Tool;

import java.util.Locale;

public class ExtremeToolView extends ConstraintLayout {

    private ImageView iconView;
    private TextView mainTitleView;
    private TextView subTitleView;
    private TextView progressInfoView;
    private ImageView progressView;

    public ExtremeToolView(Context context) {
        this(context, null);
    }

    public ExtremeToolView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ExtremeToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflate into this view before initViews so the id lookups find the children.
        inflate(context, R.layout.view_extreme_tool_item, this);

        initViews();
    }

    private void initViews() {
        iconView = findViewById(R.id.hint_iv);
        mainTitleView = findViewById(R.id.main_title_tv);
        subTitleView = findViewById(R.id.sub_title_tv);
        progressInfoView = findViewById(R.id.progress_info_tv);
        progressView = findViewById(R.id.progress_iv);
    }

    public void bind(final Tool tool, final ToolActionListener listener) {
        iconView.setImageResource(tool.getImageRes());
        mainTitleView.setText(tool.getTitle());
        int maxCount = tool.getMaxCount();
        // The default label holds the video count; it changes to the claim text only when maxCount
        // is above 1 and progress has reached it.
        progressInfoView.setText(String.format(Locale.CHINA, "看%d次视频", maxCount));
        if (maxCount > 1 && tool.getProgress() == maxCount) {
            progressInfoView.setText("领取");
        }
        // The progress image must hold a ClipDrawable, or this cast throws ClassCastException.
        ClipDrawable drawable = (ClipDrawable) progressView.getDrawable();
        // Level is progress / maxCount scaled to 0–10000 with float math. Progress 1 of 4 gives
        // 2500, and 1 of 1 gives 10000.
        drawable.setLevel((int) (tool.getProgress() * 1.0f / tool.getMaxCount() * 10000));
        // Item clicks come from the progress label text, not the progress image.
        progressInfoView.setOnClickListener(new ExtremeToolView$1(this, listener, tool));

        // The fixed tutorial text is underlined and coloured black across its full length.
        SpannableString subTitle = new SpannableString("使用教学");
        subTitle.setSpan(new UnderlineSpan(), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subTitleView.setText(subTitle);
        subTitleView.setOnClickListener(new ExtremeToolView$2(this, listener, tool));
    }
}
