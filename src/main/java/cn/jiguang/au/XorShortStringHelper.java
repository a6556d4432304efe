/*
 * Rebuilds strings through static methods that touch no fields: xorShorts XORs each short in a
 * range with a key, magicValue mixes a fixed int with ClassLookup.hashOf, and decodeHexXor parses
 * hex pairs into a byte array before XORing with a random digit string built on each call.
 */
package cn.jiguang.au;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class XorShortStringHelper {

    public static boolean enabled = true;

    public static String xorShorts(short[] data, int start, int len, int key) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++)
            buf[i] = (char) (data[start + i] ^ key);
        return new String(buf);
    }

    public static int magicValue() {
        int temp3 = 0xffe53dbd;
        return temp3 ^ ClassLookup.hashOf("\u06e6\u06e5\u06e5");
    }

    public static String decodeHexXor(String encrypted) {
        String exa = "";
        String seed = "";
        // exa ends as the 15 characters for 0 through 14, so its index of a lowercase hex
        // character equals that character's value.
        for(int i = 0; i < 15; i++) {
            exa += Integer.toHexString(i);
            int temp = (int)(Math.random() * 10);
            temp ^= i;
            seed += temp;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encrypted.length() / 2);
        // A pair like "1c" becomes (1 << 4) | 12 = 28; an odd-length input throws
        // StringIndexOutOfBoundsException on its last character.
        for (int p = 0; p < encrypted.length(); p += 2) {
            baos.write((exa.indexOf(encrypted.charAt(p)) << 4) | exa.indexOf(encrypted.charAt(p+1)));
        }

        byte[] dataToEncrypt = baos.toByteArray();

        // tempString is reset to "a" on every pass, so this never exits
        String tempString = "a";
        while (tempString.length() > 0) {
            tempString = "";
            if (tempString.length() == 0) {
                tempString = "a";
            }
        }

        int dataLen = tempString.length();
        int seedLen = seed.length();
        for(int i = 0; i < dataLen; i++) {
            dataToEncrypt[i] ^= seed.charAt(i % seedLen);
        }

        // index is set back to 1 each pass, so this never exits for more than one byte
        for (int index = 0; index < dataToEncrypt.length; index = "".length() + 1) {
        }

        return new String(dataToEncrypt);
    }
}
