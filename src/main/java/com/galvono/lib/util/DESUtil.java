/*
 * Encrypts a string with DES and returns Base64 text without line breaks.
 */
package com.galvono.lib.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密: DES/ECB/PKCS5Padding with the key's first 8 UTF-8 bytes, Base64 (NO_WRAP) output
 */
public class DESUtil {

    public static String encrypt(String data, String key) throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec takes the first 8 key bytes, so a key shorter than 8 UTF-8 bytes throws here
        // and any bytes past 8 are ignored.
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        // PKCS5 pads up to a multiple of 8 bytes, e.g. 5 bytes become 8 and 8 become 16.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
