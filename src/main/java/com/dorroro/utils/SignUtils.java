/*
 * Hashes bytes with MD5 into 32 lowercase hex characters.
 */
package com.dorroro.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名用的MD5（小写十六进制）
 */
public class SignUtils {

    public static String getMd5Digest(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            // Masking with 0xFF keeps a negative byte to two digits, so -1 gives ff.
            for (byte b : MessageDigest.getInstance("MD5").digest(data))
                sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this line is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
