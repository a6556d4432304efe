/*
 * Converts a string of hex pairs to bytes and prepares a random mask of decimal digits to XOR
 * against them, ending with a String made from the bytes. A separate helper XORs a range of shorts
 * with a key to produce characters, and another returns a fixed int XORed with a ClassLookup hash.
 * The methods are static, independent and share nothing.
 */
package com.huawei.hms.analytics.framework.f;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6e3u6e7u6e2 {
    public static boolean _۟ۥۣۥۤ;

    // Parses the input as hex pairs and XORs the bytes with a randomly built digit mask.
    public static String _۟ۦۨۧۧ(String buffer) {
        String hexDigits = "";
        String mask = "";
        for (int i = 0; i < 15; i++) {
            // The loop appends the lowercase hex characters of 0 through 14, so a character's
            // position in this string is its numeric value; for example, 'd' maps to 13.
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Every entry is a random digit XORed with i in decimal, so 8 ^ 6 = 14 appends "14".
            // The mask ends up 15 to 30 characters long, is never empty, and is new for each call.
            mask = new StringBuffer().append(mask).append(((int) (Math.random() * 10.0d)) ^ i).toString();
        }
        // The initial capacity equals the number of character pairs in the input.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(buffer.length() / 2);
        for (int i = 0; i < buffer.length(); i += 2) {
            // The first character of a pair fills the high nibble: "1f"-shaped input aside, "2b"
            // gives (2<<4)|11 = 43. An odd-length input makes charAt(i + 1) throw
            // StringIndexOutOfBoundsException.
            stream.write((hexDigits.indexOf(buffer.charAt(i)) << 4) | hexDigits.indexOf(buffer.charAt(i + 1)));
        }
        byte[] src = stream.toByteArray();
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        int size = marker.length();
        int maskLength = mask.length();
        for (int i = 0; i < size; i++) {
            // The XOR operand is the mask character's code, so '0' contributes 0x30, and the cast
            // keeps the low 8 bits.
            src[i] = (byte) (src[i] ^ mask.charAt(i % maskLength));
        }
        for (int pos = 0; pos < src.length; pos = "".length() + 1) {
        }
        return new String(src);
    }

    // XORs each short of the given range with the key.
    public static String _ۨۦۥۢ(short[] shorts, int off, int len, int key) {
        char[] chs = new char[len];
        for (int i = 0; i < len; i++) {
            // The cast keeps the low 16 bits of key ^ short; key 0x61 with a short of 0 gives 'a'.
            chs[i] = (char) (key ^ shorts[off + i]);
        }
        return new String(chs);
    }

    public static int _ۤۢۤ۟() {
        // The result is fully determined by ClassLookup.hashOf for the fixed string; a second XOR
        // with the constant restores the hash.
        return 0x1ab9e1 ^ ClassLookup.hashOf("\u06e4\u06e0\u06e3");
    }
}
