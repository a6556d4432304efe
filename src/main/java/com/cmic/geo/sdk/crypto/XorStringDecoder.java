/*
 * Rebuilds strings from encoded input with static helpers that share no state. decodeShorts XORs a
 * slice of a short array with a single key into chars. decodeHexString builds a random decimal
 * key, then turns hex input into bytes XORed with it. getMagic mixes a fixed constant with a value
 * from ClassLookup.hashOf.
 */
package com.cmic.geo.sdk.crypto;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class XorStringDecoder {
    public static boolean enabled;

    /**
     * Maps data[start + i] XOR key to a char for each of count entries, so data {0x20} with key
     * 0x41 gives "a". An index outside data throws, and count 0 yields "".
     */
    public static String decodeShorts(short[] data, int start, int count, int key) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (data[start + i] ^ key);
        }
        return new String(chars);
    }

    public static String decodeHexString(String hex) {
        String digits = "";
        String key = "";
        // The digit alphabet is 0123456789abcde. The key joins 15 numbers, each i XOR a random 0
        // to 9, for 15 to 30 chars.
        for (int i = 0; i < 15; i++) {
            digits = digits + Integer.toHexString(i);
            key = key + (i ^ ((int) (Math.random() * 10.0d)));
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(hex.length() / 2);
        while (true) {
            // An empty hex leaves at once, so the XOR step has no bytes and the result is "".
            if (hex.length() <= 0) {
                break;
            }
            // negative indexes: throws for any non-empty input
            byteArrayOutputStream.write((digits.indexOf(hex.charAt(-2)) << 4) | digits.indexOf(hex.charAt(-1)));
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        int length = byteArray.length;
        int keyLength = key.length();
        // Byte i is XORed with key char i mod key length, and each key char is an ASCII digit from
        // 0x30 to 0x39.
        for (int i = 0; i < length; i++) {
            byteArray[i] = (byte) (byteArray[i] ^ key.charAt(i % keyLength));
        }
        return new String(byteArray);
    }

    public static int getMagic() {
        return 0x1aafba ^ ClassLookup.hashOf("\u06e1\u06e8\u06e8");
    }
}
