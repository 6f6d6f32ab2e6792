/*
 * Builds its layout in code: the pre-handle view fills the space above a row of two equal-width
 * buttons, rotate and next. The photo path comes from the "path" extra. next writes the view's
 * crop to a PNG in the cache directory and passes that path, along with the incoming "type" extra,
 * to UserUploadActivity. A static reference to the live instance lets the upload screen reach it.
 */
package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_pixelpaint.view.ImagePreHandleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * First step of a photo import: the user pans, pinches and turns the photo under the square crop
 * window; "next" saves the crop and opens UserUploadActivity, which closes this screen once the
 * picture is saved for drawing.
 */
public class ImagePreHandleActicity extends BaseAppCompatActivity {
    /**
     * Points at the most recently created instance; only that same instance clears it in
     * onDestroy.
     */
    private static ImagePreHandleActicity sActivity;

    ImagePreHandleView preHandleView;

    /** The open pre-handle screen, or null once it is gone. */
    public static Activity getActivity() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        // A missing or unreadable path decodes to null, and the screen closes before any view is
        // built, leaving preHandleView null.
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        if (source == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        preHandleView = new ImagePreHandleView(this);
        preHandleView.init(source);
        // A height of 0 with weight 1 lets the view take all the height left over after the button
        // row.
        root.addView(preHandleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button rotate = new Button(this);
        rotate.setText("旋转");
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preHandleView.rotate();
            }
        });
        Button next = new Button(this);
        next.setText("下一步");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        buttons.addView(rotate, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(next, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    private void next() {
        Bitmap crop = preHandleView.getResultBitmap();
        if (crop == null) {
            return;
        }
        // The name is fixed, so each press of next overwrites the previous crop file.
        File file = new File(getCacheDir(), "pre_handle.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores the quality value of 100.
            crop.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write keeps the user on this screen without opening the next step.
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(this, UserUploadActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        // -1 when the caller gave no type; the value is passed on unchanged.
        intent.putExtra("type", getIntent().getIntExtra("type", -1));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced sActivity; clearing it only when it is this
        // instance keeps that newer reference intact.
        if (sActivity == this) {
            sActivity = null;
        }
    }
}
