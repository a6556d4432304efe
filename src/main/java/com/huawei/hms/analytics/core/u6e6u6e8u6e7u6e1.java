/*
 * Rebuilds strings either by XORing shorts with a key or by decoding hex pairs into bytes beside a
 * key of random digits. The methods work alone, with no shared state or call order.
 */
package com.huawei.hms.analytics.core;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class u6e6u6e8u6e7u6e1 {
    public static boolean _ۧ۠ۦۧ = false;

    public static int _ۡۡۨۥ() {
        return ClassLookup.hashOf("\u06df\u06e0\u06e3") ^ 0x1aa764;
    }

    // Builds a string from count shorts starting at offset, each XORed with key.
    public static String _ۡۤۥ(short[] data, int offset, int count, int key) {
        char[] chars = new char[count];
        int index = 0;
        while (index < count) {
            // Each output char is data[offset + index] ^ key cut to 16 bits, e.g. 72 ^ 1 gives 73;
            // count 0 gives an empty string.
            chars[index] = (char) (data[offset + index] ^ key);
            index++;
        }
        return new String(chars);
    }

    public static String _۟ۢۨۡۢ(String input) {
        String hexDigits = "";
        String xorKey = hexDigits;
        // hexDigits ends as the 15 characters 0 through e; the key gains the decimal text of i XOR
        // a random digit 0 to 9 each round, so it spans 15 to 30 chars and changes per call.
        for (int i = 0; i < 15; i++) {
            hexDigits = hexDigits + Integer.toHexString(i);
            xorKey = xorKey + (i ^ ((int) (Math.random() * 10.0d)));
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(input.length() / 2);
        for (int i = 0; i < input.length(); i += 2) {
            // Two hex chars make one byte, high nibble first, e.g. "3a" gives 58; odd-length input
            // would read past its end.
            byteArrayOutputStream.write((hexDigits.indexOf(input.charAt(i)) << 4) | hexDigits.indexOf(input.charAt(i + 1)));
        }
        byte[] bytes = byteArrayOutputStream.toByteArray();
        int length = bytes.length;
        int keyLength = xorKey.length();
        // Empty input leaves length at 0, so this loop is skipped.
        while (length > 0) {
            bytes[-1] ^= xorKey.charAt(-1 % keyLength);
        }
        for (int i = 0; i < bytes.length; i = "".length() + 1) {
        }
        return new String(bytes);
    }
}
