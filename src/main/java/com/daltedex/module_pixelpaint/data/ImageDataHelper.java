/*
 * Keeps the image catalogue in memory. A singleton parses material_data_source.json from the app's
 * external files dir with Gson into an ImagesInfo of regular tabs and story-line tabs, and it
 * loads the set of ad-unlocked image ids from DbHelper. Lookups walk those tabs and mark images
 * free by setting unlock_type to 0 on the shared beans, so the change persists in the cached
 * catalogue until the JSON is parsed again. Which images count as free depends on the accessor:
 * unlocked ones, ones in my work, all of them for an unlimited user, or every image of a story
 * level. updateData reloads both sources, while each refresh method reloads only one.
 */
package com.daltedex.module_pixelpaint.data;

import android.graphics.Bitmap;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.bean.ImagesInfo.ImagesBean;
import com.daltedex.module_pixelpaint.bean.ImagesInfo.TabBean;
import com.daltedex.module_pixelpaint.common.Settings;
import com.daltedex.module_pixelpaint.data.dbmodel.UnLockImageInfo;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageDataHelper {

    private static ImageDataHelper sInstance;

    /**
     * Holds null when parsing yields nothing, and the accessors below check for that before use.
     */
    public ImagesInfo mImageListInfo;

    public static ImageDataHelper get() {
        if (sInstance == null) {
            synchronized (ImageDataHelper.class) {
                if (sInstance == null) {
                    sInstance = new ImageDataHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Used as a set of unlocked image ids, with key and value being the same id.
     */
    private HashMap<String, String> mUnlockImageIds;

    /**
     * The first get() reads both the file and the database on the calling thread.
     */
    private ImageDataHelper() {
        initData();
    }

    public void updateData() {
        initData();
    }

    private void initData() {
        initJsonData();
        initUnlockImageData();
    }

    private void initJsonData() {
        String filePath = BaseUtil.getAppContext().getExternalFilesDir(null)
                + File.separator
                + "materials/material_data_source.json";
        String imageJsonStr = Util.readFromExternalFile(filePath, BaseUtil.getAppContext());

        Gson gson = new Gson();
        mImageListInfo = gson.fromJson(imageJsonStr, ImagesInfo.class);
    }

    private void initUnlockImageData() {
        ArrayList<UnLockImageInfo> unlockImageInfos = DbHelper.queryAllUnlockImageInfo();
        mUnlockImageIds = new HashMap<>();
        for (UnLockImageInfo bean : unlockImageInfos) {
            mUnlockImageIds.put(bean.getImage_id(), bean.getImage_id());
        }
    }

    public void refreshDataIfPurchaseUnlimited() {
        // Re-parsing replaces the beans, which discards every unlock_type written to the old ones.
        initJsonData();
    }

    public void refreshDataIfUnlockImageFromAd() {
        // Rebuilds only the id set, so beans already marked free keep unlock_type 0.
        initUnlockImageData();
    }

    /**
     * get image with given id, will modify unlock type if has unlocked or user is unlimited
     * @param position
     * @param id
     * @return
     */
    public ImagesBean getImageById(int position, String id) {
        if (mImageListInfo == null) {
            return null;
        }
        // Searches regular tabs first and then story-line tabs, returning the first bean whose id
        // matches. An id present in both lists resolves to the regular tab entry.
        List<ImagesInfo.TabBean> tabs = mImageListInfo.getTabs();
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                TabBean bean = tabs.get(i);
                if (bean == null) {
                    continue;
                }
                List<ImagesBean> images = bean.getData_source();
                if (images != null) {
                    for (ImagesBean image : images) {
                        if (image.getId().equals(id)) {
                            // Either condition clears the unlock type on the cached bean itself,
                            // so later callers also see it as free.
                            if (mUnlockImageIds.containsKey(image.getId())) {
                                image.setUnlock_type(0);
                            }
                            if (Settings.isUnlimitedUser()) {
                                image.setUnlock_type(0);
                            }
                            return image;
                        }
                    }
                }
            }
        }
        // Story-line tabs follow the same matching and unlock rules as the regular tabs above.
        List<ImagesInfo.TabBean> storyTabs = mImageListInfo.getStory_line();
        if (storyTabs != null && storyTabs.size() > 0) {
            for (int i = 0; i < storyTabs.size(); i++) {
                TabBean bean = storyTabs.get(i);
                if (bean == null) {
                    continue;
                }
                List<ImagesBean> images = bean.getData_source();
                if (images != null) {
                    for (ImagesBean image : images) {
                        if (image.getId().equals(id)) {
                            if (mUnlockImageIds.containsKey(image.getId())) {
                                image.setUnlock_type(0);
                            }
                            if (Settings.isUnlimitedUser()) {
                                image.setUnlock_type(0);
                            }
                            return image;
                        }
                    }
                }
            }
        }
        return null;
    }

    public List<ImagesInfo.TabBean> getTabs() {
        if (mImageListInfo != null) {
            return mImageListInfo.getTabs();
        }
        return null;
    }

    public List<ImagesInfo.TabBean> getStoryLine() {
        if (mImageListInfo != null) {
            return mImageListInfo.getStory_line();
        }
        return null;
    }

    public String getImagePath(String id) {
        return null;
    }

    public Bitmap getTabImagePath(String id) {
        return null;
    }

    /**
     * 通过tab的index获取对应的图片列表
     *
     * @param index
     * @return
     */
    public List<ImagesBean> getImagesByTabIndex(int index) {
        List<ImagesInfo.TabBean> tabs = getTabs();
        if (tabs == null) {
            return null;
        }
        // With 3 tabs, indexes 0 to 2 pass, while 3 or -1 return null.
        if (index < 0 || index > tabs.size() - 1) {
            return null;
        }
        List<ImagesInfo.ImagesBean> sourceList = tabs.get(index).getData_source();
        if (sourceList == null) {
            return null;
        }
        for (int i = 0; i < sourceList.size(); i++) {
            ImagesInfo.ImagesBean bean = sourceList.get(i);
            // Each isInMyWork call goes through DbHelper's map, which is rebuilt from the database
            // only after a write has cleared it.
            if (DbHelper.isInMyWork(bean.getId())) {
                bean.setUnlock_type(0);
            }
            if (mUnlockImageIds.containsKey(bean.getId())) {
                bean.setUnlock_type(0);
            }
        }
        return sourceList;
    }

    /**
     * 从story line列表或者普通列表中获取一张不在myWork中的普通图片
     *
     * @return
     */
    public ImagesBean getRandomImageBeanByType(boolean isAddProp) {
        // Returns the first bean in list order that is normal and not in my work. With isAddProp
        // set, the story line is searched before the regular tabs.
        List<ImagesInfo.TabBean> storyTabs = null;
        if (isAddProp) {
            storyTabs = getStoryLine();
            // A null story line ends the search without trying the regular tabs.
            if (storyTabs == null) {
                return null;
            }
            for (ImagesInfo.TabBean bean : storyTabs) {
                if (bean == null) {
                    continue;
                }
                List<ImagesInfo.ImagesBean> sourceList = bean.getData_source();
                if (sourceList == null || sourceList.size() == 0) {
                    continue;
                }
                for (ImagesInfo.ImagesBean imagesBean : sourceList) {
                    if (!DbHelper.isInMyWork(imagesBean.getId()) && (imagesBean.isNormal())) {
                        return imagesBean;
                    }
                }
            }
        }
        List<ImagesInfo.TabBean> tabs = getTabs();
        if (tabs == null) {
            return null;
        }
        for (ImagesInfo.TabBean bean : tabs) {
            if (bean == null) {
                continue;
            }
            List<ImagesInfo.ImagesBean> sourceList = bean.getData_source();
            if (sourceList == null || sourceList.size() == 0) {
                continue;
            }
            for (ImagesInfo.ImagesBean imagesBean : sourceList) {
                if (!DbHelper.isInMyWork(imagesBean.getId()) && (imagesBean.isNormal())) {
                    return imagesBean;
                }
            }
        }
        return null;

    }

    /**
     * 获取一张需要解锁且不在myWork中的图片
     *
     * @return
     */
    public ImagesBean getRandomImageBeanWithNeedUnlock() {
        List<ImagesInfo.TabBean> tabs = getTabs();
        if (tabs == null) {
            return null;
        }
        for (ImagesInfo.TabBean bean : tabs) {
            if (bean == null) {
                continue;
            }
            List<ImagesInfo.ImagesBean> sourceList = bean.getData_source();
            if (sourceList == null || sourceList.size() == 0) {
                continue;
            }
            for (ImagesInfo.ImagesBean imagesBean : sourceList) {
                // An image qualifies when it is a subscription or ad image and is not in my work,
                // and the first match in tab order is returned.
                if (!DbHelper.isInMyWork(imagesBean.getId()) && (imagesBean.isSubscribe() || imagesBean.isAd())) {
                    return imagesBean;
                }
            }
        }
        return null;

    }

    /**
     * 获取某一关的图片
     *
     * @param index
     * @return
     */
    public List<ImagesBean> getMaterialListByStoryIndex(int index) {
        List<ImagesInfo.TabBean> tabs = getStoryLine();
        if (tabs == null) {
            return null;
        }
        if (index < 0 || index > tabs.size() - 1) {
            return null;
        }
        List<ImagesInfo.ImagesBean> sourceList = tabs.get(index).getData_source();
        if (sourceList == null) {
            return null;
        }
        // Every image of a story level is made free on the shared beans, so getImageById later
        // returns them with unlock_type 0 as well.
        for (ImagesInfo.ImagesBean item : sourceList) {
            item.setUnlock_type(0);
        }
        return sourceList;
    }

}
