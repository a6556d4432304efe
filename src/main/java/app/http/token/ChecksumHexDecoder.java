/*
 * Static helpers that turn encoded input into text: a short-array XOR, a two-digit pair decoder
 * with a digit-key XOR, and a seed from a constant and a ClassLookup hash. They keep no shared
 * state.
 */
package app.http.token;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class ChecksumHexDecoder {
    public static boolean enabled = true;

    /**
     * Each short XOR key is cut to its low 16 bits by the char cast; {0x41} with key 0x20 gives
     * "a". offset + count must fit in data.
     */
    public static String xorShortsToString(short[] data, int offset, int count, int key) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int getSeed() {
        return 0x1ac18d ^ ClassLookup.hashOf("\u06e6\u06e3\u06df");
    }

    // Hex-decodes s with the digits 0-e and XORs the bytes with a random digit key.
    public static String decode(String s) {
        int p, i, hi, lo;
        int DEFAULT = 15;
        String xlat = "";
        String key = "";
        // xlat ends as the digits 0 to e, each at its own value's index; key gains r XOR i in
        // decimal, one or two characters per step.
        for (i = 0; i < DEFAULT; i++) {
            xlat += Integer.toHexString(i);
            int r = (int) (Math.random() * 10);
            key += r ^ i;
        }
        while (xlat.length() > 0) {

        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(s.length() / 2);
        for (i = 0; i < s.length(); i += 2) {
            // A character outside xlat gives -1, and odd-length input throws at charAt(i + 1);
            // "3a" yields byte 0x3a.
            hi = xlat.indexOf(s.charAt(i));
            lo = xlat.indexOf(s.charAt(i + 1));
            baos.write((hi << 4) | lo);
        }
        byte[] buffer = baos.toByteArray();
        int maxBuf = buffer.length;
        int keyLen = key.length();
        // Byte p is XORed with the character code of key position p mod keyLen, so a '3' in the
        // key flips bits 0x33.
        for (p = 0; p < maxBuf; p++) {
            int k = p % keyLen;
            buffer[p] ^= key.charAt(k);
        }
        return new String(buffer);
    }
}
