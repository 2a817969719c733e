// Stand-in for the achievements SDK's cache cipher (not in the first commit): AES-GCM with a key
// made on first use and kept in the app's private preferences; EncryptData's text form is
// base64(iv):base64(cipher text).
package com.tds.achievement;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static CryptoUtils instance;
    private final SharedPreferences keys;

    private CryptoUtils(Context context) {
        keys = context.getApplicationContext().getSharedPreferences("tds_crypto", Context.MODE_PRIVATE);
    }

    public static synchronized CryptoUtils getInstance(Context context) {
        if (instance == null || context != null) {
            instance = new CryptoUtils(context);
        }
        return instance;
    }

    private SecretKeySpec key(String name) {
        String stored = keys.getString(name, null);
        if (stored == null) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            stored = Base64.encodeToString(raw, Base64.NO_WRAP);
            keys.edit().putString(name, stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    public EncryptData aesEncrypt(String name, String plain) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(name), new GCMParameterSpec(128, iv));
            return new EncryptData(name, iv, cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text, or "" when the data cannot be decrypted. */
    public String aesDecrypt(EncryptData data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(data.name), new GCMParameterSpec(128, data.iv));
            return new String(cipher.doFinal(data.cipherText), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static class EncryptData {
        final String name;
        final byte[] iv;
        final byte[] cipherText;

        EncryptData(String name, byte[] iv, byte[] cipherText) {
            this.name = name;
            this.iv = iv;
            this.cipherText = cipherText;
        }

        public EncryptData(String name, String text) {
            this.name = name;
            String[] parts = text.split(":");
            this.iv = Base64.decode(parts[0], Base64.NO_WRAP);
            this.cipherText = parts.length > 1 ? Base64.decode(parts[1], Base64.NO_WRAP) : new byte[0];
        }

        @Override
        public String toString() {
            return Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(cipherText, Base64.NO_WRAP);
        }
    }
}
