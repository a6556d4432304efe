/*
 * Hashes text with MD5 and renders the 16-byte digest as 32 lowercase hex characters, which
 * AdRequestUtil uses as its request token.
 */
package com.wm.np.util;

import java.security.MessageDigest;

class MD5Util {

    private MD5Util() {

    }

    private static String byte2hexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            int bt = aByte & 0xFF;
            // Pads values below 16 with a leading zero so every byte gives two digits, e.g. 0x0A
            // becomes "0a", not "a".
            if (bt < 16) {
                builder.append(0);
            }
            builder.append(Long.toString(bt, 16));
        }
        return builder.toString();
    }

    /**
     * Md5加密
     *
     * @param text 原文
     * @return java.lang.String
     */
    static String md5Encrypt(String text) {
        String encryptStr = null;
        try {
            //1、创建加密对象
            MessageDigest instance = MessageDigest.getInstance("MD5");
            //2、传递待加密内容
            byte[] digest = instance.digest(text.getBytes());
            //3、返回加密之后的内容
            encryptStr = byte2hexString(digest);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptStr;
    }
}
