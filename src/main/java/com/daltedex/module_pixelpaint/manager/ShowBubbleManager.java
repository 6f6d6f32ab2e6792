/*
 * Shows one of four prop hint bubbles over the painting screen, bouncing the matching prop view
 * and hiding the bubble after hintTime milliseconds. Views are registered by integer key through
 * the two setters before the trigger methods can show them. A shared hasThingsPlaying flag allows
 * one hint at a time; a trigger that arrives while one is showing tries again 2 seconds later.
 * Every trigger needs PixelPaintExpEntry.shouldShowAd(), and each new Handler() binds to the
 * calling thread's Looper, so triggers must run on a thread that has one.
 */
package com.daltedex.module_pixelpaint.manager;

import android.os.Handler;
import android.view.View;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.HashMap;

public class ShowBubbleManager {

    private static ShowBubbleManager showBubbleManager;
    /**
     * Static and shared by every bubble: each hint stays visible, and blocks other hints, for this
     * many milliseconds.
     */
    public static int hintTime = 4000;
    private int shrinkCount = 0;

    private long protectTimeStamp = 0; //保护触发的时间
    private boolean hasThingsPlaying = false; //是否有道具提示正在展示
    long promptStamp = 0; //道具提示触发的时间

    /**
     * Key 0 is shown by triggerBomb, 1 by triggerMagicEraser, 2 by triggerPrompt and 3 by
     * triggerProtect; propsViewMap uses the same keys for the view that bounces.
     */
    private HashMap<Integer, View> bubbleViewMap = new HashMap<>();
    private HashMap<Integer, View> propsViewMap = new HashMap<>();

    /**
     * Lazily creates the shared instance without locking; after destroy the next call builds a
     * fresh one with empty maps and zero timestamps.
     */
    public static ShowBubbleManager getShowBubbleManager(){
        if(showBubbleManager == null){
            showBubbleManager = new ShowBubbleManager();
        }
        return showBubbleManager;
    }

    protected ShowBubbleManager(){

    }

    /**
     * Delayed runnables already posted keep running against the old instance.
     */
    public static void destroy() {
        showBubbleManager = null;
    }

    public void setBubbleViewMap(Integer key, View view) {
        bubbleViewMap.put(key, view);
    }

    public void setPropsViewMap(Integer key, View view) {
        propsViewMap.put(key, view);
    }

    /**
     * Checks at most once per 30 seconds whether the selected color has many unfilled cells
     * compared with the average cell count per color.
     */
    public void calcNeedProtectBubble(RoundData data, int currentSelectedColor) {
        if (System.currentTimeMillis() - protectTimeStamp < 30 * 1000) {
            return;
        }

        int colorCount = data.colors.size();
        int leftNodeCount = 0;
        int realLeftCount = 0;
        for(int i = 0; i < data.row; ++i) {
            for (int j = 0; j < data.col; ++j) {
                Pixel pixel = data.map.get(i).get(j);

                if (currentSelectedColor == pixel.id && !pixel.selected) {
                    leftNodeCount++;
                }

                // Counts every cell whose color string is not exactly "#ffffff", filled or not, so
                // realLeftCount is the non-white cell total.
                if (!data.colors.get(pixel.id)[1].equals("#ffffff")) {
                    realLeftCount++;
                }
            }
        }

        // Example: 1200 non-white cells over 10 colors gives an average of 120; 80 unfilled cells
        // of the selected color pass the 50 minimum but not 120, so nothing shows, while 150 would
        // trigger.
        float aveCount = realLeftCount / (float)colorCount;
        if (leftNodeCount > 50 && leftNodeCount > aveCount) {
            triggerProtect();
            // The 30-second window restarts even when triggerProtect returned early or deferred
            // itself.
            protectTimeStamp = System.currentTimeMillis();
        }

    }

    public void triggerProtect() {
        if (!PixelPaintExpEntry.shouldShowAd()) {
            return;
        }
        // Busy: try again in 2000 ms, repeating until the current hint ends.
        if (hasThingsPlaying) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    triggerProtect();
                }
            }, 2000);
            return;
        }

        hasThingsPlaying = true;
        if (bubbleViewMap != null && bubbleViewMap.get(3) != null) {
            bubbleViewMap.get(3).setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Bounce).duration(600).repeat(3).playOn(propsViewMap.get(3));
        }

        // Runs even when bubble 3 was missing, so the flag still blocks other hints for hintTime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bubbleViewMap != null && bubbleViewMap.get(3) != null) {
                    bubbleViewMap.get(3).setVisibility(View.GONE);
                }
                hasThingsPlaying = false;
            }
        }, hintTime);
    }

    /**
     * 填色数达到20时提示
     */
    public void triggerBomb(final int paint){
        if(!PixelPaintExpEntry.shouldShowAd()){
            return;
        }
        // Only exactly 20 triggers; the deferred retry captures paint, so it passes this check
        // again.
        if(paint != 20){
            return;
        }

        if(hasThingsPlaying){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    triggerBomb(paint);
                }
            }, 2000);
            return;
        }

        hasThingsPlaying = true;
        if(bubbleViewMap != null && bubbleViewMap.get(0) != null) {
            bubbleViewMap.get(0).setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Bounce).duration(600).repeat(3).playOn(propsViewMap.get(0));
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(bubbleViewMap != null && bubbleViewMap.get(0) != null) {
                    bubbleViewMap.get(0).setVisibility(View.GONE);
                }
                hasThingsPlaying = false;
            }
        }, hintTime);
    }

    /**
     * 提示
     */
    public void triggerPrompt(){
        if(!PixelPaintExpEntry.shouldShowAd()){
            return;
        }
        // The window begins at the stamp below, which is set before the busy check, so a deferred
        // call also counts toward it.
        if (System.currentTimeMillis() - promptStamp < 30 * 1000) {
            return;
        }

        // Unlike the other triggers, a missing bubble returns here without setting the flag or the
        // timestamp.
        if(bubbleViewMap == null || bubbleViewMap.get(2) == null){
            return;
        }

        promptStamp = System.currentTimeMillis();

        if(hasThingsPlaying){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    triggerPrompt();
                }
            }, 2000);
            return;
        }

        hasThingsPlaying = true;


        bubbleViewMap.get(2).setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Bounce).duration(600).repeat(3).playOn(propsViewMap.get(2));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(bubbleViewMap != null && bubbleViewMap.get(2) != null) {
                    bubbleViewMap.get(2).setVisibility(View.GONE);
                }
                hasThingsPlaying = false;
            }
        }, hintTime);
    }

    /**
     * 错误次数多且进度超过90%时提示魔法橡皮擦
     */
   public void triggerMagicEraser(final int wrongCount, final float process){
       if(!PixelPaintExpEntry.shouldShowAd()){
           return;
       }
        // The busy check comes before the threshold check, so even calls that will not qualify
        // wait and retry every 2 seconds.
        if(hasThingsPlaying){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    triggerMagicEraser(wrongCount, process);
                }
            }, 2000);
            return;
        }

       // Both limits are strict: 11 wrong answers at 0.95 progress shows the hint, while 10 wrong
       // answers or progress of exactly 0.9 does not.
       if(wrongCount > 10 && process > 0.9f){
           hasThingsPlaying = true;
           if(bubbleViewMap != null && bubbleViewMap.get(1) != null) {
               bubbleViewMap.get(1).setVisibility(View.VISIBLE);
               YoYo.with(Techniques.Bounce).duration(600).repeat(3).playOn(propsViewMap.get(1));
           }

           new Handler().postDelayed(new Runnable() {

               @Override
               public void run() {
                   if(bubbleViewMap != null && bubbleViewMap.get(1) != null) {
                       bubbleViewMap.get(1).setVisibility(View.GONE);
                   }
                   hasThingsPlaying = false;
               }
           }, hintTime);
       }
   }

}
