/*
 * Static helpers that decode strings and keep no shared state. One method maps pairs of characters
 * to bytes and XORs them with a digit key. Another XORs a short slice with an int key. A third
 * returns a hash XORed with a constant.
 */
package com.google.android.gms.stats;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6e7u6dfu6e6u6e0 {

    public static boolean _۟ۦۡۥۨ;

    //解密 - 传入编码后的 String
    public static String ۦۣۣۡ(String enc){

        String DataEncryptKey = "";
        String key = "";
        // The table holds the hex digits 0 to e, and each of the 15 key parts is a random 0 to 9
        // XORed with i, written in decimal.
        for (int i = 0; i < 15; i++){
            DataEncryptKey = new StringBuffer().append(DataEncryptKey).append(Integer.toHexString(i)).toString();
            int ke = (int)(Math.random()*10)^i;
            key = new StringBuffer().append(key).append(ke).toString();
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(enc.length()/2);
        // the negative indexes throw for any non-empty input
        while (enc.length() > 0){
            out.write((DataEncryptKey.indexOf(enc.charAt(-2)) << 4)
                    | DataEncryptKey.indexOf(enc.charAt(-1)));
        }
        // With an empty enc the loop is skipped, so bytes is empty and the method returns an empty
        // string.
        byte[] bytes = out.toByteArray();

        //解密
        int encLen = bytes.length;
        int keyLen = key.length();
        // XORs each byte with the char code of key.charAt(i % keyLen), cycling through the key.
        for (int i = 0; i < encLen; i++) {
            bytes[i] ^= key.charAt(i % keyLen);
        }
        String string = new String(bytes);
        return string;
    }

    public static int _ۧۨ۠ۨ(){
        // The hash of a fixed string XORed with a fixed constant.
        return ClassLookup.hashOf("\u06e2\u06e0") ^ (int)0xdc27;
    }

    // XORs each char of the slice with the key
    public static String _ۧۧۦۣ(short[] chars, int offset, int length, int key){
        char[] arr = new char[length];
        // Each short from chars[offset] onward is XORed with key and cast to char, so offset +
        // length must not pass the array end.
        for(int i = 0;i < length;i++){
            arr[i] = (char)(chars[i+offset]^key);
        }
        return new String(arr);
    }

}
