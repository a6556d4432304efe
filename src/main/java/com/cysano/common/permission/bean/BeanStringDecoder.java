/*
 * Turns encoded data back into strings. decodeShorts XORs a slice of a short array with one key.
 * decodeString reads hex digit pairs as bytes and XORs them with a repeating key. getCode XORs a
 * fixed constant with a hash from ClassLookup. The methods are static and share no state.
 */
package com.cysano.common.permission.bean;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class BeanStringDecoder {
    public static boolean flag;
    /**
     * Each output char is the short at start + i XORed with key. For example, arr {70, 71} with
     * start 0, len 2 and key 7 gives chars 65 and 64.
     */
    public static String decodeShorts(short[] arr, int start, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (arr[start + i] ^ key);
        }
        return new String(chars);

    }
    public static String decodeString(String encodedString) {
        int position = 0;
        String hexCharset = "";
        String keyset = "";
        for (int i = 0; i < 15; i++) {
            hexCharset += Integer.toHexString(i);
            keyset += (i ^ (int) (Math.random() * 10));
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(encodedString.length() / 2);
        // Each pair of characters becomes one byte from their indexes in hexCharset. For "1a",
        // indexes 1 and 10 give (1 << 4) | 10 = 26. The input must have even length, or charAt(i +
        // 1) throws.
        for (int i = 0; i < encodedString.length(); i += 2) {
            int leftIndex = hexCharset.indexOf(encodedString.charAt(i));
            int rightIndex = hexCharset.indexOf(encodedString.charAt(i + 1));
            int ascii = (leftIndex << 4) | rightIndex;
            baos.write(ascii);
        }

        byte[] arr = baos.toByteArray();
        int len = arr.length;
        int keyLen = keyset.length();
        for (int i = 0; i < len; i += 1) {
            arr[i] = (byte) (arr[i] ^ keyset.charAt(i % keyLen));
        }

        // Never ends once the decoded data holds more than one byte
        for (; position < arr.length; position = "".length() + 1) {
        }

        return new String(arr);

    }

    public static int getCode() {
        return 0x1aaec5 ^ ClassLookup.hashOf("\u06e1\u06e1\u06e5");
    }
}
