/*
 * Encrypts strings with AES under a key derived from a fixed seed and encodes the result as
 * uppercase hex. encrypt turns the text into bytes, derives the key, runs the cipher and
 * hex-encodes the result. decrypt reverses the same steps, so both must derive the same key on the
 * device that runs them. Above Android 8.1 the seed is expanded to 32 bytes by KeyExpander;
 * otherwise a seeded SHA1PRNG feeds a 128-bit KeyGenerator.
 */
package com.nf.android.eoa.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String P_SEED = "YOUR_AES_SEED";

    /**
     * 使用AES加密
     *
     * @param data    待加密的字符串
     * @return String
     */
    public static String encrypt(final String data) throws Exception {
        //加密
        byte[] secretKey = deriveKey(P_SEED.getBytes());
        byte[] encryptedData = aesEncrypt(secretKey, data.getBytes());
        String enPasswd = toHexString(encryptedData);
        return enPasswd;

    }

    public static String decrypt(String data) throws Exception {
        // A null input returns null instead of failing.
        if (data == null)
            return null;
        byte[] secretKey = deriveKey(P_SEED.getBytes());
        byte[] decryptedDatadata = hexToBytes(data);
        decryptedDatadata = aesDecrypt(secretKey, decryptedDatadata);
        String rawPassWord = new String(decryptedDatadata);
        return rawPassWord;
    }

    private static byte[] hexToBytes(String data) {
        // Reads two characters per byte and ignores a trailing odd character; "A3" is parsed as
        // 163, and byteValue wraps it to -93.
        int digits = data.length() / 2;
        byte[] bytes = new byte[digits];

        for (int i = 0; i < digits; ++i) {
            bytes[i] = Integer.valueOf(data.substring(i * 2, i * 2 + 2), 16).byteValue();
        }

        return bytes;
    }

    private static byte[] aesEncrypt(byte[] key, byte[] clear) throws Exception {
        SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
        // Uses the same transformation string as aesDecrypt, so the provider picks the same mode
        // and padding in both directions.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
        return cipher.doFinal(clear);
    }

    @SuppressLint("TrulyRandom")
    private static byte[] deriveKey(final byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        // The two branches produce keys of different lengths (32 versus 16 bytes), so text
        // encrypted under one branch can't be decrypted under the other.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // 高于8.1的版本直接由种子扩展出32字节密钥
            return KeyExpander.expand(seed, 32);
        }
        SecureRandom sr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // above API level 17
            sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        } else {
            // below API level 17
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        // The seed is set before the generator produces any output, so the same seed gives the
        // same key on every call; decrypt depends on this.
        sr.setSeed(seed);
        // 128 size
        byte[] raw;
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        raw = skey.getEncoded();
        return raw;
    }

    private static String toHexString(final byte[] buf) {
        if (null == buf) {
            return "";
        }

        // Capacity is two characters per input byte.
        StringBuffer result = new StringBuffer(2 * buf.length);

        for (int i = 0; i < buf.length; ++i) {
            appendHex(result, buf[i]);
        }

        return result.toString();
    }

    private static void appendHex(final StringBuffer sb, byte b) {
        String HEX = "0123456789ABCDEF";
        // The shift is arithmetic, so the mask drops the sign bits: -93 (0xA3) shifts to -6, masks
        // to 10, and with the low nibble 3 prints "A3".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    private static byte[] aesDecrypt(final byte[] key, final byte[] encrypted) throws Exception {
        SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeyspec);
        return cipher.doFinal(encrypted);
    }

    /**
     * Registers SHA1PRNG under the implementation class named below, so getInstance with this
     * provider on API 17 and up resolves to that class.
     */
    final static class CryptoProvider extends Provider {

        public CryptoProvider() {
            super("Crypto", 1.0,
                    "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn",
                    "Software");
        }
    }

}
