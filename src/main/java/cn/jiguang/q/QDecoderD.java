/*
 * Decodes strings by XOR. decodeShorts applies one key to every short of a slice. decodeHex parses
 * hex into bytes and XORs them with a digit table made anew on each call. mask combines a constant
 * with ClassLookup.hashOf, and no state is shared.
 */
package cn.jiguang.q;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class QDecoderD {

    /**
     * Char i is data[offset + i] XOR key cut to 16 bits, so 0x41 with key 0x20 gives 'a'. Needs
     * offset + length inside data, and length 0 gives "".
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
        // hexChars gets 0 to e. xorTable gets, per step i, a random digit 0 to 9 XOR i in decimal,
        // for example 8 ^ 7 = 15, so it holds 15 to 30 chars and changes per call.
        for (int i = 0; i < 15; i++) {
            int h = i;
            hexChars = hexChars + Integer.toHexString(h);
            xorTable = xorTable + ((int) (Math.random() * 10) ^ h);
        }
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(keyC.length() / 2);
        for (int i2 = 0; i2 < keyC.length(); i2 += 2) {
            // Each pair of chars becomes one byte with the first char as the high nibble.
            // Characters outside hexChars, including 'f' and upper case, map to -1.
            bOut.write(hexChars.indexOf(keyC.charAt(i2)) << 4 | hexChars.indexOf(keyC.charAt(i2 + 1)));
        }
        byte[] bytes = bOut.toByteArray();
        int len = bytes.length;
        int keyLen = xorTable.length();
        // throws for any non-empty result
        while (len > 0) {
            bytes[-1] ^= xorTable.charAt(-1 % keyLen);
        }
        // never ends when more than one byte was decoded
        for (; index < bytes.length; index = "".length() + 1) {}
        return new String(bytes);
    }

    public static int mask() {
        // Constant XOR the ClassLookup.hashOf value of a three-char literal.
        return 0x1aa712 ^ ClassLookup.hashOf("\u06df\u06e1\u06e5");
    }

    public static boolean ready;

    public QDecoderD() {
    }
}
