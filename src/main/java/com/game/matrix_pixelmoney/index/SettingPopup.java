/*
 * Builds the settings popup for MainActivity, with rows for the float ball, the official WeChat
 * id, background music, the privacy statement and the user agreement. The constructor inflates the
 * layout, labels the float row from FloatWindowManager and makes the popup the click listener of
 * every row. onClick does no work itself: it wraps the popup, the view and a JoinPoint in a
 * SettingPopupClickClosure and hands it to AutoTrackAspect's around advice. When that advice
 * proceeds, the static handleClick runs and dispatches on the view id. clickJoinPoint is filled by
 * the static initializer when the class loads, so it is set before any instance can be clicked.
 */
package com.game.matrix_pixelmoney.index;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.baseutil.DimenHelper;
import com.game.baseutil.webview.WebViewLauncher;
import com.game.matrix_pixelmoney.MainActivity;
import com.game.matrix_pixelmoney.floatwindow.FloatWindowManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SettingPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Host activity, used by handleClick for the fragment manager, the package name and
     * startActivityForResult.
     */
    private MainActivity activity;

    private TextView floatText;

    private View floatContainer;
    private View wechatContainer;
    private FrameLayout userAgreementSelect;
    private FrameLayout privacySelect;
    /**
     * The first child of voiceSelect doubles as the music-on indicator that toggleVoice reads and
     * flips.
     */
    private FrameLayout voiceSelect;



    public SettingPopup(MainActivity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.setting_popup,null);
        floatContainer = view.findViewById(R.id.float_container);
        floatText = floatContainer.findViewById(R.id.float_tv);
        floatContainer.setOnClickListener(this);
        // The label offers the opposite of the current state: it reads as "close" when canShow is
        // true and as "open" otherwise.
        if (FloatWindowManager.getInstance().canShow()) {
            floatText.setText("关闭悬浮球");
        } else {
            floatText.setText("开启悬浮球");
        }
        wechatContainer = view.findViewById(R.id.wechat_container);
        wechatContainer.setOnClickListener(this);
        TextView wechatText = wechatContainer.findViewById(R.id.wechat_tv);
        // Shows the wechat_str resource, the same string that handleClick copies to the clipboard.
        wechatText.setText(String.format("官方微信：%s",activity.getString(R.string.wechat_str)));

        voiceSelect = view.findViewById(R.id.voice_select);
        voiceSelect.setOnClickListener(this);
        privacySelect = view.findViewById(R.id.privacey_select);
        privacySelect.setOnClickListener(this);
        userAgreementSelect = view.findViewById(R.id.user_agreement_select);
        userAgreementSelect.setOnClickListener(this);
        setContentView(view);
        setWidth(DimenHelper.getDimenPx(R.dimen.setting_popup_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable (here fully transparent color 0), together with outside-touchable
        // and focusable, lets a tap outside the window dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        // Every row click goes through this call. The closure captures this, v and a runtime
        // JoinPoint built from clickJoinPoint, in the order that SettingPopupClickClosure.run
        // reads them.
        AutoTrackAspect.aspectOf().aroundClick(new SettingPopupClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static description of onClick's execution join point; it stays null until initJoinPoints
     * runs in the static block.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("SettingPopup.java", SettingPopup.class);
        // The signature strings describe public void onClick(View v) on SettingPopup, and must be
        // kept in step with the real method.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.index.SettingPopup", "android.view.View", "v", "", "void"), 76);
    }

    static {

        initJoinPoints();
    }

    /**
     * Static, so the closure can call it with the popup passed in explicitly; joinPoint is
     * accepted but not read here.
     */
    static final void handleClick(SettingPopup popup, View v, JoinPoint joinPoint){
        // A click that ClickUtils reports as too soon after the last one is dropped before any
        // stat is recorded.
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        Context context = v.getContext();
        if (id == R.id.wechat_container) {
            StatRecorder.recordEvent("path_set","wechat_click");
            // Copies the WeChat id as plain text through the application context's clipboard
            // service, then confirms with a centred toast.
            ClipboardManager cm = (ClipboardManager) context.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText("Label", context.getString(R.string.wechat_str));
            cm.setPrimaryClip(cd);
            ToastUtil.showMessageInCenter(v.getContext(),"复制成功");
        }else if (id == R.id.voice_select) {
            StatRecorder.recordEvent("path_set","music_switch_click");
            // Music state comes from the visibility of the voice row's first child, not from
            // SoundManager.
            popup.toggleVoice(popup.voiceSelect);
        }else if (id == R.id.privacey_select) {
            StatRecorder.recordEvent("path_set","privacy_click");
            WebViewLauncher.openUrl(context.getResources().getText(R.string.base_privacy_statement_new_link).toString());
        }else if (id == R.id.user_agreement_select) {
            StatRecorder.recordEvent("path_set","user_agreement_click");
            WebViewLauncher.openUrl(context.getResources().getText(R.string.base_user_agreement_new_link).toString());
        }else if (id == R.id.float_container) {
            // A logged-out user gets the login hint dialog and the popup stays open.
            // commitAllowingStateLoss keeps the commit from throwing if the activity has already
            // saved its state.
            if (!AccountUtil.isLogged()) {
                LoginHintDialogFragment fragment = LoginHintDialogFragment.newInstance();
                FragmentTransaction transaction = popup.activity.getSupportFragmentManager().beginTransaction();
                transaction.add(fragment,"login_hint");
                transaction.commitAllowingStateLoss();
                return;
            }

            if (!FloatWindowManager.getInstance().isPermissionEnabled()) {
                try {
                    // Opens the system overlay-permission screen for this package; the result
                    // returns to MainActivity's onActivityResult with request code 1102.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + popup.activity.getPackageName()));
                    popup.activity.startActivityForResult(intent,1102);
                }catch (Exception e) {
                    // If the settings screen cannot be started, the user is told to enable the
                    // permission by hand, and the open flag is set to true anyway.
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),"请务必在系统设置开启悬浮窗权限");
                    FloatWindowManager.getInstance().setFloatOpen(true);
                }
                popup.dismiss();
                return;
            }

            // Flips the stored flag, then reads it back to choose the label. For example, if
            // isOpen is true, the flag becomes false and the row reads "open".
            boolean isOpen = FloatWindowManager.getInstance().isOpenFloat();
            FloatWindowManager.getInstance().setFloatOpen(!isOpen);
            boolean canShow = FloatWindowManager.getInstance().isOpenFloat();

            if (canShow) {
                popup.floatText.setText("关闭悬浮球");
            } else {
                popup.floatText.setText("开启悬浮球");
            }
            // The label is updated before the popup is dismissed, so it is already correct if this
            // same instance is shown again.
            popup.dismiss();
        }
    }



    /**
     * A visible indicator means music is on, so a click turns music off and hides the indicator; a
     * hidden indicator turns music on and shows it.
     */
    private void toggleVoice(FrameLayout voiceSelect) {
        View view = voiceSelect.getChildAt(0);
        if (view.getVisibility() == View.VISIBLE) {
            SoundManager.getSoundManager(BaseUtil.getAppContext()).switchMusic(false);
            view.setVisibility(View.GONE);
        } else {
            SoundManager.getSoundManager(BaseUtil.getAppContext()).switchMusic(true);
            view.setVisibility(View.VISIBLE);
        }
    }
}
