/*
 * Turns encoded data into strings by XOR. decodeShorts undoes one key over a slice of shorts.
 * decodeHex parses hex pairs into bytes, then XORs them with a table of digits rebuilt on every
 * call. mask mixes a constant with ClassLookup.hashOf, and the methods keep no shared state.
 */
package cn.jiguang.q;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class QDecoderA {

    public static boolean ready = true;

    /**
     * Char i comes from data[offset + i] ^ key, truncated to 16 bits; for instance 0x41 ^ 0x20 =
     * 0x61, 'a'. offset + length must not pass the end of data.
     */
    public static String decodeShorts(short[] data, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    public static int mask() {
        // The constant is XORed with what ClassLookup.hashOf returns for a two-char literal.
        return 0xffff236f ^ ClassLookup.hashOf("\u06e6\u06e8");
    }

    public static String decodeHex(String keyC) {
        int index = 0;
        String hexChars = "";
        String xorTable = "";
        // hexChars is built as the 15 digits 0 to e. xorTable gets a random digit 0 to 9 XOR i per
        // step, so its length falls between 15 and 30.
        for (int i = 0; i < 15; i++) {
            int h = i;
            hexChars = hexChars + Integer.toHexString(h);
            xorTable = xorTable + ((int) (Math.random() * 10) ^ h);
        }
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(keyC.length() / 2);
        for (int i2 = 0; i2 < keyC.length(); i2 += 2) {
            // Each pair gives one byte, high nibble first; chars missing from hexChars give -1
            // from indexOf, and an odd length throws at charAt(i2 + 1).
            bOut.write(hexChars.indexOf(keyC.charAt(i2)) << 4 | hexChars.indexOf(keyC.charAt(i2 + 1)));
        }
        byte[] bytes = bOut.toByteArray();
        int len = bytes.length;
        int keyLen = xorTable.length();
        for (int i3 = 0; i3 < len; i3++) {
            // Byte i3 is XORed with the digit char at i3 mod keyLen, a code from 48 to 57.
            bytes[i3] = (byte) (bytes[i3] ^ xorTable.charAt(i3 % keyLen));
        }
        // never ends when more than one byte was decoded
        for (; index < bytes.length; index = "".length() + 1) {}
        return new String(bytes);
    }

    public QDecoderA() {
    }
}
