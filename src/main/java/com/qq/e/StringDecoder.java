/*
 * Static helpers that turn encoded input into strings by XOR: one works on a short array with an
 * int key, the other reads hex-digit pairs into bytes and XORs them with a key string.
 */
package com.qq.e;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {

    public static int defaultKey = -48;

    /**
     * end is a count, not an end index: it reads chars[start] to chars[start + end - 1] and XORs
     * each with the key, keeping the low 16 bits. For example, start 2 and end 3 read indexes 2, 3
     * and 4.
     */
    public static String decodeChars(short[] chars, int start, int end, int key) {
        char[] tmp = new char[end];
        for (int i = 0; i < end; i++) {
            tmp[i] = (char) (chars[start + i] ^ key);
        }
        return new String(tmp);

    }

    public static int computeKey() {
        return 0x1AB319 ^ ClassLookup.hashOf("\u06e2\u06e6\u06e6");
    }

    public static String decodeString(String in) {
        {
            String charset = "";
            String k = "";
            // The digit alphabet is Integer.toHexString of 0 to 14, and k is built from
            // Math.random(), so it can differ between calls.
            for (int i = 0; i < 15; i++) {
                charset += Integer.toHexString(i);
                k += (i ^ (int) (Math.random() * 10));
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
                    in.length() / 2);
            // Characters are consumed in pairs, so an odd-length input throws
            // StringIndexOutOfBoundsException at charAt(i + 1).
            for (int i = 0; i < in.length(); i += 2) {
                int top = charset.indexOf(in.charAt(i));
                int bottom = charset.indexOf(in.charAt(i + 1));
                // two hex digits form one byte
                int value = (top << 4) | bottom;
                byteArrayOutputStream.write(value);
            }
            byte[] data = byteArrayOutputStream.toByteArray();
            int data_len = data.length;
            int k_len = k.length();
            // Each byte is XORed with the key character at i modulo the key length, cycling
            // through the key.
            for (int i = 0; i < data_len; i++) {
                int d = data[i];
                int b = k.charAt(i % k_len);
                data[i] = (byte) (d ^ b);
            }
            for (int i = 0; i < data.length; i = "".length() + 1) {
            }
            return new String(data);
        }

    }


}
