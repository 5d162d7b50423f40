/*
 * Encrypts a string: it loads the key from the classpath properties on every call, encrypts the
 * UTF-8 bytes and returns Base64 text.
 */
package com.albevik.o2o.core.utils;

import android.util.Base64;

import java.io.InputStream;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with aes.key from o2o.properties; the result is Base64 (NO_WRAP).
 */
public class AesUtil {

    public static String encrypt(String text) {
        try (InputStream in = AesUtil.class.getClassLoader().getResourceAsStream("o2o.properties")) {
            Properties p = new Properties();
            p.load(in);
            // The key's UTF-8 bytes must be 16, 24 or 32 long, or cipher.init fails.
            SecretKeySpec key = new SecretKeySpec(p.getProperty("aes.key").getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure surfaces as an unchecked IllegalStateException wrapping its cause, for
            // example a missing resource, a missing key or a bad key length.
            throw new IllegalStateException(e);
        }
    }
}
