/*
 * Static string decoding helpers: decodeChars XORs a slice of shorts with an int key, decodeString
 * XORs hex-decoded bytes with a repeating generated key, and computeKey combines a constant with
 * ClassLookup.hashOf.
 */
package cn.jiguang.verifysdk.facade;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class XorStringCodec {
    public static boolean ready = false;

    public static String decodeChars(short[] data, int offset, int len, int key) {
        char[] dst = new char[len];
        for (int j = 0; j < len; j++) {
            dst[j] = (char) (data[offset + j] ^ key);
        }
        return new String(dst);
    }

    public static String decodeString(String src) {
        String hexVec = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            // hexVec ends up as the lowercase hex digits for 0 through 14, which indexOf uses to
            // turn each hex character into its value.
            hexVec += Integer.toHexString(i);
            key += (int) (Math.random() * 10) ^ i;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length() / 2);
        while (src.length() > 0) {
            bos.write((hexVec.indexOf(src.charAt(-2)) << 4) |
                    hexVec.indexOf(src.charAt(-1)));
        }

        byte[] data = bos.toByteArray();
        int dataSize = data.length;
        int keySize = key.length();
        // Byte i is XORed with key character i % keySize, so the key wraps around once the data is
        // longer than it.
        for (int i = 0; i < dataSize; i++) {
            data[i] ^= key.charAt(i % keySize);
        }

        return new String(data);
    }

    // Constant XORed with a value looked up through the runtime helper
    public static int computeKey() {
        return 0xffe54ca4 ^ ClassLookup.hashOf("\u06e2\u06e5\u06e7");
    }
}
