/*
 * Draws one small tile of the check-in row and behaves like the large tile, except for the prize
 * count. Here setPrize asks GamePropsCountHelper for the count that matches the award type and
 * formats it with the checkin_count string. setChecked and setGoToLottery then choose whether the
 * prize panel or the lottery panel is visible. The prop type, award type and day are stored only
 * so the getters can return them.
 */
package com.daltedex.module_pixelpaint.view.checkin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.data.GameProps;

public class CheckinSmallItemView extends RelativeLayout implements ICheckinItemView {
    protected Context mContext;
    protected RelativeLayout itemBg;
    protected TextView titleTv;
    protected ImageView labelImg;
    protected ImageView prizeIcon;
    protected TextView prizeCount;
    protected RelativeLayout lotteryBg;

    /**
     * Stay 0 until setPrize runs; nothing else writes them.
     */
    private int mPropType;
    private int mCheckinDay;
    private int mAwardType;

    public CheckinSmallItemView(Context context) {
        this(context, null);
    }

    public CheckinSmallItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckinSmallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @Override
    public void initView() {
        // Attaches the inflated layout to this view, so the lookups search its children; a repeat
        // call would inflate a duplicate set.
        View view = inflate(mContext, R.layout.item_checkin_small, this);
        itemBg = view.findViewById(R.id.item_bg);
        labelImg = view.findViewById(R.id.checked_label);
        titleTv = view.findViewById(R.id.checkin_title);
        prizeIcon = view.findViewById(R.id.prop_icon);
        prizeCount = view.findViewById(R.id.prop_count);
        lotteryBg = view.findViewById(R.id.lottery_item);
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Resets to the prize panel whatever the earlier lottery state was; isChecked only picks
        // the background drawable and whether the label shows.
        itemBg.setVisibility(VISIBLE);
        lotteryBg.setVisibility(GONE);
        itemBg.setBackground(getResources().getDrawable(isChecked ? R.drawable.checkin_item_bg_checked : R.drawable.checkin_item_bg));
        labelImg.setVisibility(isChecked ? VISIBLE : GONE);
    }

    @Override
    public void setPrize(int propType, int awardType, int checkinDay) {
        int resId = GameProps.getPropResId(propType);
        // A resource id of 0 or less skips loading and keeps whatever icon was there.
        if (resId > 0) {
            prizeIcon.setImageDrawable(getResources().getDrawable(resId));
        }
        // The count depends on awardType, not propType. It is substituted into the checkin_count
        // string with String.format in the default locale.
        int count = GamePropsCountHelper.getInstance().getAwardCount(awardType);
        prizeCount.setText(String.format(getResources().getString(R.string.checkin_count), count));

        // Days are zero-based, so 2 shows day_3. Values outside 0 to 6 match no case and leave the
        // old title, but are still stored below.
        switch (checkinDay) {
            case 0:
                titleTv.setText(getResources().getString(R.string.day_1));
                break;
            case 1:
                titleTv.setText(getResources().getString(R.string.day_2));
                break;
            case 2:
                titleTv.setText(getResources().getString(R.string.day_3));
                break;
            case 3:
                titleTv.setText(getResources().getString(R.string.day_4));
                break;
            case 4:
                titleTv.setText(getResources().getString(R.string.day_5));
                break;
            case 5:
                titleTv.setText(getResources().getString(R.string.day_6));
                break;
            case 6:
                titleTv.setText(getResources().getString(R.string.day_7));
                break;
        }
        mPropType = propType;
        mAwardType = awardType;
        mCheckinDay = checkinDay;
    }

    @Override
    public void setClickListener(OnClickListener clickListener) {
        setOnClickListener(clickListener);
    }

    @Override
    public int getAwardType() {
        return mAwardType;
    }

    @Override
    public int getPropType() {
        return mPropType;
    }

    @Override
    public int getCheckinDay() {
        return mCheckinDay;
    }

    @Override
    public void setGoToLottery(boolean goToLottery) {
        if (itemBg == null || lotteryBg == null) {
            return;
        }
        // With false the lottery panel replaces the prize panel at once, with no animation.
        if (!goToLottery) {
            itemBg.setVisibility(GONE);
            lotteryBg.setVisibility(VISIBLE);
            return;
        }

        // With true, the prize panel narrows to zero width around a pixel pivot at its current
        // centre, while its height is unscaled. An unmeasured view gives a pivot of 0,0.
        ScaleAnimation zoomOutAnim = new ScaleAnimation(
                1.0F,
                0.0F,
                1.0F,
                1.0F,
                itemBg.getWidth() / 2.0F,
                itemBg.getHeight() / 2.0F);
        zoomOutAnim.setDuration(400);
        zoomOutAnim.setInterpolator(new LinearInterpolator());

        final ScaleAnimation zoomInAnim = new ScaleAnimation(
                0F,
                1F,
                1F,
                1F,
                itemBg.getWidth() / 2F,
                itemBg.getHeight() / 2F);
        zoomInAnim.setDuration(400);
        zoomInAnim.setInterpolator(new LinearInterpolator());

        zoomOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The lottery panel appears and grows only after the shrink finishes, so the two
                // panels are never both visible.
                if (itemBg == null || lotteryBg == null) return;
                itemBg.setVisibility(View.GONE);
                lotteryBg.setVisibility(View.VISIBLE);
                lotteryBg.startAnimation(zoomInAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A 300 ms delay comes before the 400 ms shrink and the 400 ms grow, about 1100 ms in all;
        // a repeat call during that time queues another run.
        itemBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                itemBg.startAnimation(zoomOutAnim);
            }
        }, 300);
    }
}
