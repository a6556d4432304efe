/*
 * Decodes strings with static helpers that keep no shared state: xorShorts XORs a run of shorts
 * with a single key, decodeHexXor turns hex pairs into bytes and mixes them with digits drawn from
 * Math.random, and magicValue XORs a constant with ClassLookup.hashOf.
 */
package cn.jiguang.at;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class HexXorStringReader {

    public static int count = 61;

    /**
     * Output length is len, and char i is data[start + i] ^ key, so key 0 returns the shorts
     * unchanged as chars.
     */
    public static String xorShorts(short[] data, int start, int len, int key) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++)
            buf[i] = (char) (data[start + i] ^ key);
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
        // Each step reads two characters and looks them up in exa for a high and a low nibble,
        // writing one byte; a character missing from exa, such as 'f' or an upper-case digit,
        // yields -1 for its nibble.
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


    public static int magicValue() {
        String m = "\u06e0\u06e6\u06e3";
        int s = 0xffe5544a;
        return s ^ ClassLookup.hashOf(m);
    }
}
