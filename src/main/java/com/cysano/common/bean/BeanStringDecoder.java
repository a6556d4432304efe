/*
 * Static string helpers: decode builds a hex-digit alphabet and a key of decimal digits, then
 * turns character pairs into bytes and XORs them with the key, while magicKey and xorDecode mix
 * fixed or given values by XOR.
 */
package com.cysano.common.bean;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class BeanStringDecoder {
    public static boolean enabled = true;

    public static String decode(String encoded) {
        String prefix = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            prefix += Integer.toHexString(i);
            key += i ^ ((int)(Math.random() * 10));
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() /2);
        // reads at negative positions, so any non-empty input throws here
        while (encoded.length() > 0) {
            out.write((prefix.indexOf(encoded.charAt(-2)) << 4 | prefix.indexOf(encoded.charAt(-1))));
        }
        byte[] buffer = out.toByteArray();

        // Byte i is XORed with key character i % keyLength, which is the code of a digit ('0' is
        // 48, '7' is 55), so the key repeats once the buffer is longer than it.
        for (int i = 0, count = buffer.length, keyLength = key.length(); i < count; i += 1) {
            buffer[i] = (byte) (buffer[i] ^ key.charAt(i % keyLength));
        }

        return new String(buffer);
    }

    public static int magicKey() {
        return 0x1ab203 ^ ClassLookup.hashOf("\u06e2\u06df\u06e8");
    }

    public static String xorDecode(short[] value, int start, int count, int xor) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (value[start + i] ^ xor);
        }
        return new String(chars);
    }
}
