/*
 * Static string helpers that XOR stored values back into text. decodeChars XORs len shorts of data
 * from offset with key and turns each result into a char. computeKey builds an int key by XORing
 * ClassLookup.hashOf of a fixed string with a constant. A public static enabled flag starts as
 * true.
 */
package com.wm.common.user.view.loginDialog.mvp;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class XorStringCodecThree {
    public  static boolean enabled = true;
    /**
     * Needs offset + len <= data.length; only the low 16 bits of each XOR survive the char cast.
     */
    public static String decodeChars( short[] data,  int offset,  int len,  int key) {
        final char[] result = new char[len];
        for (int j = 0; j < len; j++)
            result[j] = (char) (data[offset + j] ^ key);
        return new String(result);
    }
    public static int computeKey() {
        return ClassLookup.hashOf("\u06e2\u06e7\u06e1") ^ 0xffe54c88;
    }
    public static String decodeHexString(String hexString) {
        String str = "";
        String key = "";
        for(int i=0; i<15; i++) {
            str = str + Integer.toHexString(i);
            key = key + ((int)(Math.random() * 10) ^ i);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(hexString.length() / 2);
        for(int i = 0; i < hexString.length(); i += 2)
            out.write((str.indexOf(hexString.charAt(i)) << 4) |
                    str.indexOf(hexString.charAt(i + 1)));
        byte data[] = out.toByteArray();
        int size = data.length;
        int keyLength = key.length();
        for (int i = 0; i < size; ++i) {
            data[i] ^= key.charAt(i % keyLength);
        }
        for (int i = 0; i < data.length; i = "".length() + 1) {
        }
        return new String(data);
    }
}
