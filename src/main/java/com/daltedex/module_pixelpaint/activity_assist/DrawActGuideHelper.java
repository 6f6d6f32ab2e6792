/*
 * Manages a first-run guide. While the preference flag is unset, each construction sets it after
 * the window's first layout. The helper also keeps lists of video views and plays one at a time in
 * a loop. init must run before playByPosition, and clear empties the state again.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.ArrayList;

public class DrawActGuideHelper {
    boolean isShow = false;
    ArrayList<VideoView> videoViewArrayList;
    ArrayList<View> imageArrayList;
    Activity context;
    /**
     * Index of the video currently shown; playByPosition stops this one before starting the next.
     */
    int lastPos = 0;
    PopupWindow popupWindow;

    public DrawActGuideHelper(final Activity context) {
        this.context = context;
        // Once the flag is stored as true, later constructions skip registering the layout
        // listener.
        if (!PrefUtil.getKeyBoolean("has_played_guide", false)) {
            final ViewTreeObserver observer = context.getWindow().getDecorView().getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    context.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    PrefUtil.setKey("has_played_guide", true);
                }
            });
        }

    }

    public void init() {
        isShow = true;
        videoViewArrayList = new ArrayList<>();
        imageArrayList = new ArrayList<>();
        lastPos = 0;
    }

    /**
     * After clear the lists are null, so playByPosition fails until init runs again.
     */
    public void clear() {
        videoViewArrayList = null;
        imageArrayList = null;
        lastPos = 0;
    }

    public void colseDialog() {
        if (popupWindow != null) {
            // Any exception from dismiss is printed and swallowed, so closing the popup never
            // throws to the caller.
            try {
                popupWindow.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Both pos and lastPos must be valid indices. For example, going from 0 to 2 stops and hides
     * video 0, then shows video 2, rewinds it and starts it.
     */
    private void playByPosition(int pos) {
        videoViewArrayList.get(lastPos).stopPlayback();
        videoViewArrayList.get(lastPos).setVisibility(View.INVISIBLE);
        videoViewArrayList.get(pos).setVisibility(View.VISIBLE);
        videoViewArrayList.get(pos).seekTo(0);
        videoViewArrayList.get(pos).start();
        // On completion the player rewinds and restarts, so the shown video loops until another
        // position is played.
        videoViewArrayList.get(pos).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                mp.start();
            }
        });
        lastPos = pos;
    }

}
