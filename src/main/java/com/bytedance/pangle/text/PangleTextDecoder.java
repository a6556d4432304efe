/*
 * Decodes encoded data into text. decodeShorts XORs shorts with an int key. decodeString reads
 * hex-digit pairs from the end of the input, then XORs the bytes with a digit mask built from
 * Math.random on each call. computeKey XORs a constant with ClassLookup.hashOf of a fixed string.
 * No state is shared between methods.
 */
package com.bytedance.pangle.text;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class PangleTextDecoder {
    public static boolean ENABLED = true;

    // Each char is the short at that position XORed with the key.
    public static String decodeShorts(short[] shorts, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (key ^ shorts[offset + i]);
        }
        return new String(chars);
    }

    public static int computeKey() {
        // The key depends on hashOf's value for the fixed string, XORed with the constant.
        return 0xffe55542 ^ ClassLookup.hashOf("\u06e0\u06e0\u06e0");
    }

    // Hex-decodes the input and XORs it with a randomly generated digit mask.
    public static String decodeString(String encoded) {
        String decodedDefaultValue = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            decodedDefaultValue += Integer.toHexString(i);
            char rnd = (char)(Math.random()*10);
            key += i ^ rnd;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length()/2);
        int i = encoded.length();
        // Steps back one character at a time, using the character before i as the high nibble and
        // the one at i as the low nibble; empty input writes nothing.
        while(i-->0) {
            baos.write((decodedDefaultValue.indexOf(encoded.charAt(i-1))<<4|decodedDefaultValue.indexOf(encoded.charAt(i))));
        }
        byte[] b = baos.toByteArray();
        i = b.length;
        int j = key.length();

        while(i-->0) {
            char c = key.charAt(i % j);
            b[i] = (byte) (b[i]^c);
        }

        // An empty byte array yields an empty string; otherwise the platform default charset is
        // used.
        return new String(b);
    }
}
