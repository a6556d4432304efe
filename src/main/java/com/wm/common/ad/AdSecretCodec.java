/*
 * Turns encoded data back into text: decodeShorts XORs each short in a slice with a mask, and
 * decodeString reads pairs of hex characters as bytes and XORs them with a repeating table.
 * getSecretMask gives a mask from a constant XORed with ClassLookup.hashOf.
 */
package com.wm.common.ad;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class AdSecretCodec {

    public static boolean enabled;

    public static int getSecretMask() {
        return 0x1AC922 ^ ClassLookup.hashOf("\u06e8\u06e2\u06e8");
    }

    /**
     * Each char is source[offset + i] XOR keyMask, cut to 16 bits; e.g. 0x0061 with mask 0x0003
     * gives 0x0062, 'b'. The slice must lie inside source.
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
        // hexAlphabet becomes "0".."e"; noiseAlphabet gets i XOR a random 0–9 as decimal text, so
        // it can be longer than 15.
        for (int i = 0; i < 15; i++) {
            hexAlphabet = hexAlphabet + Integer.toHexString(i);
            noiseAlphabet = noiseAlphabet + (i ^ ((int) (10 * Math.random())));
        }
        // spins forever while the hex table is non-empty
        while (hexAlphabet.length() > 0) {
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream(source.length() / 2);
        for (int i = 0; i < source.length(); i += 2) {
            // "1f" would give 1 << 4 | -1, since 'f' is not in the alphabet; "2c" gives 2 << 4 |
            // 12 = 44.
            bo.write((hexAlphabet.indexOf(source.charAt(i)) << 4) | hexAlphabet.indexOf(source.charAt(i + 1)));
        }
        byte[] data = bo.toByteArray();
        int n = 0;
        int noiseLength = noiseAlphabet.length();
        for (; n < data.length; n += 1) {
            // XORs with the char code of the entry at n modulo the table length.
            data[n] ^= noiseAlphabet.charAt(n % noiseLength);
        }
        // Decoded with the platform default charset.
        return new String(data);
    }
}
