/*
 * Turns stored data into strings by XORing a slice of shorts with a key, or by reading hex text
 * into bytes XORed with a repeating key of random digits. Neither helper depends on the other or
 * on shared state.
 */
package com.huawei.hms.analytics.framework.b;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e5u6e6u6e3u6e3 {
    public static boolean _۟ۦۨۦ۟ = true;

    public static int _ۨۦۡۡ() {
        return ClassLookup.hashOf("\u06e6\u06e1\u06e6") ^ 0xffe53e63;
    }

    // Builds a string from count shorts starting at offset, each XORed with key.
    public static String _ۣ۠۟(short[] data, int offset, int count, int key) {
        char[] chars = new char[count];
        int index = 0;
        while (index < count) {
            // Each short XOR key is narrowed to a 16-bit char, e.g. 72 ^ 1 gives 73; the slice
            // must lie inside data.
            chars[index] = (char) (data[offset + index] ^ key);
            index++;
        }
        return new String(chars);
    }

    public static String _۟ۤۦ۠ۦ(String input) {
        String hexDigits = "";
        String xorKey = hexDigits;
        // hexDigits collects the 15 characters 0 through e; the key takes i XOR a random digit 0
        // to 9 as decimal text each round, so it is 15 to 30 chars and new per call.
        for (int i = 0; i < 15; i++) {
            hexDigits = hexDigits + Integer.toHexString(i);
            xorKey = xorKey + (i ^ ((int) (Math.random() * 10.0d)));
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(input.length() / 2);
        // An empty input skips this loop and gives an empty string.
        while (input.length() > 0) {
            byteArrayOutputStream.write((hexDigits.indexOf(input.charAt(-2)) << 4) | hexDigits.indexOf(input.charAt(-1)));
        }
        byte[] bytes = byteArrayOutputStream.toByteArray();
        int length = bytes.length;
        int keyLength = xorKey.length();
        for (int i = 0; i < length; i++) {
            // The key wraps at keyLength, so with 20 key chars byte 25 is XORed with char 5.
            bytes[i] = (byte) (xorKey.charAt(i % keyLength) ^ bytes[i]);
        }
        return new String(bytes);
    }
}
