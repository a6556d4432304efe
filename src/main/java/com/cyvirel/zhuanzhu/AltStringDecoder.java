/*
 * Holds static helpers that rebuild strings from encoded data, sharing only the public seed field
 * and no order of calls. xorChars XORs a slice of a short array with one key; decode reads a hex
 * string as byte pairs and XORs the bytes with a generated key string.
 */
package com.cyvirel.zhuanzhu;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class AltStringDecoder {
    public static int altSeed = -98;

    /**
     * Each output char is the short at offset + i XORed with key, so offset + length must lie
     * within the array.
     */
    public static String xorChars(short[] encryptedArray, int offset, int length, int key) {
        char[] decryptedChars = new char[length];
        for (int i = 0; i < length; i++) {
            decryptedChars[i] = (char) (encryptedArray[offset + i] ^ key);
        }
        return new String(decryptedChars);
    }

    public static int magicValue() {
        return 0x1ab601 ^ ClassLookup.hashOf("\u06e3\u06e0\u06e4");
    }

    public static String decode(String srcStr) {
        String s1 = "";
        String s2 = "";
        // s1 ends as the hex digits of 0 to 14, and s2 joins the decimal text of each i XORed with
        // a random 0 to 9, so s2 changes per call.
        for (int i = 0; i < 15; ++i) {
            s1 += Integer.toHexString(i);
            s2 += i ^ (int) (Math.random() * 10);
        }
        // s1 is never empty, so this loop never exits
        while (s1.length() > 0) {
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream(srcStr.length() / 2);
        for (int i = 0; i < srcStr.length(); i += 2) {
            // Each character pair becomes one byte, with the first as the high nibble; an
            // odd-length input throws on the last charAt.
            stream.write(s1.indexOf(srcStr.charAt(i)) << 4 | s1.indexOf(srcStr.charAt(i + 1)));
        }
        byte[] b = stream.toByteArray();

        for (int v = 0, l = b.length, k = s2.length(); v < l; v++) {
            b[v] ^= s2.charAt(v % k);
        }

        return new String(b);
    }
}
