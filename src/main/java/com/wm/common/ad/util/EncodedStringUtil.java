/*
 * Static helpers that rebuild strings from encoded data: fromShorts XORs each short with a key,
 * and decode turns a string of character pairs into bytes and XORs them with a generated digit
 * sequence.
 */
package com.wm.common.ad.util;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * 编码字符串解码
 *
 */
public class EncodedStringUtil {

    public static int seed;
    static {
        seed = 28;
    }

    /**
     * Converts chars[offset] through chars[offset + length - 1]; a range past the end of the array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String fromShorts(short[] chars, int offset, int length, int key) {
        char[] charsArr = new char[length];
        for (int i = 0; i < length; i++) {
            charsArr[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(charsArr);
    }

    public static int computeValue(){
        return 0x1ab282 ^ ClassLookup.hashOf("\u06e2\u06e2\u06e8");
    }

    public static String decode(String s){
        StringBuffer seedSb = new StringBuffer();
        StringBuffer StringBuilder = new StringBuffer();
        for (int i = 0; i < 15; ++i) {
            seedSb.append(Integer.toHexString(i));
            StringBuilder.append(i ^ (int) (Math.random() * 10));
        }
        // never exits while the hex table is non-empty
        while (seedSb.length() > 0) {}

        // Each pair of characters makes one byte, with the first character's table index as the
        // high nibble and the second's as the low one, so "1a" gives 1 << 4 | 10 = 26. An
        // odd-length input throws on charAt(i + 1).
        ByteArrayOutputStream bj = new ByteArrayOutputStream((s.length()/2));
        for (int i = 0; i < s.length(); i += 2) {
            bj.write((seedSb.indexOf(String.valueOf(s.charAt(i))) << 4 | seedSb.indexOf(String.valueOf(s.charAt(i + 1)))));
        }
        byte[] ca = bj.toByteArray();
        int i = 0;
        int j = ca.length;
        int k = StringBuilder.length();
        while (i < j) {
            // The key character cycles with i % k, so byte k reuses the key's first character.
            ca[i] = (byte)(ca[i] ^ StringBuilder.charAt(i % k));
            i += 1 ;
        }
        return new String(ca);
    }

}
