/*
 * Loads artwork bitmaps by key and keeps them in one shared LRU cache sized to a quarter of the
 * heap limit. getBitmap answers from the cache and otherwise calls getUpdate, which decodes the
 * image from disk and stores it in the cache for the next call.
 */
package com.daltedex.module_pixelpaint.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.util.Util;

import java.io.File;

public class BitmapManager {

    /**
     * Kilobytes, so the cache is measured in KB; for a 256 MB heap limit this is 262144, giving a
     * 65536 KB cache.
     */
    static final int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);//得到允许的最大内存
    static final int cacheSize = maxMemory / 4;//分配给cache的内存
    public static LruCache<String, Bitmap> bitmapList = new LruCache<String, Bitmap>(cacheSize){

        @Override
        protected int sizeOf(String key, Bitmap bitmap){
            // Reports each entry in KB so it uses the same unit as cacheSize.
            return bitmap.getByteCount() / 1024;
        }

    };

    public static Bitmap getBitmap(String url, Context context) {
        Bitmap bitmap = bitmapList.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        return getUpdate(url, context);
    }

    public static Bitmap getUpdate(String url, Context context){
        Bitmap bitmap = null;
        try{
            // Order of lookup: a cache.png under the app root wins; otherwise keys containing "up"
            // read gray.png from user_upload, and all other keys read gray.png from materials/data
            // in the external files directory.
            if (Util.isFileExist(Util.getAppRoot(context) + url + "/cache.png")) {
                bitmap = BitmapFactory.decodeFile(Util.getAppRoot(context) + url + "/cache.png");
            } else {
                if (url.contains("up")) {
                    bitmap = BitmapFactory.decodeFile(Util.getAppRoot(context) + "user_upload/" + url + "/gray.png");
                } else {
                    bitmap = Util.getBitmapFromExternalFilesDir(BaseUtil.getAppContext().getExternalFilesDir(null)
                            + File.separator + "materials/data/" + url + "/gray.png");
                }
            }
            // android.util.LruCache rejects a null value with a NullPointerException, so if
            // decoding gave null the catch below swallows it, nothing is cached and null is
            // returned.
            bitmapList.put(url, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
