/*
 * Encrypts and decrypts strings with AES in ECB mode and PKCS5 padding, exchanging ciphertext as
 * unwrapped Base64. One shared instance comes from getInstance, whose constructor derives the key
 * once; encrypt and decrypt both use that key, and either one returns null instead of throwing on
 * failure.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.dravaria.xiaochen.zbikestation.ConfigStore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecureCipher {
    private static SecureCipher instance;
    private static final String TAG = SecureCipher.class.getSimpleName();
    ConfigStore service;
    private String key;

    public SecureCipher(Context context) {
        readDeviceId(context);
        // AES key: first 16 hex chars of the SHA-256 of a fixed seed
        this.key = sha256Hex("KEY_SEED_PLACEHOLDER").substring(0, 16);
    }

    /**
     * Double-checked locking: only the first caller's context is used, and contexts passed later
     * are ignored.
     */
    public static SecureCipher getInstance(Context context) {
        if (instance == null) {
            synchronized (SecureCipher.class) {
                if (instance == null) {
                    instance = new SecureCipher(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads Build.SERIAL through reflection and falls back to the ANDROID_ID secure setting when
     * the serial is empty or the lookup throws.
     */
    private String readDeviceId(Context context) {
        try {
            String id = (String) Build.class.getField("SERIAL").get(null);
            return TextUtils.isEmpty(id) ? Settings.Secure.getString(context.getContentResolver(), "android_id") : id;
        } catch (Exception ex) {
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        }
    }

    /**
     * Returns null for null or empty input. Each digest byte is masked with 255 to make it
     * unsigned and padded to two hex digits, e.g. -1 becomes ff and 10 becomes 0a, giving 64
     * characters; the 16 taken as the key are 16 ASCII bytes, a 128-bit AES key.
     */
    private String sha256Hex(String message) {
        if (message == null) {
            return null;
        }
        if (message.length() > 0) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(message.getBytes());
                byte[] digest = messageDigest.digest();
                StringBuffer output = new StringBuffer();
                for (int i = 0; i < digest.length; i++) {
                    String hexString = Integer.toHexString(digest[i] & 255);
                    if (hexString.length() == 1) {
                        output.append('0');
                    }
                    output.append(hexString);
                }
                return output.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Uses the platform default charset for the plaintext bytes, which decrypt must match.
     * Example: 5 bytes pad to one 16-byte block, which Base64 encodes as 24 characters; exactly 16
     * bytes gain a full padding block and give 44.
     */
    public String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(this.key.getBytes(), "AES"));
            byte[] encryptedData = cipher.doFinal(content.getBytes());
            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses encrypt; null input, bad Base64, a wrong length or bad padding is caught and
     * returns null.
     */
    public String decrypt(String content) {
        try {
            byte[] data = Base64.decode(content, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(this.key.getBytes(), "AES"));
            byte[] plainData = cipher.doFinal(data);
            return new String(plainData);
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
    }
}
