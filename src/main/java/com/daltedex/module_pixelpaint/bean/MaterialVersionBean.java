/*
 * The field is named exactly as the JSON key and is only read, never set, here.
 */
package com.daltedex.module_pixelpaint.bean;

/**
 * materials/material_version.json: the version of the bundled material pack.
 */
public class MaterialVersionBean {
    private int version_code;

    public int getVersion_code() {
        return version_code;
    }
}
