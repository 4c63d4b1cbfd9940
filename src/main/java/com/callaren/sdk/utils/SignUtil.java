/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as lowercase hex, or "" after
 * logging if hashing fails.
 */
package com.callaren.sdk.utils;

import java.security.MessageDigest;

/**
 * 请求签名：MD5，小写十六进制
 */
public class SignUtil {
    public static String sign(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes each byte unsigned, so -1 prints as "ff"; %02x pads, so 16 bytes
                // give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            MrLogger.d("sign failed: " + e);
            return "";
        }
    }
}
