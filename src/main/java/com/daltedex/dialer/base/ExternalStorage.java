/*
 * Resolves folders on shared external storage and creates them on demand.
 */
package com.daltedex.dialer.base;

import android.os.Environment;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;

/**
 * Folders of the app on external storage, under the app's sd folder name.
 */
public class ExternalStorage {

    /**
     * The named folder, created when missing; null when external storage is not usable.
     */
    public static File getDirectory(String name) {
        // Any state other than mounted, including mounted read-only, counts as not usable.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File root = new File(Environment.getExternalStorageDirectory(),
                BaseUtil.getBasePackageInfo().sdDirName);
        File dir = new File(root, name);
        // mkdirs also creates the root folder when it is missing; failing to create the folder
        // returns null, the same as unmounted storage.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
