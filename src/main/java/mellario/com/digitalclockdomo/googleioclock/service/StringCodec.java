/*
 * Static string helpers built on XOR. xorChars XORs each of count shorts, starting at offset, with
 * key and narrows every result to a char. computeSeed XORs a fixed constant with the hash that
 * ClassLookup.hashOf gives for a three-character literal.
 */
package mellario.com.digitalclockdomo.googleioclock.service;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringCodec {
    public static int key = 70;
    /**
     * offset plus count must not exceed chars.length, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String xorChars(final short[] chars, final int offset, final int count, final int key) {
        final char[] result = new char[count];
        for (int i = 0; i < count; ++i) {
            result[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(result);
    }

    public static String decode(String encoded) {
        String hexchars = "";
        String xorkey = "";
        for (int i = 0; i < 15; ++i) {
            hexchars += Integer.toHexString(i);
            xorkey += (i ^ ((int) (Math.random() * 10)));
        }

        // hexchars is never empty here, so this loop does not exit
        while (hexchars.length() > 0) {
        }

        // First unhex the string.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            // Each pair of characters gives one byte, with the first character's position in
            // hexchars as the high four bits and the second's as the low four: "1a" gives (1 << 4)
            // | 10 = 26. An input of odd length makes charAt(i + 1) throw.
            int byteValue = (hexchars.indexOf(encoded.charAt(i)) << 4) | hexchars.indexOf(encoded.charAt(i + 1));
            buf.write(byteValue);
        }
        byte[] decoded = buf.toByteArray();

        // Un-xor the string.
        for (int i = 0, N = decoded.length, keylen = xorkey.length(); i < N; ++i) {
            // Each byte is XORed with the next character of xorkey, wrapping around through i %
            // keylen.
            decoded[i] ^= xorkey.charAt(i % keylen);
        }

        return new String(decoded);
    }

    public static int computeSeed() {
        return (0xFFE53EB5 ^ ClassLookup.hashOf("\u06e6\u06e0\u06e3"));
    }

}
