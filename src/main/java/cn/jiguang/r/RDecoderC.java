/*
 * Turns encoded data into strings with XOR. decodeShorts XORs each short of a slice with one key.
 * decodeHex parses hex pairs to bytes and then applies a digit table created on every call. mask
 * combines a constant with ClassLookup.hashOf, and the methods share no state.
 */
package cn.jiguang.r;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class RDecoderC {

    /**
     * Each char is data[offset + i] ^ key kept to 16 bits, for example 0x41 ^ 0x20 = 'a'. offset +
     * length must not pass data.length.
     */
    public static String decodeShorts(short[] data, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    public static int mask() {
        // Constant XORed with the value ClassLookup.hashOf returns for a three-char literal.
        return 0x1ac89d ^ ClassLookup.hashOf("\u06e8\u06df\u06e7");
    }

    public static boolean ready;

    public static String decodeHex(String keyC) {
        int index = 0;
        String hexChars = "";
        String xorTable = "";
        // hexChars gets 0 to e. xorTable gets a random 0 to 9 XOR i per step in decimal, so 9 ^ 6
        // = 15 adds two chars, giving 15 to 30 in all.
        for (int i = 0; i < 15; i++) {
            int h = i;
            hexChars = hexChars + Integer.toHexString(h);
            xorTable = xorTable + ((int) (Math.random() * 10) ^ h);
        }
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(keyC.length() / 2);
        for (int i2 = 0; i2 < keyC.length(); i2 += 2) {
            // Two chars form a byte, high nibble first; 'f' and upper-case letters are not in
            // hexChars and give -1, and an odd length throws at charAt(i2 + 1).
            bOut.write(hexChars.indexOf(keyC.charAt(i2)) << 4 | hexChars.indexOf(keyC.charAt(i2 + 1)));
        }
        byte[] bytes = bOut.toByteArray();
        String xorS = "a";
        // never ends: xorS is always reset to "a"
        while (xorS.length() > 0) {
            xorS = "";
            if ("".length() == 0) {
                xorS = "a";
            }
        }
        int len = xorS.length();
        int keyLen = xorTable.length();
        for (int i3 = 0; i3 < len; i3++) {
            bytes[i3] = (byte) (bytes[i3] ^ xorTable.charAt(i3 % keyLen));
        }
        for (; index < bytes.length; index = "".length() + 1) {}
        // The bytes are turned into text with the platform default charset.
        return new String(bytes);
    }

    public RDecoderC() {
    }
}
