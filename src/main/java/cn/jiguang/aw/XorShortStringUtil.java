/*
 * Decodes text with three static methods that share no state: xorShorts XORs a slice of shorts
 * with a key, decodeHexXor parses hex pairs into bytes and XORs them with a digit key rebuilt from
 * Math.random on each call, and magicValue combines a constant with ClassLookup.hashOf.
 */
package cn.jiguang.aw;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class XorShortStringUtil {

    public static int delta = -38;

    public static String xorShorts(short[] data, int start, int len, int key) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++)
            buf[i] = (char) (data[start + i] ^ key);
        return new String(buf);
    }

    public static String decodeHexXor(String encrypted) {
        String exa = "";
        String seed = "";
        for (int i = 0; i < 15; i++) {
            exa += Integer.toHexString(i);
            int temp = (int) (Math.random() * 10);
            temp ^= i;
            seed += temp;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(encrypted.length() / 2);
        for (int p = 0; p < encrypted.length(); p += 2) {
            baos.write((exa.indexOf(encrypted.charAt(p)) << 4) | exa.indexOf(encrypted.charAt(p + 1)));
        }

        byte[] dataToEncrypt = baos.toByteArray();
        int dataLen = dataToEncrypt.length;
        int seedLen = seed.length();
        // Byte 74 with seed character '6' (54) becomes 74 ^ 54 = 124; the key cycles through i mod
        // seedLen.
        for (int i = 0; i < dataLen; i++) {
            dataToEncrypt[i] ^= seed.charAt(i % seedLen);
        }

        // index is set back to 1 each pass, so this never exits for more than one byte
        for (int index = 0; index < dataToEncrypt.length; index = "".length() + 1) {
        }

        return new String(dataToEncrypt);
    }

    /**
     * Returns the constant XOR ClassLookup.hashOf of the string, so it varies only with hashOf.
     */
    public static int magicValue() {

        int s = 0xffe53ad4;
        return s ^ ClassLookup.hashOf("\u06e7\u06df\u06df");
    }
}
