/*
 * Provides static string decoding with no shared state. decodeShorts XORs count shorts from data,
 * starting at start, with one key. decodeHexString forms a digit alphabet and a random decimal
 * key, converts hex pairs to bytes and XORs them with that key. getMagic XORs a fixed constant
 * with ClassLookup.hashOf of a three-char string.
 */
package com.cmic.geo.sdk.decode;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
    public static boolean enabled;

    /**
     * Gives a string of count chars, each data[start + i] XOR key; 0x20 with key 0x41 yields 'a'.
     * Indexes past data throw.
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
        // The alphabet is 0123456789abcde. Each of the 15 key numbers is i XOR a random 0 to 9, so
        // the key spans 15 to 30 chars.
        for (int i = 0; i < 15; i++) {
            digits = digits + Integer.toHexString(i);
            key = key + (i ^ ((int) (Math.random() * 10.0d)));
        }
        // digits is never empty, so this loop never ends
        while (digits.length() > 0) {
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(hex.length() / 2);
        // Odd length makes charAt(i + 1) throw; the pair "1a" yields (1 << 4) | 10 = 26.
        for (int i = 0; i < hex.length(); i += 2) {
            byteArrayOutputStream.write((digits.indexOf(hex.charAt(i)) << 4) | digits.indexOf(hex.charAt(i + 1)));
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        int length = byteArray.length;
        int keyLength = key.length();
        for (int i = 0; i < length; i++) {
            byteArray[i] = (byte) (byteArray[i] ^ key.charAt(i % keyLength));
        }
        return new String(byteArray);
    }

    public static int getMagic() {
        return 0x1aba00 ^ ClassLookup.hashOf("\u06e4\u06e1\u06e1");
    }
}
