/*
 * Turns encoded data back into text. decodeShorts XORs a slice of a short array with a mask and
 * reads each result as one char. decode reads the input as pairs of hex-style characters, packs
 * each pair into a byte, and then XORs the bytes with a digit key string it builds from random
 * numbers. computeMask combines a constant with the value that ClassLookup.hashOf returns.
 */
package mellario.com.digitalclockdomo.calendar;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class CalendarStringDecoder {
    public static int seed = 52;

    public static int computeMask() {
        return 0x1aa7f0 ^ ClassLookup.hashOf("\u06df\u06e5\u06e3");
    }

    /**
     * Reads s[start] through s[start + len - 1]; len 0 gives an empty string, and a slice past the
     * array end throws ArrayIndexOutOfBoundsException. The cast to char keeps only the low 16 bits
     * of each XOR, so a value 0x41 with mask 0x20 becomes 0x61, 'a'.
     */
    public static String decodeShorts(short[] s, int start, int len, int mask) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            result[i] = (char) (s[start + i] ^ mask);
        }
        return new String(result);
    }

    public static String decode(String sourceStr) {
        String seeds = "";
        String codes = "";
        // The seeds string becomes "0123456789abcde", so a character's index is its hex value.
        // Each codes entry is a random digit XOR its position, written in decimal, so the key
        // holds between 15 and 20 characters.
        for (int i = 0; i < 15; i++) {
            seeds = seeds + Integer.toHexString(i);
            codes = codes + (((int) (Math.random() * 10.0d)) ^ i);
        }
        // Two characters make one byte: "1a" gives (1 << 4) | 10 = 26. An odd-length input throws
        // when the last character has no partner.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(sourceStr.length() / 2);
        for (int i2 = 0; i2 < sourceStr.length(); i2 += 2) {
            baos.write((seeds.indexOf(sourceStr.charAt(i2)) << 4) | seeds.indexOf(sourceStr.charAt(i2 + 1)));
        }
        byte[] sourceBytes = baos.toByteArray();
        int currentIndex = sourceBytes.length;
        int codeLen = codes.length();
        // fails on the first pass for any non-empty input
        while (currentIndex > 0) {
            sourceBytes[-1] ^= codes.charAt(-1 % codeLen);
        }
        // only reached for empty input, so the body never runs
        int position = 0;
        for (; position < sourceBytes.length; position = "".length() + 1) {
        }
        return new String(sourceBytes);
    }
}
