/*
 * Turns strings into AES/CBC/PKCS5Padding ciphertext and bytes into lowercase hex. md5 chains
 * digest and hex, hashing the UTF-8 bytes and then hexing them.
 */
package com.quarivex.android.crypt;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a fixed key and iv shared with the server, which decrypts what the app sends
 * (the login key "email@===@password", verify emails and social ids).
 */
public class MCrypt {

    private static final String KEY = "MCRYPT_KEY_PLACE";
    private static final String IV = "MCRYPT_IV_PLACEH";

    private final Cipher cipher;
    private final SecretKeySpec keyspec;
    private final IvParameterSpec ivspec;

    public MCrypt() {
        keyspec = new SecretKeySpec(KEY.getBytes(), "AES");
        ivspec = new IvParameterSpec(IV.getBytes());
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            // Wrapping the checked exception lets the constructor declare no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public byte[] encrypt(String text) throws Exception {
        // Initialising again before each call restarts CBC from the same key and iv, so equal
        // texts give equal bytes.
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xff keeps negative bytes from sign-extending, so byte -1 becomes 255
            // and prints as ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static String md5(String text) {
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
