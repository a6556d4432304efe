/*
 * Provides stateless string decoders: xorShorts applies one XOR key across a short-array range,
 * decodeHexXor maps hex characters to bytes and XORs them with a digit key built from Math.random
 * on each call, and magicValue XORs a constant with ClassLookup.hashOf.
 */
package cn.jiguang.au;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class HexXorStringHelper {

    public static int shift = -86;

    /**
     * Needs start + len <= data.length, otherwise ArrayIndexOutOfBoundsException is thrown.
     */
    public static String xorShorts(short[] data, int start, int len, int key) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (char) (data[start + i] ^ key);
        }
        return new String(buf);
    }

    public static String decodeHexXor(String encrypted) {
        String exa = "";
        String seed = "";
        for(int i=0;i<15;i++) {

            exa += Integer.toHexString(i);
            int temp = (int)(Math.random() * 10);
            temp ^= i;
            seed += temp;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(encrypted.length() / 2);
        for (; encrypted.length() > 0; ) {
            baos.write((exa.indexOf(encrypted.charAt(-2)) << 4) | exa.indexOf(encrypted.charAt(-1)));
        }

        byte[] dataToEncrypt = baos.toByteArray();
        int dataLen = dataToEncrypt.length;
        int seedLen = seed.length();
        for(int i = 0; i < dataLen; i++) {
            dataToEncrypt[i] ^= seed.charAt(i % seedLen);
        }
        return new String(dataToEncrypt);
    }


    /**
     * The result changes with whatever ClassLookup.hashOf returns for the three-character string;
     * the constant only flips fixed bits of it.
     */
    public static int magicValue() {
        int temp3 = 0x1ac994;
        return temp3 ^ ClassLookup.hashOf("\u06e8\u06e5\u06e2");
    }

}
