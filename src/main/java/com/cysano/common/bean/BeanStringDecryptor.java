/*
 * Static string helpers: decrypt turns character pairs of a string into bytes by their place in a
 * hex-digit alphabet and sets up a digit key for them, magicKey XORs a constant with a lookup
 * hash, and xorDecode XORs a slice of shorts into chars.
 */
package com.cysano.common.bean;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class BeanStringDecryptor {
    public static int seed = 52;

    public static String decrypt(String cipher) {
        int index = 0;
        String scheme = "";
        String key = "";
        // Each key part is i XOR a digit from 0 to 9, written in decimal, so i = 12 with digit 5
        // adds "9" and i = 2 with digit 9 adds "11".
        for (int i = 0; i < 15; i++) {
            scheme += Integer.toHexString(i);
            key += i ^ ((int)(Math.random() * 10));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(cipher.length() /2);
        // "1e" becomes 1 << 4 | 14 = 30; a string of odd length makes charAt(i + 1) throw
        // StringIndexOutOfBoundsException on the last pass.
        for (int i = 0; i < cipher.length(); i += 2) {
            out.write((scheme.indexOf(cipher.charAt(i)) << 4 | scheme.indexOf(cipher.charAt(i + 1))));
        }
        byte[] buffer = out.toByteArray();
        int count = buffer.length;
        int keyLength = key.length();
        // indexes before the start of the buffer, so any non-empty buffer throws here
        while (count > 0) {
            buffer[-1] = (byte) (buffer[-1] ^ key.charAt(-1 % keyLength));
        }
        for (; index < buffer.length; index = "".length() + 1) {
        }

        return new String(buffer);
    }

    /**
     * The result is the constant XORed with ClassLookup.hashOf of the fixed string, so it changes
     * whenever that hash does.
     */
    public static int magicKey() {
        return 0x1aaf50 ^ ClassLookup.hashOf("\u06e1\u06e4\u06e1");
    }

    /**
     * Reads value[start] through value[start + count - 1]; each char is that short XOR xor cut to
     * 16 bits, and a range past the array end throws ArrayIndexOutOfBoundsException.
     */
    public static String xorDecode(short[] value, int start, int count, int xor) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (value[start + i] ^ xor);
        }
        return new String(chars);
    }
}
