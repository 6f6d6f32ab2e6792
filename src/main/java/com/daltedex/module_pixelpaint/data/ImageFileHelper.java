/*
 * Builds locations for an image's files and reads or deletes them. Source art comes from the
 * bundled assets under data/<id> (color.png, gray.png, image.json) or from materials/data/<id> in
 * the external files dir. Per-image progress files (cache.json, cache.png, record.txt) sit under
 * Util.getAppRoot plus the id, and user uploads live under user_upload/<id>. Two methods combine
 * database and file work: deleting a my-work image removes its DB rows and cache files, and
 * refreshing it resets progress to 0 before clearing the cache.
 */
package com.daltedex.module_pixelpaint.data;

import android.content.Context;
import android.net.Uri;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.util.Util;

import java.io.File;

public class ImageFileHelper {

    //彩色图
    public static Uri getColorImageAssetsUri(String imageId) {
        return Uri.parse("file:///android_asset/data/" + imageId + "/color.png");
    }

    /**
     * 有缓存图片时返回缓存文件的uri，否则返回默认灰图的uri
     *
     * @param context
     * @param imageId
     * @return
     */
    public static Uri getImageUriIfCache(Context context, String imageId) {
        Uri uri;
        File file = getCacheImagePath(context, imageId);
        if (file != null) {
            uri = Uri.fromFile(file);
        } else {
            uri = getGrayImageAssetsUri(imageId);
        }
        return uri;
    }

    public static Uri getGrayImageAssetsUri(String imageId) {
        return Uri.parse("file:///android_asset/data/" + imageId + "/gray.png");
    }

    public static File getCacheImagePath(Context context, String imageId) {
        File file = new File(Util.getAppRoot(context) + imageId + "/cache.png");
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public static boolean hasCacheFile(Context context, String imageId) {
        // Checks cache.json rather than cache.png, so this can disagree with getCacheImagePath
        // when only one of the two files exists.
        return Util.isFileExist(Util.getAppRoot(context) + imageId + "/cache.json");
    }

    public static void removeCacheFile(Context context, String imageId) {

        //删除缓存的json、png和记录文件
        String jsonPath = Util.getAppRoot(context) + imageId + "/cache.json";
        String imagePath = Util.getAppRoot(context) + imageId + "/cache.png";
        String recordPath = Util.getAppRoot(context) + imageId + "/record.txt";
        File jsonFile = new File(jsonPath);
        File imageFile = new File(imagePath);
        File recordFile = new File(recordPath);
        // All three deletions share one try block, so an exception from one deletion skips the
        // files after it.
        try {
            Util.deleteFile(jsonFile);
            Util.deleteFile(imageFile);
            Util.deleteFile(recordFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getCacheFileJson(Context context, String imageId) {
        String jsonData = Util.readSdCardFile(Util.getAppRoot(context) + imageId + "/cache.json");
        return jsonData;
    }

    public static String getUserUploadFileJson(Context context, String imageId) {
        String jsonData = Util.readSdCardFile(Util.getAppRoot(context) + "user_upload/" +
                imageId + "/image.json");
        return jsonData;
    }

    public static String getAssetFileJson(Context context, String imageId) {
        String relativePath = "data/" + imageId + "/image.json";
        String jsonData = Util.readAssetsFile(relativePath, context);
        return jsonData;
    }

    public static String getColorImagePath(Context context, String imageId) {
        // Only builds the path, and the file at it may not exist.
        String path = BaseUtil.getAppContext().getExternalFilesDir(null)
                + File.separator
                + "materials/data/" + imageId + "/color.png";
        return path;

    }

    public static String getExternalFileJson(Context context, String imageId) {
        String filePath = BaseUtil.getAppContext().getExternalFilesDir(null)
                + File.separator
                + "materials/data/" + imageId + "/image.json";
        String imageJsonStr = Util.readFromExternalFile(filePath, context);
        return imageJsonStr;
    }

    public static void deleteMyworkImage(Context context, String imageId) {
        DbHelper.updateMyworkImageDeletedState(imageId, true);
        removeCacheFile(context, imageId);
    }

    public static void refreshMyworkImage(Context context, String imageId) {
        // Keeps the DB row at progress 0, so the image stays in my work, unlike after
        // deleteMyworkImage.
        DbHelper.saveOrUpdateImageProgress(imageId, 0.0f);
        removeCacheFile(context, imageId);
    }
}
