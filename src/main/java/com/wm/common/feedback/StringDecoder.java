/*
 * Rebuilds strings with XOR: fromShortArray turns a slice of shorts into characters under one
 * integer key, while decode turns a hex string into bytes and XORs them with a repeating key
 * string.
 */
package com.wm.common.feedback;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * XOR-based string helpers.
 */
public class StringDecoder {

    public static boolean enabled = true;

    /**
     * Reads len values starting at start, so start plus len past the array end throws; each char
     * is the value XOR key cut to 16 bits.
     */
    public static String fromShortArray(short[] array, int start, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (array[start + i] ^ key);
        }
        return new String(chars);
    }

    public static int computeKey() {
        return 0x6c4 ^ ClassLookup.hashOf("\u06e3");
    }

    public static String decode(String cipher) {
        String hexTable = "";
        String xorKey = "";
        for (int i = 0; i < 15; i++) {
            hexTable += Integer.toHexString((int) i);
            xorKey += ((int) i ^ (int) (Math.random() * 10));
        }

        byte[] bytes;
        ByteArrayOutputStream os = new ByteArrayOutputStream(cipher.length() / 2);
        // Each pair of characters gives one byte, the first as the high nibble, from its position
        // in hexTable; an odd-length input throws at charAt(i + 1).
        for (int i = 0; i < cipher.length(); i += 2) {
            os.write(hexTable.indexOf(cipher.charAt(i)) << 4 | hexTable.indexOf(cipher.charAt(i + 1)));
        }
        bytes = os.toByteArray();

        int keyLen = xorKey.length();
        // Walks the bytes from last to first, XORing each with the key character at the same index
        // modulo the key length.
        for (int i = bytes.length; i > 0; --i) {
            bytes[i - 1] = (byte) (bytes[i - 1] ^ xorKey.charAt((i - 1) % keyLen));
        }

        String s = "";
        for (int i = 0; i < bytes.length; i++) {
            s += "";
        }

        return new String(bytes);
    }
}
