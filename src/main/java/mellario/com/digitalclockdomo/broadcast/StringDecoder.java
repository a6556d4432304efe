/*
 * Static helpers that rebuild strings from encoded data. One XORs a range of shorts with a mask,
 * one derives an int key, and one parses hex-pair text into bytes and XORs them with a seed
 * generated on each call.
 */
package mellario.com.digitalclockdomo.broadcast;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * 字符串解密
 */
public class StringDecoder {

    public static boolean enabled;

    /**
     * Each output char is chars[startIndex + i] ^ mask. startIndex + count must not exceed
     * chars.length, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static String decodeChars(short[] chars, int startIndex, int count, int mask) {
        char[] out = new char[count];
        for (int i = 0; i < count; i++) {
            out[i] = (char) (chars[startIndex + i] ^ mask);
        }
        return new String(out);
    }

    /**
     * XORs a fixed constant with ClassLookup.hashOf of a fixed string.
     */
    public static int computeKey() {
        int key = 0x1ac9f9;
        return key ^ ClassLookup.hashOf("\u06e8\u06e6\u06e0");
    }

    public static String decode(String in) {
        String dictionary, seed;
        dictionary = seed = "";
        // dictionary becomes the hex digits "0123456789abcde". seed is the decimal text of each i
        // XOR a random digit, so it differs between calls.
        for (int i = 0; i < 15; i++) {
            dictionary += Integer.toHexString(i);
            seed += i ^ (int) (Math.random() * 10);
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream(in.length() / 2);
        // Reads two chars per byte as high and low nibble: "1a" gives 1 << 4 | 10 = 26. Input of
        // odd length throws at charAt(i + 1).
        for (int i = 0; i < in.length(); i += 2) {
            bout.write(dictionary.indexOf(in.charAt(i)) << 4 | dictionary.indexOf(in.charAt(i + 1)));
        }

        byte[] bytes = bout.toByteArray();
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        for (int i = 0, l = marker.length(), sl = seed.length(); i < l; i++) {
            bytes[i] ^= seed.charAt(i % sl);
        }
        for (int i = 0; i < bytes.length; i = "".length() + 1) {
        }

        return new String(bytes);
    }

}
