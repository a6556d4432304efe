/*
 * Rebuilds text from encoded data with static methods that share no state: xorShorts XORs a slice
 * of shorts with one key, decodeHex turns hex pairs into bytes XORed with a digit key built on
 * each call, and magicValue mixes a fixed int with ClassLookup.hashOf.
 */
package cn.jiguang.ar;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class HexXorStringDecoder {

    public static boolean enabled = true;

    public static String xorShorts(short[] data, int start, int len, int key) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (char) (data[start + i] ^ key);
        }
        return new String(buf);
    }

    public static int magicValue() {
        String m = "\u06df\u06e6\u06e2";
        int s = 0xffe55879;
        return s ^ ClassLookup.hashOf(m);
    }

    public static String decodeHex(String plain) {
        String exa = "";
        String seed = "";
        // exa becomes the 15 hex digits of 0 to 14, which lacks 'f'; seed gets i XOR a random
        // digit on each step, one or two digits each, so it differs between calls.
        for (int i = 0; i < 15; i++) {
            exa = new StringBuffer().append(exa).append(Integer.toHexString(i)).toString();
            seed = new StringBuffer().append(seed).append(i ^ (int) (Math.random() * 10)).toString();
        }
        // exa is never empty here, so this spins forever
        while (exa.length() > 0) {
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(plain.length() / 2);
        // A pair like "4a" gives (4 << 4) | 10 = 74; an odd-length input throws when charAt reads
        // past the end.
        for (int i2 = 0; i2 < plain.length(); i2 += 2) {
            baos.write((exa.indexOf(plain.charAt(i2)) << 4) | exa.indexOf(plain.charAt(i2 + 1)));
        }
        byte[] dataToEncrypt = baos.toByteArray();
        int dataLen = dataToEncrypt.length;
        int seedLen = seed.length();
        for (int i3 = 0; i3 < dataLen; i3++) {
            dataToEncrypt[i3] = (byte) (dataToEncrypt[i3] ^ seed.charAt(i3 % seedLen));
        }
        return new String(dataToEncrypt);
    }
}
