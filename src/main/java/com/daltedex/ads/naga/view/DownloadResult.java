/*
 * Carries the outcome of one download: a success flag, byte counts, and on success the file and
 * package info, or on failure an error reason. The static factories are the usual constructors.
 * fromFile marks success and uses the file's size for both byte counts. fromError and
 * fromErrorWithSizes record a failure with no file, with zero sizes or with the given sizes.
 */
package com.daltedex.ads.naga.view;

import android.content.pm.PackageInfo;

import java.io.File;

public class DownloadResult {

    public final boolean succeed;

    public final long downloadedBytes;

    public final long totalBytes;

    public File file;

    public PackageInfo packageInfo;

    public ErrorReason errorReason;

    /**
     * Failure causes. Each constant has a single message field, so a message set on one constant
     * is seen by every result that uses that constant.
     */
    public enum ErrorReason {
        ERROR_NO_DOWNLOAD_MGR,
        ERROR_NO_LOCAL_FILE,
        ERROR_NO_PKG_INFO,
        ERROR_NO_STATUS,
        ERROR_STATUS_FAILED,
        ERROR_DELETE_BY_USR,
        ERROR_RENAME_FAILED,
        ERROR_COLUMN_INDEX,
        ERROR_NAGA_EXCEPTION;
        
        public String message;

        ErrorReason() {
        }
    }

    public DownloadResult(boolean succeed, File file, PackageInfo packageInfo, ErrorReason errorReason, long downloadedBytes, long totalBytes) {
        this.succeed = succeed;
        this.file = file;
        this.packageInfo = packageInfo;
        this.errorReason = errorReason;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    public static DownloadResult fromErrorWithSizes(ErrorReason errorReason, long downloadedBytes, long totalBytes) {
        return new DownloadResult(false, null, null, errorReason, downloadedBytes, totalBytes);
    }

    public static DownloadResult fromError(ErrorReason errorReason) {
        // Without sizes, both byte counts are zero.
        return new DownloadResult(false, null, null, errorReason, 0, 0L);
    }

    public static DownloadResult fromFile(File file, PackageInfo packageInfo) {
        NagaUtils.checkNotNull(file);
        // A finished file counts as fully downloaded, so downloadedBytes equals totalBytes; a
        // 4096-byte file gives 4096 for both.
        long fileSize = NagaUtils.getFileSize(file);
        return new DownloadResult(true, file, packageInfo, null, fileSize, fileSize);
    }

    @Override
    public String toString() {
        // The text covers only the success flag, the file and the error reason; the byte counts
        // and package info are left out.
        StringBuilder sb = AdEventTracker.toStringBuilder("DownloadResult{succeed=");
        sb.append(this.succeed);
        sb.append(", file=");
        sb.append(this.file);
        sb.append(", errorMsg=");
        sb.append(this.errorReason);
        sb.append('}');
        return sb.toString();
    }
}
