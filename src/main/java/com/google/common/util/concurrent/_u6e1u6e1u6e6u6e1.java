package com.google.common.util.concurrent;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6e1u6e1u6e6u6e1 {

    public static boolean _ۤۨ۟۟;

    //解密 - 传入编码后的 String
    public static String _ۣ۟ۡۧۡ(String enc){
        int index = 0;
        String DataDecryptKey = "";
        String key = "";
        // Builds the table "0123456789abcde" and a digit key. A random digit XOR i may need two
        // chars (7^12 = 11), and the key changes on each call.
        for (int i = 0; i < 15; i++){
            DataDecryptKey = new StringBuffer().append(DataDecryptKey).append(Integer.toHexString(i)).toString();
            int ke = (int)(Math.random()*10)^i;
            key = new StringBuffer().append(key).append(ke).toString();
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(enc.length()/2);
        // Two chars make one byte, high nibble first: "4a" gives (4<<4)|10 = 0x4a. Input must have
        // even length or charAt(i+1) throws.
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

    public static int _ۡ۠ۡ۠(){
        return ClassLookup.hashOf("\u06e5\u06e6\u06e4") ^ (int)0x1abe78;
    }

    // XORs each char of the slice with the key
    public static String ۥۣۦۧ(short[] chars, int offset, int length, int key){
        char[] arr = new char[length];
        for(int i = 0;i < length;i++){
            // Needs offset+length within chars, or indexing throws.
            arr[i] = (char)(chars[i+offset]^key);
        }
        return new String(arr);
    }

}
