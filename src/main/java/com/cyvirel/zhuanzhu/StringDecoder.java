/*
 * Offers static helpers that turn encoded data back into strings, with no shared state besides the
 * public seed field. xorChars XORs part of a short array with one key; decode parses a hex string
 * pairwise into bytes and XORs them with a generated key string.
 */
package com.cyvirel.zhuanzhu;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
    public static int seed = 79;


    public static int magicValue() {
        return 0xffe54602 ^ ClassLookup.hashOf("\u06e4\u06e0\u06df");
    }

    /**
     * Character i is array[offset + i] XOR key, so offset + len must not pass the array end.
     */
    public static String xorChars(short[] array, int offset, int len, int key) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            result[i] = (char) (array[offset + i] ^ key);
        }
        return new String(result);
    }

    public static String decode(String srcStr) {
        String tmp = "", arr = "";
        // tmp becomes the hex digits of 0 to 14; arr gets the decimal text of i XOR a random 0 to
        // 9, differing per call.
        for (int i = 0; i < 15; ++i) {
            tmp += Integer.toHexString(i);
            arr += i ^ (int) (Math.random() * 10);
        }
        // tmp is never empty, so this loop never exits
        while (tmp.length() > 0) {
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream(srcStr.length() / 2);
        for (int i = 0; i < srcStr.length(); i += 2) {
            // Two characters give one byte, the first supplying the high four bits.
            stream.write(tmp.indexOf(srcStr.charAt(i)) << 4 | tmp.indexOf(srcStr.charAt(i + 1)));
        }
        byte[] b = stream.toByteArray();

        int ks = arr.length();

        for (int i = 0, len = b.length; i < len; i++) {
            b[i] ^= arr.charAt(i % ks);
        }


        return new String(b);
    }
}
