/*
 * Maps a prize's id to the drawable shown for it in three display styles: normal (image only), big
 * (image plus label) and mini (image plus label). Each method switches on PrizeItem.getPrizeId()
 * over the same eight ids (50, 40, 3, 10, 30, 20, 1, 2) and then writes the result into the given
 * views. Any other id throws IllegalArgumentException before a view is touched.
 */
package com.game.matrix_pixelmoney.gashapon.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.gashapon.data.PrizeItem;

public class GashaponRewardImages {
    /**
     * Sets only the image; it is package-private, so callers must be in this package. For example,
     * prizeId 40 selects gashapon_reward_normal_bomb.
     */
    static void setNormalReward(PrizeItem item, ImageView iv) {
        int imageResId;
        switch (item.getPrizeId()) {
            case 50:
                imageResId = R.drawable.gashapon_reward_normal_triple_draw;
                break;
            case 40:
                imageResId = R.drawable.gashapon_reward_normal_bomb;
                break;
            case 3:
                imageResId = R.drawable.gashapon_reward_normal_cash_double;
                break;
            case 10:
                imageResId = R.drawable.gashapon_reward_normal_sbml;
                break;
            case 30:
                imageResId = R.drawable.gashapon_reward_normal_auto_pen_four;
                break;
            case 20:
                imageResId = R.drawable.gashapon_reward_normal_basic_match;
                break;
            case 1:
                imageResId = R.drawable.gashapon_reward_normal_zero_one_yuan;
                break;
            case 2:
                imageResId = R.drawable.gashapon_reward_normal_ten_yuan;
                break;
            default:
                // Thrown before setImageResource, so on an unknown id the ImageView keeps whatever
                // it showed before.
                throw new IllegalArgumentException("type illegal");
        }
        iv.setImageResource(imageResId);
    }

    /**
     * The image and the label are chosen in the same case, so the pair always describes the same
     * prize. For example, prizeId 3 selects gashapon_reward_big_cash_double together with its
     * label.
     */
    static void setBigReward(PrizeItem item, ImageView iv, TextView tv) {
        int imageResId;
        String text;
        switch (item.getPrizeId()) {
            case 50:
                imageResId = R.drawable.gashapon_reward_big_triple_draw;
                text = "运气爆炸三连抽";
                break;
            case 40:
                imageResId = R.drawable.gashapon_reward_big_bomb;
                // Labels in this method write counts with "*", while setMiniReward uses "X" for
                // the same prizes (40, 10, 20).
                text = "喷枪*3";
                break;
            case 3:
                imageResId = R.drawable.gashapon_reward_big_cash_double;
                text = "余额翻倍卡";
                break;
            case 10:
                imageResId = R.drawable.gashapon_reward_big_sbml;
                text = "无敌喷枪*2";
                break;
            case 30:
                imageResId = R.drawable.gashapon_reward_big_auto_pen_four;
                text = "4倍速自动画笔";
                break;
            case 20:
                imageResId = R.drawable.gashapon_reward_big_basic_match;
                text = "基础场报名卡*2";
                break;
            case 1:
                imageResId = R.drawable.gashapon_reward_big_zero_one_yuan;
                text = "0.1元";
                break;
            case 2:
                imageResId = R.drawable.gashapon_reward_big_ten_yuan;
                text = "10元";
                break;
            default:
                throw new IllegalArgumentException("type illegal");
        }
        iv.setImageResource(imageResId);
        tv.setText(text);
    }

    /**
     * Public mini variant, called from MiniRewardView in another package. It uses the same ids and
     * label texts as setBigReward, apart from the count separator, but with the mini drawables.
     */
    public static void setMiniReward(PrizeItem item, ImageView iv, TextView tv) {
        int imageResId;
        String text;
        switch (item.getPrizeId()) {
            case 50:
                imageResId = R.drawable.gashapon_reward_mini_triple_draw;
                text = "运气爆炸三连抽";
                break;
            case 40:
                imageResId = R.drawable.gashapon_reward_mini_bomb;
                text = "喷枪X3";
                break;
            case 3:
                imageResId = R.drawable.gashapon_reward_mini_cash_double;
                text = "余额翻倍卡";
                break;
            case 10:
                imageResId = R.drawable.gashapon_reward_mini_sbml;
                text = "无敌喷枪X2";
                break;
            case 30:
                imageResId = R.drawable.gashapon_reward_mini_auto_pen_four;
                text = "4倍速自动画笔";
                break;
            case 20:
                imageResId = R.drawable.gashapon_reward_mini_basic_match;
                text = "基础场报名卡X2";
                break;
            case 1:
                imageResId = R.drawable.gashapon_reward_mini_zero_one_yuan;
                text = "0.1元";
                break;
            case 2:
                imageResId = R.drawable.gashapon_reward_mini_ten_yuan;
                text = "10元";
                break;
            default:
                throw new IllegalArgumentException("type illegal");
        }
        // Both views are written only after the switch succeeds, so a bad id leaves the image and
        // the text unchanged together.
        iv.setImageResource(imageResId);
        tv.setText(text);
    }
}
