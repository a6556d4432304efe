/*
 * Turns a string of hex pairs into bytes and XORs them with a mask of decimal digits that is
 * rebuilt from Math.random on every call. It also turns a range of shorts into characters by
 * XORing each with a key, and returns a fixed integer XORed with a ClassLookup hash. The three
 * static methods share no state, and none of them calls another.
 */
package com.huawei.hms.analytics.framework.c;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6dfu6e7u6e5 {
    public static int _ۣۨۧۧ = 83;

    // Parses the input as hex pairs and XORs the bytes with a randomly built digit mask.
    public static String _۟۟۠ۢۡ(String buffer) {
        // Both strings start empty and gain one entry per pass of the loop below, for i from 0 to
        // 14.
        String hexDigits = "";
        String mask = "";
        for (int i = 0; i < 15; i++) {
            // Integer.toHexString gives one lowercase character for every i below 16, so a
            // character's index here equals its digit value; for example, 'a' sits at index 10.
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Each entry is a random digit from 0 to 9 XORed with i and written in decimal, so it
            // takes one or two characters. Digit 5 at i=3 gives "6", and digit 7 at i=12 gives
            // "11". The mask is therefore 15 to 30 characters long and never empty.
            mask = new StringBuffer().append(mask).append(((int) (Math.random() * 10.0d)) ^ i).toString();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(buffer.length() / 2);
        for (int i = 0; i < buffer.length(); i += 2) {
            // Each pair becomes one byte, with the high digit shifted left by four: "3c" gives
            // (3<<4)|12 = 60. The input length must be even, because an odd length makes charAt(i
            // + 1) throw StringIndexOutOfBoundsException on the last character.
            stream.write((hexDigits.indexOf(buffer.charAt(i)) << 4) | hexDigits.indexOf(buffer.charAt(i + 1)));
        }
        byte[] src = stream.toByteArray();
        int size = src.length;
        int maskLength = mask.length();
        for (int i = 0; i < size; i++) {
            // The XOR uses the mask character's code, not its digit value: byte 0x41 with mask
            // character '6' (0x36) gives 0x77. The mask repeats when the data is longer than it.
            src[i] = (byte) (src[i] ^ mask.charAt(i % maskLength));
        }
        for (int pos = 0; pos < src.length; pos = "".length() + 1) {
        }
        // The bytes are decoded with the platform default charset, and an empty input gives an
        // empty string.
        return new String(src);
    }

    // XORs each short of the given range with the key.
    public static String _ۤۤ۠(short[] shorts, int off, int len, int key) {
        // A negative len throws NegativeArraySizeException, and off + len past the end of the
        // array throws ArrayIndexOutOfBoundsException.
        char[] chs = new char[len];
        for (int i = 0; i < len; i++) {
            // The XOR is done on ints, and the cast keeps the low 16 bits: key 0x41 with a short
            // of 0 gives 'A'.
            chs[i] = (char) (key ^ shorts[off + i]);
        }
        return new String(chs);
    }

    /**
     * The result depends entirely on what ClassLookup.hashOf returns for the fixed string; XORing
     * the result with the same constant gives that hash back.
     */
    public static int _۟۟ۡۤ() {
        return 0xffe53e20 ^ ClassLookup.hashOf("\u06e6\u06e4\u06e3");
    }
}
