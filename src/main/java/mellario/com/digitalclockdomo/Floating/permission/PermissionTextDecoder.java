/*
 * Provides static decoding helpers that keep no shared state. decodeChars XORs each short in a
 * slice with one key. decodeString turns pairs of hex digits into bytes and XORs each byte with a
 * key assembled inside the call. magicValue combines a constant with a ClassLookup hash.
 */
package mellario.com.digitalclockdomo.Floating.permission;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class PermissionTextDecoder {
    public static int shift = -98;

    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    /**
     * The constant is XORed with whatever ClassLookup.hashOf returns for the fixed three-character
     * argument.
     */
    public static int magicValue() {
        return 0xffe55420 ^ ClassLookup.hashOf("\u06e0\u06e6\u06df");
    }

    public static String decodeString(String input){
        String hexSet = "";
        String key = "";
        // The table becomes "0123456789abcde", so indexOf gives each lowercase digit from '0' to
        // 'e' its value.
        for (int i = 0; i < 15; i++) {
            hexSet = hexSet + Integer.toHexString(i);
            key = key + (((int) (Math.random() * 10)) ^ i);
        }
        while (hexSet.length() > 0) {}
        ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length() / 2);
        // Each pair of characters becomes one byte, high digit first, so "4a" gives 4 << 4 | 10 =
        // 74. The input needs an even length, or charAt(i + 1) throws.
        for (int i = 0; i < input.length(); i += 2) {
            bos.write((hexSet.indexOf(input.charAt(i)) << 4 | hexSet
                    .indexOf(input.charAt(i + 1))));
        }
        byte[] dataArray = bos.toByteArray();
        int dataLength = dataArray.length;
        int keyLength = key.length();
        for (int i = 0; i < dataLength; i++) {
            dataArray[i] ^= key.charAt(i % keyLength);
        }
        // The bytes are read with the platform default charset.
        return new String(dataArray);
    }
}
