/*
 * Hex MD5 of a string.
 */
package com.daltedex.dialer.commercial.adbase.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /** The MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
    public static String getMD5(String src) {
        try {
            // String.valueOf turns a null src into the text null, which is then hashed instead of
            // throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(src).getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive and %032x pads with leading zeros, so a digest
            // whose first byte is 0x0f still gives 32 digits beginning with 0f.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
