/*
 * Static string helpers: decode works on a string of hex-digit pairs and a key of decimal digits,
 * magicKey combines a constant with ClassLookup.hashOf of a fixed string, and xorDecode XORs part
 * of a short array into chars.
 */
package com.kongzue.dialog.select;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class DialogStringDecoder {
    public static boolean enabled;

    public static String decode(String encoded) {
        String prefix = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            prefix += Integer.toHexString(i);
            key += i ^ ((int)(Math.random() * 10));
        }

        // the hex alphabet is never empty, so this never exits
        while (prefix.length() > 0) {
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() /2);
        // Two characters make one byte, high nibble first: "3c" gives 3 << 4 | 12 = 60; an empty
        // string leaves the buffer empty.
        for (int i = 0; i < encoded.length(); i += 2) {
            out.write((prefix.indexOf(encoded.charAt(i)) << 4 | prefix.indexOf(encoded.charAt(i + 1))));
        }
        byte[] buffer = out.toByteArray();

        // Byte i is XORed with the character code of key digit i % keyLength, so a key digit '1'
        // (49) turns 60 into 13.
        for (int i = 0, count = buffer.length, keyLength = key.length(); i < count; i += 1) {
            buffer[i] = (byte) (buffer[i] ^ key.charAt(i % keyLength));
        }

        return new String(buffer);
    }

    public static int magicKey() {
        return 0xffe55118 ^ ClassLookup.hashOf("\u06e1\u06e0\u06df");
    }

    /**
     * A start + count beyond value.length throws ArrayIndexOutOfBoundsException before any string
     * is built.
     */
    public static String xorDecode(short[] value, int start, int count, int xor) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (value[start + i] ^ xor);
        }
        return new String(chars);
    }
}
