/*
 * Decodes the Base64 key and builds an RSA public key from it. It then encrypts the password's
 * UTF-8 bytes and returns them as Base64, and encryptPassword is a second name for this. Any
 * failure along the way gives null.
 */
package com.nf.android.eoa.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a password with the server's RSA public key (getRsaKey's rsaPublicKey: Base64 of the
 * X.509 encoded key) using RSA/ECB/PKCS1Padding; the result is Base64 text, which the server
 * decrypts with its private key.
 */
public class PasswordEncryptor {

    /** The encrypted password, or null when the key is not a usable RSA public key. */
    public static String encrypt(String password, String publicKey) {
        if (password == null || publicKey == null) {
            return null;
        }
        try {
            // DEFAULT decoding tolerates line breaks in the key text, and trim drops surrounding
            // spaces.
            byte[] keyBytes = Base64.decode(publicKey.trim(), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding limits the input to the key size in bytes minus 11, e.g. 245 bytes
            // for a 2048-bit key. A longer password makes doFinal throw, and the result is null.
            byte[] encrypted = cipher.doFinal(password.getBytes("UTF-8"));
            // NO_WRAP keeps the output on one line, with no line breaks.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Same as encrypt. */
    public static String encryptPassword(String password, String publicKey) {
        return encrypt(password, publicKey);
    }
}
