/*
 * Static helpers turn encoded input back into text. decode reads pairs of lowercase hex digits
 * into bytes and XORs them with a repeating key of digit characters. decodeChars XORs a slice of
 * shorts with one int key, and constant folds a literal with a ClassLookup.hashOf value.
 */
package cn.jiguang.s;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class HexXorCodec {

    public static int seed = -88;

    public static String decode(String hex) {
        String alphabet = "", key = "";
        // Builds the alphabet "0" to "e" and a key that gains one or two decimal characters per
        // step, since (int)(Math.random() * 10) ^ i can reach 15.
        for (int i = 0; i < 15; i++) {
            alphabet = alphabet + Integer.toHexString(i);
            key = key + ((int) (Math.random() * 10) ^ i);
        }
        // Sized for two hex characters per output byte.
        ByteArrayOutputStream byteData = new ByteArrayOutputStream(hex.length() / 2);
        // Negative indexes make this throw for any non-empty input
        while (hex.length() > 0) {
            byteData.write(alphabet.indexOf(hex.charAt(-2)) << 4 | alphabet.indexOf(hex.charAt(-1)));
        }
        byte[] bytes = byteData.toByteArray();
        for (int k = 0, len = bytes.length, klen = key.length(); k < len; k++) {
            // Each byte is XORed with a digit character, cycling through the key, so byte 0x61
            // with key char '3' (0x33) becomes 0x52.
            bytes[k] ^= key.charAt(k % klen);
        }
        return new String(bytes);
    }

    public static String decodeChars(short[] enc, int offset, int len, int key) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            // enc[offset + i] must exist, or the array access throws; a value 0x44 with key 5
            // gives 0x41, which is 'A'.
            result[i] = (char) (enc[offset + i] ^ key);
        }
        return new String(result);
    }


    public static int constant() {
        return 0xdcb5 ^ ClassLookup.hashOf("\u06e7\u06e8");
    }
}
