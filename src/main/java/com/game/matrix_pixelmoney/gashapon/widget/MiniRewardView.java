/*
 * Compound view that inflates view_mini_reward_layout and shows one prize in mini style.
 * bindReward fills the image and title through GashaponRewardImages.setMiniReward. It then picks
 * an orange or purple circle-and-rect background from the prize id and the item's position.
 */
package com.game.matrix_pixelmoney.gashapon.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.gashapon.data.PrizeItem;
import com.game.matrix_pixelmoney.gashapon.dialog.GashaponRewardImages;

public class MiniRewardView extends ConstraintLayout {
    private TextView titleText;
    private ImageView itemImage;
    private ImageView circleBg;
    private ImageView rectBg;

    public MiniRewardView(Context context) {
        this(context, null);
    }

    public MiniRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MiniRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this layout and looks up the four children once, so bindReward can be
        // called repeatedly without further lookups.
        inflate(context, R.layout.view_mini_reward_layout, this);

        itemImage = findViewById(R.id.item_iv);
        titleText = findViewById(R.id.title_tv);
        circleBg = findViewById(R.id.circle_bg);
        rectBg = findViewById(R.id.rect_bg);
    }

    public void bindReward(PrizeItem item, int index) {
        // Throws for an unknown prize id, and it runs before any background is set, so the
        // backgrounds stay unchanged in that case.
        GashaponRewardImages.setMiniReward(item, itemImage, titleText);
        int prizeId = item.getPrizeId();
        // Prize ids 1, 2, 3 and 30 always get the purple background, whatever the position.
        boolean isHighPrize = prizeId == 1
                || prizeId == 2
                || prizeId == 3
                || prizeId == 30;

        // Odd positions turn orange unless the prize is in that set. Index 3 with prize 40 is
        // orange, index 3 with prize 30 is purple, and index 4 with any prize is purple. A
        // negative odd index also counts as odd, because its remainder is -1.
        if (index % 2 != 0 && !isHighPrize) {
            // orange
            circleBg.setImageResource(R.drawable.gashapon_orange_circle);
            rectBg.setImageResource(R.drawable.gashapon_orange_rect);
        } else {
            // purple
            circleBg.setImageResource(R.drawable.gashapon_purple_circle);
            rectBg.setImageResource(R.drawable.gashapon_purple_rect);
        }
    }
}
