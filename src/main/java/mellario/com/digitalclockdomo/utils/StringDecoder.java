/*
 * Turns encoded numeric data back into strings by XOR with an integer key, working either from a
 * slice of a short array or from a string of hex-digit pairs.
 */
package mellario.com.digitalclockdomo.utils;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {

    public static boolean flag;

    /**
     * Each short from offset to offset+length-1 is XORed with key and cast to char; a slice that
     * runs past the array end throws.
     */
    public static String decodeChars(short[] chars, int offset, int length, int key) {
        char result[] = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(result);
    }

    public static int getKey() {
        return ClassLookup.hashOf("\u06e3\u06e3\u06e5") ^ 0xffe5494c;
    }

    public static String decode(String s) {
        String base = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            base += Integer.toHexString(i);
            key += ((int) (Math.random() * 10) ^ i);
        }

        while (base.length() > 0) {
        }

        ByteArrayOutputStream buf = new ByteArrayOutputStream(s.length() / 2);

        // Each pair of characters becomes one byte from their positions in base, high digit first;
        // for example '1','a' gives 1<<4|10 = 26. An odd-length input throws on the final charAt.
        for (int i = 0; i < s.length(); i += 2) {
            buf.write(base.indexOf(s.charAt(i)) << 4 | base.indexOf(s.charAt(i + 1)));
        }
        byte[] b = buf.toByteArray();
        int keyLength = key.length();
        for (int i = 0, len = b.length; i < len; i++) {
            b[i] ^= key.charAt(i % keyLength);
        }

        return new String (b);
    }
}
