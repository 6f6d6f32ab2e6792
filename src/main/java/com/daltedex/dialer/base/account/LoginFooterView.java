/*
 * Shows a horizontally centred footer row inflated from base_login_footer, whose privacy and
 * user-agreement links report clicks to the view itself. onClick packs the view, the clicked child
 * and a join point into LoginFooterView$AjcClosure1 for AutoTrackAspect.aroundClick, and that
 * closure calls onClickBody. onClickBody opens the URL string resource that matches the clicked
 * link with WebViewLauncher.
 */
package com.daltedex.dialer.base.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.baseutil.R;
import com.game.baseutil.webview.WebViewLauncher;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LoginFooterView extends LinearLayout implements View.OnClickListener {
    public LoginFooterView(Context context) {
        super(context);
        // All three constructors call init, so the footer looks the same however it is created.
        init(context);
    }

    public LoginFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(HORIZONTAL);

        // Inflating attaches the layout's children to this view, and the findViewById calls below
        // depend on it running first.
        inflate(context, R.layout.base_login_footer, this);

        findViewById(R.id.privacy_link).setOnClickListener(this);
        findViewById(R.id.user_agreement_link).setOnClickListener(this);
    }

    // Hands the click to the auto-track aspect, which runs onClickBody through the closure.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajcJoinPoint, this, this, view);
        AutoTrackAspect aspectOf = AutoTrackAspect.aspectOf();
        // The order must match the casts in LoginFooterView$AjcClosure1.run: index 0 is the
        // footer, 1 the clicked View and 2 the join point.
        Object[] args = {this, view, joinPoint};
        aspectOf.aroundClick(new LoginFooterView$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Declared after onClick but set in the static block when the class loads, so it is ready
     * before any instance can receive a click.
     */
    private static JoinPoint.StaticPart ajcJoinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("LoginFooterView.java", LoginFooterView.class);
        ajcJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.dialer.base.account.LoginFooterView", "android.view.View", "view", "", "void"), 42);
    }

    static final void onClickBody(LoginFooterView loginFooterView, View view, JoinPoint joinPoint) {
        // The URL is read from string resources on each click. Ids other than the two links are
        // ignored.
        int id = view.getId();
        if (id == R.id.user_agreement_link) {
            WebViewLauncher.openUrl(loginFooterView.getResources().getText(R.string.base_user_agreement_new_link).toString());
        } else if (id == R.id.privacy_link) {
            WebViewLauncher.openUrl(loginFooterView.getResources().getText(R.string.base_privacy_statement_new_link).toString());
        }
    }
}
