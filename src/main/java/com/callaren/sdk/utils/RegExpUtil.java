/*
 * Checks phone number, password and ID-card formats with precompiled patterns; each check returns
 * false for null.
 */
package com.callaren.sdk.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegExpUtil {
    /** 11 位手机号，1 开头，第二位 3-9 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 6-20 位字母、数字或下划线 */
    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9_]{6,20}$");
    /** 18 位身份证号：17 位数字 + 数字或 X */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");

    public static boolean matchPhonenumber(String phone) {
        // For example "13912345678" passes, "12912345678" fails on its second digit, and a
        // 10-digit number fails on length.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean matchPwd(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }

    public static boolean matchIdentityCardNum(String num) {
        // A trailing lowercase x is accepted as well as X.
        return num != null && ID_CARD.matcher(num).matches();
    }
}
