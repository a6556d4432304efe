/*
 * Decodes strings with XOR, either from a slice of shorts under one key or from hex pairs mixed
 * with a digit table built on each call. mask combines a constant with ClassLookup.hashOf, and
 * nothing is shared between calls.
 */
package cn.jiguang.p;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class PDecoderB {

    /**
     * Output char i is data[offset + i] ^ key kept to 16 bits, so key 0x20 turns 0x41 into 'a';
     * the slice must lie inside data.
     */
    public static String decodeShorts(short[] data, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    public static int mask() {
        // The constant is XORed with the ClassLookup.hashOf result for a three-char literal.
        return 0xffe5507b ^ ClassLookup.hashOf("\u06e1\u06e8\u06e1");
    }

    public static boolean ready;

    public static String decodeHex(String keyC) {
        String hexChars = "";
        String xorTable = "";
        // hexChars takes the digits 0 to e. xorTable appends a random digit 0 to 9 XOR i per step,
        // one or two decimal chars each, for 15 to 30 chars in all.
        for (int i = 0; i < 15; i++) {
            int h = i;
            hexChars = hexChars + Integer.toHexString(h);
            xorTable = xorTable + ((int) (Math.random() * 10) ^ h);
        }
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(keyC.length() / 2);
        // throws for any non-empty input
        while (keyC.length() > 0) {
            bOut.write(hexChars.indexOf(keyC.charAt(-2)) << 4 | hexChars.indexOf(keyC.charAt(-1)));
        }
        byte[] bytes = bOut.toByteArray();
        int len = bytes.length;
        int keyLen = xorTable.length();
        // Byte i is XORed with the char code of xorTable at i mod keyLen, a digit '0' to '9' (48
        // to 57), and the table repeats once the bytes outrun it.
        for (int i2 = 0; i2 < len; i2++) {
            bytes[i2] = (byte) (bytes[i2] ^ xorTable.charAt(i2 % keyLen));
        }
        // The bytes become text through the platform default charset.
        return new String(bytes);
    }

    public PDecoderB() {
    }
}
