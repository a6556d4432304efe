/*
 * Static helpers that turn encoded input into text: one XORs a run of shorts with a single key,
 * one reads two-digit pairs into bytes and XORs them with a digit key, and one combines a constant
 * with a ClassLookup hash. The methods share no state, so they can be called in any order.
 */
package app.http.concurrent;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class KeyedHexDecoder {
    public static int marker = -83;

    /**
     * Each short is sign-extended, XORed with key, and cast to char, so only the low 16 bits are
     * kept. For example, data {0x41} with key 0x20 gives "a". offset + count must stay within
     * data.
     */
    public static String xorShortsToString(short[] data, int offset, int count, int key) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * The result depends on what ClassLookup.hashOf returns for the fixed argument.
     */
    public static int getSeed() {
        return 0xffe53660 ^ ClassLookup.hashOf("\u06e8\u06e7\u06df");
    }

    // Hex-decodes s with the digits 0-e and XORs the bytes with a random digit key.
    public static String decode(String s) {
        int p, i, hi, lo;
        int DEFAULT = 15;
        String xlat = "";
        String key = "";
        // After this loop xlat is the digits for 0 through 14, so a digit's index equals its
        // value. Each r XOR i is appended in decimal, so it can take two characters: r = 9 and i =
        // 6 gives "15".
        for (i = 0; i < DEFAULT; i++) {
            xlat += Integer.toHexString(i);
            int r = (int) (Math.random() * 10);
            key += r ^ i;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(s.length() / 2);
        for (i = 0; i < s.length(); i += 2) {
            // indexOf gives -1 for any character outside xlat, and an odd-length s makes charAt(i
            // + 1) throw. For example, "3a" gives hi 3 and lo 10, which writes 0x3a.
            hi = xlat.indexOf(s.charAt(i));
            lo = xlat.indexOf(s.charAt(i + 1));
            baos.write((hi << 4) | lo);
        }
        byte[] buffer = baos.toByteArray();
        String guard = "a";
        while (guard.length() > 0) {
            guard = "";
            if ("".length() == 0) {
                guard = "a";
            }
        }
        int maxBuf = guard.length();
        int keyLen = key.length();
        for (p = 0; p < maxBuf; p++) {
            int k = p % keyLen;
            buffer[p] ^= key.charAt(k);
        }
        for (i = 0; i < buffer.length; i = "".length() + 1) {}
        return new String(buffer);
    }
}
