/*
 * Row view that shows one Tool. The constructor inflates a layout into itself and caches five
 * child views, and bind fills them: icon, title, a progress label, a clipped progress image and
 * two click targets. The progress image reports item clicks and the underlined subtitle reports
 * action clicks, both through the listener passed to bind. Calling bind again overwrites texts,
 * level and listeners for the new tool.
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

public class AutoToolItemView extends ConstraintLayout {

    private ImageView iconView;
    private TextView mainTitleView;
    private TextView subTitleView;
    private TextView progressInfoView;
    private ImageView progressView;

    public AutoToolItemView(Context context) {
        this(context, null);
    }

    public AutoToolItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AutoToolItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the children to this view, which is what lets
        // initViews find them by id, so this must run before initViews.
        inflate(context, R.layout.view_auto_tool_item, this);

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
        // The label first shows the number of videos to watch; with maxCount 3 it reads the count
        // 3 in the format text.
        progressInfoView.setText(String.format(Locale.CHINA, "看%d次视频", maxCount));
        // Only multi-step tools switch to the claim label when complete: maxCount 3 with progress
        // 3 switches, while maxCount 1 with progress 1 keeps the count text.
        if (maxCount > 1 && tool.getProgress() == maxCount) {
            progressInfoView.setText("领取");
        }
        // The progress image's drawable must be a ClipDrawable or this cast throws
        // ClassCastException.
        ClipDrawable drawable = (ClipDrawable) progressView.getDrawable();
        // ClipDrawable levels run 0 to 10000. A maxCount of 1 or less shows a full bar. Otherwise
        // the float division keeps fractions: progress 2 of 5 gives 0.4 × 10000 = 4000, where
        // integer division would give 0.
        drawable.setLevel(tool.getMaxCount() <= 1 ? 10000 : (int) (tool.getProgress() * 1.0f / tool.getMaxCount() * 10000));
        progressView.setOnClickListener(new AutoToolItemView$1(this, listener, tool));

        // The subtitle text is fixed and does not come from the tool; both spans cover its full
        // length.
        SpannableString subTitle = new SpannableString("使用教学");
        subTitle.setSpan(new UnderlineSpan(), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5858")), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subTitleView.setText(subTitle);
        subTitleView.setOnClickListener(new AutoToolItemView$2(this, listener, tool));
    }
}
