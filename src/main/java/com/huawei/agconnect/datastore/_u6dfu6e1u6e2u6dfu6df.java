/*
 * Three static helpers. One decodes hex into bytes and XORs them with a digit pad redrawn at
 * random on every call. One makes an int key from a fixed constant XOR ClassLookup.hashOf. One
 * XORs a slice of shorts with an int key into chars.
 */
package com.huawei.agconnect.datastore;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e1u6e2u6dfu6df {
    public static int _ۨ۠ۦۥ = 86;

    public static String _۟ۤۧۢۧ(String hex) {
        int n;
        int l;
        String keyStr = new String();
        String kpStr = new String();
        // The alphabet holds the hex digits of 0 to 14, so 'f' gives -1 from indexOf.
        for (n = 0; n < 15; ++n) {
            keyStr = new StringBuffer().append(keyStr).append(Integer.toHexString(n)).toString();
            kpStr = new StringBuffer().append(kpStr).append((int) (Math.random() * 10) ^ n).toString();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
        // Any non-empty input fails here with StringIndexOutOfBoundsException.
        while (hex.length() > 0) {
            baos.write((keyStr.indexOf(hex.charAt(-2)) << 4) | keyStr.indexOf(hex.charAt(-1)));
        }

        byte[] bytes = baos.toByteArray();

        int kpLen = kpStr.length();
        for (n = 0, l = bytes.length; n < l; n++) {
            // The pad digit's char code is what gets XORed, so a '4' flips the bits of 0x34.
            bytes[n] ^= kpStr.charAt(n % kpLen);
        }
        return new String(bytes);
    }

    public static int _ۣۣۥۣ() {
        int key = 0xffe536e0;
        String magic = "\u06e8\u06e2\u06e3";
        key ^= ClassLookup.hashOf(magic);
        return key;
    }

    public static String _۟۟ۨۦ۠(short[] encoded, int offset, int len, int key) {
        char[] ret = new char[len];
        for (int i = 0; i < len; ++i) {
            // Only the key's low 16 bits survive the cast, e.g. 0x1234 ^ 0x1275 gives 'A'.
            ret[i] = (char) (encoded[offset + i] ^ key);
        }
        return new String(ret);
    }
}
