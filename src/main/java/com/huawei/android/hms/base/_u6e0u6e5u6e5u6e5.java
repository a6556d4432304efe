/*
 * Three static helpers. One XORs a slice of shorts with an int key into chars. One makes an int
 * key from a fixed constant XOR ClassLookup.hashOf of a fixed string. One pairs hex digits into
 * bytes and XORs them with a random digit pad.
 */
package com.huawei.android.hms.base;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6e0u6e5u6e5u6e5 {
    public static int ۥۣۤۦ = 29;

    public static String _ۢۨۧۦ(short[] encoded, int offset, int len, int key) {
        char[] ret = new char[len];
        for (int i = 0; i < len; ++i) {
            ret[i] = (char)(encoded[offset + i] ^ key);
        }
        return new String(ret);
    }

    public static int _۟ۤۥۦۡ() {
        int key = 0x001ab2c0;
        String magic = "\u06e2\u06e4\u06e0";
        key ^= ClassLookup.hashOf(magic);
        return key;
    }

    public static String ۦۦ۠ۢ(String hex) {
        int n;
        String keyStr = "";
        String kpStr = "";
        for (n = 0; n < 15; ++n) {
            keyStr += Integer.toHexString(n);
            kpStr = new StringBuffer().append(kpStr).append((int) (Math.random() * 10) ^ n).toString();
        }

        // Never ends: the hex alphabet is never empty.
        while (keyStr.length() > 0) {}

        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
        for (n = 0; n < hex.length(); n += 2) {
            // A char missing from the alphabet gives -1, and write keeps only the low 8 bits of
            // the combined int.
            baos.write((keyStr.indexOf(hex.charAt(n)) << 4) | keyStr.indexOf(hex.charAt(n + 1)));
        }

        byte[] bytes = baos.toByteArray();

        int L = bytes.length;
        for (int i = 0; i < L; ++i) {
            bytes[i] ^= kpStr.charAt(i % kpStr.length());
        }
        return new String(bytes);
    }
}
