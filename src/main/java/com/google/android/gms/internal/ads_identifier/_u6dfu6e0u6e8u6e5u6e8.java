package com.google.android.gms.internal.ads_identifier;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e0u6e8u6e5u6e8 {

    public static int _۟۟۠ۡۧ = 16;

    //解密 - 传入编码后的 String
    public static String _۟ۤۥۧ۟(String enc){
        int index = 0;
        String DataDecryptKey = "";
        String key = "";
        // Builds the table "0123456789abcde" and a key of digit chars. Each entry is a random
        // digit XOR i, so it can add two chars (7^12 = 11). The key is new on every call.
        for (int i = 0; i < 15; i++){
            DataDecryptKey = new StringBuffer().append(DataDecryptKey).append(Integer.toHexString(i)).toString();
            int ke = (int)(Math.random()*10)^i;
            key = new StringBuffer().append(key).append(ke).toString();
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(enc.length()/2);
        // Each pair of chars gives one byte, high nibble first: "4a" gives (4<<4)|10 = 0x4a. An
        // odd length makes charAt(i+1) throw.
        for (int i = 0; i < enc.length(); i += 2) {
            out.write((DataDecryptKey.indexOf(enc.charAt(i)) << 4)
                    | DataDecryptKey.indexOf(enc.charAt(i + 1)));
        }
        byte[] bytes = out.toByteArray();

        // json is set back to "a" on every pass, so this loop never ends
        String json = "a";
        while (json.length() > 0){
            json = "";
            if("".length() == 0){
                json = "a";
            }
        }

        //解密
        int encLen = json.length();
        int keyLen = key.length();
        for (int i = 0; i < encLen; i++) {
            bytes[i] ^= key.charAt(i % keyLen);
        }
        // never ends once there are two or more bytes
        for (; index < bytes.length; index = "".length() + 1) {}
        return new String(bytes);
    }

    public static int _ۢۡ۟ۥ(){
        return ClassLookup.hashOf("\u06df\u06e1") ^ (int)0xdbb0;
    }

    // XORs each char of the slice with the key
    public static String _ۧ۟ۨۨ(short[] chars, int offset, int length, int key){
        char[] arr = new char[length];
        for(int i = 0;i < length;i++){
            // Throws unless offset+length fits within chars.
            arr[i] = (char)(chars[i+offset]^key);
        }
        return new String(arr);
    }

}
