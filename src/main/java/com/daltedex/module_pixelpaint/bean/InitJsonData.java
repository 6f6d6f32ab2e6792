/*
 * Serializable wrapper holding only a list of image-catalog tabs.
 */
package com.daltedex.module_pixelpaint.bean;

import java.io.Serializable;
import java.util.List;

public class InitJsonData implements Serializable {
    public List<ImagesInfo.TabBean> tabs;
}
