/*
 * Three static helpers. One XORs a slice of shorts with an int key into chars. One makes an int
 * key from a fixed constant XOR ClassLookup.hashOf of a fixed string. One builds a hex alphabet
 * and a digit pad redrawn at random on each call.
 */
package com.huawei.android.hms.base;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6e2u6e1u6e8u6e2 {
    public static boolean ۥۣۧ۟;

    public static String _ۣ۟ۢۢ۟(short[] encoded, int offset, int len, int key) {
        char[] ret = new char[len];
        for (int i = 0; i < len; ++i) {
            // Sign extension of negative shorts has no effect on the result, since the char cast
            // keeps only the low 16 bits.
            ret[i] = (char)(encoded[offset + i] ^ key);
        }
        return new String(ret);
    }

    public static int _۟۟ۥ۠() {
        int key = 0xffe54cba;
        String magic = "\u06e2\u06e8\u06e5";
        key ^= ClassLookup.hashOf(magic);
        return key;
    }

    public static String _۟ۦۣۢ۠(String hex) {
        int n;
        int l;
        String keyStr = new String();
        String kpStr = new String();
        for (n = 0; n < 15; ++n) {
            keyStr = new StringBuffer().append(keyStr).append(Integer.toHexString(n)).toString();
            kpStr = new StringBuffer().append(kpStr).append((int) (Math.random() * 10) ^ n).toString();
        }

        // Capacity is half the hex length, one byte per digit pair.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
        for (n = 0, l = hex.length(); n < l; n += 2) {
            baos.write((keyStr.indexOf(hex.charAt(n)) << 4) | keyStr.indexOf(hex.charAt(n + 1)));
        }

        byte[] bytes = baos.toByteArray();
        l = bytes.length;
        int kpLen = kpStr.length();
        // Any non-empty result fails here with an index out of bounds.
        while (l > 0) {
            bytes[-1] ^= kpStr.charAt(-1 % kpLen);
        }

        for (n = 0; n < bytes.length; n = "".length() + 1) {}
        return new String(bytes);
    }
}
