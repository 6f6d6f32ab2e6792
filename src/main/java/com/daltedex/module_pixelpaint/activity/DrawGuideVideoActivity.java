/*
 * Shows the guide_popup_view layout and, as soon as it is created, stores true under the
 * "has_played_guide" preference. It keeps lists of video views and image views plus the index of
 * the video currently shown. init gives both lists fresh empty instances and resets the index to
 * 0. clear sets both lists to null and also resets the index. colseDialog simply finishes the
 * activity.
 */
package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.VideoView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;

import java.util.ArrayList;

public class DrawGuideVideoActivity
        extends BaseAppCompatActivity {
    /**
     * Assigned to this activity in onCreate, so the anonymous layout listener can reach the
     * window.
     */
    Activity context;

    ArrayList<View> imageArrayList;

    /**
     * Index into videoViewArrayList of the video currently shown; it is 0 after init or clear.
     */
    int lastPos = 0;

    ArrayList<VideoView> videoViewArrayList;

    /**
     * After clear both lists are null, so init has to run again before they are used.
     */
    public void clear() {
        this.videoViewArrayList = null;
        this.imageArrayList = null;
        this.lastPos = 0;
    }

    public void colseDialog() {
        finish();
    }

    /**
     * Replaces any existing lists with new empty ones rather than emptying them in place.
     */
    public void init() {
        this.videoViewArrayList = new ArrayList<>();
        this.imageArrayList = new ArrayList<>();
        this.lastPos = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_popup_view);
        getWindow().setFlags(1024, 1024);
        context = this;
        // The flag is written during creation, before the layout has been drawn, so it is set even
        // if the user leaves at once.
        PrefUtil.setKey("has_played_guide", true);

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so it runs at most once.
                context.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Starts the activity with a plain intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DrawGuideVideoActivity.class);
        context.startActivity(intent);
    }

    // Stops the current video and loops the one at the given position.
    private void playByPosition(int lastPos) {
        VideoView view = videoViewArrayList.get(this.lastPos);
        view.stopPlayback();
        view.setVisibility(View.INVISIBLE);
        VideoView view1 = videoViewArrayList.get(lastPos);
        view1.setVisibility(View.VISIBLE);
        view1.seekTo(0);
        view1.start();
        view1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.seekTo(0);
                player.start();
            }
        });
        this.lastPos = lastPos;
    }
}
