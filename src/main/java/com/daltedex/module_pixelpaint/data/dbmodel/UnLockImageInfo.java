/*
 * Records as a LiteOrm row in table unlock_image that an image was unlocked and at what time.
 * COLUMN_IMAGE_ID names the column that queries by image id use.
 */
package com.daltedex.module_pixelpaint.data.dbmodel;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("unlock_image")
public class UnLockImageInfo {

    /**
     * The database fills this by auto increment into column _id.
     */
    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)//自增长
    private int id;
    /**
     * Must not be null, since rows are found by this image id.
     */
    @NotNull
    private String image_id;
    private long unlock_time;

    public static final String COLUMN_IMAGE_ID = "image_id";

    public UnLockImageInfo() {

    }

    /**
     * id is left for the database to assign on insert.
     */
    public UnLockImageInfo(String image_id, long unlock_time) {
        this.image_id = image_id;
        this.unlock_time = unlock_time;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public long getUnlock_time() {
        return unlock_time;
    }

    public void setUnlock_time(long unlock_time) {
        this.unlock_time = unlock_time;
    }

}
