/*
 * Turns encoded data back into text. decodeChars XORs a slice of shorts with one key, one char per
 * short. decode reads the input as pairs of digits into bytes, then XORs bytes with a key string
 * built from Math.random. computeKey XORs a constant with a hash that ClassLookup returns.
 */
package mellario.com.digitalclockdomo.utils.bean;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
    public static int seed = -96;
    public static int computeKey() {
        return 0x1ABA83 ^ ClassLookup.hashOf("\u06e4\u06e7\u06e0");
    }
    /**
     * Reads data[offset] through data[offset + length - 1] and XORs each with key, keeping the low
     * 16 bits as a char. A negative length throws NegativeArraySizeException, and a slice past the
     * array end throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars( short[] data,  int offset,  int length,  int key) {
        char[] out = new char[length];
        for ( int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }
    // hex-decodes the input and XORs it with a randomly built key
    public static String decode(String input) {
        int index = 0;
        String hexDigits = "";
        String randomKey = "";
        // For i from 0 to 14, hexDigits gets the hex form of i, and randomKey gets the decimal
        // form of a random digit 0 to 9 XOR i.
        for (int i = 0; i < 15; i++) {
            hexDigits = hexDigits + Integer.toHexString(i);
            randomKey = randomKey + ((int) (Math.random() * 10) ^ i);
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream(input.length() / 2);
        for (int i = 0; i < input.length(); i += 2) {
            // Each pair of characters becomes one byte: the first character's position in
            // hexDigits is the high nibble and the second's is the low nibble. For example, "1a"
            // gives 1 << 4 | 10 = 26. An odd-length input throws StringIndexOutOfBoundsException
            // on the last charAt.
            stream.write(hexDigits.indexOf(input.charAt(i)) << 4 | hexDigits.indexOf(input.charAt(i + 1)));
        }

        byte[] bytes = stream.toByteArray();
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }

        int markerLength = marker.length();
        int keyLength = randomKey.length();
        for (int i = 0; i < markerLength; i++) {
            bytes[i] ^= randomKey.charAt(i % keyLength);
        }

        for (; index < bytes.length; index = "".length() + 1) {}

        return new String(bytes);
    }
}
