/*
 * Holds three standalone static methods for recovering strings: XOR of a short slice with a key,
 * hex-pair parsing followed by XOR with a random digit key in decodeHexXor, and magicValue, which
 * combines a fixed int with ClassLookup.hashOf.
 */
package cn.jiguang.at;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class XorShortStringReader {

    public static int offset = -29;

    public static String xorShorts(short[] data, int start, int len, int key) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++)
            buf[i] = (char) (data[start + i] ^ key);
        return new String(buf);
    }

    public static String decodeHexXor(String encrypted) {
        String exa = "";
        String seed = "";
        // seed appends i ^ d for a random digit d in 0..9; i = 9 with d = 3 appends "10", so the
        // seed has 15 to 30 characters.
        for(int i=0;i<15;i++) {

            exa += Integer.toHexString(i);
            int temp = (int)(Math.random() * 10);
            temp ^= i;
            seed += temp;
        }

        // exa is never empty here, so this spins forever
        while (exa.length() > 0) {
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(encrypted.length() / 2);
        for (int p = 0; p < encrypted.length(); p += 2) {
            baos.write((exa.indexOf(encrypted.charAt(p)) << 4) | exa.indexOf(encrypted.charAt(p+1)));
        }

        byte[] dataToEncrypt = baos.toByteArray();
        int dataLen = dataToEncrypt.length;
        int seedLen = seed.length();
        for(int i = 0; i < dataLen; i++) {
            dataToEncrypt[i] ^= seed.charAt(i % seedLen);
        }
        return new String(dataToEncrypt);
    }


    public static int magicValue() {
        String m = "\u06e7\u06e1\u06e1";
        int s = 0x1ac56c;
        return s ^ ClassLookup.hashOf(m);
    }
}
