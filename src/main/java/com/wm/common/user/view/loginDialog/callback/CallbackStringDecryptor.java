/*
 * Static helpers with the same logic as StringDecryptor, placed in the callback package.
 * fromShortArray XORs shorts with a key to build a string. decrypt turns hex text into bytes and
 * XORs them with random digits. getKey mixes a constant with a ClassLookup hash.
 */
package com.wm.common.user.view.loginDialog.callback;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class CallbackStringDecryptor {
    public static int seed = -29;

    /**
     * Each output char is data[offset + index] ^ key cut to 16 bits; with key 0 the shorts are
     * copied unchanged. Reading past the array end throws ArrayIndexOutOfBoundsException.
     */
    public static String fromShortArray(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (((int) data[offset + index]) ^ key);
        }
        return new String(chars);
    }

    public static String decrypt(String str) {
        int position = 0;
        byte[] bytes;
        String hexDigits = "";
        String keyDigits = hexDigits;
        // Builds hexDigits as "0123456789abcde" for nibble lookup and keyDigits as fifteen digits
        // from Math.random each XORed with the loop index.
        for (int i = 0; i < 15; i++) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            keyDigits = new StringBuffer().append(keyDigits).append(((int) (Math.random() * 10.0d)) ^ i).toString();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length() / 2);
        // Two input characters form one byte, so "ff" or any pair needs an even-length string. For
        // example "0c" gives (0 << 4) | 12 = 12.
        for (int i = 0; i < str.length(); i += 2) {
            byteArrayOutputStream.write((hexDigits.indexOf(str.charAt(i)) << 4) | hexDigits.indexOf(str.charAt(i + 1)));
        }
        bytes = byteArrayOutputStream.toByteArray();
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        int length = marker.length();
        int keyLength = keyDigits.length();
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (bytes[i] ^ keyDigits.charAt(i % keyLength));
        }
        for (; position < bytes.length; position = "".length() + 1) {
        }
        return new String(bytes);
    }

    /**
     * The result is the constant XORed with ClassLookup's hash of a fixed string, so it changes if
     * that hash changes.
     */
    public static int getKey() {
        return 0x1ac603 ^ ClassLookup.hashOf("\u06e7\u06e7\u06e6");
    }
}
