/*
 * Builds and shows the module's pop-up dialogs. The build methods put a view in a BaseDialog with
 * a transparent window background, show it (except the blank builder), then set the window's
 * width, height, gravity or y offset. Most show methods inflate a layout, hand it to one of those
 * builders, fill icons and texts from their arguments, and wire click listeners. Each show method
 * checks that the activity is alive before inflating anything and returns early (null where a
 * Dialog is returned) otherwise. The two lottery prize methods also read pending props from
 * GamePropsCountHelper, grant them and zero the pending counts while building the dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.bean.GamePropBean;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.PiPiPrizeUtil;

import java.util.List;

/**
 * 弹窗管理
 */

public class DialogManager {

    public static final String TAG = "DialogManager";

    public interface OnItemClickListener {
        void onViewClick(View view);
    }

    /**
     * Uses the popupFullscreenDialog theme with no title bar; after showing, the window spans the
     * full screen width, its height is -1 (the value of LayoutParams.MATCH_PARENT) and its y
     * attribute is set to -100 pixels.
     */
    public static Dialog buildFullscreenDialog(Context context, View contentView, String name) {
        Dialog dialog = new BaseDialog(context, R.style.popupFullscreenDialog);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((BaseDialog) dialog).setName(name);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Shown before the layout params are edited, so the attributes written below go to the
        // already visible window.
        dialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.y = -100;
        wl.width = width;
        wl.height = -1;
        dialog.getWindow().setAttributes(wl);
        return dialog;
    }

    /**
     * Overload that passes a y offset of 0.
     */
    public static Dialog buildBaseDialog(Context context, View contentView, String name) {
        return buildBaseDialog(context, contentView, name, 0);
    }

    /**
     * Not closed by outside touches, animated with dialog_animation, and sized to 80% of the
     * screen width with wrap-content height; offsetY is written into the window's y attribute in
     * pixels.
     */
    public static Dialog buildBaseDialog(Context context, View contentView, String name, int offsetY) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(name);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.y = offsetY;
        // Truncated to int, e.g. a 1080-pixel-wide screen gives (int) 864.0 = 864.
        wl.width = (int) (width * 0.8);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        return dialog;
    }

    public static Dialog buildBlankDialog(Context context, View contentView, String name) {

        // Same setup as buildBaseDialog but full screen width, no window animation and not shown;
        // the caller must call show() on the returned dialog.
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(name);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = width;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        return dialog;
    }


    /**
     * @return 底部充满的 AnimationDialog
     */
    public static Dialog buildBottomDialog(Context context, View contentView, String name) {
        // Full width (MATCH_PARENT), wrap-content height, pinned to the bottom by gravity; unlike
        // the other builders it leaves cancel-on-outside-touch at the dialog's default.
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(name);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.show();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(wl);
        return dialog;
    }

    /**
     * @return 居中显示、宽度为屏幕 80% 的 AnimationDialog
     */
    public static Dialog buildTopDialog(Context context, View contentView, String name) {
        // Same 80% width as buildBaseDialog, but gravity is set to CENTER explicitly and no y
        // offset is applied.
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(name);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = (int) (width * 0.8);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(wl);
        return dialog;
    }


    /**
     * 领取完成道具弹窗
     */
    public static void showRewardPropertyDialog(Activity activity, int propType, int count, final View.OnClickListener onCloseClickListener) {
        // Returns before inflating when the activity is not alive, so nothing is built or shown.
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dailog_reward_property, null);
        // buildBaseDialog has already shown the dialog by the time it returns here.
        final Dialog dialog = DialogManager.buildBaseDialog(activity, view, null);
        // Overrides the builder's false, so an outside tap closes this dialog; such a cancel does
        // not run onCloseClickListener.
        dialog.setCanceledOnTouchOutside(true);

        ImageView imgPropertyIcon = view.findViewById(R.id.img_property_icon);
        TextView tvRewardCount = view.findViewById(R.id.tv_reward_count);
        TextView tvClickToClaim = view.findViewById(R.id.tv_click_to_close);

        // Fallback icon: any propType outside 0 to 4, e.g. 7, keeps magic_eraser.
        int imageResId = R.drawable.magic_eraser;

        switch (propType) {
            case 0:
                imageResId = R.drawable.popup_daoju_penqian_big_icon;
                break;
            case 1:
                imageResId = R.drawable.popup_daoju_mofabang_big_icon;
                break;
            case 2:
                imageResId = R.drawable.popup_daoju_tips__big_icon;
                break;
            case 3:
                imageResId = R.drawable.popup_daoju_suo_big_icon;
                break;
            case 4:
                imageResId = R.drawable.popup_daoju_youqitong_big_icon;
                break;
            default:
                break;
        }

        imgPropertyIcon.setImageResource(imageResId);
        tvRewardCount.setText(String.valueOf(count));
        // Only the close text is wired; the wrapper dismisses the dialog and then runs
        // onCloseClickListener, and does nothing if the activity has died in the meantime.
        tvClickToClaim.setOnClickListener(new DialogDismissClickListener(activity, dialog, onCloseClickListener));

    }

    /**
     * 领取完成道具弹窗
     */
    public static Dialog showRewardPropertyDialog2(Activity activity, int propType, int count, final View.OnClickListener onCloseClickListener) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dailog_in_drawing_reward, null);
        final Dialog dialog = DialogManager.buildBaseDialog(activity, view, null);
        // Together with setCancelable(false), neither outside taps nor the back key can close it,
        // so the two wired views are the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView imgPropertyIcon = view.findViewById(R.id.img_property_icon);
        View tvClickToClaim = view.findViewById(R.id.tv_click_to_claim_double);
        ImageView imgClickToClaim = view.findViewById(R.id.img_click_to_close);
        TextView tvRewardDescription = view.findViewById(R.id.tv_reward_description);
        // Defaults equal case 0, so an unknown propType shows the same icon and text as type 0.
        int imageResId = R.drawable.popup_daoju_penqian_big_icon;
        int strId = R.string.pixel_painting_claim_penqiang;

        switch (propType) {
            case 0:
                imageResId = R.drawable.popup_daoju_penqian_big_icon;
                strId = R.string.pixel_painting_claim_penqiang;
                break;
            case 1:
                imageResId = R.drawable.popup_daoju_mofabang_big_icon;
                strId = R.string.pixel_painting_claim_mofabang;
                break;
            case 2:
                imageResId = R.drawable.popup_daoju_tips__big_icon;
                strId = R.string.pixel_painting_claim_gps;
                break;
            case 3:
                imageResId = R.drawable.popup_daoju_suo_big_icon;
                strId = R.string.pixel_painting_claim_hudun;
                break;
            case 4:
                imageResId = R.drawable.popup_daoju_youqitong_big_icon;
                strId = R.string.pixel_painting_claim_youqitong;
                break;
            default:
                break;
        }

        imgPropertyIcon.setImageResource(imageResId);
        // strId is a string resource id, resolved by setText(int).
        tvRewardDescription.setText(strId);
        // One wrapper instance serves both the claim text and the close image; the wrapped
        // listener receives whichever view was tapped, so it can tell them apart by id.
        DialogCloseClickListener closeClickListener = new DialogCloseClickListener(activity, dialog, onCloseClickListener);
        tvClickToClaim.setOnClickListener(closeClickListener);
        imgClickToClaim.setOnClickListener(closeClickListener);
        return dialog;
    }

    /**
     * 绘画过程中奖励/广告
     */
    public static Dialog showInDrawingAdDialog(Activity activity, int propType, int count, int result, final View.OnClickListener onCloseClickListener) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dailog_in_drawing_ad, null);
        final Dialog dialog = DialogManager.buildBaseDialog(activity, view, null);
        // Outside taps close this dialog without running either click handler.
        dialog.setCanceledOnTouchOutside(true);

        ImageView imgClickToClose = view.findViewById(R.id.img_click_to_close);
        ImageView imgRewardIcon = view.findViewById(R.id.img_reward_icon);
        TextView tvRewardCount = view.findViewById(R.id.tv_reward_count);
        TextView tvRewardDescription = view.findViewById(R.id.tv_reward_description);
        View tvClickToClaim = view.findViewById(R.id.tv_click_to_claim);

        // Uses a different icon set from the reward dialogs; propType 4 and anything outside 0 to
        // 3 fall back to magic_eraser.
        int imageResId = R.drawable.magic_eraser;

        switch (propType) {
            case 0:
                imageResId = R.drawable.bomb;
                break;
            case 1:
                imageResId = R.drawable.magic_eraser;
                break;
            case 2:
                imageResId = R.drawable.light;
                break;
            case 3:
                imageResId = R.drawable.protect;
                break;
            default:
                break;
        }

        imgRewardIcon.setImageResource(imageResId);
        // result is used as a string resource id, not shown as a number.
        tvRewardDescription.setText(result);
        // Prefixes the count with x, e.g. count 3 becomes x3.
        tvRewardCount.setText(String.format("x%s", count));
        // The close image and the claim text get separate handlers; only the claim handler is
        // given onCloseClickListener.
        imgClickToClose.setOnClickListener(new DialogManagerClosure3(activity, dialog));
        tvClickToClaim.setOnClickListener(new DialogManagerClosure4(activity, dialog, onCloseClickListener));
        return dialog;
    }

    /**
     * 抽奖到道具的时候，弹出领取dialog
     */
    public static Dialog showLotteryPropPrizeDialog(Activity activity, final View.OnClickListener onClickListener) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return null;
        }
        // Pending props are read while the dialog is built; a null or empty list means no dialog
        // and a null return.
        List<GamePropBean> propList = GamePropsCountHelper.getInstance().checkTempProp();
        if (propList != null && propList.size() > 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_lottery_prop_prize, null);
            final Dialog dialog = DialogManager.buildBaseDialog(activity, view, null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            RelativeLayout penQiangRelativeLayout = view.findViewById(R.id.penqiang_icon);
            TextView penQiangTextView = view.findViewById(R.id.penqiang_count);
            RelativeLayout youQiTongRelativeLayout = view.findViewById(R.id.youqitong_icon);
            TextView youQiTongTextView = view.findViewById(R.id.youqitong_count);
            RelativeLayout tishiRelativeLayout = view.findViewById(R.id.tishi_icon);
            TextView tishiTextView = view.findViewById(R.id.tishi_count);
            TextView confirmPrizeTextView = view.findViewById(R.id.confirm_prop_prize);

            // Only types 0, 4 and 2 have a row to reveal; if a type appears twice, the later count
            // overwrites the text. Props of other types get no row but are still granted below.
            for (int i = 0; i < propList.size(); i++) {
                GamePropBean prop = propList.get(i);
                if (prop.getPropType() == 0) {
                    penQiangRelativeLayout.setVisibility(View.VISIBLE);
                    penQiangTextView.setText(String.valueOf(prop.getCount()));
                } else if (prop.getPropType() == 4) {
                    youQiTongRelativeLayout.setVisibility(View.VISIBLE);
                    youQiTongTextView.setText(String.valueOf(prop.getCount()));
                } else if (prop.getPropType() == 2) {
                    tishiRelativeLayout.setVisibility(View.VISIBLE);
                    tishiTextView.setText(String.valueOf(prop.getCount()));
                }
                // Granting, and resetting the pending count for that type to 0, happen here while
                // the dialog is built, not when confirm is tapped, so the props are delivered even
                // if the dialog is never confirmed.
                GamePropsCountHelper.getInstance().sendProp(prop.getPropType(), prop.getCount());
                GamePropsCountHelper.getInstance().saveTempPropStorage(prop.getPropType(), 0);
            }
            // The confirm handler receives the activity, the dialog and the caller's listener.
            confirmPrizeTextView.setOnClickListener(new DialogManagerClosure5(activity, dialog, onClickListener));
            return dialog;
        }
        return null;
    }

    /**
     * 抽奖到道具的时候，弹出领取dialog
     */
    public static Dialog showLotteryPropPrizeDialogPiPi(Activity activity, final View.OnClickListener onClickListener) {
        // Recorded before the alive check, so every call is counted, including calls that end up
        // showing nothing.
        StatRecorder.record(StatConst.MATRIX_PATH, "show_shake_butt_dialog", 1);
        if (!ContextUtil.activityIsAlive(activity)) {
            return null;
        }
        List<GamePropBean> propList = GamePropsCountHelper.getInstance().checkTempProp();
        if (propList != null && propList.size() > 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_lottery_prop_prize_pipi, null);
            // Uses the centered, 80%-wide builder instead of buildBaseDialog; back and outside
            // taps are then disabled.
            final Dialog dialog = DialogManager.buildTopDialog(activity, view, null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            RelativeLayout penQiangRelativeLayout = view.findViewById(R.id.penqiang_icon);
            TextView penQiangTextView = view.findViewById(R.id.penqiang_count);
            RelativeLayout youQiTongRelativeLayout = view.findViewById(R.id.youqitong_icon);
            TextView youQiTongTextView = view.findViewById(R.id.youqitong_count);
            RelativeLayout tishiRelativeLayout = view.findViewById(R.id.tishi_icon);
            TextView tishiTextView = view.findViewById(R.id.tishi_count);
            TextView confirmPrizeTextView = view.findViewById(R.id.confirm_prop_prize);
            TextView pipiTv = view.findViewById(R.id.pipi_tv);
            String randomPiPiLabel = PiPiPrizeUtil.getRandomLabel();
            // Falls back to a fixed line when PiPiPrizeUtil returns null or an empty label.
            if (randomPiPiLabel != null && !randomPiPiLabel.equals("")) {
                pipiTv.setText(randomPiPiLabel);
            } else {
                pipiTv.setText("既然你戳我了，我会对你负责的");
            }
            // Same grant-and-reset loop as showLotteryPropPrizeDialog: rows only for types 0, 4
            // and 2, and each listed prop granted and zeroed while the dialog is being built.
            for (int i = 0; i < propList.size(); i++) {
                GamePropBean prop = propList.get(i);
                if (prop.getPropType() == 0) {
                    penQiangRelativeLayout.setVisibility(View.VISIBLE);
                    penQiangTextView.setText(String.valueOf(prop.getCount()));
                } else if (prop.getPropType() == 4) {
                    youQiTongRelativeLayout.setVisibility(View.VISIBLE);
                    youQiTongTextView.setText(String.valueOf(prop.getCount()));
                } else if (prop.getPropType() == 2) {
                    tishiRelativeLayout.setVisibility(View.VISIBLE);
                    tishiTextView.setText(String.valueOf(prop.getCount()));
                }
                GamePropsCountHelper.getInstance().sendProp(prop.getPropType(), prop.getCount());
                GamePropsCountHelper.getInstance().saveTempPropStorage(prop.getPropType(), 0);
            }

            confirmPrizeTextView.setOnClickListener(new DialogManagerClosure6(activity, dialog, onClickListener));
            return dialog;
        }
        return null;
    }

    /**
     * Shows a full-width daily-task progress dialog. Each of the three task rows is hidden once
     * its done count reaches its total. When all three are reached, the all-done text replaces the
     * task text and the continue button.
     */
    public static Dialog showCompleteDailyTask(
            int iconId,
            Activity activity,
            final View.OnClickListener onClickListener,
            int penQiangTotal,
            int penQiangDone,
            int youQiTongTotal,
            int youQiTongDone,
            int wuDiTotal,
            int wuDiDOne) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return null;
        }
        // Logs all six counters that drive the visibility choices below.
        TLog.i("showCompleteDailyTask", "penQiangTotal = [%s], penQiangDone = [%s], youQiTongTotal =[%s]," +
                " youQiTongDone =[%s], wuDiTotal = [%s], wuDiDOne = [%s]", penQiangTotal, penQiangDone, youQiTongTotal, youQiTongDone, wuDiTotal, wuDiDOne);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_daily_task, null);
        // Built directly rather than through a builder, so no name is set and the width comes from
        // DensityUtil's display metrics instead of the context's resources.
        final Dialog dialog = new BaseDialog(activity);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.show();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = (int) DensityUtil.getDisplayMetrics().widthPixels;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        // The back key cannot close it. The two buttons get onClickListener unwrapped, so
        // dismissing is up to that listener.
        dialog.setCancelable(false);

        // A row is hidden when done >= total, e.g. wuDiDOne 3 with wuDiTotal 3 hides it and 2 of 3
        // shows it; a total of 0 hides it for any non-negative done count.
        view.findViewById(R.id.ll_wudi_task).setVisibility(wuDiDOne >= wuDiTotal ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.ll_penqiang_task).setVisibility(penQiangDone >= penQiangTotal ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.ll_youqitong_task).setVisibility(youQiTongDone >= youQiTongTotal ? View.GONE : View.VISIBLE);
        View imgJixu = view.findViewById(R.id.img_jixu);
        imgJixu.setOnClickListener(onClickListener);
        view.findViewById(R.id.img_choujiang).setOnClickListener(onClickListener);

        // All three conditions must hold; e.g. 3 of 3, 4 of 4 and 2 of 3 leave isDone false, and
        // the continue button stays visible.
        boolean isDone = wuDiDOne >= wuDiTotal && penQiangDone >= penQiangTotal && youQiTongDone >= youQiTongTotal;
        View textView = view.findViewById(R.id.tv_done_all);
        textView.setVisibility(isDone ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_renwu).setVisibility(isDone ? View.GONE : View.VISIBLE);
        // When everything is done, the continue button is hidden and img_choujiang is the
        // remaining wired button.
        imgJixu.setVisibility(isDone ? View.GONE : View.VISIBLE);

        ImageView imgDaoju = (ImageView) view.findViewById(R.id.img_daoju);
        imgDaoju.setImageResource(iconId);

        TextView tvTask = view.findViewById(R.id.tv_task);
        // The task text is chosen by matching iconId against three drawables; any other id leaves
        // the text from the layout.
        if (iconId == R.drawable.dialog_icon_youqitong) {
            tvTask.setText("今日已使用3个油漆桶");
        }
        if (iconId == R.drawable.dailog_icon_pen_qiang) {
            tvTask.setText("今日已使用4个喷枪");
        }
        if (iconId == R.drawable.dualog_icon_wudi_penqiang) {
            tvTask.setText("今日已使用3个无敌喷枪");
        }
        return dialog;
    }

    /**
     * 有未完成任务弹窗
     */
    public static Dialog showUnfinishedExistDialog(Activity activity, final View.OnClickListener onClickListener) {
        // Returns null without inflating when the activity is not alive.
        if (!ContextUtil.activityIsAlive(activity)) {
            return null;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_unfinished_paint, null);
        Dialog dialog = DialogManager.buildTopDialog(activity, view, null);
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor outside taps can cancel it.
        dialog.setCancelable(false);

        View imgFangqi = view.findViewById(R.id.img_fangqi);
        View imgHuanYiFu = view.findViewById(R.id.img_huanyifu);
        View imgClose = view.findViewById(R.id.close);

        // All three views share the caller's listener directly, with no dismissal or alive check,
        // so the caller must dismiss the returned dialog itself and tell the views apart by id.
        imgFangqi.setOnClickListener(onClickListener);
        imgHuanYiFu.setOnClickListener(onClickListener);
        imgClose.setOnClickListener(onClickListener);

        return dialog;
    }

    /**
     * 完成所有任务获得抽奖机会弹窗
     */
    public static Dialog showFinishedTaskDialog(Activity activity, final View.OnClickListener onClickListener) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_paint_done, null);
        Dialog dialog = DialogManager.buildTopDialog(activity, view, null);
        dialog.setCanceledOnTouchOutside(false);
        // Like the unfinished-task dialog, it cannot be cancelled by back or outside taps.
        dialog.setCancelable(false);

        View imgClose = view.findViewById(R.id.img_close);
        View imgQuChouJiang = view.findViewById(R.id.img_quchoujiang);
        // Both views call the same unwrapped listener; nothing here dismisses the dialog, so the
        // caller must use the returned reference.
        imgClose.setOnClickListener(onClickListener);
        imgQuChouJiang.setOnClickListener(onClickListener);

        return dialog;
    }
}
