/*
 * Plain data holders for the image catalog: a list of top-level tabs and a list of story lines,
 * with each tab carrying its image entries. The nesting runs from ImagesInfo to TabBean to
 * ImagesBean, and InitJsonData reuses TabBean for its own tabs list. Image entries classify
 * themselves by unlock_type through three predicates and also carry ad fields that are set
 * directly rather than through accessors.
 */
package com.daltedex.module_pixelpaint.bean;

import com.daltedex.ads.platform.AD;

import java.util.List;

public class ImagesInfo {

    /**
     * Both lists start null and stay null unless set, so callers must check before iterating.
     */
    private List<TabBean> tabs;
    private List<TabBean> story_line;

    public List<TabBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs = tabs;
    }

    public List<TabBean> getStory_line() {
        return story_line;
    }

    public void setStory_line(List<TabBean> story_line) {
        this.story_line = story_line;
    }

    @Override
    public String toString() {
        return "ImagesInfo{" +
                "tabs=" + tabs +
                "story_line=" + story_line +
                '}';
    }

    /**
     * One tab or story line: display names, normal and selected icon URLs, a story-line id and
     * name, and the images it contains.
     */
    public static class TabBean {

        private String name;
        private String en_name;
        private String image_url_normal;
        private String image_url_select;
        private int story_line_id;
        private String story_line_name;
        /**
         * Ordered list of the tab's images; null until assigned.
         */
        private List<ImagesBean> data_source;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEn_name() {
            return en_name;
        }

        public void setEn_name(String en_name) {
            this.en_name = en_name;
        }

        public String getImage_url_normal() {
            return image_url_normal;
        }

        public void setImage_url_normal(String image_url_normal) {
            this.image_url_normal = image_url_normal;
        }

        public String getImage_url_select() {
            return image_url_select;
        }

        public void setImage_url_select(String image_url_select) {
            this.image_url_select = image_url_select;
        }

        public List<ImagesBean> getData_source() {
            return data_source;
        }

        public void setData_source(List<ImagesBean> data_source) {
            this.data_source = data_source;
        }


        public int getStory_line_id() {
            return story_line_id;
        }

        public void setStory_line_id(int story_line_id) {
            this.story_line_id = story_line_id;
        }

        public String getStory_line_name() {
            return story_line_name;
        }

        public void setStory_line_name(String story_line_name) {
            this.story_line_name = story_line_name;
        }

        @Override
        public String toString() {
            return "TabBean{" +
                    "name='" + name + '\'' +
                    ", en_name='" + en_name + '\'' +
                    ", image_url_normal='" + image_url_normal + '\'' +
                    ", image_url_select='" + image_url_select + '\'' +
                    ", story_line_id=" + story_line_id +
                    ", story_line_name='" + story_line_name + '\'' +
                    ", data_source=" + data_source +
                    '}';
        }
    }

    /**
     * One image in a tab, identified by its string id and optionally carrying chapter text.
     */
    public static class ImagesBean {
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * id : 001001
         * unlock_type : 0
         * chapter_content :
         * chapter_title :
         */
        private String id;
        /**
         * Drives the three predicates below: 0 is normal, 1 is ad and 2 is subscribe. Any other
         * value makes all three return false, and the default 0 counts as normal.
         */
        private int unlock_type;

        public int getUnlock_type() {
            return unlock_type;
        }

        public void setUnlock_type(int unlock_type) {
            this.unlock_type = unlock_type;
        }

        public boolean isNormal() {
            return unlock_type == 0;
        }

        public boolean isSubscribe() {
            return unlock_type == 2;
        }

        public boolean isAd() {
            return unlock_type == 1;
        }

        /**
         * Unlike the rest of the bean, these ad fields are public and have no getters or setters;
         * mAd holds an AD object.
         */
        public String adImgUrl;
        public String adTitle;
        public String adDesc;
        public AD mAd;
        private String chapter_content;
        private String chapter_title;

        public String getChapter_content() {
            return chapter_content;
        }

        public void setChapter_content(String chapter_content) {
            this.chapter_content = chapter_content;
        }

        public String getChapter_title() {
            return chapter_title;
        }

        public void setChapter_title(String chapter_title) {
            this.chapter_title = chapter_title;
        }

        /**
         * Includes the ad fields and mAd's own toString, so the output can be long.
         */
        @Override
        public String toString() {
            return "ImagesBean{" +
                    "id='" + id + '\'' +
                    ", unlock_type=" + unlock_type +
                    ", adImgUrl='" + adImgUrl + '\'' +
                    ", adTitle='" + adTitle + '\'' +
                    ", adDesc='" + adDesc + '\'' +
                    ", mAd=" + mAd +
                    ", chapter_content='" + chapter_content + '\'' +
                    ", chapter_title='" + chapter_title + '\'' +
                    '}';
        }
    }
}
