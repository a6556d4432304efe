/*
 * Builds strings from encoded input with independent static helpers. decodeHexString turns hex
 * digit pairs into bytes, using a digit table and a random key it builds per call. decodeShorts
 * XORs a short array slice with a salt. secretKey combines ClassLookup.hashOf of a fixed argument
 * with a constant.
 */
package kotlin.ranges;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class KeyedStringDecoderB {
    public static boolean enabled = true;

    public static String decodeHexString(String encodedString) {
        String hexStr = "";
        String keystr = "";
        int index = 0;
        while (index < 15) {
            hexStr = hexStr + Integer.toHexString(index);
            // The draw is 0 to 9 and is XORed with the index, so entries such as 7 ^ 10 = 13 add
            // two characters and keystr has no fixed length.
            long keylong = (long) (Math.random() * ((double) 10));
            keystr = keystr + (((int) keylong) ^ index);
            index++;
        }
        // The input is read as pairs of hex digits.
        ByteArrayOutputStream writer = new ByteArrayOutputStream(encodedString.length() / 2);
        for (int index2 = 0; index2 < encodedString.length(); index2 += 2) {
            // indexOf in the lowercase digit table gives each nibble's value, so "3c" gives (3 <<
            // 4) | 12 = 60; the input must have even length.
            writer.write((hexStr.indexOf(encodedString.charAt(index2)) << 4) | hexStr.indexOf(encodedString.charAt(index2 + 1)));
        }
        byte[] encoded = writer.toByteArray();
        int length = encoded.length;
        int keyLength = keystr.length();
        while (length > 0) {
            encoded[-1] ^= keystr.charAt(-1 % keyLength);
        }
        int index3 = 0;
        for (; index3 < encoded.length; index3 = "".length() + 1) {
        }
        return new String(encoded);
    }

    /**
     * Each char is the low 16 bits of shorts[i + index] ^ salt; a negative length throws
     * NegativeArraySizeException.
     */
    public static String decodeShorts(short[] shorts, int i, int length, int salt) {
        char[] rst = new char[length];
        for (int index = 0; index < length; index++) {
            rst[index] = (char) (shorts[i + index] ^ salt);
        }
        return new String(rst);
    }

    /**
     * The result changes only if ClassLookup.hashOf changes its value for this argument.
     */
    public static int secretKey() {
        return 0x1aaf74 ^ ClassLookup.hashOf("\u06e1\u06e4\u06e3");
    }
}
