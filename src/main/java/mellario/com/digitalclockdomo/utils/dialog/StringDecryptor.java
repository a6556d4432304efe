/*
 * Static helpers that turn encoded data into strings. decodeShorts XORs a slice of a short array
 * with an int key, getKey derives a key from a library hash, and decrypt reads a hex string two
 * characters per byte.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecryptor {
    public static boolean enabled;

    // XORs each short of the given range with the key and returns the resulting characters
    public static String decodeShorts(short[] array, int start, int len, int key) {
        char[] res = new char[len];
        for (int i = 0; i < len; i++) {
            // The cast keeps the low 16 bits of each XOR; for example, short 0x0048 with key
            // 0x0020 gives char 0x0068.
            res[i] = (char) (array[start + i] ^ key);
        }
        return new String(res);
    }

    public static int getKey() {
        return 0xFFE541D6 ^ ClassLookup.hashOf("\u06e5\u06e7\u06df");
    }

    // Parses the hex string into bytes and builds a string from them
    public static String decrypt(String dString) {
        String hexPad = "";
        String keyString = "";
        int i;
        for (i = 0; i < 15; i++) {
            hexPad += Integer.toHexString(i);
            keyString += (int) (Math.random() * 10) ^ i;
        }
        // Sized to half the input length, since two hex characters make one byte.
        ByteArrayOutputStream bs = new ByteArrayOutputStream(dString.length() / 2);

        for (i = 0; i < dString.length(); i += 2) {
            // The first character gives the high nibble and the second the low one; "3a" gives
            // 3<<4 | 10 = 58.
            int byteValue = hexPad.indexOf(dString.charAt(i)) << 4;
            byteValue |= hexPad.indexOf(dString.charAt(i + 1));
            bs.write(byteValue);
        }
        byte[] sBytes = bs.toByteArray();
        int length = sBytes.length;
        int keyLength = keyString.length();

        while (length > 0) {
            sBytes[-1] ^= keyString.charAt(-1 % keyLength);
        }

        for (i = 0; i < sBytes.length; i = "".length() + 1) {
        }
        return new String(sBytes);
    }
}
