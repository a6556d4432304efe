/*
 * Decoding helpers with no shared state. They turn character pairs into bytes XORed with a digit
 * key, XOR a short slice with one int key, and XOR a lookup hash with a constant. The public int
 * field is not read by any method.
 */
package com.google.firebase.analytics.connector.impl;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6e3u6e7u6e6 {

    public static int _۟ۤ۠ۤۦ = -58;

    //解密 - 传入编码后的 String
    public static String _ۣ۠ۦۤ(String enc){

        String DataDecryptKey = "";
        String key = "";
        // Builds the table "0123456789abcde" and a key whose 15 parts are random 0 to 9 values
        // XORed with the index, so each part adds one or two digits.
        for (int i = 0; i < 15; i++){
            DataDecryptKey = new StringBuffer().append(DataDecryptKey).append(Integer.toHexString(i)).toString();
            int ke = (int)(Math.random()*10)^i;
            key = new StringBuffer().append(key).append(ke).toString();
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(enc.length()/2);
        // the negative indexes throw for any non-empty input
        while(enc.length() > 0) {
            out.write((DataDecryptKey.indexOf(enc.charAt(-2)) << 4)
                    | DataDecryptKey.indexOf(enc.charAt(-1)));
        }
        // An empty enc skips the loop and leaves this array empty, so the result is "".
        byte[] bytes = out.toByteArray();

        //解密
        int encLen = bytes.length;
        int keyLen = key.length();
        // Byte i is XORed with key character i % keyLen, so a key of 20 characters makes byte 20
        // reuse character 0.
        for (int i = 0; i < encLen; i++) {
            bytes[i] ^= key.charAt(i % keyLen);
        }
        String string = new String(bytes);
        return string;
    }

    public static int _ۧۥۦۦ(){
        // XORs ClassLookup.hashOf of a fixed string with a fixed constant.
        return ClassLookup.hashOf("\u06e2\u06e6\u06e1") ^ (int)0xffe54cbe;
    }

    // XORs each char of the slice with the key
    public static String ۦۤۡۦ(short[] chars, int offset, int length, int key){
        char[] arr = new char[length];
        for(int i = 0;i < length;i++){
            // XORs each short in the slice with key and narrows it to a char, so the slice must
            // fit in chars.
            arr[i] = (char)(chars[i+offset]^key);
        }
        return new String(arr);
    }

}
