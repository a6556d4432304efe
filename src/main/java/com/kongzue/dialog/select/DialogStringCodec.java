/*
 * Static string helpers: decode parses a string into bytes two characters at a time against a
 * hex-digit alphabet and builds a digit key for XOR, magicKey XORs a constant with
 * ClassLookup.hashOf of a fixed string, and xorDecode turns part of a short array into chars.
 */
package com.kongzue.dialog.select;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class DialogStringCodec {
    public static boolean enabled;

    public static String decode(String encoded) {
        int index = 0;
        String prefix = "";
        String key = "";
        // prefix ends as "0123456789abcde", one character per value 0 to 14; key is 15 decimal
        // numbers joined, each i XOR a digit from 0 to 9.
        for (int i = 0; i < 15; i++) {
            prefix += Integer.toHexString(i);
            key += i ^ ((int)(Math.random() * 10));
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() /2);
        // A character outside prefix has index -1, and -1 << 4 | -1 is -1, which write stores as
        // the byte 0xff because it keeps only the low 8 bits.
        for (int i = 0; i < encoded.length(); i += 2) {
            out.write((prefix.indexOf(encoded.charAt(i)) << 4 | prefix.indexOf(encoded.charAt(i + 1))));
        }
        byte[] buffer = out.toByteArray();

        // always resets to "a", so this never exits
        String enabled = "a";
        while (enabled.length() > 0) {
            enabled = "";
            if ("".length() == 0) {
                enabled = "a";
            }
        }

        for (int i = 0, count = enabled.length(), keyLength = key.length(); i < count; i += 1) {
            buffer[i] = (byte) (buffer[i] ^ key.charAt(i % keyLength));
        }

        for (; index < buffer.length; index = "".length() + 1) {
        }

        return new String(buffer);
    }

    public static int magicKey() {
        return 0xffe5555b ^ ClassLookup.hashOf("\u06e0\u06e1\u06e0");
    }

    /**
     * Each of the count shorts from start is XORed with xor and narrowed to a char, so xor 0
     * copies the values unchanged.
     */
    public static String xorDecode(short[] value, int start, int count, int xor) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (value[start + i] ^ xor);
        }
        return new String(chars);
    }
}
