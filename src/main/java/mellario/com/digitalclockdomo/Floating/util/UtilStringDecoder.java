/*
 * Supplies static decoding helpers with no shared state and no call order. decodeChars XORs a
 * slice of shorts with one key. decodeString maps hex digits to bytes and XORs each byte with a
 * key built inside the call. magicValue XORs a constant with a ClassLookup hash.
 */
package mellario.com.digitalclockdomo.Floating.util;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class UtilStringDecoder {
    public static int shift = 82;

    /**
     * A negative length throws NegativeArraySizeException when the array is created.
     */
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    /**
     * Combines the constant by XOR with ClassLookup.hashOf applied to a fixed argument.
     */
    public static int magicValue() {
        return 0xffe545ba ^ ClassLookup.hashOf("\u06e4\u06e4\u06e7");
    }

    public static String decodeString(String codeString){
        String ds = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            ds = ds + Integer.toHexString(i);
            key = key + (((int) (Math.random() * 10)) ^ i);
        }
        // One output byte is expected for every two input characters.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(codeString.length() / 2);
        while (codeString.length() > 0) {
            bos.write((ds.indexOf(codeString.charAt(-2)) << 4 | ds
                    .indexOf(codeString.charAt(-1))));
        }
        byte[] dataArray = bos.toByteArray();
        int dataLength = dataArray.length;
        int keyLength = key.length();
        // The compound XOR casts back to byte and keeps the low 8 bits. Key characters are the
        // digits '0' to '9', so each byte is XORed with a value from 0x30 to 0x39.
        for (int i = 0; i < dataLength; i++) {
            dataArray[i] ^= key.charAt(i % keyLength);
        }
        return new String(dataArray);

    }
}
