/*
 * Decodes strings with independent static methods. decodeShorts XORs a span of shorts with one key
 * into chars. decodeHexString parses hex pairs against a 15-char digit alphabet and XORs the bytes
 * with a key that Math.random regenerates on every call. getMagic returns a constant XOR the
 * ClassLookup.hashOf value of a fixed string.
 */
package com.cmic.geo.sdk.crypto.hex;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class HexXorDecoder {
    public static int flag = 55;

    /**
     * Output char i is key XOR data[start + i], truncated to 16 bits; key 0x41 and value 0x20 give
     * 0x61. Zero count gives an empty string.
     */
    public static String decodeShorts(short[] data, int start, int count, int key) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (key ^ data[start + i]);
        }
        return new String(chars);
    }

    public static int getMagic() {
        return 0x1abe6c ^ ClassLookup.hashOf("\u06e5\u06e6\u06e8");
    }

    public static String decodeHexString(String hex) {
        String digits = "";
        String key = "";
        // Because i stops at 14, the alphabet ends at e. Every key part is i XOR random 0 to 9,
        // from 0 to 15, so the key is 15 to 30 digits.
        for (int i = 0; i < 15; i++) {
            digits = digits + Integer.toHexString(i);
            key = key + (i ^ ((int) (Math.random() * 10.0d)));
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(hex.length() / 2);
        // The hex must have even length, since each step reads i and i + 1; "1a" becomes 26.
        for (int i = 0; i < hex.length(); i += 2) {
            byteArrayOutputStream.write((digits.indexOf(hex.charAt(i)) << 4) | digits.indexOf(hex.charAt(i + 1)));
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        int length = byteArray.length;
        int keyLength = key.length();
        for (int i = 0; i < length; i++) {
            byteArray[i] = (byte) (byteArray[i] ^ key.charAt(i % keyLength));
        }
        // the index is set back to 1 on every pass, so this never ends for two or more bytes
        for (int i = 0; i < byteArray.length; i = "".length() + 1) {
        }
        return new String(byteArray);
    }
}
