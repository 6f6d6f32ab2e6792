/*
 * Turns a URL into a stable file name: the hex MD5 of the URL, plus the URL's own extension when
 * it is short enough to count as one.
 */
package com.daltedex.ads.naga.view;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNameGenerator {

    public String generateFileName(String url) {
        String extension;
        String fileName;
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // Keeps an extension only if the last dot follows the last slash and at most four
        // characters come after it. For "/f.apk" the rest is "apk" and it is kept; "/f.apk?x=1"
        // leaves seven characters and is dropped.
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + 4 > url.length()) {
            extension = url.substring(dotIndex + 1, url.length());
        } else {
            extension = "";
        }

        fileName = getMd5(url);
        if (!TextUtils.isEmpty(extension)) {
            fileName += ("." + extension);
        }
        return fileName;
    }

    private String getMd5(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5 = digest.digest(url.getBytes());
            StringBuffer fileNameBuilder = new StringBuffer();
            for (byte b : md5) {
                // Two lowercase hex digits per byte give a 32-character name.
                fileNameBuilder.append(String.format("%02x", b));
            }
            return fileNameBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
