/*
 * Static helpers that rebuild strings from encoded data and share no state. One method turns pairs
 * of characters into bytes and XORs them with a key built from digits. Another XORs a slice of a
 * short array with one int key. A third returns a lookup hash XORed with a constant.
 */
package com.google.android.gms.stats;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6e0u6e5u6e4u6e3 {

    public static boolean _ۡ۟ۥۦ = true;

    //解密 - 传入编码后的 String
    public static String _۟ۥۣۤۧ(String enc){
        int index = 0;
        String DataDecryptKey = "";
        String key = "";
        // Builds the digit table "0123456789abcde" from Integer.toHexString of 0 to 14, and a key
        // of 15 parts, each a random 0 to 9 XORed with the loop index, so each part is 0 to 15 and
        // adds one or two decimal digits.
        for (int i = 0; i < 15; i++){
            DataDecryptKey = new StringBuffer().append(DataDecryptKey).append(Integer.toHexString(i)).toString();
            int ke = (int)(Math.random()*10)^i;
            key = new StringBuffer().append(key).append(ke).toString();
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(enc.length()/2);
        // Each pair of characters becomes one byte, the first giving the high nibble and the
        // second the low, so "1a" gives 1 << 4 | 10 = 26; an odd-length enc makes charAt(i + 1)
        // throw.
        for (int i = 0; i < enc.length(); i += 2) {
            out.write((DataDecryptKey.indexOf(enc.charAt(i)) << 4)
                    | DataDecryptKey.indexOf(enc.charAt(i + 1)));
        }
        byte[] bytes = out.toByteArray();

        //解密
        int encLen = bytes.length;
        int keyLen = key.length();
        // Each decoded byte is XORed with the char code of a key digit, and i % keyLen wraps back
        // to the start of the key.
        for (int i = 0; i < encLen; i++) {
            bytes[i] ^= key.charAt(i % keyLen);
        }
        // never ends once there are two or more bytes
        for (; index < bytes.length; index = "".length() + 1) {}
        String string = new String(bytes);
        while (string.length() > 0){
            return string;
        }
        return "";
    }

    /**
     * Returns ClassLookup.hashOf of a fixed string XORed with a fixed constant.
     */
    public static int _۟۟ۢ۠ۢ(){
        return ClassLookup.hashOf("\u06e4\u06e7\u06e3") ^ (int)0x1abae9;
    }

    // XORs each char of the slice with the key
    public static String _ۣۢۨۤ(short[] chars, int offset, int length, int key){
        char[] arr = new char[length];
        // Reads chars[offset] to chars[offset + length - 1] and narrows each XOR result to a
        // 16-bit char, so that range must lie inside the array.
        for(int i = 0;i < length;i++){
            arr[i] = (char)(chars[i+offset]^key);
        }
        return new String(arr);
    }

}
