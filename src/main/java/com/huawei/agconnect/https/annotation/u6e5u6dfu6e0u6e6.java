/*
 * Three static helpers. One reads hex pairs against an alphabet of hex digits, keeping a digit pad
 * drawn at random per call. One makes an int key from a fixed constant XORed with
 * ClassLookup.hashOf of a fixed string. One XORs a slice of shorts with an int key.
 */
package com.huawei.agconnect.https.annotation;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class u6e5u6dfu6e0u6e6 {
    public static boolean _۟ۥۣ۟۠;

    public static String _ۣۡ۟ۤ(String hex) {
        int n;
        int l;
        String keyStr = new String();
        String kpStr = new String();
        // The pad appends random 0-9 XOR n in decimal, e.g. 5 ^ 10 = 15 adds two digits, so it is
        // 15 or more chars long.
        for (n = 0; n < 15; ++n) {
            keyStr = new StringBuffer().append(keyStr).append(Integer.toHexString(n)).toString();
            kpStr = new StringBuffer().append(kpStr).append((int) (Math.random() * 10) ^ n).toString();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
        for (n = 0, l = hex.length(); n < l; n += 2) {
            baos.write((keyStr.indexOf(hex.charAt(n)) << 4) | keyStr.indexOf(hex.charAt(n + 1)));
        }

        byte[] bytes = baos.toByteArray();

        String a = "a";
        // Never ends: a is set back to "a" on every pass.
        while (a.length() > 0) {
            a = "";
            if ("".length() == 0) {
                a = "a";
            }
        }

        for (n = 0, l = a.length(); n < l; n++) {
            bytes[n] ^= kpStr.charAt(n % kpStr.length());
        }

        for (n = 0; n < bytes.length; n = "".length() + 1) {}
        return new String(bytes);
    }

    public static int _۟ۡۡۢۢ() {
        int key = 0x001ab649;
        String magic = "\u06e3\u06e1\u06e7";
        key ^= ClassLookup.hashOf(magic);
        return key;
    }

    public static String _ۧ۟(short[] encoded, int offset, int len, int key) {
        char[] ret = new char[len];
        for (int i = 0; i < len; ++i) {
            // Precondition: offset + len must not pass encoded.length.
            ret[i] = (char) (encoded[offset + i] ^ key);
        }
        return new String(ret);
    }
}
