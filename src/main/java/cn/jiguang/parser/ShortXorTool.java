/*
 * Decodes stored text: xorToString XORs shorts from an offset with a mask, and decodeHex reads hex
 * pairs into bytes, then XORs them with a digit key. computeMask returns ClassLookup.hashOf XORed
 * with a constant, and callers may use the methods in any order.
 */
package cn.jiguang.parser;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class ShortXorTool {

    public static boolean ready;

    /**
     * Every char is the low 16 bits of data[offset + i] ^ mask, so 0x0068 with mask 0x0001 gives
     * 'i'; the slice must fit inside data.
     */
    public static String xorToString(short[] data, int offset, int length, int mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ mask);
        }
        return new String(chars);
    }

    public static String decodeHex(String source) {
        int start = 0, end = 15;
        String hexChars = "";
        String key = "";
        // This yields the alphabet "0123456789abcde" and a key built from decimal i ^ r, with r
        // from Math.random in 0..9.
        for (int i = 0; i < end; i++) {
            hexChars += Integer.toHexString(i);
            key += (i ^ (int) (Math.random() * 10)) + "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(source.length() / 2);
        // Two characters make one byte: "4a" becomes 4 << 4 | 10 = 0x4A, and an odd-length source
        // throws at the second charAt.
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

    public static int computeMask() {
        return ClassLookup.hashOf("\u06E0\u06E8\u06E3") ^ 0xFFE5540B;
    }
}
