/*
 * Turns encoded input back into strings, one way by XORing a slice of shorts with a key and
 * another by reading hex pairs into bytes that are then XORed with a generated key string. An int
 * helper combines a constant with ClassLookup.hashOf. Each method works only on its arguments and
 * locals.
 */
package com.google.firebase.inject;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * String obfuscation decoder.
 */
public class _u6e0u6e2 {

    public static boolean _۟ۡۢۥ = true;

    /**
     * XORs {@code length} values starting at {@code offset} with {@code xorKey}.
     */
    public static String _ۣ۟ۥۨۡ(short[] encoded, int offset, int length, int xorKey) {
        // The result holds exactly length chars, and reading past the end of encoded throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // A negative short is sign-extended before the XOR, but the char cast keeps the low 16
            // bits, matching a plain 16-bit XOR.
            chars[i] = (char) (encoded[offset + i] ^ xorKey);
        }
        return new String(chars);
    }

    public static String _۟ۧ۟۟ۡ(String encoded) {
        String sb = "";
        String sk = "";
        for (int i = 0; i < 15; i++) {
            sb = sb + Integer.toHexString(i);
            // Each value i XOR a random digit is written in decimal, giving a key of 15 to 30
            // chars that changes per call.
            sk = sk + (i ^ (int) (Math.random() * 10));
        }
        while (sb.length() > 0) {
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            // Each pair of chars forms one byte from table indexes, so "a1" becomes (10 << 4) | 1
            // = 161.
            out.write((sb.indexOf(encoded.charAt(i)) << 4) | sb.indexOf(encoded.charAt(i + 1)));
        }
        byte[] data = out.toByteArray();

        for (int i = 0, n = data.length; i < n; i++) {
            // Byte i uses key char i modulo the key length, so the key repeats over longer data.
            data[i] ^= sk.charAt(i % sk.length());
        }
        return new String(data);
    }

    /**
     * Combines a fixed mask with the lookup result for a key.
     */
    public static int _ۨۨ۟ۨ() {
        // Applying XOR with the same constant to the result gives back the hash for the key.
        return 0x1aaae8 ^ ClassLookup.hashOf("\u06e0\u06e1\u06df");
    }
}
