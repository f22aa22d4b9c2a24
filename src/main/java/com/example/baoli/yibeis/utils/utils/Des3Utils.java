/*
 * Encrypts with triple DES in CBC mode with PKCS5 padding, then Base64-encodes without line
 * breaks; decode reverses each step. Key and IV are fixed constants, so decode recovers only text
 * encoded by this class.
 */
package com.example.baoli.yibeis.utils.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES for the password kept on the device, so a silent login can send it again.
 */
public class Des3Utils {
    private static final String SECRET = "yibeis-local-password-k1";
    private static final String IV = "01234567";

    /**
     * A new Cipher is built per call, so no cipher state is shared between calls or threads;
     * DESedeKeySpec needs at least 24 key bytes and CBC an 8-byte IV.
     */
    private static Cipher cipher(int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(mode, factory.generateSecret(new DESedeKeySpec(SECRET.getBytes("UTF-8"))),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        return cipher;
    }

    public static String encode(String plainText) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes("UTF-8"));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String encryptText) throws Exception {
        // Input that is not valid Base64 throws IllegalArgumentException; damaged ciphertext
        // typically fails the padding check and throws.
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
        return new String(data, "UTF-8");
    }
}
