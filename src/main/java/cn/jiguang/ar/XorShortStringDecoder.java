/*
 * Offers three stateless decoders: xorShorts XORs a short-array range with one key, magicValue
 * combines a constant with ClassLookup.hashOf, and decodeHexXor maps hex pairs to bytes and XORs
 * them with a digit string made fresh on each call.
 */
package cn.jiguang.ar;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class XorShortStringDecoder {

    /**
     * decodeHexXor declares a local named seed that hides this field, so that method never reads
     * it.
     */
    public static int seed = 29;

    public static String xorShorts(short[] data, int start, int len, int key) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (char) (data[start + i] ^ key);
        }
        return new String(buf);
    }

    public static int magicValue() {
        String m = "\u06e7\u06e2\u06e5";
        int s = 0xffe53ad2;
        return s ^ ClassLookup.hashOf(m);
    }

    // Hex-decodes the input and XORs it with a randomly built digit key.
    public static String decodeHexXor(String plain) {
        String exa = "";
        String seed = "";
        for (int i = 0; i < 15; i++) {
            exa = new StringBuffer().append(exa).append(Integer.toHexString(i)).toString();
            seed = new StringBuffer().append(seed).append(i ^ (int) (Math.random() * 10)).toString();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(plain.length() / 2);
        while (plain.length() > 0) {
            baos.write((exa.indexOf(plain.charAt(-2)) << 4) | exa.indexOf(plain.charAt(-1)));
        }
        byte[] dataToEncrypt = baos.toByteArray();
        int dataLen = dataToEncrypt.length;
        int seedLen = seed.length();
        // Byte i is XORed with seed character i mod seedLen, so the digit key repeats; with a
        // 20-character seed, byte 23 uses character 3.
        for (int i2 = 0; i2 < dataLen; i2++) {
            dataToEncrypt[i2] = (byte) (dataToEncrypt[i2] ^ seed.charAt(i2 % seedLen));
        }
        return new String(dataToEncrypt);
    }
}
