/*
 * Reads the key from preferences on every call, so a newly stored key takes effect at once.
 */
package com.daltedex.ots.util;

import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a device value for the Baidu link with the partner's RSA public key (Base64 X.509,
 * set under "baidu_rsa_public_key"); "" when no key is set or the value cannot be encrypted.
 */
public class BaiDuRSA {
    public static String encrypt(String value) {
        String key = PrefUtil.getKeyString("baidu_rsa_public_key", "");
        if (TextUtils.isEmpty(key) || value == null) {
            return "";
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
            // PKCS#1 v1.5 padding limits input to the key size minus 11 bytes, for example 245
            // bytes for a 2048-bit key; longer values fail in doFinal.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // URL-safe Base64 without wrapping, so the result can go into a link unescaped.
            return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            return "";
        }
    }
}
