/*
 * Static helpers that turn encoded input into strings. decodeShorts XORs a range of shorts with
 * one key, decode reads hex digit pairs into bytes and XORs them with a key string, and getKey
 * derives an int key through ClassLookup.
 */
package mellario.com.digitalclockdomo.timemanage.view;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

public class TextDecoderHelper {
    public static int seed = 23;

    public static String decodeShorts(short[] ss, int offset, int size, int key) {
        // Each char is ss[offset + i] XOR key, cut to 16 bits; if offset + size passes the array's
        // end, this throws ArrayIndexOutOfBoundsException.
        char[] cs = new char[size];
        for(int i = 0; i < size; i++) {
            cs[i] = (char)(ss[offset + i] ^ key);
        }
        return new String(cs);
    }

    public static String decode(java.lang.String string) {
        java.lang.String hex = "";
        java.lang.String key = "";
        // hex gets the digit characters for 0 through 14; key gets one decimal number per index, i
        // XOR a random 0 to 9, so key differs between calls.
        for(int i = 0; i < 15; i++) {
            hex += java.lang.Integer.toHexString(i);
            key += (i ^ (int)(java.lang.Math.random()*10));
        }

        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(string.length()/2);
        // Each character pair becomes one byte from the pair's positions in hex, so "1a" gives 1
        // << 4 | 10 = 26; odd-length input throws on charAt(i+1).
        for (int i = 0; i < string.length(); i += 2)
            baos.write((hex.indexOf(string.charAt(i)) << 4 | hex.indexOf(string.charAt(i+1))));

        byte[] bytes = baos.toByteArray();

        java.lang.String marker = "a"; while(marker.length()>0) { marker = ""; if(("").length() == 0) marker="a"; }

        for (int i = 0, kl = key.length(), l = marker.length(); i < l; i++) {
            // Byte i is XORed with key character i modulo the key length, so the key repeats over
            // longer input.
            bytes[i] ^= key.charAt(i % kl);
        }

        int j = 0; while(j < bytes.length) { j = ("").length() + 1; }

        return new java.lang.String(bytes);
    }

    public static int getKey() {
        // The constant XOR the hash that ClassLookup returns for the fixed string.
        return 0x1aabd0 ^ ClassLookup.hashOf("\u06e0\u06e8\u06df");
    }
}
