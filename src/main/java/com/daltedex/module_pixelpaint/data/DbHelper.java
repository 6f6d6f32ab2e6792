/*
 * Wraps LiteOrm access to two tables: per-image work records holding progress and accumulated
 * time, and unlocked-image records. Reads either query rows by the image_id column or load a whole
 * table through DbManager. The my-work lookup is served from a static map that is built lazily
 * from all work rows. Each method here that writes work or unlock rows then sets that map to null,
 * so the next lookup rebuilds it from the database. Writes read first, then update the first row
 * found or save a new one.
 */
package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;
import com.daltedex.module_pixelpaint.data.dbmodel.UnLockImageInfo;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbHelper {

    /**
     * 通过image_id查询到对应的多个进度信息
     *
     * @param imageId
     * @return
     */
    public static List<ImageWorkInfo> queryImageProgressByImageId(String imageId) {
        return DbManager.getInstance().getDb().query(new QueryBuilder<ImageWorkInfo>(ImageWorkInfo.class).whereEquals("image_id", imageId));
    }

    /**
     * 获取所有的图片完成进度
     *
     * @return
     */
    public static List<ImageWorkInfo> queryAllImageProgress() {
        return DbManager.getInstance().query(ImageWorkInfo.class);
    }

    //用于保存的集合
    public static HashMap<String, ImageWorkInfo> myWorkImages;

    /**
     * 得到所有的myworkImage数据
     *
     * @return
     */
    public synchronized static HashMap<String, ImageWorkInfo> queryAllImageProgressHS() {
        // The map is built only when null, so the table is read once per invalidation rather than
        // once per call.
        if (myWorkImages == null) {
            myWorkImages = new HashMap<>();
            List<ImageWorkInfo> imageWorkInfos = queryAllImageProgress();
            for (ImageWorkInfo imageWorkInfo : imageWorkInfos) {
                myWorkImages.put(imageWorkInfo.getImageId(), imageWorkInfo);
            }
        }
        return myWorkImages;
    }

    /**
     * 判断是否在myWork中
     *
     * @param imageId
     * @return
     */
    public static boolean isInMyWork(String imageId) {
        // Goes through the cache, so the first call after any write costs a full table read.
        return queryAllImageProgressHS().containsKey(imageId);
    }

    public static void saveImageWorkInfo(ImageWorkInfo info) {
        List<ImageWorkInfo> list = queryImageProgressByImageId(info.getImageId());
        if (list.size() > 0) {
            ImageWorkInfo infoInDb = list.get(0);
            DbManager.getInstance().update(infoInDb);
        } else {
            DbManager.getInstance().save(info);
        }
        myWorkImages = null;
    }

    /**
     * Overwrites progress rather than adding to it, so a stored 0.4 called with 0.7 becomes 0.7. A
     * new row gets only the id and the progress.
     */
    public static void saveOrUpdateImageProgress(String imageId, float progress) {
        List<ImageWorkInfo> list = queryImageProgressByImageId(imageId);
        if (list.size() > 0) {
            //有的话，更新对应的progress
            ImageWorkInfo info = list.get(0);
            info.setProgress(progress);
            DbManager.getInstance().update(info);
        } else {
            //没有则创建
            ImageWorkInfo info = new ImageWorkInfo();
            info.setProgress(progress);
            info.setImageId(imageId);
            DbManager.getInstance().save(info);
        }
        myWorkImages = null;
    }

    /**
     * Adds playTime to the stored spent time, so a row holding 1000 plus a playTime of 500 ends at
     * 1500. A new row starts at playTime.
     */
    public static void saveOrUpdateImagePlayTime(String imageId, long playTime) {
        List<ImageWorkInfo> list = queryImageProgressByImageId(imageId);
        if (list.size() > 0) {
            //有的话，更新对应时间信息
            ImageWorkInfo workInfo = list.get(0);
            //存储累积的时间
            workInfo.setSpentTime(workInfo.getSpentTime() + playTime);
            DbManager.getInstance().update(workInfo);
        } else {
            //没有则创建
            ImageWorkInfo info = new ImageWorkInfo();
            info.setImageId(imageId);
            info.setSpentTime(playTime);
            DbManager.getInstance().save(info);
        }
        myWorkImages = null;
    }

    /**
     * Deletes every row with this image id, not just the first, so the image drops out of the
     * my-work map once it is rebuilt.
     */
    public static void updateMyworkImageDeletedState(String imageId, boolean deleted) {
        List<ImageWorkInfo> list = queryImageProgressByImageId(imageId);
        if (list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                ImageWorkInfo info = list.get(index);
                DbManager.getInstance().delete(info);
            }
        }
        myWorkImages = null;
    }

    public static ArrayList<UnLockImageInfo> queryAllUnlockImageInfo() {
        return DbManager.getInstance().query(UnLockImageInfo.class);
    }


    /**
     * Inserts only when no unlock row exists for the id, so repeated calls keep the timestamp of
     * the first unlock.
     */
    public static void saveUnlockImageInfo(String imageId) {

        List<UnLockImageInfo> list = DbManager.getInstance().getDb().query(new QueryBuilder<>(UnLockImageInfo.class).
                whereEquals("image_id", imageId));

        if (list.size() <= 0) {
            //没有则创建
            DbManager.getInstance().save(new UnLockImageInfo(imageId, System.currentTimeMillis()));
        }
        //去除map缓存的进度
        myWorkImages = null;
    }

}
