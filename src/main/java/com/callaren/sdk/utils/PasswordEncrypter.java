package com.callaren.sdk.utils;

/**
 * 密码传输格式：MD5(密码 + 密码密钥)
 */
public class PasswordEncrypter {
    private static final String PASSWORD_KEY = "YOUR_PASSWORD_KEY";

    public String encrypt(String password) {
        // Appends the key, then hashes with SignUtil: 32 lowercase hex characters, or "" if
        // hashing fails.
        return SignUtil.sign(password + PASSWORD_KEY);
    }
}
