/*
 * Restores strings from encoded input, either by XORing a span of shorts with a single key or by
 * parsing hex text into bytes and XORing them with a generated key string. Another method derives
 * an int from ClassLookup.hashOf and a fixed constant. The methods rely only on their arguments,
 * so call order does not matter.
 */
package com.google.firebase.internal.api;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * String obfuscation decoder.
 */
public class _u6dfu6e6u6e2u6e5u6e4 {

    public static boolean _ۣۨۧۨ = true;

    /**
     * XORs {@code length} values starting at {@code offset} with {@code xorKey}.
     */
    public static String _ۣۣۣ۟۟(short[] encoded, int offset, int length, int xorKey) {
        // One char is produced per encoded value, and a range past the array end throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The char cast keeps the low 16 bits of the int XOR, so 0x50 with key 0x20 yields
            // 0x70.
            chars[i] = (char) (encoded[offset + i] ^ xorKey);
        }
        return new String(chars);
    }

    /**
     * Combines a fixed mask with the lookup result for a key.
     */
    public static int _۟۠ۥۣۧ() {
        // XORing the result with the same constant again gives back the hash for this key.
        return 0xfffff909 ^ ClassLookup.hashOf("\u06e8");
    }

    public static String _ۣ۟ۧۡۧ(String encoded) {
        int index = 0;
        String sb = "";
        String sk = "";
        for (int i = 0; i < 15; i++) {
            // The hex forms of 0 to 14 make the digit table, whose index for a char is its nibble
            // value.
            sb = sb + Integer.toHexString(i);
            sk = sk + (i ^ (int) (Math.random() * 10));
        }
        
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            // Two chars form one byte, so "0f" or any pair yields (high << 4) | low from table
            // indexes, and odd-length input makes charAt(i + 1) throw.
            out.write((sb.indexOf(encoded.charAt(i)) << 4) | sb.indexOf(encoded.charAt(i + 1)));
        }
        byte[] data = out.toByteArray();

        for (int i = 0, n = data.length; i < n; i++) {
            // Byte i is XORed with key char i modulo the key length, so the key repeats across the
            // data.
            data[i] ^= sk.charAt(i % sk.length());
        }
        for (; index < data.length; index = "".length() + 1) {
        }
        return new String(data);
    }
}
