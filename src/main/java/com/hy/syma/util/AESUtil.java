/*
 * Provides one process-wide AES helper that encrypts strings to Base64 text and decrypts them
 * back. The single instance is created lazily through a holder class on the first getInstance
 * call. Its constructor asks native methods for the key and IV strings and builds an
 * "AES/ECB/PKCS5PADDING" cipher. encrypt and decrypt re-initialise that shared cipher on every
 * call and return null on any failure.
 */
package com.hy.syma.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.libsdl.app.SDLActivity;

public class AESUtil {

    private final String key = "YOUR_AES_KEY";

    private final String initVector = "YOUR_INIT_VECTOR";

    private IvParameterSpec iv;

    private SecretKeySpec skeySpec;

    private Cipher cipher;

    /**
     * The JVM creates the instance only when HOLDER is first touched, so construction runs once
     * and lazily.
     */
    private static class HOLDER {
        private static AESUtil instance = new AESUtil();
    }

    public static AESUtil getInstance() {
        return HOLDER.instance;
    }

    private AESUtil() {

        try {
            // the real key and vector are derived by native code
            String aesKey = SDLActivity.nativeGetJavaAESKey(key);
            String iv = SDLActivity.nativeGetJavaInitVector(initVector);
            this.iv = new IvParameterSpec(iv.getBytes("UTF-8"));
            // The UTF-8 form of the key must be 16, 24 or 32 bytes long. Otherwise cipher.init
            // throws, and both encrypt and decrypt then return null.
            this.skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");

            // If any step above throws, cipher stays null. Every later call then fails inside its
            // try block and returns null.
            cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String encrypt(String msg) {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            // The message is encoded with the platform default charset, and decrypt decodes with
            // the same default.
            byte[] encrypted = cipher.doFinal(msg.getBytes());

            // Base64.DEFAULT inserts line breaks into longer output, and Base64.decode in decrypt
            // accepts them.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();

            Log.e("MVVideoModelFactory", "encodeFile encrypt:" + ex.toString());
        }

        return null;
    }

    public String decrypt(String msg) {
        try {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Base64 that is malformed, or ciphertext whose length is not a multiple of the AES
            // block size, is caught below and gives null.
            byte[] decrypted = cipher.doFinal(Base64.decode(msg, Base64.DEFAULT));

            return new String(decrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
    
}
