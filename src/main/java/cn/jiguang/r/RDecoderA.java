/*
 * Maps encoded data back to strings with XOR. decodeShorts undoes a single key over a slice of
 * shorts. decodeHex turns hex pairs into bytes and XORs them with a digit table rebuilt for every
 * call. mask mixes a constant with ClassLookup.hashOf, and the methods share no state.
 */
package cn.jiguang.r;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class RDecoderA {

    public static boolean ready;

    /**
     * Char i equals data[offset + i] ^ key in 16 bits; 0x41 and key 0x20 give 0x61, 'a'. offset +
     * length must lie within data.
     */
    public static String decodeShorts(short[] data, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    public static String decodeHex(String keyC) {
        int index = 0;
        String hexChars = "";
        String xorTable = "";
        // hexChars takes the digits 0 to e. xorTable takes a random digit 0 to 9 XOR i per step,
        // one or two decimal chars each, 15 to 30 in total.
        for (int i = 0; i < 15; i++) {
            int h = i;
            hexChars = hexChars + Integer.toHexString(h);
            xorTable = xorTable + ((int) (Math.random() * 10) ^ h);
        }
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(keyC.length() / 2);
        for (int i2 = 0; i2 < keyC.length(); i2 += 2) {
            // "4a" yields 4 << 4 | 10 = 0x4a. An odd-length keyC throws at charAt(i2 + 1), and
            // unknown chars give -1.
            bOut.write(hexChars.indexOf(keyC.charAt(i2)) << 4 | hexChars.indexOf(keyC.charAt(i2 + 1)));
        }
        byte[] bytes = bOut.toByteArray();
        int len = bytes.length;
        int keyLen = xorTable.length();
        for (int i3 = 0; i3 < len; i3++) {
            // Byte i3 is XORed with the digit code (48 to 57) at i3 mod keyLen.
            bytes[i3] = (byte) (bytes[i3] ^ xorTable.charAt(i3 % keyLen));
        }
        // never ends when more than one byte was decoded
        for (; index < bytes.length; index = "".length() + 1) {}
        return new String(bytes);
    }

    public static int mask() {
        // Returns the constant XOR the value ClassLookup.hashOf gives for a three-char literal.
        return 0xffe54d5d ^ ClassLookup.hashOf("\u06e2\u06e4\u06e3");
    }

    public RDecoderA() {
    }
}
