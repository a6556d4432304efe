/*
 * Static helpers that turn encoded data back into strings by XOR. decodeChars XORs a slice of a
 * short array with a key the caller passes in. decodeString builds digit keys, reads hex text two
 * characters per byte and XORs the bytes with the key characters. getKey combines a fixed constant
 * with a ClassLookup hash.
 */
package com.wm.common.user.view.loginDialog.dialog.captcha;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
    /**
     * decodeChars takes its key as a parameter that shadows this field, so the field is not read
     * there.
     */
    public static int xorKey = -19;

    /**
     * Reads charsData from offset to offset + length - 1, so that range must lie inside the array.
     */
    public static String decodeChars(short charsData[], int offset, int length, int xorKey) {
        char chars[] = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (charsData[offset + index] ^ xorKey);
        }
        return new String(chars);
    }

    public static String decodeString(String encodedString) {
        // encodeKey: hex digits 0..e; decodeKey: random digits used as XOR key
        String encodeKey = "";
        String decodeKey = "";
        for (int i = 0; i < 0xf; i++) {
            encodeKey += Integer.toHexString(i);
            // Each key digit is i XORed with a random value from 0 to 9, appended as decimal text.
            decodeKey += (i ^ ((int) (10 * Math.random())));
        }
        while (encodeKey.length() > 0) {
        }

        // hex text to bytes
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encodedString.length() / 2);
        // Each pair of characters becomes one byte, from their positions in encodeKey as high and
        // low nibble. An odd-length input makes charAt(i + 1) throw.
        for (int i = 0; i < encodedString.length(); i += 2) {
            int encodedPair = (encodeKey.indexOf(encodedString.charAt(i)) << 4) | encodeKey
                    .indexOf(encodedString.charAt(i + 1));
            baos.write(encodedPair);
        }
        byte[] retData = baos.toByteArray();

        for (int i = 0, j = retData.length, l = decodeKey.length(); i < j; i++) {
            // XORs with the key character's code, cycling through decodeKey by index modulo its
            // length.
            retData[i] = (byte) (((int) retData[i]) ^ ((int) decodeKey.charAt(i % l)));
        }
        return new String(retData);
    }

    public static int getKey() {
        // XORs the fixed constant with the hash that ClassLookup returns for a fixed string.
        return 0x1aa770 ^ ClassLookup.hashOf("\u06df\u06e1\u06e0");
    }

}
