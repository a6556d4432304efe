/*
 * Turns stored data back into text in two separate ways: xorToString XORs a slice of shorts with
 * an int mask, and decodeString parses hex pairs into bytes, then XORs them with a generated key.
 * computeMask derives an int by XORing ClassLookup.hashOf with a constant, and no state links the
 * methods.
 */
package cn.jiguang.codec2;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class ShortXorCodec {

    public static int seed = 0x46;

    /**
     * Each char is the low 16 bits of data[offset + i] ^ mask, so 0x0068 with mask 0x0001 gives
     * 'i'; offset + length must stay inside data.
     */
    public static String xorToString(short[] data, int offset, int length, int mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ mask);
        }
        return new String(chars);
    }

    public static int computeMask() {
        return ClassLookup.hashOf("\u06E2\u06E4\u06E2") ^ 0xFFE54D3B;
    }

    public static String decodeString(String source) {
        int start = 0, end = 15;
        String hexChars = "";
        String key = "";
        // The loop builds the alphabet "0123456789abcde" and a key from the decimal values of i ^
        // r, with r from Math.random in 0..9, so the key differs from call to call.
        for (int i = 0; i < end; i++) {
            hexChars += Integer.toHexString(i);
            key += (i ^ (int) (Math.random() * 10)) + "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(source.length() / 2);
        // Each pair of characters becomes one byte, so "4a" gives 4 << 4 | 10 = 0x4A; an
        // odd-length source throws on the second charAt.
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
}
