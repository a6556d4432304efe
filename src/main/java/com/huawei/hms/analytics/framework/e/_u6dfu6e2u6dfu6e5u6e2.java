/*
 * Parses a string of hex pairs into a byte array and sets up a decimal-digit mask from Math.random
 * for XORing those bytes before they are turned back into a String. A separate method maps a slice
 * of a short array to characters by XORing each element with a key, and another returns a fixed
 * int XORed with a ClassLookup hash. The methods are independent static helpers with no shared
 * fields.
 */
package com.huawei.hms.analytics.framework.e;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e2u6dfu6e5u6e2 {
    public static boolean _۟ۥۨۧۨ = true;

    // Parses the input as hex pairs and XORs the bytes with a randomly built digit mask.
    public static String ۥۤۨ۠(String buffer) {
        String hexDigits = "";
        String mask = "";
        for (int i = 0; i < 15; i++) {
            // Integer.toHexString for 0 to 14 appends one lowercase character each time, so
            // indexOf on the finished string gives the hex value of a character, for example 'b'
            // gives 11.
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // The mask entry is a random digit XORed with i and written in decimal. Digit 4 at
            // i=10 gives "14", so entries are one or two characters, and the mask spans 15 to 30
            // characters and differs per call.
            mask = new StringBuffer().append(mask).append(((int) (Math.random() * 10.0d)) ^ i).toString();
        }
        // The capacity hint is half the input length, which is one byte for every two characters.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(buffer.length() / 2);
        for (int i = 0; i < buffer.length(); i += 2) {
            // The high digit is shifted into the upper nibble: "5d" gives (5<<4)|13 = 93. The
            // input must have even length, or charAt(i + 1) throws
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
            // XOR here uses the mask character's code point, so '3' acts as 0x33, and the mask
            // index wraps with the modulo.
            src[i] = (byte) (src[i] ^ mask.charAt(i % maskLength));
        }
        for (int pos = 0; pos < src.length; pos = "".length() + 1) {
        }
        return new String(src);
    }

    // XORs each short of the given range with the key.
    public static String _۟ۢۤۧۤ(short[] shorts, int off, int len, int key) {
        char[] chs = new char[len];
        for (int i = 0; i < len; i++) {
            // Each result is key ^ short, cut to 16 bits by the cast; key 0x20 with 0x41 gives
            // 'a'.
            chs[i] = (char) (key ^ shorts[off + i]);
        }
        return new String(chs);
    }

    public static int _ۣۡ۠ۢ() {
        // What this returns rests on ClassLookup.hashOf for the fixed string; XORing again with
        // the same constant recovers the hash.
        return 0x1ac16d ^ ClassLookup.hashOf("\u06e6\u06df\u06df");
    }
}
