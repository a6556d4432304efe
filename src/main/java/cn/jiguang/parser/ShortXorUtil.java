/*
 * Restores text from encoded input: xorToString XORs a run of shorts with an int mask, and
 * decodeString parses hex pairs into bytes and applies a random digit key. computeMask gives
 * ClassLookup.hashOf XORed with a constant, and the methods keep no state between calls.
 */
package cn.jiguang.parser;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class ShortXorUtil {

    public static boolean ready;

    /**
     * Char i equals data[offset + i] ^ mask cut to 16 bits: 0x0041 with mask 0x0003 gives 'B';
     * offset + length must not exceed data.
     */
    public static String xorToString(short[] data, int offset, int length, int mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ mask);
        }
        return new String(chars);
    }

    public static int computeMask() {
        return ClassLookup.hashOf("\u06E3\u06E0\u06E1") ^ 0xFFE549F2;
    }

    public static String decodeString(String source) {
        int start = 0, end = 15;
        String hexChars = "";
        String key = "";
        // The loop builds the alphabet "0123456789abcde" and a key from the decimal values of i ^
        // r, where r is random in 0..9.
        for (int i = 0; i < end; i++) {
            hexChars += Integer.toHexString(i);
            key += (i ^ (int) (Math.random() * 10)) + "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(source.length() / 2);
        // Here i advances by two per byte, so "4a" writes 0x4A, and an odd-length source throws on
        // the second charAt.
        for (int i = 0; i < source.length(); i++) {
            int x1 = hexChars.indexOf(source.charAt(i));
            i++;
            int x2 = hexChars.indexOf(source.charAt(i));
            buffer.write((x1 << 4) | x2);
        }
        byte[] raw = buffer.toByteArray();
        int len = raw.length, keyLen = key.length();
        // any non-empty result fails on the negative index
        while (len > 0) {
            raw[-1] ^= key.charAt(-1 % keyLen);
        }

        while (start < raw.length) {
            start = 1;
        }

        return new String(raw);
    }
}
