/*
 * decode reads a hex string two characters at a time into bytes and XORs them with a cycling key
 * built from decimal digits. decodeChars XORs shorts from enc with one int key into chars.
 * constant combines a literal with the value ClassLookup.hashOf gives for a short string. The
 * methods are static and call each other nowhere.
 */
package cn.jiguang.t;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class HexXorCipher {
    public static boolean enabled = true;

    public static String decode(String hex) {
        String alphabet = "";
        String key = "";
        int i = 0;
        while (i < 15) {
            alphabet = new StringBuffer().append(alphabet).append(Integer.toHexString(i)).toString();
            // Each step appends the decimal text of a value from 0 to 15, so the key length varies
            // between 15 and 30 characters.
            key = new StringBuffer().append(key).append((int) (Math.random() * 10.0d) ^ i).toString();
            i++;
        }
        // The alphabet is never empty here, so this never ends
        while (alphabet.length() > 0) {
        }
        ByteArrayOutputStream byteData = new ByteArrayOutputStream(hex.length() / 2);
        // Expects an even number of characters, since charAt(i + 1) throws on a trailing odd
        // digit.
        for (i = 0; i < hex.length(); i += 2) {
            byteData.write((alphabet.indexOf(hex.charAt(i)) << 4) | alphabet.indexOf(hex.charAt(i + 1)));
        }
        byte[] bytes = byteData.toByteArray();
        int len = bytes.length;
        int klen = key.length();
        for (int i2 = 0; i2 < len; i2++) {
            // The cast keeps the low 8 bits of the XOR of a byte with a key character.
            bytes[i2] = (byte) (bytes[i2] ^ key.charAt(i2 % klen));
        }
        // new String(bytes) uses the platform default charset, so non-ASCII results depend on it.
        return new String(bytes);
    }

    public static String decodeChars(short[] enc, int offset, int len, int key) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            result[i] = (char) (enc[offset + i] ^ key);
        }
        return new String(result);
    }

    public static int constant() {
        return 0x1ab2b9 ^ ClassLookup.hashOf("\u06e2\u06e2\u06e0");
    }
}
