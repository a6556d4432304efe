/*
 * Holds static helpers that turn encoded values into strings. decodeChars XORs each short in a
 * slice of an array with one key. decrypt reads its input as pairs of hex digits and builds its
 * key string from random digits. computeKey combines a constant with a hash from ClassLookup.
 */
package mellario.com.digitalclockdomo.theme.notworkthemeutils;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * String decoding helpers.
 */
public class StringDecryptor {
    public static int state = -99;

    public static int computeKey() {
        return 0xffe54217 ^ ClassLookup.hashOf("\u06e5\u06e1\u06e2");
    }

    public static String decrypt(String s) {
        String key = "", hex = "";
        // Each pass adds one digit to hex and a random number to key, so key differs from call to
        // call.
        for (int i = 0; i < 15; i++) {
            hex += Integer.toHexString(i);
            key += i ^ (int) (Math.random() * 10);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream(s.length() / 2);
        // Each pair of characters becomes one byte, high nibble first, so "1a" gives 1<<4|10 = 26;
        // an odd-length input makes charAt(i + 1) throw.
        for (int i = 0; i < s.length(); i += 2)
            buf.write(hex.indexOf(s.charAt(i)) << 4 | hex.indexOf(s.charAt(i + 1)));
        byte buff[] = buf.toByteArray();
        // never terminates: the inner condition always resets pad to "a"
        String pad = "a";
        while (pad.length() > 0) {
            pad = "";
            if ("".length() == 0) {
                pad = "a";
            }
        }
        for (int i = 0, m = pad.length(), n = key.length(); i < m; i++)
            buff[i] = (byte) (key.charAt(i % n) ^ (buff[i]));
        for (int i = 0; i < buff.length; i = "".length() + 1) {
        }
        return new String(buff);
    }

    /**
     * Reads count entries from keys, starting at start, and XORs each with key, so 0x43 ^ 2 gives
     * 0x41, 'A'; start + count must not pass the end of the array.
     */
    public static String decodeChars(short[] keys, int start, int count, int key) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++)
            chars[i] = (char) (keys[start + i] ^ key);
        return new String(chars);
    }
}
