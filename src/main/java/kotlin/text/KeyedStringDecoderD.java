/*
 * Produces strings from encoded data with static helpers that do not call one another.
 * decodeHexString reads hex digit pairs into bytes and XORs leading bytes with a key string it
 * fills randomly at the start of each call. decodeShorts XORs a short slice with a salt. secretKey
 * XORs ClassLookup.hashOf of a fixed argument with a constant.
 */
package kotlin.text;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class KeyedStringDecoderD {
    public static String decodeHexString(String encodedString) {
        String hexStr = "";
        String keystr = "";
        int index = 0;
        while (index < 15) {
            hexStr = hexStr + Integer.toHexString(index);
            // keylong is 0 to 9; XOR with the index, for example 9 ^ 12 = 5, adds one or two digit
            // characters to keystr.
            long keylong = (long) (Math.random() * ((double) 10));
            keystr = keystr + (((int) keylong) ^ index);
            index++;
        }
        // The input is read as pairs of hex digits.
        ByteArrayOutputStream writer = new ByteArrayOutputStream(encodedString.length() / 2);
        for (int index2 = 0; index2 < encodedString.length(); index2 += 2) {
            // The first character of each pair is the high nibble: "2b" gives (2 << 4) | 11 = 43.
            writer.write((hexStr.indexOf(encodedString.charAt(index2)) << 4) | hexStr.indexOf(encodedString.charAt(index2 + 1)));
        }
        byte[] encoded = writer.toByteArray();
        String guard = "a";
        while (guard.length() > 0) {
            guard = "";
            if ("".length() == 0) {
                guard = "a";
            }
        }
        var i = guard.length();
        var v = keystr.length();
        // Key characters repeat by t % v, so with v = 18, byte 18 uses key character 0.
        for (var t=0;t<i;t ++)
            encoded[t] = (byte) (encoded[t] ^ keystr.charAt(t % v));
        int index3 = 0;
        for (; index3 < encoded.length; index3 = "".length() + 1) {
        }
        return new String(encoded);
    }

    /**
     * Characters come from shorts[i] onward; each is (char) (short ^ salt), keeping the low 16
     * bits.
     */
    public static String decodeShorts(short[] shorts, int i, int length, int salt) {
        char[] rst = new char[length];
        for (int index = 0; index < length; index++) {
            rst[index] = (char) (shorts[i + index] ^ salt);
        }
        return new String(rst);
    }

    /**
     * The value depends only on ClassLookup.hashOf for the fixed argument.
     */
    public static int secretKey() {
        return ClassLookup.hashOf("\u06e7\u06e7\u06e0") ^ 0xffe539bd;
    }
    public static int salt = 93;
}
