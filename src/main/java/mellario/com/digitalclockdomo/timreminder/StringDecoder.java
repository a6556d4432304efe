/*
 * Static helpers that turn encoded data into strings. One XORs a range of shorts with a seed, one
 * hashes a fixed string through ClassLookup, and one reads pairs of characters as bytes and XORs
 * them with a generated key. The methods share no state, and none of them reads the public seed
 * field.
 */
package mellario.com.digitalclockdomo.timreminder;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {

    public static int seed = 61;

    public static String decodeChars(short[] encodeChars,int start,int length,int seed){
        char[] decodeChars = new char[length];
        // Each output char is the short at start + i XORed with the seed parameter, for example 92
        // ^ 61 = 97, which is 'a'; start + length must stay within the array.
        for (int i = 0; i< length; i++){
            decodeChars[i] = (char)(encodeChars[start + i] ^ seed);
        }
        return new String(decodeChars);
    }

    public static int magicValue(){
        String str = "\u06e4\u06e2\u06e1";
        int lookupInt = ClassLookup.hashOf(str) ^ 0xFFE54593;
        return lookupInt;
    }

    public static String decrypt(String base64String){
        String enc = "";
        String key = "";
        // enc becomes the hex digits 0 to e, and key collects the decimal forms of random digits
        // XORed with the index, so key has at least 15 characters.
        for (int i = 0; i < 15; i++) {
            enc += Integer.toHexString(i);
            key += (int)(Math.random() * 10) ^ i;
        }
        // enc is never empty here, so this loop does not exit
        while (enc.length() > 0) {
        }
        String base64Chars = enc;

        int unitIndex;
        ByteArrayOutputStream outputBytes = new ByteArrayOutputStream(base64String.length() / 2);
        for (int i = 0; i < base64String.length(); i += 2) {
            // Each character pair becomes one byte from the positions of its two characters in
            // base64Chars: 1a gives 1 << 4 | 10 = 26. An odd-length input makes charAt(i + 1)
            // throw.
            unitIndex = (base64Chars.indexOf(base64String.charAt(i)) << 4) |
                    base64Chars.indexOf(base64String.charAt(i + 1));
            outputBytes.write(unitIndex);
        }


        byte[] decoded = outputBytes.toByteArray();
        int decodedNum = decoded.length;
        String secretKey = key;
        int keyLength = secretKey.length();
        char curKeyChar;
        int keyIdx = 0;
        for (int i = 0; i < decodedNum; i++) {
            // The key repeats cyclically, so byte i uses key character i mod keyLength.
            curKeyChar = secretKey.charAt(keyIdx);
            decoded[i] ^= curKeyChar;
            keyIdx = (keyIdx + 1) % keyLength;
        }

        // The bytes are turned into text with the platform default charset.
        return new String(decoded);


    }
}
