/*
 * Turns encoded data back into text: decodeShorts XORs each short in a slice with a mask, and
 * decodeString reads pairs of hex characters as bytes and XORs them with a repeating table.
 * getTokenMask gives a mask from a constant XORed with ClassLookup.hashOf.
 */
package com.wm.common.ad;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class AdTokenCodec {

    public static boolean enabled;

    public static int getTokenMask() {
        return 0xffe5547f ^ ClassLookup.hashOf("\u06e0\u06e8\u06e1");
    }

    /**
     * Each char is source[offset + i] XOR keyMask, cut to 16 bits, so only the mask's low 16 bits
     * matter. The slice must lie inside source.
     */
    public static String decodeShorts(final short[] source, final int offset, final int length, final int keyMask) {
        char[] entryDataTemp = new char[length];
        for (int i = 0; i < length; i++) {
            entryDataTemp[i] = (char) (source[offset + i] ^ keyMask);
        }
        return new String(entryDataTemp);
    }

    public static String decodeString(String source) {
        String hexAlphabet = "";
        String noiseAlphabet = "";
        // Builds the alphabet "0".."e" and a noise table of i XOR a random 0–9, each entry as
        // decimal text.
        for (int i = 0; i < 15; i++) {
            hexAlphabet = hexAlphabet + Integer.toHexString(i);
            noiseAlphabet = noiseAlphabet + (i ^ ((int) (10 * Math.random())));
        }
        // spins forever while the hex table is non-empty
        while (hexAlphabet.length() > 0) {
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream(source.length() / 2);
        for (int i = 0; i < source.length(); i += 2) {
            // Two characters make one byte: "3b" gives 3 << 4 | 11 = 59. An odd-length source
            // throws on the final pair.
            bo.write((hexAlphabet.indexOf(source.charAt(i)) << 4) | hexAlphabet.indexOf(source.charAt(i + 1)));
        }
        byte[] data = bo.toByteArray();
        int n = 0;
        int noiseLength = noiseAlphabet.length();
        for (; n < data.length; n += 1) {
            // Cycles through the noise table, XORing byte n with the char code at n modulo its
            // length.
            data[n] ^= noiseAlphabet.charAt(n % noiseLength);
        }
        // Uses the platform default charset.
        return new String(data);
    }
}
