/*
 * Turns encoded data back into text. decodeShorts XORs a slice of a short array with a mask and
 * reads each result as a char. decode reads pairs of hex-style characters into bytes and XORs them
 * with a digit key string it builds from random numbers. computeMask combines a constant with the
 * value that ClassLookup.hashOf returns.
 */
package mellario.com.digitalclockdomo.countdown;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class CountdownStringDecoder {
    public static int seed = -62;

    public static int computeMask() {
        return 0x1ac1b3 ^ ClassLookup.hashOf("\u06e6\u06e1\u06e0");
    }

    /**
     * Reads len shorts from start. The cast to char keeps only the low 16 bits, so 0x41 with mask
     * 0x20 becomes 'a'.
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
        for (int i = 0; i < 15; i++) {
            seeds = seeds + Integer.toHexString(i);
            codes = codes + (((int) (Math.random() * 10.0d)) ^ i);
        }
        // seeds always holds 15 characters here, so this loop does not end
        while (seeds.length() > 0) {
        }
        // Each pair of characters becomes one byte, the first as the high four bits: "1a" gives
        // 26.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(sourceStr.length() / 2);
        for (int i4 = 0; i4 < sourceStr.length(); i4 += 2) {
            baos.write((seeds.indexOf(sourceStr.charAt(i4)) << 4) | seeds.indexOf(sourceStr.charAt(i4 + 1)));
        }
        byte[] sourceBytes = baos.toByteArray();
        int currentIndex2 = sourceBytes.length;
        int codeLen = codes.length();
        // The key repeats over the bytes. With a 16-character key, byte 20 is XORed with
        // codes.charAt(4).
        for (int i5 = 0; i5 < currentIndex2; i5++) {
            sourceBytes[i5] = (byte) (sourceBytes[i5] ^ codes.charAt(i5 % codeLen));
        }
        return new String(sourceBytes);
    }
}
