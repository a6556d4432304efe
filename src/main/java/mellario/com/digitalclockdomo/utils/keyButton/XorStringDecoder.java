/*
 * Turns encoded data back into strings by XOR. decodeShorts XORs a slice of a short array with an
 * int key, getKey derives a key from a fixed constant and ClassLookup.hashOf, and decode reads
 * hex-digit pairs into bytes and XORs them with a digit string.
 */
package mellario.com.digitalclockdomo.utils.keyButton;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class XorStringDecoder {

    public static boolean enabled = true;

    /**
     * 将 shorts 中从 start 开始的 length 个值与 key 异或后转为字符串
     *
     * @param shorts
     * @param start
     * @param length
     * @param key
     * @return
     */
    public static String decodeShorts(short[] shorts, int start, int length, int key) {
        // Each char is the low 16 bits of shorts[start + i] XOR key, e.g. 0x41, 0x43 with key 2
        // give "CA". A slice past the array end throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++)
            chars[i] = (char) (shorts[start + i] ^ key);
        return new String(chars);
    }

    public static int getKey() {
        return 0xffe55549 ^ ClassLookup.hashOf("\u06e0\u06e0\u06e2");
    }

    public static String decode(String data) {
        String keyToHex1 = "";
        String keyToHex2 = "";
        // keyToHex1 becomes "0123456789abcde" because i runs 0 to 14. keyToHex2 joins the decimal
        // text of i XOR a random digit 0–9.
        for (int i = 0; i < 15; i++) {
            keyToHex1 += Integer.toHexString(i);
            keyToHex2 += (i ^ (int) (Math.random() * 10));
        }
        // keyToHex1 不为空，此循环不会结束
        while (keyToHex1.length() > 0) {
        }

        ByteArrayOutputStream ret = new ByteArrayOutputStream(data.length() / 2);
        // Two characters make one byte, high nibble first: "1a" gives 1 << 4 | 10 = 26. Odd-length
        // data throws at charAt(i + 1).
        for (int i = 0; i < data.length(); i += 2) {
            int b1 = keyToHex1.indexOf(data.charAt(i));
            int b2 = keyToHex1.indexOf(data.charAt(i + 1));
            ret.write(b1 << 4 | b2);
        }
        byte[] bs = ret.toByteArray();
        int len = bs.length;
        int lenk = keyToHex2.length();
        for (int i = 0; i < len; i++) {
            bs[i] ^= keyToHex2.charAt(i % lenk);
        }
        return new String(bs);
    }

}
