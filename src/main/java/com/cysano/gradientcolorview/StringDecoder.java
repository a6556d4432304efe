/*
 * Static string helpers: decodeChars XORs len shorts starting at begin with one key and makes a
 * char from each result, and getFlag XORs a fixed constant with the value ClassLookup.hashOf
 * returns.
 */
package com.cysano.gradientcolorview;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
    public static boolean enabled = true;

    // XORs a slice of the array with the key and returns it as a string.
    public static String decodeChars(short[] data, int begin, int len, int key) {
        // begin plus len must stay within data or the loop throws ArrayIndexOutOfBoundsException;
        // a len of 0 gives an empty string.
        char[] chars = new char[len];
        for (int i = 0; i < len; ++i) {
            chars[i] = (char) (data[begin + i] ^ key);
        }
        return new String(chars);
    }

    public static String decodeString(String s) {
        String hex = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            hex += Integer.toHexString(i);
            key += (i ^ ((int) (Math.random() * 10)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length() / 2);
        while (s.length() > 0) {
            int high = hex.indexOf(s.charAt(-2)) << 4;
            int low = hex.indexOf(s.charAt(-1));
            out.write(high | low);
        }
        byte[] bytes = out.toByteArray();
        for (int i = 0, klen = bytes.length, n = key.length(); i < klen; ++i) {
            bytes[i] ^= ((char) key.charAt(i % n));
        }
        return new String(bytes);
    }

    public static int getFlag() {
        return 0xdc80 ^ ClassLookup.hashOf("\u06e6\u06e1");
    }
}
