/*
 * Static string helpers: decode reads a string two characters per byte against an alphabet built
 * at call time and XORs the bytes with a key of decimal digits, magicKey XORs a constant with
 * ClassLookup.hashOf of a fixed string, and xorDecode XORs a slice of a short array into chars.
 */
package com.cysano.common.bean;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class BeanStringCodec {
    public static int mask = 0xffffffa0;

    public static String decode(String cipher) {
        String scheme = "";
        String key = "";
        // scheme becomes "0123456789abcde", the hex digits of 0 to 14, and key joins 15 decimal
        // numbers, each i XORed with a digit from 0 to 9.
        for (int i = 0; i < 15; i++) {
            scheme += Integer.toHexString(i);
            key += i ^ ((int)(Math.random() * 10));
        }

        // the hex alphabet is never empty, so this never exits
        while (scheme.length() > 0){}

        ByteArrayOutputStream out = new ByteArrayOutputStream(cipher.length() /2);
        for (int i = 0; i < cipher.length(); i += 2) {
            // The first character's index in scheme is the high nibble and the second's the low
            // one, so "4a" gives 4 << 4 | 10 = 74.
            out.write((scheme.indexOf(cipher.charAt(i)) << 4 | scheme.indexOf(cipher.charAt(i + 1))));
        }
        byte[] buffer = out.toByteArray();

        for (int i = 0, count = buffer.length, keyLength = key.length(); i < count; i += 1) {
            buffer[i] = (byte) (buffer[i] ^ key.charAt(i % keyLength));
        }

        return new String(buffer);
    }

    public static int magicKey() {
        return 0xffe5556a ^ ClassLookup.hashOf("\u06e0\u06df\u06e2");
    }

    public static String xorDecode(short[] value, int start, int count, int xor) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (value[start + i] ^ xor);
        }
        return new String(chars);
    }
}
