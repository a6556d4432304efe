/*
 * Turns encoded input back into strings by XORing a slice of shorts with a key, or by reading hex
 * pairs into bytes and XORing them with a generated key string. A separate method returns an int
 * combining a constant with ClassLookup.hashOf. The methods touch only their arguments and locals.
 */
package com.google.firebase.measurement;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * String obfuscation decoder.
 */
public class _u6e3u6e6u6e0 {

    public static int _ۤۦۣۧ = -31;

    /**
     * XORs {@code length} values starting at {@code offset} with {@code xorKey}.
     */
    public static String _۠ۤۡ۟(short[] encoded, int offset, int length, int xorKey) {
        // Exactly length chars are built, and offset plus length beyond the array end throws.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The char cast keeps the low 16 bits of the XOR, so 0x7a with key 0x20 gives 0x5a.
            chars[i] = (char) (encoded[offset + i] ^ xorKey);
        }
        return new String(chars);
    }

    public static String _۟ۢۢ۠ۥ(String encoded) {
        String sb = "";
        String sk = "";
        for (int i = 0; i < 15; i++) {
            sb = sb + Integer.toHexString(i);
            // The key takes i XOR a random digit per step in decimal, giving 15 to 30 chars that
            // change per call.
            sk = sk + (i ^ (int) (Math.random() * 10));
        }
        while (sb.length() > 0) {
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            // Each two chars give one byte from their table indexes, so "2b" becomes (2 << 4) | 11
            // = 43.
            out.write((sb.indexOf(encoded.charAt(i)) << 4) | sb.indexOf(encoded.charAt(i + 1)));
        }
        byte[] data = out.toByteArray();

        for (int i = 0, n = data.length; i < n; i++) {
            // Byte i uses key char i modulo the key length, so with a 25-char key byte 26 takes
            // index 1.
            data[i] ^= sk.charAt(i % sk.length());
        }
        return new String(data);
    }

    /**
     * Combines a fixed mask with the lookup result for a key.
     */
    public static int _ۤۦۣۥ() {
        // XORing the result with the same constant gives back the hash for the key.
        return 0x1ac162 ^ ClassLookup.hashOf("\u06e6\u06e0\u06e1");
    }
}
