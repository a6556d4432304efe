/*
 * Reads a string as hex pairs into bytes and builds a random decimal-digit mask, with a loop that
 * XORs bytes against it before the bytes become a String. A second method converts part of a short
 * array to characters by XORing every element with a key. A third returns a fixed integer XORed
 * with a ClassLookup hash. The three static methods stand alone and share no state.
 */
package com.huawei.hms.analytics.framework.f;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6e0u6e7u6e1u6e4 {
    public static int _۟ۥۧۨۢ = 46;

    // Parses the input as hex pairs and XORs the bytes with a randomly built digit mask.
    public static String _۟۠ۧ۟۟(String buffer) {
        String hexDigits = "";
        String mask = "";
        for (int i = 0; i < 15; i++) {
            // Appending toHexString(i) for i from 0 to 14 builds 15 lowercase digits in order, so
            // indexOf returns the hex value, such as 'e' giving 14.
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Each entry is a random 0–9 digit XORed with i, written in decimal. For example, 6 ^
            // 13 = 11 adds "11", so the mask is 15 to 30 characters long and is new on every call.
            mask = new StringBuffer().append(mask).append(((int) (Math.random() * 10.0d)) ^ i).toString();
        }
        // The stream starts with room for one byte per two input characters.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(buffer.length() / 2);
        for (int i = 0; i < buffer.length(); i += 2) {
            // A pair like "7a" becomes (7<<4)|10 = 122. The input must be of even length,
            // otherwise charAt(i + 1) throws StringIndexOutOfBoundsException at the end.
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
            // The mask character's code is XORed in, for example '9' as 0x39, and the cast back to
            // byte keeps the low 8 bits.
            src[i] = (byte) (src[i] ^ mask.charAt(i % maskLength));
        }
        for (int pos = 0; pos < src.length; pos = "".length() + 1) {
        }
        return new String(src);
    }

    // XORs each short of the given range with the key.
    public static String _ۣ۟ۤ۠(short[] shorts, int off, int len, int key) {
        char[] chs = new char[len];
        for (int i = 0; i < len; i++) {
            // The XOR is done on ints, and the char cast keeps the low 16 bits: key 0x40 with a
            // short of 1 gives 'A'.
            chs[i] = (char) (key ^ shorts[off + i]);
        }
        return new String(chs);
    }

    public static int _ۣ۟ۧۧۢ() {
        // The value depends on ClassLookup.hashOf of the fixed string, and XORing the result with
        // the constant again yields that hash.
        return 0x1ac26a ^ ClassLookup.hashOf("\u06e6\u06e7\u06e1");
    }
}
