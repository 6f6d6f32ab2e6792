/*
 * Offers a faster auto-draw speed in exchange for watching a reward video, in a dialog that the
 * back key and outside touches cannot close. The constructor inflates the layout and adapts the
 * icon, subtitle rows and button to mCurrentSpeed. It then creates a RewardVideoAdHelper and
 * attaches GoClickListener and CloseClickListener, which reach back into this dialog's
 * package-private fields. The video callbacks notify CloseAdListener.onClose and dismiss the
 * dialog, and dismiss releases the ad helper. checkVideoCount compares a date-keyed stored count
 * with a threshold from PixelPaintExpEntry, and both show and the go click record statistics
 * tagged with the speed.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OldAutoDrawDialog extends Dialog {
    /**
     * Kept as an Activity for inflation, drawable lookup, the ad helper and the liveness checks in
     * the video callbacks.
     */
    Activity mActivity;

    private LinearLayout mDialogContainer;
    private ImageView mIconImage;
    private TextView mSubtitleWatchad;
    private LinearLayout mSubtitleAction0;
    private LinearLayout mSubtitleAction1;
    private LinearLayout mSubtitleAction2;
    private LinearLayout mSubtitleAction4;
    private LinearLayout mSubtitleAction8;
    /**
     * Package-private so GoClickListener can pass it to the ad helper's startRewardAD.
     */
    TextView mGoButton;
    private TextView mBottomText;
    private ImageView mCloseBtn;

    // 当前倍速
    int mCurrentSpeed;

    /**
     * Set by setAdListener and may stay null; every use in these files checks it first.
     */
    CloseAdListener mAdListener;

    public OldAutoDrawDialog(Activity context, int currentSpeed) {
        this(context, 0, currentSpeed);
    }

    /**
     * init reads mActivity and mCurrentSpeed, so both are assigned before it runs; all views and
     * the ad helper exist once construction returns.
     */
    public OldAutoDrawDialog(Activity context, int theme, int currentSpeed) {
        super(context, R.style.dialog_ad);
        mActivity = context;
        mCurrentSpeed = currentSpeed;
        init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window wraps the layout's own size, unlike NormalDialog's fixed dimensions.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    private void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_layout_old_autodraw_dialog, null);
        setContentView(view);
        // Back presses and outside touches leave the dialog open; it closes only through dismiss
        // calls, such as those in the video callbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mDialogContainer = (LinearLayout) view.findViewById(R.id.dialog_container);
        mIconImage = (ImageView) view.findViewById(R.id.icon_image);
        mSubtitleWatchad = (TextView) view.findViewById(R.id.subtitle_watchad);
        mSubtitleAction0 = (LinearLayout) view.findViewById(R.id.subtitle_action_0);
        mSubtitleAction1 = (LinearLayout) view.findViewById(R.id.subtitle_action_1);
        mSubtitleAction2 = (LinearLayout) view.findViewById(R.id.subtitle_action_2);
        mSubtitleAction4 = (LinearLayout) view.findViewById(R.id.subtitle_action_4);
        mSubtitleAction8 = (LinearLayout) view.findViewById(R.id.subtitle_action_8);
        mGoButton = (TextView) view.findViewById(R.id.go_button);
        mBottomText = (TextView) view.findViewById(R.id.bottom_text);
        mCloseBtn = (ImageView) view.findViewById(R.id.close_btn);

        mCloseBtn.setOnClickListener(new CloseClickListener(this));

        // This call must follow the findViewById calls because setCurrentSpeed changes those
        // views; initAd comes last and attaches the go button listener.
        setCurrentSpeed();

        initAd();
    }

    /**
     * Created by initAd during construction; dismiss still checks it for null before use.
     */
    RewardVideoAdHelper adHelper;

    private void initAd() {
        adHelper = new RewardVideoAdHelper(mActivity, Constants.AD_AUTO_DRAW_TU);
        adHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List materials) {
                // When the activity is no longer alive, the callback returns without notifying the
                // listener or dismissing.
                if(!ContextUtil.activityIsAlive(mActivity))
                    return;
                if (mAdListener != null) {
                    mAdListener.onClose();
                }
                dismiss();
            }

            @Override
            public void onVideoFull(View view, List materials) {
                if(!ContextUtil.activityIsAlive(mActivity))
                    return;
                if (mAdListener != null) {
                    mAdListener.onClose();
                }
                // A full video also starts a backup interaction ad on the same activity before the
                // dialog closes.
                InteractionAdHelper.startInteractionAd(mActivity, Constants.AD_BACKUP_INTERACTION_AD);
                dismiss();
            }

            @Override
            public void onVideoFailed(View view, List materials) {

            }
        });
        mGoButton.setOnClickListener(new GoClickListener(this));
    }

    private void setCurrentSpeed() {
        // Speeds 0, 1, 2, 4 and 8 each show exactly one subtitle row and set an icon; every speed
        // except 8 also sets the button label. For example, speed 2 shows mSubtitleAction2 with
        // the 4x icon. Any other value matches no case and leaves the inflated layout unchanged.
        switch (mCurrentSpeed) {
            case 0: {
                mIconImage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.autodraw_dialog_icon_1x));
                mSubtitleAction0.setVisibility(View.VISIBLE);
                mSubtitleAction1.setVisibility(View.GONE);
                mSubtitleAction2.setVisibility(View.GONE);
                mSubtitleAction4.setVisibility(View.GONE);
                mSubtitleAction8.setVisibility(View.GONE);
                mGoButton.setText("开启1倍速");
            }
            break;
            case 1: {
                mIconImage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.autodraw_dialog_icon_2x));
                mSubtitleAction0.setVisibility(View.GONE);
                mSubtitleAction1.setVisibility(View.VISIBLE);
                mSubtitleAction2.setVisibility(View.GONE);
                mSubtitleAction4.setVisibility(View.GONE);
                mSubtitleAction8.setVisibility(View.GONE);
                mGoButton.setText("开启高速画笔");
            }
            break;
            case 2: {
                mIconImage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.autodraw_dialog_icon_4x));
                mSubtitleAction0.setVisibility(View.GONE);
                mSubtitleAction1.setVisibility(View.GONE);
                mSubtitleAction2.setVisibility(View.VISIBLE);
                mSubtitleAction4.setVisibility(View.GONE);
                mSubtitleAction8.setVisibility(View.GONE);
                mGoButton.setText("开启超高速画笔");
            }
            break;
            case 4: {
                mIconImage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.autodraw_dialog_icon_8x));
                mSubtitleAction0.setVisibility(View.GONE);
                mSubtitleAction1.setVisibility(View.GONE);
                mSubtitleAction2.setVisibility(View.GONE);
                mSubtitleAction4.setVisibility(View.VISIBLE);
                mSubtitleAction8.setVisibility(View.GONE);
                mGoButton.setText("开启光速画笔");
            }
            break;
            case 8: {
                mIconImage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.autodraw_dialog_icon_8x));
                mSubtitleAction0.setVisibility(View.GONE);
                mSubtitleAction1.setVisibility(View.GONE);
                mSubtitleAction2.setVisibility(View.GONE);
                mSubtitleAction4.setVisibility(View.GONE);
                mSubtitleAction8.setVisibility(View.VISIBLE);
                mBottomText.setText("每天最高8倍速");
                // INVISIBLE keeps the button's space in the layout, whereas the watch-ad subtitle
                // is removed with GONE.
                mGoButton.setVisibility(View.INVISIBLE);
                mSubtitleWatchad.setVisibility(View.GONE);
            }
            break;
        }
    }

    public void setAdListener(CloseAdListener closeAdListener) {
        mAdListener = closeAdListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (adHelper != null) {
            adHelper.onDestroy();
        }
    }

    @Override
    public void show() {
        super.show();
        // Records a show event tagged with the speed each time the dialog appears.
        StatRecorder.record("path_pixelpaint_autopaint", "show_auto_draw_dialog", mCurrentSpeed);
    }

    /**
     * Returns true once the count stored under a key built from the current date (as formatted by
     * DateUtil.formatDate) reaches the threshold from PixelPaintExpEntry; a key with no stored
     * value reads as 0. For example, a stored 3 against a threshold of 3 gives true, and
     * GoClickListener then skips onShow.
     */
    public boolean checkVideoCount() {
        String dateStr = DateUtil.formatDate(new Date());
        String key = dateStr + "/critical_video_count";
        AtomicInteger integer = new AtomicInteger(PrefUtil.getKeyInt(key, 0));
        TLog.i("RewardVideoAdHelper", "checkVideoCount = [%s]", integer.get());
        return integer.get() >= PixelPaintExpEntry.getCriticalVideoCount("pixel_critical_video_count");
    }

    /**
     * onClose comes from the video-closed and video-full callbacks; onShow comes from
     * GoClickListener while checkVideoCount returns false.
     */
    public interface CloseAdListener {
        void onClose();
        void onShow();
    }
}
