/*
 * Three static helpers. One XORs a slice of shorts with an int key into chars. One turns hex digit
 * pairs into bytes and XORs them with a digit pad redrawn at random on each call. One makes an int
 * key from a fixed constant XOR ClassLookup.hashOf of a fixed string.
 */
package com.huawei.hms.aaid.utils;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e0u6e0u6e7u6e8 {
    public static int _۟ۤۧۢ = -7;

    public static String _ۣۤۦۢ(short[] encoded, int offset, int len, int key) {
        char[] ret = new char[len];
        for (int i = 0; i < len; ++i) {
            ret[i] = (char) (encoded[offset + i] ^ key);
        }
        return new String(ret);
    }

    public static String _ۣۤ۠ۡ(String hex) {
        int n;
        int l;
        String keyStr = new String();
        String kpStr = new String();
        for (n = 0; n < 15; ++n) {
            keyStr = new StringBuffer().append(keyStr).append(Integer.toHexString(n)).toString();
            kpStr = new StringBuffer().append(kpStr).append((int) (Math.random() * 10) ^ n).toString();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
        for (n = 0, l = hex.length(); n < l; n += 2) {
            baos.write((keyStr.indexOf(hex.charAt(n)) << 4) | keyStr.indexOf(hex.charAt(n + 1)));
        }

        byte[] bytes = baos.toByteArray();

        int kl = kpStr.length();
        for (n = 0, l = bytes.length; n < l; n++) {
            // Byte i is XORed with the char code of pad digit i mod pad length, so for a 16-char
            // pad byte 17 reuses digit 1.
            bytes[n] ^= kpStr.charAt(n % kl);
        }
        // Never ends once the result is longer than one byte.
        for (n = 0; n < bytes.length; n = "".length() + 1) {

        }
        return new String(bytes);
    }

    public static int _ۨۥۥۧ() {
        int key = 0xffff23ce;
        String magic = "\u06e1\u06e4";
        key ^= ClassLookup.hashOf(magic);
        return key;
    }
}
