/*
 * Static helpers that build TDialog-based dialogs and report screen size in pixels, with no
 * instance state. Each show method builds a dialog and wires its buttons, and each button's action
 * ends by dismissing it. Each method then calls show() as its last step, except one overload that
 * delegates to the other. The size getters share two static caches: the height getter fills both
 * height and width, and the width getter fills only width. Click outcomes reach callers through
 * listener arguments, preference writes, stat records or the download helpers.
 */
package com.daltedex.smartdialer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.net.android.DownloadManager;
import com.daltedex.smartdialer.websearch.WebSearchJavascriptInterface;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.ui.TDialog;
import com.game.matrix_pixelmoney.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static members, so cached sizes and popup fields are shared by every caller in the
 * process.
 */
public class DialogUtil {
    /**
     * A value of 0 means the height is not computed yet, so the next call reads the display again.
     */
    private static int mFSAppHeight = 0;
    /**
     * Filled either by getFullScreenAppHeight or by getFullScreenAppWidth, whichever runs first
     * while it is still 0.
     */
    private static int mFSAppWidth = 0;

    /**
     * Builds a confirm dialog for unfollowing, using a default title when none is given. The
     * positive button runs the caller's listener first and then dismisses the dialog; the negative
     * button only dismisses it.
     */
    public static void showDefaultDialogForFollow(Activity activity, String title, String content, View.OnClickListener positiveListener) {
        if(title == null)
            title = activity.getResources().getString(R.string.touchpal_tips_title);

        final TDialog dialog = TDialog.getDefaultDialog(activity, 2, title, content);
        dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case the button only closes the dialog.
                if(positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // These labels replace the default texts. The negative button reads "don't cancel" and the
        // positive one reads "unfollow", so positive means the unfollow action.
        dialog.setNegativeBtnText("不取消");
        dialog.setPositiveBtnText("取消关注");
        dialog.show();
    }

    /**
     * Returns display height minus status-bar height and caches the result. For example,
     * heightPixels 1920 and a status bar of 72 give 1848, and later calls return that cached
     * value. As a side effect it also caches the display width.
     */
    public static int getFullScreenAppHeight() {
        if (mFSAppHeight > 0) {
            return mFSAppHeight;
        }

        DisplayMetrics dm = ModelManager.getContext().getResources().getDisplayMetrics();
        mFSAppHeight = dm.heightPixels;
        mFSAppWidth = dm.widthPixels;

        int resourceId = 0;
        int statusBarHeight = 0;

        try {
            // Reads the platform's internal status_bar_height resource id through reflection. Any
            // failure is logged and statusBarHeight stays 0, so the full display height is used.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = ModelManager.getContext().getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            TLog.e(DialogUtil.class, "get status bar height fail");
            e.printStackTrace();
        }

        // Subtracts only after the try block, so a failed lookup subtracts nothing.
        mFSAppHeight -= statusBarHeight;
        // Clamped to 0, and a 0 result is not treated as cached, so the next call computes it
        // again.
        mFSAppHeight = mFSAppHeight >= 0 ? mFSAppHeight : 0;
        return mFSAppHeight;
    }

    /**
     * Returns the cached width if either getter already filled it. Otherwise it reads widthPixels,
     * clamps a negative value to 0 and caches it.
     */
    public static int getFullScreenAppWidth() {
        if (mFSAppWidth > 0) {
            return mFSAppWidth;
        }

        DisplayMetrics dm = ModelManager.getContext().getResources().getDisplayMetrics();
        mFSAppWidth = dm.widthPixels;
        mFSAppWidth = mFSAppWidth < 0 ? 0 : mFSAppWidth;
        return mFSAppWidth;
    }

    /**
     * Shows a dialog explaining that writing to the system call log was denied; its positive
     * button only closes it.
     */
    public static void showInsertSysCalllogPermissionDeny(Context context) {
        final TDialog dialog = TDialog.getDefaultDialog(context, 1, R.string.dlg_standard_title,
                R.string.insert_calllog_permission_deny);
        dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Makes a whole row toggle the given CheckedTextView, not just the box itself. checkboxId must
     * name a LinearLayout inside dialogView; a different view type throws ClassCastException, and
     * a missing id throws NullPointerException.
     */
    public static void setCheckedTextView(View dialogView, final CheckedTextView checkbox, int checkboxId) {
        ((LinearLayout) dialogView.findViewById(checkboxId)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View paramAnonymousView) {
                        checkbox.setChecked(!checkbox.isChecked());
                    }
                }
        );
    }

    /**
     * Builds a chooser with an SMS row, a one-pixel divider and a WeChat row, stacked vertically.
     * Tapping a row passes the matching constant to the listener (null allowed) and then dismisses
     * the dialog.
     */
    public static void showSendMessageSelector(Activity activity, final OnSendMessageSelectedListener l) {
        final TDialog dialog = new TDialog(activity, 0);
        dialog.setTitle(R.string.cm_send_message);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        // The same left padding is applied to both rows so their texts line up.
        int paddingLeft = DimentionUtil.getDimen(com.daltedex.module_ots.R.dimen.dlg_container_text_padding);
        TextView tvSms = new TextView(activity);
        tvSms.setBackgroundDrawable(SkinManager.getInst().getDrawable(
                R.drawable.dlg_listitem_background));
        // Text size is given in raw pixels because DimentionUtil already returns a pixel value.
        tvSms.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimentionUtil.getTextSize(R.dimen.dlg_container_main_textsize));
        tvSms.setTextColor(SkinManager.getInst().getColor(com.daltedex.module_ots.R.color.dialog_main_color));
        tvSms.setText(R.string.send_message_selector_sms);
        tvSms.setGravity(Gravity.CENTER_VERTICAL);
        tvSms.setPadding(paddingLeft, 0, 0, 0);

        TextView divider = new TextView(activity);
        divider.setBackgroundColor(SkinManager.getInst().getColor(com.daltedex.module_ots.R.color.dialog_divider_color));
        // The divider is a 1 px tall TextView whose background color draws the line.
        divider.setHeight(1);

        TextView tvWeixin = new TextView(activity);
        tvWeixin.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimentionUtil.getTextSize(R.dimen.dlg_container_main_textsize));
        tvWeixin.setBackgroundDrawable(SkinManager.getInst().getDrawable(
                R.drawable.dlg_listitem_background));
        tvWeixin.setText(R.string.send_weixin_message);
        tvWeixin.setGravity(Gravity.CENTER_VERTICAL);
        tvWeixin.setTextColor(SkinManager.getInst().getColor(com.daltedex.module_ots.R.color.dialog_main_color));
        tvWeixin.setPadding(paddingLeft, 0, 0, 0);

        // Both rows get the same fixed short item height and the full width.
        layout.addView(tvSms, ViewGroup.LayoutParams.MATCH_PARENT, DimentionUtil.getDimen(com.daltedex.module_ots.R.dimen.dlg_standard_item_short_height));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DimentionUtil.getDimen(com.daltedex.module_ots.R.dimen.dlg_standard_layout_padding);
        // Side margins inset only the divider, so the rows still span the full width.
        params.setMargins(margin, 0, margin, 0);
        layout.addView(divider, params);

        layout.addView(tvWeixin, ViewGroup.LayoutParams.MATCH_PARENT, DimentionUtil.getDimen(com.daltedex.module_ots.R.dimen.dlg_standard_item_short_height));
        tvSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onSendMessageSelected(OnSendMessageSelectedListener.SEND_MESSAGE_WAY_SMS);
                }
                dialog.dismiss();
            }
        });
        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onSendMessageSelected(OnSendMessageSelectedListener.SEND_MESSAGE_WAY_WEIXIN);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        // Touching outside does not close the chooser, so a row tap is the expected way to leave
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Offers to download the package pkg. On confirm, it starts the download through
     * FeedsController only if a network is present, otherwise it shows a network alert. Either
     * path then dismisses the dialog.
     */
    public static void showConcallDownloadDialog(Context context, String name, String desc, String pkg) {
        final TDialog dialog = TDialog.getDefaultDialog(context, 2, name, desc);
        dialog.setOnNegativeBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.hasNetwork(context)) {
                    FeedsController.getInstance().getDownloadUrlAndDowload(context, pkg);
                    UIUtils.showAuthorizeInfoBubble(R.string.concall_downloading_remind);
                } else {
                    UIUtils.showAuthorizeInfoBubble(R.string.network_alert);
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Callback for showSendMessageSelector; way is one of the two constants below.
     */
    public static interface OnSendMessageSelectedListener {
        public static final int SEND_MESSAGE_WAY_SMS = 1;
        public static final int SEND_MESSAGE_WAY_WEIXIN = 2;

        public abstract void onSendMessageSelected(int way);
    }

    /**
     * Prompts the user to change network settings. Confirm, decline and back each save the
     * no-show-again choice if checked and record a "path_voip" stat. The stat holds voip_version
     * (default 1100) and a timestamp under a key specific to that exit. Only confirm opens the
     * Wi-Fi settings screen.
     */
    public static void showSetNetworkDialog(Context context, boolean isOverSeas) {
        final TDialog setDialog;
        final Context cxt = context;
        setDialog = new TDialog(context, 2);
        setDialog.setContentView(R.layout.dlg_voip_inapp_set_network);
        setDialog.setTitle(R.string.voip_notification);
        setDialog.setPositiveBtnText(R.string.voip_set_network);
        setDialog.setOnPositiveBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the checkbox is read; its view is still reached
                // through getContainer().
                setDialog.dismiss();
                // Only ActivityNotFoundException is caught, from opening Wi-Fi settings. By then
                // the preference and stat have already been written, so only a bubble is shown.
                try {
                    CheckBox noshow = (CheckBox) setDialog.getContainer().findViewById(R.id.no_show_again);
                    if (noshow.isChecked()) {
                        PrefUtil.setKey("voip_not_need_setnetwork", true);
                    }
                    long timeStamp = System.currentTimeMillis();
                    // The version is stored as a string in the stat map, while the timestamp stays
                    // a long.
                    String version = String.valueOf(PrefUtil.getKeyInt("voip_version", 1100));
                    Map<String, Object> m = new HashMap<String, Object>();
                    m.put("voip_version", version);
                    m.put("voip_inapp_set_network_click_setting", timeStamp);
                    StatRecorder.record("path_voip", m);
                    NetworkUtil.enterWifiSetting(cxt);

                } catch (ActivityNotFoundException e) {
                    UIUtils.showAuthorizeInfoBubble(R.string.voip_can_not_reach_wifi_setting);
                    e.printStackTrace();
                }
            }
        });
        // The decline button neither opens settings nor shows a bubble; it only records its
        // choice.
        setDialog.setNegativeBtnText(R.string.voip_inapp_set_network_cancel);
        setDialog.setOnNegativeBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialog.dismiss();
                CheckBox noshow = (CheckBox) setDialog.getContainer().findViewById(R.id.no_show_again);
                if (noshow.isChecked()) {
                    PrefUtil.setKey("voip_not_need_setnetwork", true);
                }
                long timeStamp = System.currentTimeMillis();
                String version = String.valueOf(PrefUtil.getKeyInt("voip_version", 1100));
                Map<String, Object> m = new HashMap<String, Object>();
                m.put("voip_version", version);
                m.put("voip_inapp_set_network_click_cancel", timeStamp);
                StatRecorder.record("path_voip", m);
            }
        });
        // The no-show-again checkbox is hidden unless isOverSeas is true. The null check covers a
        // layout without that id.
        if (!isOverSeas) {
            CheckBox noShow = (CheckBox)setDialog.findViewById(R.id.no_show_again);
            if (noShow != null) {
                noShow.setVisibility(View.GONE);
            }
        }

        // Handles back-press or other cancellation, recorded under its own "click_back" key so the
        // three exits stay apart in the stats.
        setDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setDialog.dismiss();
                CheckBox noshow = (CheckBox) setDialog.getContainer().findViewById(R.id.no_show_again);
                if (noshow.isChecked()) {
                    PrefUtil.setKey("voip_not_need_setnetwork", true);
                }
                long timeStamp = System.currentTimeMillis();
                String version = String.valueOf(PrefUtil.getKeyInt("voip_version", 1100));
                Map<String, Object> m = new HashMap<String, Object>();
                m.put("voip_version", version);
                m.put("voip_inapp_set_network_click_back", timeStamp);
                StatRecorder.record("path_voip", m);
            }

        });
        setDialog.show();
    }

    /**
     * Forwards all arguments by position to the overload below with params set to null. The
     * callee's names apply there: url becomes app_id, downloadUrl becomes url, version becomes
     * appName, className becomes packageName, and so on.
     */
    public static void showAppDownloadBonusDialog(String title, String desc, Context context, String url, String downloadUrl, boolean
                                                  isConConfirm, String version, boolean isAutoInstall, int incentiveType, String className,
                                                  String
            productId,
                                                  boolean forceOpen, boolean isDirectDownload,
                                                  WebSearchJavascriptInterface.IAppDownloadCallback callbackHandler) {
        showAppDownloadBonusDialog(title, desc, context, url, downloadUrl, isConConfirm, version, isAutoInstall,
                incentiveType, className, productId, forceOpen, isDirectDownload, callbackHandler, null);
    }

    /**
     * Shows a confirm dialog, and on confirm hands every argument plus params to
     * DownloadManager.downloadWebViewApk. The context is captured so it can set up DownloadManager
     * at click time if needed.
     */
    public static void showAppDownloadBonusDialog(String title, String desc, Context context, final String app_id, final String
            url, final boolean needConfirm, final String appName, final boolean autoInstall, final int bonus_type,
                                                  final String
                                                          packageName, final String defaultActivityName, final boolean auto_open,
                                                  final boolean wifiOnly,
                                                  final WebSearchJavascriptInterface.IAppDownloadCallback callback, final JSONObject
                                                          params) {
        final TDialog dialog = TDialog.getDefaultDialog(context, 2, title, desc);
        dialog.setOnNegativeBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DownloadManager is set up lazily with this context only if it is not yet
                // initialized, so getInstance() is safe to call next.
                if (!DownloadManager.isInitialized()) {
                    DownloadManager.init(context);
                }
                DownloadManager.getInstance().downloadWebViewApk(app_id, url, needConfirm, appName, autoInstall,
                        bonus_type, packageName, defaultActivityName, auto_open, wifiOnly, callback, params);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Two authority type codes, 0 and 1, exposed as public constants.
     */
    public static final int AUTHORITY_TYPE_DATA = 0;
    public static final int AUTHORITY_TYPE_TAKE_OVER = 1;

    /**
     * Static, so these values are shared by all callers and persist between uses;
     * accountSelectedPosition and maxListWidth start at 0.
     */
    static String[] acnts_name;
    static int accountSelectedPosition = 0;
    static PopupWindow accountListPopupWindow;
    static int maxListWidth = 0;
    static ListView contentList;
}
