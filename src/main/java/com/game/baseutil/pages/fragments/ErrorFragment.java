/*
 * Shows an error page with retry and network-settings buttons. Each click goes through the
 * tracking aspect's around advice, which runs handleClick; handleClick either calls the caller's
 * RetryListener or opens the system settings screen. The page name travels in the arguments
 * Bundle, while the listener is held in a plain field.
 */
package com.game.baseutil.pages.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.listener.RetryListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ErrorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static description of the onClick execution, built once in the static initializer and reused
     * for every click's join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    private String pageName;
    private RetryListener retryListener;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ErrorFragment.java", ErrorFragment.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.baseutil.pages.fragments.ErrorFragment", "android.view.View", "v", "",
                "void"), 69);
    }

    /**
     * The listener is kept only in the field, not in the Bundle. A fragment the system recreates
     * from its arguments therefore has a null listener, and retry then does nothing.
     */
    public static ErrorFragment newInstance(String pageName, RetryListener listener) {
        ErrorFragment fragment = new ErrorFragment();
        fragment.retryListener = listener;

        Bundle args = new Bundle();
        try {
            args.putString("pageName", pageName);
        }catch (Exception e) {

        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.base_frag_error_dark, container, false);
        view.findViewById(R.id.base_frag_error_retry).setOnClickListener(this);
        view.findViewById(R.id.base_frag_error_network_setting).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getView() != null) {
            // A transparent background lets whatever is behind the fragment show through.
            getView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        Bundle args = getArguments();
        // A fragment built without newInstance may have no arguments, and pageName then stays
        // null.
        if (args == null) {
            return;
        }

        pageName = args.getString("pageName");

        if (!TextUtils.isEmpty(pageName)) {

        }
    }

    /**
     * Dispatches on the view id. Ids other than the two buttons are ignored, and the join point is
     * not read here.
     */
    static final void handleClick(ErrorFragment fragment, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.base_frag_error_retry) {
            fragment.retry();
        } else if (id == R.id.base_frag_error_network_setting) {
            fragment.openSystemSettings();
        }
    }

    @Override
    public void onClick(View view){
        // the tracking aspect wraps the click and then runs handleClick
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The array order (fragment, view, join point) is the order ErrorClickClosure.run reads
        // back, so both sides must change together.
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new ErrorClickClosure(state).linkClosureAndJoinPoint(69648));
    }
    private void retry() {
        if (retryListener != null) {
            retryListener.retry();
        }
    }

    private void openSystemSettings() {
        // Starting the settings activity can throw if no activity handles the action. The
        // exception is swallowed, so the click then has no effect.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 忽略掉
        }
    }
}
