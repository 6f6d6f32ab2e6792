/*
 * Reads an image's saved completion progress from the first matching work row, and returns 0 when
 * the image has no row.
 */
package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;

import java.util.List;

public class ImageWorkInfoHelper {

    public static float getImageProgress(String imageId) {
        List<ImageWorkInfo> list = DbHelper.queryImageProgressByImageId(imageId);
        if (list.size() > 0) {
            ImageWorkInfo info = list.get(0);
            return info.getProgress();
        } else {
            return 0.0f;
        }
    }
}
