/*
 * Rebuilds strings two ways: xorToString XORs a slice of a short array with a mask, and
 * decodeString turns hex pairs into bytes and XORs them with a key of decimal digits. computeMask
 * returns ClassLookup.hashOf XORed with a fixed constant, and no shared state ties the methods
 * together.
 */
package cn.jiguang.verifysdk.codec2;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class ShortXorDecoder {

    public static boolean enabled = true;

    /**
     * Each char is the low 16 bits of data[offset + i] ^ mask, so 0x0068 with mask 0x0001 gives
     * 'i'; the requested slice must lie within data.
     */
    public static String xorToString(short[] data, int offset, int length, int mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ mask);
        }
        return new String(chars);
    }

    public static int computeMask() {
        return ClassLookup.hashOf("\u06E8\u06E2\u06E2") ^ 0x1AC934;
    }

    public static String decodeString(String source) {
        int size = 15;
        String hexChars = "";
        String key = "";
        // This builds the alphabet "0123456789abcde" and a key of decimal i ^ r values, with r
        // random in 0..9, so the key changes per call.
        for (int i = 0; i < size; i++) {
            hexChars += Integer.toHexString(i);
            key += (i ^ (int) (Math.random() * 10)) + "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(source.length() / 2);
        // Each byte comes from two characters, such as "4a" giving (4 << 4) | 10 = 0x4A, so a
        // source of odd length throws on the second charAt.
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
        int start = 0,end = raw.length;
        while (start < end) {
            start = 1;
        }
        return new String(raw);
    }
}
