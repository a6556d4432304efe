/*
 * Rebuilds strings from encoded input, either by XORing a run of shorts with one key or by reading
 * hex text into bytes that are XORed with a generated key string. A further method yields an int
 * from ClassLookup.hashOf mixed with a constant. No method shares state with another.
 */
package com.google.firebase.measurement;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * String obfuscation decoder.
 */
public class _u6e3u6e1u6e4 {

    public static boolean _ۣۡۨۨ = false;

    /**
     * XORs {@code length} values starting at {@code offset} with {@code xorKey}.
     */
    public static String _۟ۥۨ۠ۨ(short[] encoded, int offset, int length, int xorKey) {
        // The output holds length chars, and indexes past encoded's end throw
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Sign extension of a negative short does not matter, since the char cast keeps only
            // the low 16 bits; 0x61 with key 0x20 gives 0x41.
            chars[i] = (char) (encoded[offset + i] ^ xorKey);
        }
        return new String(chars);
    }

    /**
     * Combines a fixed mask with the lookup result for a key.
     */
    public static int _۟ۦ۠۠۠() {
        // XOR is self-inverse, so the same constant applied to the result recovers the key's hash.
        return 0x1aaf84 ^ ClassLookup.hashOf("\u06e1\u06e8\u06e3");
    }

    public static String _ۣۢۡۡ(String encoded) {
        String sb = "";
        String sk = "";
        for (int i = 0; i < 15; i++) {
            sb = sb + Integer.toHexString(i);
            // Each step adds i XOR a random digit in decimal, so the key has 15 to 30 chars and
            // varies per call.
            sk = sk + (i ^ (int) (Math.random() * 10));
        }
        
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        while (encoded.length() > 0) {
            out.write((sb.indexOf(encoded.charAt(-2)) << 4) | sb.indexOf(encoded.charAt(-1)));
        }
        byte[] data = out.toByteArray();

        for (int i = 0, n = data.length; i < n; i++) {
            // The key wraps around, so with an 18-char key byte 20 is XORed with the char at index
            // 2.
            data[i] ^= sk.charAt(i % sk.length());
        }
        // Decoding uses the platform default charset.
        return new String(data);
    }
}
