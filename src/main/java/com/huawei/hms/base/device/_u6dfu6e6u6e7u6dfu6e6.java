/*
 * Turns a hex-pair string into bytes XORed with a mask of random decimal digits, maps a range of
 * shorts to characters by XORing them with a key, and returns a fixed int XORed with a ClassLookup
 * hash. The three static methods do not call one another and use no shared fields.
 */
package com.huawei.hms.base.device;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e6u6e7u6dfu6e6 {
    public static int _ۣۣۨۦ = 62;

    // Reads hex pairs and XORs the bytes with a randomly built digit mask.
    public static String ۥۡۦ(String buffer) {
        String hexDigits = "";
        String mask = "";
        for (int i = 0; i < 15; i++) {
            // toHexString of 0 to 14 gives single lowercase characters, so indexOf on this string
            // returns the hex value, for example 10 for 'a'.
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Each entry is (random digit 0–9) ^ i in decimal, one or two characters, such as 3 ^
            // 8 = 11 appended as "11". The mask is 15 to 30 characters long and is rebuilt on
            // every call.
            mask = new StringBuffer().append(mask).append(((int) (Math.random() * 10.0d)) ^ i).toString();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(buffer.length() / 2);
        while (buffer.length() > 0) {
            stream.write((hexDigits.indexOf(buffer.charAt(-2)) << 4) | hexDigits.indexOf(buffer.charAt(-1)));
        }
        byte[] src = stream.toByteArray();
        int size = src.length;
        int maskLength = mask.length();
        for (int i = 0; i < size; i++) {
            // The mask character code is what gets XORed, so '7' acts as 0x37, and the mask wraps
            // by modulo over longer data.
            src[i] = (byte) (src[i] ^ mask.charAt(i % maskLength));
        }
        // An empty buffer skips the parsing loop, so the result is an empty string, decoded with
        // the platform default charset.
        return new String(src);
    }

    // XORs each short of the given range with the key.
    public static String _ۢۢۨۡ(short[] shorts, int off, int len, int key) {
        // A negative len throws NegativeArraySizeException, and a range past the end of the array
        // throws ArrayIndexOutOfBoundsException.
        char[] chs = new char[len];
        for (int i = 0; i < len; i++) {
            // key ^ short is computed as an int and cut to 16 bits by the char cast.
            chs[i] = (char) (key ^ shorts[off + i]);
        }
        return new String(chs);
    }

    public static int _۟ۥۣ۠ۡ() {
        // The value returned depends on ClassLookup.hashOf for the fixed string; XORing it with
        // the same constant gives the hash back.
        return 0x1ac54e ^ ClassLookup.hashOf("\u06e7\u06e2\u06e6");
    }
}
