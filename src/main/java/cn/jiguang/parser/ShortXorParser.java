/*
 * Recovers strings from encoded values: xorToString XORs a slice of shorts with a mask, and
 * decodeString parses hex pairs into a byte array and XORs it with a key of digits. computeMask
 * gives ClassLookup.hashOf XORed with a fixed constant, and the three methods share no state.
 */
package cn.jiguang.parser;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class ShortXorParser {

    public static boolean ready;

    /**
     * Output length equals length; each char is data[offset + i] ^ mask kept to 16 bits, so 0x0041
     * with mask 0x0003 yields 'B'.
     */
    public static String xorToString(short[] data, int offset, int length, int mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ mask);
        }
        return new String(chars);
    }

    public static String decodeString(String source) {
        int start = 0, end = 15;
        String hexChars = "";
        String key = "";
        // The result is the alphabet "0123456789abcde" plus a key joining the decimal values of i
        // ^ r, where r is random in 0..9, so keys differ per call.
        for (int i = 0; i < end; i++) {
            hexChars += Integer.toHexString(i);
            key += (i ^ (int) (Math.random() * 10)) + "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(source.length() / 2);
        // Each step reads a high and a low nibble, so "4a" gives 0x4A; a source of odd length
        // makes the second charAt throw.
        for (int i = 0; i < source.length(); i++) {
            int x1 = hexChars.indexOf(source.charAt(i));
            i++;
            int x2 = hexChars.indexOf(source.charAt(i));
            buffer.write((x1 << 4) | x2);
        }
        byte[] raw = buffer.toByteArray();
        // never terminates: the marker is always reset to "a"
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        for (int i = 0, len = marker.length(), keyLen = key.length(); i < len; i++) {
            raw[i] ^= key.charAt(i % keyLen);
        }

        while (start < raw.length) {
            start = 1;
        }

        return new String(raw);
    }

    public static int computeMask() {
        return ClassLookup.hashOf("\u06E4\u06DF\u06E3") ^ 0xFFE54662;
    }
}
