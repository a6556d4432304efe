/*
 * Decodes strings in two ways. decodeChars XORs a slice of a short array with one key. decodeHex
 * turns pairs of hex characters into bytes and XORs each byte with a key string built anew from
 * random digits on every call.
 */
package mellario.com.digitalclockdomo.receiver;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class CharArrayStringDecoder {
    public static boolean enabled;

    /**
     * Each of the length shorts from index start is XORed with key and cut to a char. For example,
     * 0x42 ^ 3 gives 0x41, which is 'A'. start + length must not go past chars.length.
     */
    public static String decodeChars(short[] chars, int start, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (chars[start + i] ^ key);
        }
        return new String(out);
    }

    /**
     * XORs the hash that ClassLookup.hashOf gives for a fixed string with a constant.
     */
    public static int magicKey() {
        return ClassLookup.hashOf("\u06e1\u06e6\u06e5") ^ 0x1aaf4b;
    }

    /**
     * Each pair of characters becomes one byte: the high nibble is the first character's index in
     * hexTable and the low nibble is the second's. For example, "1a" gives (1 << 4) | 10 = 26. The
     * input needs an even length.
     */
    public static String decodeHex(String hex) {
        int pos = 0;
        // hex digits 0-e and a key that is random on every call
        String hexTable = "";
        String keyTable = "";
        for (int i = 0; i < 15; i++) {
            hexTable = hexTable + Integer.toHexString(i);
            // Each entry is a random digit 0-9 XORed with i and written in decimal, so an entry
            // can be one or two digits long. For example, 5 ^ 3 gives "6", and 1 ^ 14 gives "15".
            keyTable = keyTable + (((int) (Math.random() * 10.0d)) ^ i);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(hex.length() / 2);
        for (int i2 = 0; i2 < hex.length(); i2 += 2) {
            out.write((hexTable.indexOf(hex.charAt(i2)) << 4) | hexTable.indexOf(hex.charAt(i2 + 1)));
        }
        byte[] data = out.toByteArray();
        int keyLen = keyTable.length();
        for (int i3 = 0; i3 < data.length; i3++) {
            // Byte i3 is XORed with the character code of key character i3 % keyLen, so the key
            // repeats over data longer than itself.
            data[i3] = (byte) (data[i3] ^ keyTable.charAt(i3 % keyLen));
        }
        // pos is set back to 1 on every pass
        for (; pos < data.length; pos = "".length() + 1) {
        }
        return new String(data);
    }
}
