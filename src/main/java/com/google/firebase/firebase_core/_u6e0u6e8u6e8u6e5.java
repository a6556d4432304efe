/*
 * Rebuilds strings from encoded input, either by XORing a run of shorts with one key or by parsing
 * hex text into bytes, and also yields an int built from ClassLookup.hashOf. The methods share no
 * fields, so they can be called in any order.
 */
package com.google.firebase.firebase_core;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * String obfuscation decoder.
 */
public class _u6e0u6e8u6e8u6e5 {

    public static boolean _ۢۦ۟ۢ = true;

    /**
     * XORs {@code length} values starting at {@code offset} with {@code xorKey}.
     */
    public static String _ۣ۟ۡۡ۟(short[] encoded, int offset, int length, int xorKey) {
        // One char is made per encoded value, and an offset plus length past the end of the array
        // throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The short is sign-extended before the XOR and the char cast keeps the low 16 bits,
            // so 0x48 with key 0x20 gives 0x68.
            chars[i] = (char) (encoded[offset + i] ^ xorKey);
        }
        return new String(chars);
    }

    public static String _ۣ۟ۡۢۡ(String encoded) {
        int index = 0;
        String sb = "";
        String sk = "";
        for (int i = 0; i < 15; i++) {
            // Appending the hex forms of 0 to 14 builds the digit table whose indexes give nibble
            // values.
            sb = sb + Integer.toHexString(i);
            sk = sk + (i ^ (int) (Math.random() * 10));
        }
        
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            // Two chars make one byte, the first's table index as high nibble and the second's as
            // low, so "3c" gives (3 << 4) | 12 = 60; odd-length input makes charAt(i + 1) throw.
            out.write((sb.indexOf(encoded.charAt(i)) << 4) | sb.indexOf(encoded.charAt(i + 1)));
        }
        byte[] data = out.toByteArray();

        int remaining = data.length;
        int keyLength = sk.length();
        while (remaining > 0) {
            data[-1] ^= sk.charAt(-1 % keyLength);
        }
        for (; index < data.length; index = "".length() + 1) {
        }
        return new String(data);
    }

    /**
     * Combines a fixed mask with the lookup result for a key.
     */
    public static int _۟ۤ۠ۢ() {
        // XOR is its own inverse, so XORing the result with the same constant returns the hash for
        // this key.
        return 0xffe5517b ^ ClassLookup.hashOf("\u06e1\u06df\u06e5");
    }
}
