/*
 * Copies the bundled material assets (a zip plus two JSON files) into the app's external files
 * directory, unpacks the zip into a materials folder and then notifies a callback. run() takes one
 * of three routes. A missing or empty folder gets a full install. A folder with a version file is
 * reinstalled only when the bundled version_code is higher or a leftover zip exists. A folder
 * without a version file is always reinstalled. The callback fires after a successful unzip or
 * when existing files are kept; a failed copy or unzip ends run() without it.
 */
package com.daltedex.module_pixelpaint.data;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.bean.MaterialVersionBean;
import com.daltedex.module_pixelpaint.fragment.LibraryFragment;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

import java.io.File;

/**
 * The callback is invoked directly on whatever thread executes run(), including all file copying
 * and unzipping before it.
 */
public class InitResourceRunnable implements Runnable {

    /**
     * May be null, in which case initAfterLoadSource skips the notification.
     */
    private ResourceLoadCallback mListener;

    public InitResourceRunnable(ResourceLoadCallback listener){
        mListener = listener;
    }

    @Override
    public void run() {
        // Start time for the cost log at the end of run(), which is written on every path,
        // failures included.
        long start = System.currentTimeMillis();
        Context context = BaseUtil.getAppContext();
        // Both the app context and external storage must be available; otherwise only a log line
        // is written and the callback is never called.
        if (context != null && context.getExternalFilesDir(null) != null) {
            // Location of the copied zip; it is unzipped from here and deleted only after
            // extraction succeeds.
            String zipPath = context.getExternalFilesDir(null) + File.separator + "materials/data.zip";
            File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "materials");
            // Fresh-install case: the folder is absent, listFiles() returns null (not a directory
            // or an I/O error), or it holds no entries.
            if (!file.exists() || file.listFiles() == null || file.listFiles().length <= 0) {
                //没有：创建目录，拷贝，解压，删除zip
                boolean mkdir = FileUtil.makeMaterialDir(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "materials");
                TLog.i(LibraryFragment.class, "mkdir  = [%s]", mkdir);
                //复制assets下的数据到external
                boolean copyData = FileUtil.copyAssetsData(context.getAssets(), "materials/data.zip", context.getExternalFilesDir(null).getAbsolutePath());
                boolean copyJSON = FileUtil.copyAssetsData(context.getAssets(), "materials/material_data_source.json", context.getExternalFilesDir(null).getAbsolutePath());
                boolean copyVersion = FileUtil.copyAssetsData(context.getAssets(), "materials/material_version.json", context.getExternalFilesDir(null).getAbsolutePath());
                TLog.i(LibraryFragment.class, "copyData = [%s], copyJSON = [%s] copyVersion = [%s]", copyData, copyJSON, copyVersion);

                // All four steps must succeed before unzipping; if the folder could not be made or
                // any asset failed to copy, run() ends without notifying the listener.
                if (mkdir && copyData && copyJSON && copyVersion) {
                    boolean unzip = FileUtil.unZipFolder(zipPath, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "materials");
                    TLog.i(LibraryFragment.class, "unzip  = [%s]", unzip);
                    // The zip stays on disk when extraction fails.
                    if (unzip) {
                        File zip = new File(zipPath);
                        if (zip.exists()) {
                            TLog.i(LibraryFragment.class, "delete zip");
                            zip.delete();
                        }
                        // Notify only once the files are unpacked.
                        initAfterLoadSource();
                    }
                }
            }else {
                //有的情况：1内置的zip版本比历史的高，需要覆盖已有内容重新解压;2有文件，没有版本号，需重新解压
                //检测版本号，
                File versionFile = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "materials/material_version.json");
                // With a version file, bundled and installed version codes are compared; without
                // one the installed contents have no known version and are reinstalled in the else
                // branch.
                if(versionFile.exists()){
                    String externalVersion = Util.readFromExternalFile(BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator + "materials/material_version.json", BaseUtil.getAppContext());
                    String assetsVersion = Util.readAssetsFile("materials/material_version.json", BaseUtil.getAppContext());
                    MaterialVersionBean bean = new Gson().fromJson(externalVersion, MaterialVersionBean.class);
                    MaterialVersionBean assetsVersionBean = new Gson().fromJson(assetsVersion, MaterialVersionBean.class);
                    // If either JSON parses to null, the whole block is skipped and no callback is
                    // issued.
                    if(bean!= null && assetsVersionBean != null){
                        // A strictly higher bundled version_code, or a zip left over from an
                        // unfinished earlier run, triggers an overwrite; otherwise the existing
                        // files are kept.
                        if(assetsVersionBean.getVersion_code()> bean.getVersion_code() || new File(zipPath).exists()){
                            //升级，覆盖并重新解压
                            TLog.i(LibraryFragment.class, "upgrade version asset > version external");
                            //复制assets下的数据到external
                            boolean copyData = FileUtil.copyAssetsData(context.getAssets(), "materials/data.zip", context.getExternalFilesDir(null).getAbsolutePath());
                            boolean copyJSON = FileUtil.copyAssetsData(context.getAssets(), "materials/material_data_source.json", context.getExternalFilesDir(null).getAbsolutePath());
                            boolean copyVersion = FileUtil.copyAssetsData(context.getAssets(), "materials/material_version.json", context.getExternalFilesDir(null).getAbsolutePath());
                            TLog.i(LibraryFragment.class, "copyData = [%s], copyJSON = [%s] copyVersion = [%s]", copyData, copyJSON, copyVersion);

                            if (copyData && copyJSON && copyVersion) {
                                boolean unzip = FileUtil.unZipFolder(zipPath, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "materials");
                                TLog.i(LibraryFragment.class, "unzip  = [%s]", unzip);
                                if (unzip) {
                                    File zip = new File(zipPath);
                                    if (zip.exists()) {
                                        TLog.i(LibraryFragment.class, "delete zip");
                                        zip.delete();
                                    }
                                    initAfterLoadSource();
                                }
                            }
                        }else{
                            // Installed copy is current, for example bundled version_code 3
                            // against installed 3 with no leftover zip, so the files are reused
                            // and the callback fires at once.
                            TLog.i(LibraryFragment.class, "version asset <= version external");
                            initAfterLoadSource();
                        }
                    }
                }else {
                    // Files exist but there is no version file, so the same copy, unzip and delete
                    // sequence as an upgrade runs without comparing versions.
                    TLog.i(LibraryFragment.class, "versionFile !exist");
                    boolean copyData = FileUtil.copyAssetsData(context.getAssets(), "materials/data.zip", context.getExternalFilesDir(null).getAbsolutePath());
                    boolean copyJSON = FileUtil.copyAssetsData(context.getAssets(), "materials/material_data_source.json", context.getExternalFilesDir(null).getAbsolutePath());
                    boolean copyVersion = FileUtil.copyAssetsData(context.getAssets(), "materials/material_version.json", context.getExternalFilesDir(null).getAbsolutePath());
                    TLog.i(LibraryFragment.class, "copyData = [%s], copyJSON = [%s] copyVersion = [%s]", copyData, copyJSON, copyVersion);

                    if (copyData && copyJSON && copyVersion) {
                        boolean unzip = FileUtil.unZipFolder(zipPath, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "materials");
                        TLog.i(LibraryFragment.class, "unzip  = [%s]", unzip);
                        if (unzip) {
                            File zip = new File(zipPath);
                            if (zip.exists()) {
                                TLog.i(LibraryFragment.class, "delete zip");
                                zip.delete();
                            }
                            initAfterLoadSource();
                        }
                    }
                }
            }


        } else {
            // Nothing is copied and the callback is not called on this path.
            TLog.i(LibraryFragment.class, "context 不可用，或者外部存储不可用");
        }
        TLog.i("pixelmoney", "load resource cost: %s", System.currentTimeMillis() - start);
    }

    /**
     * Single notification point shared by every success path.
     */
    private void initAfterLoadSource() {
        if (mListener != null) mListener.onLoadFinished();
    }

    /**
     * Implemented by the caller to learn when the materials are unpacked on disk.
     */
    public interface ResourceLoadCallback {
        void onLoadFinished();
    }
}
