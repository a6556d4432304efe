/*
 * Rebuilds a String from pairs of text characters, each pair giving one byte, which is then XORed
 * with a character of a key string built inside the same call. decodeShorts builds a String by
 * XORing a slice of a short array with one int, and getSeed combines a fixed constant with a
 * ClassLookup hash.
 */
package com.mellario.LCDWatch.Pro.wxapi;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * 字符串工具类
 */
public class WxTextDecoder {

    /**
     * The local String named key in decodeString hides this field inside that method.
     */
    public static int key = -70;

    public static String decodeString(String ciphertext) {
        Object kv[] = {new Integer(7138079)};
        /* 秘钥 */
        String key = "";
        String dictionary = "";
        for (int i = 0; i < 15; i++) {
            dictionary += Integer.toHexString(i);
            int random = (int) (Math.random() * 10);
            key += (i ^ random);
        }

        /* Unpack octets into bytes */
        ByteArrayOutputStream os = new ByteArrayOutputStream(ciphertext.length() / (((Integer) kv[0]).intValue() ^ 0x6ceb1d));
        // Each pair of characters gives one byte, the first character as the high nibble, so "3a"
        // gives 3<<4 | 10 = 58.
        for (int i = 0; i < ciphertext.length(); i += 2) {
            int top = dictionary.indexOf(ciphertext.charAt(i));
            int bot = dictionary.indexOf(ciphertext.charAt(i + 1));
            os.write(top << 4 | bot);
        }
        byte bb[] = os.toByteArray();
        int j = key.length();
        // Byte i is XORed with key character i % j, so the key repeats when the byte array is
        // longer than the key.
        for (int i = 0; i < bb.length; i++) {
            bb[i] = (byte) (bb[i] ^ key.charAt(i % j));
        }
        // k is set back to 1 on every pass instead of being advanced
        for (int k = 0; k < bb.length; k = "".length() + 1) {
        }
        return new String(bb);
    }

    /**
     * Needs start+len within ss and len not negative, or the array access or allocation throws.
     * The cast keeps only the low 16 bits, so a short of 0x61 with key 3 gives char 0x62.
     */
    public static String decodeShorts(short[] ss, int start, int len, int key) {
        char cc[] = new char[len];
        for (int i = 0; i < len; i++) {
            cc[i] = (char) (ss[start + i] ^ key);
        }
        return new String(cc);
    }

    public static int getSeed() {
        return 0x1ac1ae ^ ClassLookup.hashOf("\u06e6\u06e2\u06e1");
    }
}
