/*
 * Stretches a seed to any key length. It hashes the seed with a one-byte block number, starting at
 * 0, and joins the 32-byte SHA-256 results until the key is full.
 */
package com.nf.android.eoa.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives a key of a given length from a seed: SHA-256 over the seed and a block counter.
 */
final class KeyExpander {

    private KeyExpander() {
    }

    static byte[] expand(byte[] seed, int length) throws NoSuchAlgorithmException {
        byte[] key = new byte[length];
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (int offset = 0, block = 0; offset < length; block++) {
            digest.update(seed);
            digest.update((byte) block);
            // digest() also resets the MessageDigest, so each block hashes only the seed and its
            // counter. Example: length 40 takes all 32 bytes of block 0 and the first 8 of block
            // 1.
            byte[] hash = digest.digest();
            int n = Math.min(hash.length, length - offset);
            System.arraycopy(hash, 0, key, offset, n);
            offset += n;
        }
        return key;
    }
}
