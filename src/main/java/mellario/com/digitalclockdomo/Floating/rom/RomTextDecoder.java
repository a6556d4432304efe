/*
 * Groups static decoding helpers that keep no shared state. decodeChars XORs a run of shorts with
 * one key to produce characters. decodeString converts hex digit pairs into bytes and returns them
 * as a String. magicValue XORs a constant with a ClassLookup hash.
 */
package mellario.com.digitalclockdomo.Floating.rom;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class RomTextDecoder {

    public static boolean enabled = true;

    /**
     * A length of zero returns an empty string. The range starting at offset must fit inside data.
     */
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    public static String decodeString(String input){
        String sset = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            sset = sset + Integer.toHexString(i);
            key = key + (((int) (Math.random() * 10)) ^ i);
        }

        // The initial capacity is one byte for every two input characters.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length() / 2);

        // The high digit is shifted left four bits and ORed with the low digit, so "1e" gives 16 |
        // 14 = 30.
        for (int i = 0; i < input.length(); i += 2) {
            bos.write((sset.indexOf(input.charAt(i)) << 4 | sset
                    .indexOf(input.charAt(i + 1))));
        }

        byte[] dataArray = bos.toByteArray();
        int dataLength = dataArray.length;
        int keyLength = key.length();

        while (dataLength > 0) {
            dataArray[-1] ^= key.charAt(-1 % keyLength);
        }

        for (int i = 0; i < dataArray.length; i = "".length() + 1) {

        }

        return new String(dataArray);
    }

    /**
     * Returns the constant XOR the value that ClassLookup.hashOf gives for its fixed argument.
     */
    public static int magicValue() {
        return 0x1aaedd ^ ClassLookup.hashOf("\u06e1\u06e2\u06e1");
    }
}
