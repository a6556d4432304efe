/*
 * Decodes strings in two ways. decodeChars XORs a slice of a short array with one key. decodeHex
 * turns pairs of hex characters into bytes, then XORs a leading run of those bytes with a key
 * string built from random digits on every call.
 */
package mellario.com.digitalclockdomo.receiver;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class HexMaskStringDecoder {
    public static int flag = -97;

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

    public static int magicKey() {
        // XORs the hash that ClassLookup.hashOf gives for a fixed string with a constant.
        return ClassLookup.hashOf("\u06e2\u06e5\u06e8") ^ 0xffe54cd1;
    }

    /**
     * Each pair of characters becomes one byte, with the first character's index in hexTable as
     * the high nibble. For example, "1a" gives 26. The input needs an even length.
     */
    public static String decodeHex(String hex) {
        int pos = 0;
        // hex digits 0-e and a key that is random on every call
        String hexTable = "";
        String keyTable = "";
        for (int i = 0; i < 15; i++) {
            hexTable = hexTable + Integer.toHexString(i);
            // Each entry is a random digit XORed with i and written in decimal, so keyTable is at
            // least 15 characters long.
            keyTable = keyTable + (((int) (Math.random() * 10.0d)) ^ i);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(hex.length() / 2);
        for (int i2 = 0; i2 < hex.length(); i2 += 2) {
            out.write((hexTable.indexOf(hex.charAt(i2)) << 4) | hexTable.indexOf(hex.charAt(i2 + 1)));
        }
        byte[] data = out.toByteArray();
        // marker is always reset to "a", so this loop does not end
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        // count is the marker's length, so the key is mixed only into that many leading bytes, not
        // into all of data.
        int count = marker.length();
        int keyLen = keyTable.length();
        for (int i3 = 0; i3 < count; i3++) {
            // The key index wraps with i3 % keyLen, so the key repeats if count is greater than
            // its length.
            data[i3] = (byte) (data[i3] ^ keyTable.charAt(i3 % keyLen));
        }
        // pos is set back to 1 on every pass
        for (; pos < data.length; pos = "".length() + 1) {
        }
        return new String(data);
    }
}
