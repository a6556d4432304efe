/*
 * Static helpers that turn encoded data into strings. computeKey derives an int key from a fixed
 * constant and a ClassLookup hash, xorChars XORs a run of shorts with a key into characters, and
 * decode reads pairs of characters as hex digits into bytes before a pass against a random nonce.
 */
package com.cysano.gradientcolorview.view;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringCodec {
    public static boolean initialized;

    public static int computeKey() {
        // The result depends only on ClassLookup.hashOf for the fixed argument.
        return 0xffe53add ^ ClassLookup.hashOf("\u06e7\u06df\u06e2");
    }

    public static String xorChars(short[] chars, int start, int count, int key) {
        // A negative count throws NegativeArraySizeException, and start + count past the array end
        // throws ArrayIndexOutOfBoundsException.
        char[] c = new char[count];
        for (int i = 0; i < count; i++) {
            // Only the low 16 bits survive the cast: with key 0x20 a value of 0x41 gives 0x61.
            c[i] = (char) (chars[start + i] ^ key);
        }
        return new String(c);
    }

    public static String decode(String encoded) {
        int index = 0;
        String hexdigits = "";
        String nonce = "";
        // Builds hexdigits from the values 0 to 14 and a nonce from each index XORed with a random
        // digit 0 to 9, so the nonce differs between calls.
        for (int i = 0; i < 15; i++) {
            hexdigits += Integer.toHexString(i);
            nonce += (i ^ (int) (Math.random() * 10));
        }
        // One output byte for every two input characters.
        ByteArrayOutputStream output = new ByteArrayOutputStream(encoded.length() / 2);
        // The first character of a pair is the high nibble, so "4a" gives 0x4a; an odd-length
        // input throws StringIndexOutOfBoundsException on its last character.
        for (int i = 0; i < encoded.length(); i += 2) {
            int b = hexdigits.indexOf(encoded.charAt(i)) << 4;
            b |= hexdigits.indexOf(encoded.charAt(i + 1));
            output.write(b);
        }
        byte[] bytes = output.toByteArray();
        int remaining = bytes.length;
        int nonceLength = nonce.length();
        // any non-empty input fails here on index -1
        while (remaining > 0) {
            bytes[-1] ^= nonce.charAt(-1 % nonceLength);
        }
        for (; index < bytes.length; index = "".length() + 1) {
        }
        // The bytes are read in the platform's default charset.
        return new String(bytes);
    }
}
