/*
 * Offers static decoders with no shared state between them. decodeChars XORs part of a short array
 * with a single key. decodeString builds a hex lookup table and a digit key on each call.
 * magicValue mixes a constant with a ClassLookup hash.
 */
package mellario.com.digitalclockdomo.Floating.rom;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class RomStringDecoder {
    public static boolean flag = false;

    /**
     * A negative short is sign-extended before the XOR, and the cast to char then keeps only the
     * low 16 bits of the result.
     */
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    public static String decodeString(String codeString){
        String string = "";
        String key = "";
        // A random digit from 0 to 9 XORed with an index up to 14 gives at most 15. Each key entry
        // is therefore one or two decimal digits, and the whole key is 15 to 30 characters long.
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
            dataArray[i] ^= key.charAt(i % keyLength);
        }

        return new String(dataArray);

    }

    /**
     * XORs the constant with the ClassLookup.hashOf result for a fixed three-character argument.
     */
    public static int magicValue() {
        return 0x1aae96 ^ ClassLookup.hashOf("\u06e1\u06e0\u06e5");
    }
}
