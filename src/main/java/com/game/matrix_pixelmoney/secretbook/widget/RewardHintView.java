/*
 * Compound view that inflates a hint layout holding an icon and two text lines. It fills them once
 * from XML attributes in the constructor and lets callers replace the lower line later through
 * setContent.
 */
package com.game.matrix_pixelmoney.secretbook.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

/**
 * 奖励提示
 */
public class RewardHintView extends ConstraintLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView timeInfoView;

    // attributes
    private int iconRes;
    private String title;
    private String content;

    public RewardHintView(Context context) {
        this(context, null);
    }

    public RewardHintView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflation has to come before the findViewById calls, and readAttributes before refreshViews,
     * because refreshViews copies the attribute fields into those views.
     */
    public RewardHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_secret_reward_hint_layout, this);

        iconView = findViewById(R.id.hint_icon_iv);
        titleView = findViewById(R.id.hint_title_tv);
        timeInfoView = findViewById(R.id.hint_time_info_tv);

        readAttributes(context, attrs);

        refreshViews();
    }

    /**
     * With no attribute set (the one-argument constructor), iconRes stays 0 and both texts stay
     * null. The secretbook_person icon is used only when an attribute set exists but hint_icon_res
     * is absent from it.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RewardHintView);

        this.iconRes = arr.getResourceId(R.styleable.RewardHintView_hint_icon_res, R.drawable.secretbook_person);
        this.title = arr.getString(R.styleable.RewardHintView_hint_title);
        this.content = arr.getString(R.styleable.RewardHintView_hint_content);

        // The TypedArray goes back to the system here, so every value has to be read before this
        // call.
        arr.recycle();
    }

    /**
     * Writes the new text straight to the time-info view. The title and icon keep the values taken
     * from the attributes.
     */
    public void setContent(String content) {
        this.content = content;
        this.timeInfoView.setText(this.content);
    }

    private void refreshViews() {
        iconView.setImageResource(iconRes);
        titleView.setText(title);
        timeInfoView.setText(content);
    }
}
