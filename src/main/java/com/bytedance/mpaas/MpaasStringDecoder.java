/*
 * Turns encoded data back into text: decodeShorts XORs a slice of shorts with an int key, and
 * decodeString hex-decodes a string and XORs the bytes with a digit mask. The mask is built from
 * Math.random on every call. computeKey XORs a fixed constant with ClassLookup.hashOf of a fixed
 * string. The methods keep no shared state.
 */
package com.bytedance.mpaas;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class MpaasStringDecoder {
    public static boolean ENABLED = true;

    // Each char is the short at that position XORed with the key.
    public static String decodeShorts(short[] shorts, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (key ^ shorts[offset + i]);
        }
        return new String(chars);
    }

    public static int computeKey() {
        return 0xffe554ff ^ ClassLookup.hashOf("\u06e0\u06e1\u06e7");
    }

    // Hex-decodes the input and XORs it with a randomly generated digit mask.
    public static String decodeString(String encoded) {
        String hexDigits = "";
        String mask = "";
        for (int digit = 0; digit < 15; digit++) {
            hexDigits += Integer.toHexString(digit);
            char randomDigit = (char)(Math.random()*10);
            mask += digit ^ randomDigit;
        }
        String prefix;
        while (hexDigits.length() > 0) {
            // encoded must hold at least 8 characters, or substring throws
            // StringIndexOutOfBoundsException before any decoding; the loop body runs once.
            prefix = encoded.substring(0, 8).toLowerCase();
            break;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(encoded.length()/2);
        for (int pos = 0; pos < encoded.length(); pos += 2) {
            // Each pair of characters forms one byte; for example, "3c" gives 3 << 4 | 12 = 60.
            output.write((hexDigits.indexOf(encoded.charAt(pos)) << 4 | hexDigits.indexOf(encoded.charAt(pos + 1))));
        }
        byte[] bytes = output.toByteArray();
        char maskChar;
        for (int index = bytes.length, maskLength = mask.length(); index-- > 0;) {
            maskChar = mask.charAt(index % maskLength);
            // Mask characters are ASCII digits, so a byte of 0x41 XOR '1' (0x31) gives 0x70.
            bytes[index] = (byte) (bytes[index]^maskChar);
        }
        return new String(bytes);
    }
}
