/*
 * Holds one image's painting record as a LiteOrm row in table image_work_info: image id, progress,
 * start time, time spent, image type and a deleted flag. getImageBean reads the stored row for the
 * same image id back through DbHelper.
 */
package com.daltedex.module_pixelpaint.data.dbmodel;

import com.daltedex.module_pixelpaint.data.DbHelper;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

@Table("image_work_info")
public class ImageWorkInfo {

    /**
     * The database assigns this id by auto increment into column _id, so new objects never set it.
     */
    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)//自增长
    private int id;
    /**
     * Must not be null; it is the only field getImageBean queries by, and COLUMN_IMAGE_ID names
     * its column.
     */
    @NotNull
    private String image_id;
    /**
     * isCompleted treats exactly 1.0f as finished.
     */
    private float progress;
    private long start_time;
    private long spent_time;
    private int image_type;
    private boolean deleted;

    public static final String COLUMN_IMAGE_ID = "image_id";

    public ImageWorkInfo() {
    }

    /**
     * The int progress widens to float; spent_time starts at 0 and deleted at false.
     */
    public ImageWorkInfo(String image_id, int progress, long start_time, int image_type) {
        this.image_id = image_id;
        this.progress = progress;
        this.start_time = start_time;
        this.image_type = image_type;
    }

    public String getImageId() {
        return image_id;
    }

    public void setImageId(String image_id) {
        this.image_id = image_id;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getStartTime() {
        return start_time;
    }

    public void setStartTime(long start_time) {
        this.start_time = start_time;
    }

    public long getSpentTime() {
        return spent_time;
    }

    public void setSpentTime(long time) {
        this.spent_time = time;
    }

    public int getImageType() {
        return image_type;
    }

    public void setImageType(int image_type) {
        this.image_type = image_type;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * This is an exact float comparison, so a progress of 0.9999f still counts as not completed.
     */
    public boolean isCompleted() {
        return progress == 1.0f;
    }

    /**
     * Returns the first row DbHelper returns for this image id, or null when that list is empty;
     * none of this instance's other fields are used.
     */
    public ImageWorkInfo getImageBean() {
        List<ImageWorkInfo> imageList = DbHelper.queryImageProgressByImageId(image_id);
        if (imageList.size() > 0) {
            return imageList.get(0);
        }
        return null;
    }

}
