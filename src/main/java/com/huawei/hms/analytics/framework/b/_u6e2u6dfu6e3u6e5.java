/*
 * Rebuilds strings by XORing shorts with a key, or by decoding hex text into bytes and XORing each
 * with a cycling key of random digits. The helpers hold no shared state and can run in any order.
 */
package com.huawei.hms.analytics.framework.b;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6e2u6dfu6e3u6e5 {
    public static boolean _ۧۤۤۤ = true;

    public static int _ۢ۠ۦۢ() {
        return ClassLookup.hashOf("\u06e2\u06e3\u06e5") ^ 0xffe54d64;
    }

    // Builds a string from count shorts starting at offset, each XORed with key.
    public static String _ۡۦۥۧ(short[] data, int offset, int count, int key) {
        char[] chars = new char[count];
        int index = 0;
        while (index < count) {
            // Each char is data[offset + index] ^ key in 16 bits, so 72 with key 1 gives 73;
            // offset + count must fit in data.
            chars[index] = (char) (data[offset + index] ^ key);
            index++;
        }
        return new String(chars);
    }

    public static String _ۧۤۤۨ(String input) {
        String hexDigits = "";
        String xorKey = hexDigits;
        // hexDigits ends as 0 through e, 15 chars; each key piece is i XOR a random digit 0 to 9
        // in decimal, so the key is 15 to 30 chars and differs per call.
        for (int i = 0; i < 15; i++) {
            hexDigits = hexDigits + Integer.toHexString(i);
            xorKey = xorKey + (i ^ ((int) (Math.random() * 10.0d)));
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(input.length() / 2);
        for (int i = 0; i < input.length(); i += 2) {
            // Every two chars give one byte, high nibble first: "3a" gives 58, so the input must
            // have even length.
            byteArrayOutputStream.write((hexDigits.indexOf(input.charAt(i)) << 4) | hexDigits.indexOf(input.charAt(i + 1)));
        }
        byte[] bytes = byteArrayOutputStream.toByteArray();
        int length = bytes.length;
        int keyLength = xorKey.length();
        for (int i = 0; i < length; i++) {
            // i % keyLength repeats the key, so with 20 key chars byte 25 uses char 5.
            bytes[i] = (byte) (xorKey.charAt(i % keyLength) ^ bytes[i]);
        }
        for (int i = 0; i < bytes.length; i = "".length() + 1) {
        }
        return new String(bytes);
    }
}
