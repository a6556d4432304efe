/*
 * Turns encoded data back into text by XOR. decode maps a slice of a short array to characters
 * with one integer key, and key builds such a key from a constant and a ClassLookup hash. decrypt
 * reads hex text and XORs its bytes with a generated key string. The methods share no state, and
 * nothing here reads the public enabled flag.
 */
package mellario.com.digitalclockdomo.activity;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
    public static boolean enabled = true;

    public static int key() {
        return 0x1aa7b3 ^ ClassLookup.hashOf("\u06df\u06e4\u06e1");
    }

    /**
     * Each output char is s[start + i] XOR key, cut to 16 bits; for example, with key 0x41 the
     * short 0x20 becomes 0x61. start + len must stay within s.length, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decode(short[] s, int start, int len, int key) {
        char[] out = new char[len];
        for (int i = 0; i < len; i++) {
            out[i] = (char) (s[start + i] ^ key);
        }
        return new String(out);
    }

    // Builds a hex alphabet and a random XOR key, reads the input as hex pairs and XORs the bytes with the key.
    public static String decrypt(String paramString) {
        String str1 = "";
        String str2 = "",decodedStr="";

        // str1 collects the fifteen hex digits 0 through e. str2 appends each i XORed with a
        // random digit from 0 to 9, written in decimal, so the key string can change between
        // calls.
        for (int i = 0; i < 15; i++) {
            str1 = str1 + Integer.toHexString(i);
            str2 = str2 + (i ^ (int)(10.0D * Math.random()));
        }
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(paramString.length() / 2);
        while (paramString.length() > 0) {
            localByteArrayOutputStream.write(str1.indexOf(paramString.charAt(-2)) << 4 | str1.indexOf(paramString.charAt(-1)));
        }
        byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
        int k = arrayOfByte.length;
        int m = str2.length();
        for (int n = 0; n < k; n++)
            arrayOfByte[n] = ((byte)(arrayOfByte[n] ^ str2.charAt(n % m)));
        decodedStr = new String(arrayOfByte);


        return decodedStr;
    }

}
