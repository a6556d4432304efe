/*
 * Recovers text two ways: xorToString XORs a run of shorts with an int mask, and decodeString
 * reads hex pairs into bytes and XORs them with a key of decimal digits. computeMask XORs
 * ClassLookup.hashOf with a fixed constant, and the methods share no state.
 */
package cn.jiguang.codec2;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class ShortXorHelper {

    public static boolean enabled = true;

    /**
     * Char i is the low 16 bits of data[offset + i] ^ mask, so 0x0041 with mask 0x0003 gives 'B';
     * offset + length must not pass the end of data.
     */
    public static String xorToString(short[] data, int offset, int length, int mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ mask);
        }
        return new String(chars);
    }

    public static int computeMask() {
        return ClassLookup.hashOf("\u06E4\u06E1\u06E0") ^ 0xFFE545A9;
    }

    public static String decodeString(String source) {
        int size = 15;
        String hexChars = "";
        String key = "";
        // The alphabet comes out as "0123456789abcde", and the key joins i ^ r for random r in
        // 0..9, so it changes per call.
        for (int i = 0; i < size; i++) {
            hexChars += Integer.toHexString(i);
            key += (i ^ (int) (Math.random() * 10)) + "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(source.length() / 2);
        // Two characters are consumed per step, so the source needs an even length: "4a" yields (4
        // << 4) | 10 = 0x4A.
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
        int start = 0, end = raw.length;
        while (start < end) {
            start = 1;
        }
        return new String(raw);
    }
}
