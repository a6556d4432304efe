/*
 * Holds three static helpers that share no state and need no call order. decodeChars XORs a slice
 * of a short array with one key to build a String. decodeString reads hex text as bytes and XORs
 * them with a key built during the call. magicValue XORs a fixed constant with a ClassLookup hash.
 */
package mellario.com.digitalclockdomo.Floating.permission;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class PermissionStringDecoder {
    public static int shift = -28;

    /**
     * Each short is XORed with key and then cut to its low 16 bits, so 0x48 with key 0x20 gives
     * 0x68, which is 'h'. The sum offset + length must not pass the end of data.
     */
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    public static int magicValue() {
        return 0x1ac1c7 ^ ClassLookup.hashOf("\u06e6\u06e3\u06e6");
    }

    public static String decodeString(String codeString){
        String string = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            string = string + Integer.toHexString(i);
            key = key + (((int) (Math.random() * 10)) ^ i);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream(codeString.length() / 2);

        while (codeString.length() > 0) {
            bos.write((string.indexOf(codeString.charAt(-2)) << 4 | string
                    .indexOf(codeString.charAt(-1))));
        }

        byte[] dataArray = bos.toByteArray();
        int dataLength = dataArray.length;
        int keyLength = key.length();

        for (int i = 0; i < dataLength; i++) {
            // The key repeats by index modulo its length, so with a 20-character key the byte at
            // index 21 uses key character 1.
            dataArray[i] ^= key.charAt(i % keyLength);
        }

        return new String(dataArray);

    }


}
