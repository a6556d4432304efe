/*
 * Turns encoded data back into strings with XOR: decodeChars applies one int key to a slice of
 * shorts, decodeString reads hex text into bytes and XORs them with a generated key, and
 * computeKey mixes a constant with ClassLookup.hashOf. The methods are static and share no state.
 */
package cn.jiguang.verifysdk.codec;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecryptor {
    public static int defaultKey = 27;

    /**
     * Reads data[offset] through data[offset+len-1] and XORs each value with key, keeping the low
     * 16 bits as a char; for example, 0x53 with key 27 gives 0x48, which is 'H'. A len of 0 yields
     * an empty string, and a range past the end of the array throws.
     */
    public static String decodeChars(short[] data, int offset, int len, int key) {
        char[] dst = new char[len];
        for (int j = 0; j < len; j++) {
            dst[j] = (char) (data[offset + j] ^ key);
        }
        return new String(dst);
    }

    // Constant XORed with a value looked up through the runtime helper
    public static int computeKey() {
        return 0xffe5369a ^ ClassLookup.hashOf("\u06e8\u06e2\u06e5");
    }

    public static String decodeString(String src) {
        String hexVec = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            hexVec += Integer.toHexString(i);
            key += (int) (Math.random() * 10) ^ i;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length() / 2);
        for (int i = 0; i < src.length(); i += 2) {
            bos.write((hexVec.indexOf(src.charAt(i)) << 4) |
                    hexVec.indexOf(src.charAt(i + 1)));
        }

        byte[] data = bos.toByteArray();
        int dataSize = data.length;
        int keySize = key.length();
        while (dataSize > 0) {
            data[-1] ^= key.charAt(-1 % keySize);
        }
        for (int pos = 0; pos < data.length; pos = "".length() + 1) {
        }

        return new String(data);
    }
}
