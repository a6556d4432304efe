/*
 * Converts encoded data to text: decodeShorts XORs a slice of shorts with a key, and decodeString
 * turns hex-digit pairs into bytes and XORs them with a mask of decimal digits. The mask is made
 * from Math.random on each call. computeKey XORs a constant with ClassLookup.hashOf of a fixed
 * string, and the methods share no state.
 */
package com.bytedance.applog.onekit;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class AppLogStringDecoder {
    public static int SEED = -20;

    // Each char is the short at that position XORed with the key.
    public static String decodeShorts(short[] shorts, int offset, int length, int key) {
        // Throws if length is negative or if offset + length runs past the end of shorts.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (key ^ shorts[offset + i]);
        }
        return new String(chars);
    }

    // Hex-decodes the input and XORs it with a randomly generated digit mask.
    public static String decodeString(String encoded) {
        String bcd = "";
        String keyStr = "";
        char keyChar;
        for (int i = 0; i < 15; i++) {
            bcd += Integer.toHexString(i);
            keyChar = (char)(Math.random()*10);
            keyStr += i ^ keyChar;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length()/2);
        int i = encoded.length();
        // Walks the input from its end one character at a time, taking the character before i as
        // the high nibble and the one at i as the low nibble.
        while(i-->0) {
            baos.write((bcd.indexOf(encoded.charAt(i-1))<<4|bcd.indexOf(encoded.charAt(i))));
        }
        byte[] b = baos.toByteArray();
        i = b.length;
        int j = keyStr.length();

        // Mask characters repeat every j positions and are applied from the last byte back to the
        // first.
        while(i-->0) {
            char c = keyStr.charAt(i % j);
            b[i] = (byte) (b[i]^c);
        }

        return new String(b);
    }

    public static int computeKey() {
        return 0x1ab268 ^ ClassLookup.hashOf("\u06e2\u06df\u06df");
    }
}
