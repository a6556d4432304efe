/*
 * Static helpers that turn encoded input into text: _ۣۢۨۧ XORs shorts with one key, _ۣ۟ۨۥۥ reads
 * two-digit pairs into bytes with a digit key, and _ۤۥۨۦ mixes a constant with a ClassLookup hash.
 * None of them touch shared state.
 */
package io.reactivex.b0.a;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e1u6dfu6e6 {
    public static int _ۣۣ۟۟ۢ;

    /**
     * Each short is sign-extended, XORed with key, and cut to 16 bits by the char cast. For
     * example, {0x41} with key 0x20 gives "a". offset + count must stay within data.
     */
    public static String _ۣۢۨۧ(short[] data, int offset, int count, int key) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    // Hex-decodes s with the digits 0-e and XORs the bytes with a random digit key.
    public static String _ۣ۟ۨۥۥ(String s) {
        int p, i, hi, lo;
        int DEFAULT = 15;
        String xlat = "";
        String key = "";
        // xlat ends as the digits for 0 through 14, each at its value's index; each r XOR i goes
        // into key in decimal, so r = 9 and i = 6 adds "15".
        for (i = 0; i < DEFAULT; i++) {
            xlat += Integer.toHexString(i);
            int r = (int) (Math.random() * 10);
            key += r ^ i;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(s.length() / 2);
        for (i = 0; i < s.length(); i += 2) {
            // indexOf returns -1 for characters outside xlat, and an odd-length s throws at
            // charAt(i + 1); "3a" produces byte 0x3a.
            hi = xlat.indexOf(s.charAt(i));
            lo = xlat.indexOf(s.charAt(i + 1));
            baos.write((hi << 4) | lo);
        }
        byte[] buffer = baos.toByteArray();
        String guard = "a";
        while (guard.length() > 0) {
            guard = "";
            if ("".length() == 0) {
                guard = "a";
            }
        }
        int maxBuf = guard.length();
        int keyLen = key.length();
        for (p = 0; p < maxBuf; p++) {
            int k = p % keyLen;
            buffer[p] ^= key.charAt(k);
        }
        for (i = 0; i < buffer.length; i = "".length() + 1) {}
        return new String(buffer);
    }

    /**
     * The returned value depends on what ClassLookup.hashOf yields for the fixed argument.
     */
    public static int _ۤۥۨۦ() {
        return 0x1aa73d ^ ClassLookup.hashOf("\u06df\u06e3\u06df");
    }
}
