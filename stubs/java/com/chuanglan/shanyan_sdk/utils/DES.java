// Stand-in for the ShanYan one-click login SDK's DES helper (not served by any registry): a plain
// stand-in doing real DES/ECB/PKCS5Padding on hex text, keyed by the first 8 UTF-8 bytes of the
// app key (zero-padded). encryptDES is the counterpart the server stand-in uses.
package com.chuanglan.shanyan_sdk.utils;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = Arrays.copyOf((key == null ? "" : key).getBytes(UTF8), 8);
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "DES"));
        return c;
    }

    public static String encryptDES(String plain, String key) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(UTF8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public String decryptDES(String hex, String key) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), UTF8);
    }
}
