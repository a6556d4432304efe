/*
 * Turns encoded data back into strings with XOR. decodeChars XORs a slice of a short array with an
 * int key, and decodeString reads hex text two characters per byte, then XORs each byte with a key
 * string cycled by position. Every member is static; no instance state exists.
 */
package com.wm.np.ad.splash;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * 解密字符串
 */
public class StringDecoder {
    public static int seed = -91;

    /**
     * 解码字符串
     */
    public static String decodeChars(short[] data, int offset, int len, int key){
        // Each output char is the short at offset + i XORed with key and cut to 16 bits; offset +
        // len must stay within the array.
        char[] out = new char[len];
        for(int i = 0;i<len;i++){
            out[i] = (char)(data[offset+i]^key);
        }
        return new String(out);
    }

    /**
     * 按十六进制解析后逐字节异或
     */
    public static String decodeString(String str){
        String hexDigits = "";
        String xorKey = "";
        for (int idx = 0; idx < 15; idx++) {
            hexDigits += Integer.toHexString(idx);
            xorKey += idx ^ ((int)(Math.random() * 10));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length() / 2);
        // Reads two characters per byte, high nibble first, by looking each one up in hexDigits;
        // an odd-length input makes charAt throw on the last pair.
        for (int idx = 0; idx < str.length(); idx += 2) {
            int high = hexDigits.indexOf(str.charAt(idx));
            int low = hexDigits.indexOf(str.charAt(idx + 1));
            out.write(high << 4 | low);
        }
        byte decoded[] = out.toByteArray();
        for (int idx = decoded.length, keyLength = xorKey.length(); idx > 0; idx--) {
            decoded[idx - 1] ^= xorKey.charAt((idx - 1) % keyLength);
        }
        for (int idx = 0; idx < decoded.length; idx++) {
        }
        return new String(decoded);
    }

    public static int computeKey() {
        return 0x1ac8b2 ^ ClassLookup.hashOf("\u06e8\u06e0\u06e4");
    }
}
