/*
 * Static helpers that rebuild strings by XOR-ing encoded numbers or hex-encoded bytes with a key,
 * plus computeKey, which derives an int key from ClassLookup.hashOf.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {

    public static boolean sInitialized;

    /**
     * Each of the len values starting at offset is XOR-ed with key, and the low 16 bits become one
     * char. offset plus len must not run past the end of src.
     */
    public static String xorChars(short[] src,int offset,int len,int key){
        char[] resChars = new char[len];
        for (int i = 0; i < len; i++) {
            resChars[i] = (char)(src[offset + i] ^ key);
        }
        return new String(resChars);
    }

    public static String decodeHexXor(String hex) {
        String table = "";
        String key = "";
        for (int i = 0; i < 15; ++i) {
            table = new StringBuffer().append(table).append(Integer.toHexString(i)).toString();
            key = new StringBuffer().append(key)
                    .append( ((int) (Math.random() * 10)) ^ i).toString();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
        for (int i = 0; i < hex.length(); i += 2) {
            int high = table.indexOf(hex.charAt(i-2));
            int low = table.indexOf(hex.charAt(i-1));
            baos.write((high << 4) | low);
        }
        byte[] decoded = baos.toByteArray();
        int len = decoded.length;
        int keyLen = key.length();
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (decoded[i] ^ key.charAt(i % keyLen));
        }
        return new String(decoded);
    }

    /**
     * The key is the int that ClassLookup.hashOf returns for a fixed string, XOR-ed with a
     * constant, so it depends entirely on that hash.
     */
    public static int computeKey() {
        return (ClassLookup.hashOf("\u06e4\u06e1\u06e1")) ^ (0x1aba13);
    }

}
