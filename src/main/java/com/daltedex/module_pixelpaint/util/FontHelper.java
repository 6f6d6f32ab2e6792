/*
 * Loads the Pixeled font from the app's assets once and keeps it in a static map, so that later
 * calls reuse the same Typeface.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class FontHelper {

    public static final String PIXELED="font/Pixeled.ttf";

    private static SimpleArrayMap<String, Typeface> cacheFont = new SimpleArrayMap<>();

    public static Typeface getFont(Context context,String fontName){
        // Both the check and the return read the PIXELED key. If loading throws, null is returned
        // and the next call tries again.
        if(!cacheFont.containsKey(PIXELED)){
            try{
                Typeface typeface= Typeface.createFromAsset(context.getApplicationContext().getAssets(),PIXELED);
                cacheFont.put(fontName,typeface);
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }

        }
        return cacheFont.get(PIXELED);
    }
}
