package com.daltedex.module_pixelpaint.util;

import android.content.res.AssetManager;

import com.daltedex.base.tplog.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies bundled assets out and unpacks material zips.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Creates the folder with its parents; true when it exists afterwards.
     */
    public static boolean makeMaterialDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies the asset to the same relative path under targetDir, e.g. "materials/data.zip" to
     * targetDir/materials/data.zip, replacing a file that is there.
     */
    public static boolean copyAssetsData(AssetManager assets, String assetPath, String targetDir) {
        File target = new File(targetDir, assetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            TLog.e(TAG, "copy asset %s failed: %s", assetPath, e.getMessage());
            return false;
        }
    }

    /**
     * Unpacks the zip into targetDir, keeping its folders; false when reading or writing fails.
     */
    public static boolean unZipFolder(String zipPath, String targetDir) {
        File root = new File(targetDir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            String rootPath = root.getCanonicalPath();
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath + File.separator)) {
                    throw new IOException("entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(zip, out);
                }
            }
            return true;
        } catch (IOException e) {
            TLog.e(TAG, "unzip %s failed: %s", zipPath, e.getMessage());
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
