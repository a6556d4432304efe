/*
 * Turns arrays of encoded character codes, or hex text, back into strings by XOR-ing each element
 * with a key. decodeChars XORs a range of shorts with one int key, getKey derives a key from a
 * constant and ClassLookup.hashOf, and decode parses hex pairs into bytes and then XORs them with
 * a repeating digit string.
 */
package mellario.com.digitalclockdomo.theme;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {

    public static boolean initialized;

    /**
     * Each output char is cryptogram[offset + i] XOR key, cut to 16 bits by the char cast. For
     * example, element 0x40 with key 1 gives 0x41, which is 'A'. offset + len must not exceed the
     * array length, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short cryptogram[], int offset, int len, int key) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            result[i] = (char) (cryptogram[offset + i] ^ key);
        }
        return new String(result);
    }

    /**
     * The key is the fixed constant XOR-ed with whatever ClassLookup.hashOf returns for the fixed
     * string argument.
     */
    public static int getKey() {
        return 0xffe54240 ^ ClassLookup.hashOf("\u06e5\u06e0\u06e2");
    }

    // Parses a hex string into bytes and XORs them with a string of random digits.
    public static String decode(String hex) {
        String hexDigits = "";
        String keyDigits = "";
        int i = 0;

        while (i < 15) {
            hexDigits = hexDigits + Integer.toHexString(i);
            keyDigits = keyDigits + (i ^ (int) (10.0d * Math.random()));
            i += 1;
        }
        // never exits
        while (hexDigits.length() > 0) {
            continue;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream(hex.length() / 2);
        i = 0;

        while (i < hex.length()) {
            // Each pair of hex characters becomes one byte: the first digit's index shifted left
            // four bits, OR-ed with the second digit's index. For example, "3a" gives (3 << 4) |
            // 10 = 0x3a. The input must have an even length, because charAt(i + 1) is read for
            // every pair.
            output.write(hexDigits.indexOf(hex.charAt(i)) << 4 | hexDigits.indexOf(hex.charAt(i + 1)));
            i += 2;
        }
        byte[] bytes = output.toByteArray();
        int length = bytes.length;
        int keyLength = keyDigits.length();
        i = 0;
        while (i < length) {
            // The key string repeats through i % keyLength, and each byte is XOR-ed with the
            // character code of the digit at that position.
            bytes[i] = ((byte) (keyDigits.charAt(i % keyLength) ^ bytes[i]));
            i += 1;
        }
        return new String(bytes);
    }
}
