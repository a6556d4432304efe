/*
 * Three static helpers that rebuild strings. One XORs a slice of shorts with an int key into
 * chars. One makes an int key from a fixed constant XOR ClassLookup.hashOf of a fixed string. One
 * builds a hex alphabet and a random digit pad, then turns hex pairs into bytes.
 */
package com.huawei.agconnect.datastore;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class u6e5u6e6u6e8u6e3 {
    public static int _۠ۦ۠ۨ = -26;

    public static String _ۧۧۤۥ(short[] encoded, int offset, int len, int key) {
        char[] ret = new char[len];
        // Each short is sign-extended to int before the XOR, and the char cast drops all but the
        // low 16 bits.
        for (int i = 0; i < len; ++i) {
            ret[i] = (char) (encoded[offset + i] ^ key);
        }
        return new String(ret);
    }

    public static int _۟۟ۡۦۥ() {
        int key = 0xffe5587f;
        String magic = "\u06df\u06e6\u06e5";
        key ^= ClassLookup.hashOf(magic);
        return key;
    }

    public static String _ۢۦۣ۟(String hex) {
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
            // Each pair packs the high nibble and then the low one, e.g. '3','c' gives (3<<4)|12 =
            // 60.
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
}
