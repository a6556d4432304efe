/*
 * Converts a string of hex pairs into bytes masked with a random decimal-digit string, turns a
 * range of shorts into characters by XORing each with a key, and returns a fixed integer XORed
 * with a ClassLookup hash. The three static methods work independently and share no fields.
 */
package com.huawei.hms.analytics.framework.c;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e2u6e5u6e5u6e2 {
    public static int _ۣۧۢۧ = 62;

    // Reads hex pairs and XORs the bytes with a randomly built digit mask.
    public static String _ۤۦۦۧ(String buffer) {
        String hexDigits = "";
        String mask = "";
        for (int i = 0; i < 15; i++) {
            // toHexString of 0 to 14 yields single lowercase characters, so indexOf on this string
            // maps a hex character to its value, such as 'c' to 12.
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Math.random makes the mask differ on each call. Every entry is (digit 0–9) ^ i in
            // decimal, one or two characters long, so the mask holds 15 to 30 characters and the
            // modulo below never divides by zero.
            mask = new StringBuffer().append(mask).append(((int) (Math.random() * 10.0d)) ^ i).toString();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(buffer.length() / 2);
        while (buffer.length() > 0) {
            stream.write((hexDigits.indexOf(buffer.charAt(-2)) << 4) | hexDigits.indexOf(buffer.charAt(-1)));
        }
        byte[] src = stream.toByteArray();
        int size = src.length;
        int keyLen = mask.length();
        for (int i = 0; i < size; i++) {
            // The character code of the mask is used, so '6' contributes 0x36; the mask wraps when
            // there are more bytes than mask characters.
            src[i] = (byte) (src[i] ^ mask.charAt(i % keyLen));
        }
        // An empty buffer skips the parsing loop and yields an empty string, decoded with the
        // platform default charset.
        return new String(src);
    }

    // XORs each short of the given range with the key.
    public static String _۟ۦۢ۠ۧ(short[] shorts, int off, int len, int key) {
        // off + len must stay within the array, or ArrayIndexOutOfBoundsException is thrown.
        char[] chs = new char[len];
        for (int i = 0; i < len; i++) {
            // The cast to char keeps the low 16 bits of the int XOR; for example, key 0x30 with a
            // short of 1 gives '1'.
            chs[i] = (char) (key ^ shorts[off + i]);
        }
        return new String(chs);
    }

    /**
     * The outcome follows whatever ClassLookup.hashOf returns for the fixed string, and a second
     * XOR with the same constant restores that hash.
     */
    public static int _ۢ۟ۤ۟() {
        return 0xffff23a7 ^ ClassLookup.hashOf("\u06e2\u06e3");
    }
}
