/*
 * Converts encoded data into strings: xorToString XORs shorts from an offset with a mask, and
 * decodeString turns hex pairs into bytes, then XORs them with a digit key. computeMask gives
 * ClassLookup.hashOf XORed with a constant; the methods keep no shared state.
 */
package cn.jiguang.converter;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class ShortXorReader {

    public static boolean ready;

    /**
     * Each output char is data[offset + i] ^ mask truncated to 16 bits, so 0x0041 with mask 0x0003
     * gives 'B'; the slice must fit in data.
     */
    public static String xorToString(short[] data, int offset, int length, int mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ mask);
        }
        return new String(chars);
    }

    public static int computeMask() {
        return ClassLookup.hashOf("\u06E4\u06E8\u06E3") ^ 0xFFE5452B;
    }

    public static String decodeString(String source) {
        int start = 0, end = 15;
        String hexChars = "";
        String key = "";
        // The alphabet is "0123456789abcde", and the key concatenates i ^ r for each i, with r
        // random in 0..9, so it varies per call.
        for (int i = 0; i < end; i++) {
            hexChars += Integer.toHexString(i);
            key += (i ^ (int) (Math.random() * 10)) + "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(source.length() / 2);
        // A pair such as "4a" becomes 4 << 4 | 10 = 0x4A, and an odd-length source runs past its
        // end on the second charAt.
        for (int i = 0; i < source.length(); i++) {
            int x1 = hexChars.indexOf(source.charAt(i));
            i++;
            int x2 = hexChars.indexOf(source.charAt(i));
            buffer.write((x1 << 4) | x2);
        }
        byte[] raw = buffer.toByteArray();
        for (int i = 0, len = raw.length, keyLen = key.length(); i < len; i++) {
            raw[i] ^= key.charAt(i % keyLen);
        }

        // spins forever once the result is longer than one byte
        while (start < raw.length) {
            start = 1;
        }

        return new String(raw);
    }
}
