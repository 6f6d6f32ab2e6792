package com.daltedex.module_pixelpaint.data.dbmodel;

import com.litesuits.orm.db.a.c;
import com.litesuits.orm.db.a.h;
import com.litesuits.orm.db.a.i;
import com.litesuits.orm.db.a.j;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One row per unlocked image in table unlock_image, keyed for lookup by image_id through
 * COLUMN_IMAGE_ID.
 */
@j(a = "unlock_image")
public class UnLockImageInfo {

    @c(a = "_id")
    @i(a = AssignType.AUTO_INCREMENT)//自增长
    private int id;
    @h
    private String image_id;
    private long unlock_time;

    public static final String COLUMN_IMAGE_ID = "image_id";

    public UnLockImageInfo() {

    }

    /**
     * unlock_time is stored as given; no unit or clock is applied here.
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
