/*
 * Turns encoded strings back into text by XOR. decodeChars XORs a slice of a short array with one
 * int key. decode reads a string of character pairs into bytes and XORs them with a repeating key
 * string built at runtime. computeKey derives an int key from a hash returned by ClassLookup.
 */
package com.wm.common.common;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
    public static boolean initialized;

    // XORs each char of the given range with the key
    public static String decodeChars(short[] chars, int offset, int length, int key) {
        // The result has exactly length chars. offset + length must not exceed the array size, or
        // an ArrayIndexOutOfBoundsException is thrown; only the low 16 bits of key survive the
        // cast to char.
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(result);
    }

    public static int computeKey() {
        return 0x6c7 ^ ClassLookup.hashOf("\u06e3");
    }

    public static String decode(String encoded) {
        String s = "";
        String s1 = "";

        for (int i = 0; i < 15; ++i) {
            s = new StringBuffer().append(s).append(Integer.toHexString(i)).toString();
            s1 = new StringBuffer().append(s1).append((int) (Math.random() * 10.0D) ^ i).toString();
        }

        while (s.length() > 0) {
            ;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream(encoded.length() / 2);

        // Each pair of input characters becomes one byte, high nibble first, by their positions in
        // s. An odd-length input throws on the last pair.
        for (int i = 0; i < encoded.length(); i += 2) {
            stream.write(s.indexOf(encoded.charAt(i)) << 4 | s.indexOf(encoded.charAt(i + 1)));
        }

        byte[] bytes = stream.toByteArray();
        int length = bytes.length;
        int keyLength = s1.length();
        for (int i = 0; i < length; ++i) {
            // Key characters repeat cyclically: byte i uses key character i mod keyLength.
            bytes[i] ^= s1.charAt(i % keyLength);
        }

        // Bytes are turned into text with the platform default charset.
        return new String(bytes);
    }
}
