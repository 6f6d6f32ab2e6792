/*
 * Handles taps on the save button. onClick wraps the tap in a join point and a SaveClosure and
 * hands them to AutoTrackAspect. handleClick first reports onSave to any listener. It then calls
 * doSave only if WRITE_EXTERNAL_STORAGE is granted. Without the permission it shows a centered
 * message and, from an Activity on API 23 or later, requests the permission with code 1234.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.ui.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaveListener implements View.OnClickListener {
    /**
     * Created once when the class loads and shared by all instances. It describes an onClick(View)
     * method execution for the aspect.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final MyworkDialog dialog;

    private static void initJoinPoints() {
        Factory factory = new Factory("MyworkDialog.java", SaveListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.MyworkDialog$3", "android.view.View", "v", "", "void"), 130);
    }

    static {
        initJoinPoints();
    }

    SaveListener(MyworkDialog myworkDialog) {
        this.dialog = myworkDialog;
    }

    @Override
    public void onClick(View view) {
        // the click body runs through the tracking aspect
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = new SaveClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
        aspect.aroundClick(linkClosureAndJoinPoint);
    }

    static final void handleClick(SaveListener saveListener, View view, JoinPoint point) {
        if (saveListener.dialog.listener != null) {
            // onSave fires before the permission check, so the listener is told even when nothing
            // gets saved.
            saveListener.dialog.listener.onSave(saveListener.dialog.mPositon, saveListener.dialog.mImgId);
        }
        if (ContextCompat.checkSelfPermission(saveListener.dialog.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showMessageInCenter(saveListener.dialog.getContext(), "开启存储权限才能使用保存功能～");
            // requestPermissions is called only on an Activity and only from API 23, hence both
            // checks. With any other context or an older API, the method just returns after the
            // message.
            if (saveListener.dialog.getContext() instanceof Activity) {
                if (Build.VERSION.SDK_INT >= 23) {
                    ((Activity) saveListener.dialog.getContext()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
                    return;
                }
                return;
            }
            return;
        }
        // Reached only when the permission is granted. doSave then plays a sound, refuses a second
        // save and dismisses the dialog.
        saveListener.dialog.doSave();
    }
}
