/*
 * Decodes text two ways: xorToString XORs a short-array slice with an int mask, and decodeString
 * maps hex pairs to bytes and XORs them with a digit key. computeMask returns ClassLookup.hashOf
 * XORed with a constant, and no shown method reads the seed.
 */
package cn.jiguang.converter;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class ShortXorWriter {

    public static int seed = -56;

    /**
     * Char i is the low 16 bits of data[offset + i] ^ mask: 0x0068 with mask 0x0001 gives 'i';
     * offset + length must fit in data.
     */
    public static String xorToString(short[] data, int offset, int length, int mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ mask);
        }
        return new String(chars);
    }

    public static String decodeString(String source) {
        int end = 15;
        String hexChars = "";
        String key = "";
        // The loop builds the alphabet "0123456789abcde" and a key from decimal i ^ r, with r
        // drawn by Math.random from 0..9.
        for (int i = 0; i < end; i++) {
            hexChars += Integer.toHexString(i);
            key += (i ^ (int) (Math.random() * 10)) + "";
        }
        // never terminates: the hex alphabet is never empty
        while (hexChars.length() > 0) {
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(source.length() / 2);
        // Two characters form each byte, so "4a" writes (4 << 4) | 10 = 0x4A; a source of odd
        // length throws on the second charAt.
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

        return new String(raw);
    }

    public static int computeMask() {
        return ClassLookup.hashOf("\u06E4\u06E0\u06E0") ^ 0xFFE54622;
    }
}
