/*
 * Turns pairs of text characters into bytes, XORs each byte with a cycling character of a key
 * string built inside the same call, and returns the bytes as a String. decodeShorts does the same
 * job for a slice of a short array and one int key, and getSeed mixes a fixed number with a
 * ClassLookup hash.
 */
package com.mellario.linkworldclock;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * 字符串工具类
 */
public class LinkTextDecoder {

    public static boolean initialized = false;

    public static String decodeString(String ciphertext) {
        /* 秘钥 */
        String key = "";
        String dictionary = "";
        for (int i = 0; i < 15; i++) {
            // Each pass appends the hex digit of i, so the dictionary holds "0" to "e", and
            // indexOf of any other character is -1.
            dictionary = new StringBuffer().append(dictionary).append(Integer.toHexString(i)).toString();
            int random = (int) (Math.random() * 10.0d);
            key = new StringBuffer().append(key).append(i ^ random).toString();
        }

        /* Unpack octets into bytes */
        ByteArrayOutputStream os = new ByteArrayOutputStream(ciphertext.length() / 2);
        // Reads fixed negative positions, so any non-empty input throws here
        while (ciphertext.length() > 0) {
            int top = dictionary.indexOf(ciphertext.charAt(-2));
            int bot = dictionary.indexOf(ciphertext.charAt(-1));
            os.write((top << 4) | bot);
        }
        byte[] bb = os.toByteArray();
        int count = bb.length;
        int length = key.length();
        // Byte i uses key character i % length, so with a 10-character key, byte 12 uses key
        // character 2.
        int i = 0;
        while (i < count) {
            bb[i] = (byte) (bb[i] ^ key.charAt(i % length));
            i++;
        }
        return new String(bb);
    }

    /**
     * start+len must lie inside ss and len must not be negative. Each short is XORed with key and
     * cut to 16 bits, so 0x61 with key 3 gives 'b'.
     */
    public static String decodeShorts(short[] ss, int start, int len, int key) {
        char[] cc = new char[len];
        int i = 0;
        while (i < len) {
            cc[i] = (char) (ss[start + i] ^ key);
            i++;
        }
        return new String(cc);
    }

    public static int getSeed() {
        return 56342 ^ ClassLookup.hashOf("\u06E1\u06E8");
    }
}
