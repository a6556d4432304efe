/*
 * Recovers strings through XOR: decodeShorts applies one key to a slice of shorts, while decodeHex
 * turns hex pairs into bytes and mixes them with a digit table made fresh on each call. mask XORs
 * a constant with ClassLookup.hashOf, and no state is shared.
 */
package cn.jiguang.q;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class QDecoderB {

    public static boolean ready = true;

    /**
     * Output char i is data[offset + i] XOR key in 16 bits; 0x41 with key 0x20 yields 'a'. The
     * slice must fit inside data.
     */
    public static String decodeShorts(short[] data, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    public static String decodeHex(String keyC) {
        String hexChars = "";
        String xorTable = "";
        // hexChars holds 0 to e only. Each of the 15 xorTable steps adds a random digit 0 to 9 XOR
        // i as one or two decimal chars.
        for (int i = 0; i < 15; i++) {
            int h = i;
            hexChars = hexChars + Integer.toHexString(h);
            xorTable = xorTable + ((int) (Math.random() * 10) ^ h);
        }
        // never ends: the hex table is never empty
        while (hexChars.length() > 0) {}
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(keyC.length() / 2);
        for (int i3 = 0; i3 < keyC.length(); i3 += 2) {
            // High nibble first, so "4a" becomes 0x4a; an odd-length keyC throws at charAt(i3 +
            // 1).
            bOut.write(hexChars.indexOf(keyC.charAt(i3)) << 4 | hexChars.indexOf(keyC.charAt(i3 + 1)));
        }
        byte[] bytes = bOut.toByteArray();
        int len = bytes.length;
        int keyLen = xorTable.length();
        for (int i4 = 0; i4 < len; i4++) {
            // XOR with the char at i4 mod keyLen, so the table wraps around for long inputs.
            bytes[i4] = (byte) (bytes[i4] ^ xorTable.charAt(i4 % keyLen));
        }
        return new String(bytes);
    }

    public static int mask() {
        // Fixed constant XOR the value ClassLookup.hashOf gives for a three-char literal.
        return 0x1ac1fe ^ ClassLookup.hashOf("\u06e6\u06e2\u06e5");
    }

    public QDecoderB() {
    }
}
