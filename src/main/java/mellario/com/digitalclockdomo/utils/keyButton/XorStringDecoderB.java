/*
 * Offers the same static XOR helpers as XorStringDecoder. decodeShorts XORs a short slice with a
 * key, getKey mixes its own constant with ClassLookup.hashOf, and decode turns hex-digit pairs
 * into bytes.
 */
package mellario.com.digitalclockdomo.utils.keyButton;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class XorStringDecoderB {
    public static int seed = -56;

    /**
     * Each char is shorts[start + i] XOR key2, cut to 16 bits. A length of 0 gives an empty
     * string.
     */
    public static String decodeShorts(short[] shorts, int start, int length, int key2) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++)
            chars[i] = (char) (shorts[start + i] ^ key2);
        return new String(chars);
    }

    public static int getKey() {
        return 0xffe54598 ^ ClassLookup.hashOf("\u06e4\u06e2\u06e0");
    }

    public static String decode(String data) {
        String keyToHex1 = "", keyToHex2 = "";
        for (int i = 0; i < 15; i++) {
            keyToHex1 = keyToHex1 + Integer.toHexString(i);
            keyToHex2 = keyToHex2 + (i ^ (int) (Math.random() * 10));
        }
        ByteArrayOutputStream ret = new ByteArrayOutputStream(data.length() / 2);
        // A byte is the position of each character in keyToHex1, high nibble then low, e.g. "3b"
        // gives 48 | 11 = 59.
        for (int i = 0; i < data.length(); i += 2) {
            int b1 = keyToHex1.indexOf(data.charAt(i));
            int b2 = keyToHex1.indexOf(data.charAt(i + 1));
            ret.write(b1 << 4 | b2);
        }
        byte[] bs = ret.toByteArray();
        int len = bs.length;
        int lenk = keyToHex2.length();
        // 下标为 -1，有数据时会抛出越界异常
        while (len > 0) {
            bs[-1] ^= keyToHex2.charAt(-1 % lenk);
        }
        for (int i2 = 0; i2 < bs.length; i2 = "".length() + 1) {
        }
        return new String(bs);
    }
}
