package mellario.com.digitalclockdomo.timer;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * XorStringDecoder is a simple decoder to decode the encoded string inside.
 */
public class XorStringDecoderAlt {

    /**
     * sKey is not read by any method in this class.
     */
    public static int sKey = -34;

    /**
     * Compute xor key.
     *
     * @return xor key in int type
     */
    public static int computeKey() {
        return 0x1aab34 ^ ClassLookup.hashOf("\u06e0\u06e3\u06e2");
    }

    /**
     * Returns range chars, each the matching short from offset onward XORed with key. For example,
     * 0x41 ^ 0x20 gives 'a'. offset + range past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] charCodes, int offset, int range, int key) {
        char[] strChars = new char[range];
        for (int i = 0; i < range; ++i) {
            strChars[i] = (char) (charCodes[offset + i] ^ key);
        }
        return new String(strChars);
    }

    /**
     * Turns a hex string into bytes and XORs them with a generated digit key.
     */
    public static String decode(String objStr) {
        int pos = 0;
        String sl = "";
        String key = "";
        for (int i = 0; i < 0x0f; i++) {
            sl += Integer.toHexString(i);
            key += ((int) (Math.random() * 10)) ^ i;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(objStr.length() / 2);
        // Each output byte comes from two input characters, high nibble first. An odd-length input
        // throws StringIndexOutOfBoundsException at charAt(i + 1).
        for (int i = 0; i < objStr.length(); i += 2) {
            baos.write((sl.indexOf(objStr.charAt(i)) << 4 | sl.indexOf(objStr.charAt(i + 1))));
        }
        byte[] v = baos.toByteArray();

        int len = v.length;
        int keyLen = key.length();
        for (int i = 0; i < len; i += 1) {
            v[i] = (byte) (v[i] ^ key.charAt(i % keyLen));
        }
        for (; pos < v.length; pos = "".length() + 1) {
        }

        return new String(v);
    }
}
