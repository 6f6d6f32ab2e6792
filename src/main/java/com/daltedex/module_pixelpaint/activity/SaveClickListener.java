/*
 * Handles the finish button; the click passes through the tracking aspect as a SaveClickClosure.
 * handleClick writes the current result into a new timestamped folder under the app root as
 * image.json, color.png and gray.png. It then opens the drawing screen with that folder name and
 * closes both the pre-handle screen and the upload screen.
 */
package com.daltedex.module_pixelpaint.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import jni.util.ImageResultData;

class SaveClickListener implements View.OnClickListener {
    final UserUploadActivity activity;

    SaveClickListener(UserUploadActivity activity) {
        this.activity = activity;
    }
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserUploadActivity.java", com.daltedex.module_pixelpaint.activity.SaveClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.UserUploadActivity$1", "android.view.View", "v", "", "void"), 87);
    }

    static final void handleClick(SaveClickListener closure, View view, org.aspectj.lang.JoinPoint joinpoint) {
        // The millisecond timestamp gives each save its own folder, and only this folder name, not
        // the full path, is passed to DrawActivity.
        String folderName = "up_" + System.currentTimeMillis();

        // result holds the latest output of updateImageData, so the saved picture matches the
        // slider values at the last release.
        ImageResultData data = closure.activity.result;
        ImageData imageData = data.toImageData();

        Gson gson = new Gson();
        String dataStr = gson.toJson(imageData);

        Bitmap colorBitmap = imageData.getColorBitmap();
        Bitmap grayBitmap = imageData.getGrayBitmap();

        String root = Util.getAppRoot(closure.activity.context);
        String path = root + "user_upload/" + folderName + "/";

        // An IOException is printed and drawing is not started; both screens stay open.
        try {
            Util.createFile(path, "image.json");

            BufferedWriter out = new BufferedWriter(new FileWriter(path + "image.json"));
            out.write(dataStr);
            out.flush();
            out.close();

            FileOutputStream fileOutputStream = new FileOutputStream(new File(path + "color.png"));
            // PNG is lossless, so the quality argument 100 has no effect for this format.
            colorBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            FileOutputStream outputStream = new FileOutputStream(new File(path + "gray.png"));
            grayBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Reached only after all three files were written without an IOException.
        DrawActivity.startActivity(closure.activity.context, folderName);
        // If getActivity returns null, this call throws before the upload screen is finished.
        ImagePreHandleActicity.getActivity().finish();
        closure.activity.context.finish();
    }

    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View view) {
        org.aspectj.lang.JoinPoint joinpoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.AutoTrackAspect.aspectOf().aroundClick(new SaveClickClosure(new Object[]{this, view, joinpoint}).linkClosureAndJoinPoint(69648));
    }
}
