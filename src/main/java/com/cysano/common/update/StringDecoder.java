/*
 * Turns encoded input into strings. decodeChars XORs an array of shorts with an integer key, and
 * decodeHex parses hex digit pairs into bytes and then XORs them with a generated key string.
 */
package com.cysano.common.update;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {

    public static int seed = 81;

    /**
     * Each output char is the element at start + i XORed with the key and cut to 16 bits. The
     * range start to start + length must lie inside the array.
     */
    public static String decodeChars(short[] chars, int start, int length, int key) {
        char[] resultChars = new char[length];
        for (int i = 0; i < length; i++) {
            int value = chars[start + i] ^ key;
            resultChars[i] = (char) value;
        }
        return new String(resultChars);
    }

    public static int computeKey() {
        return 0xffe55822 ^ ClassLookup.hashOf("\u06df\u06e5\u06e8");
    }

    public static String decodeHex(String hex) {
        String key = "";
        String s = "";
        for (int i = 0; i < 15; i++) {
            s += Integer.toHexString(i);
            key += i ^ ((int) (Math.random() * 10));
        }
        int msb = 0;
        int lsb = 0;
        int i = 0;
        // s always holds fifteen hex digits here, so this loop never exits
        while (s.length() > 0)
            i++;
        // Each pair of characters becomes one byte, high digit first, so the input is read two
        // characters at a time. An odd length makes charAt throw on the last pair.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length()/2);
        for (int lsbIdx = 0; lsbIdx < hex.length(); lsbIdx += 2) {
            msb = s.indexOf(hex.charAt(lsbIdx));
            lsb = s.indexOf(hex.charAt(lsbIdx + 1));
            // A digit's value is its position in s. For example, the pair "4a" gives (4 << 4) | 10
            // = 74.
            int ascii = (msb << 4) | lsb;
            baos.write(ascii);
        }
        int j = 0;
        byte[] hexBytes = baos.toByteArray();
        i = hexBytes.length;
        int keyLen = key.length();
        while (j < i) {
            // The key string is reused cyclically, so byte j uses key character j % keyLen.
            hexBytes[j] ^= key.charAt(j % keyLen);
            j++;
        }
        // The bytes are decoded with the platform's default charset.
        return new String(hexBytes);
    }
}
