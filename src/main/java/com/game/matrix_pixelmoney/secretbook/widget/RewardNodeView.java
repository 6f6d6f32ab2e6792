/*
 * Compound view for a reward node that inflates a layout with four star images and one money
 * image. The constructor reads a money icon and two star counts from XML attributes and then shows
 * the money icon.
 */
package com.game.matrix_pixelmoney.secretbook.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daltedex.module_pixelpaint.R;

/**
 * 奖励节点
 */
public class RewardNodeView extends ConstraintLayout {

    private ImageView starLeft;
    private ImageView starMidLeft;
    private ImageView starMidRight;
    private ImageView starRight;

    private ImageView moneyView;

    // attributes

    private int starCount;
    private int starFullCount;
    private int moneyIconRes;


    public RewardNodeView(Context context) {
        this(context, null);
    }

    public RewardNodeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflation must come before the lookups, and attributes must be read before refreshViews uses
     * moneyIconRes.
     */
    public RewardNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_secret_node_layout, this);

        starLeft = findViewById(R.id.star_left);
        starMidLeft = findViewById(R.id.star_mid_left);
        starMidRight = findViewById(R.id.star_mid_right);
        starRight = findViewById(R.id.star_right);
        moneyView = findViewById(R.id.money_iv);

        readAttributes(context, attrs);

        refreshViews();
    }

    /**
     * If the attribute set is null, all three fields stay 0. Otherwise each missing attribute
     * falls back to its own default: secretbook_ten_yuan for the icon, 1 for star_count and 0 for
     * star_full_count.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RewardNodeView);

        this.moneyIconRes = arr.getResourceId(R.styleable.RewardNodeView_money_icon, R.drawable.secretbook_ten_yuan);
        this.starCount = arr.getInt(R.styleable.RewardNodeView_star_count, 1);
        this.starFullCount = arr.getInt(R.styleable.RewardNodeView_star_full_count, 0);

        arr.recycle();
    }

    /**
     * Only the money image is set here. The four star views keep whatever state the layout gives
     * them.
     */
    private void refreshViews() {
        moneyView.setImageResource(moneyIconRes);
    }
}
