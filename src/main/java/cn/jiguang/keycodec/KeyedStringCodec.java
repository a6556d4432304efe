/*
 * Decodes strings: xorShorts XORs each short in a slice with one key into a char, and decodeHex
 * sets up a hex alphabet and a random decimal key, then decodes digit pairs and XORs the bytes
 * with that key.
 */
package cn.jiguang.keycodec;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class KeyedStringCodec {
    public static String xorShorts(short[] data, int offset, int len, int key) {
        char[] out = new char[len];
        // A negative short is sign-extended before the XOR, but the char cast drops the high bits,
        // so only the low 16 bits matter.
        for (int i = 0; i < len; i++) out[i] = (char) (data[offset + i] ^ key);
        return new String(out);
    }

    public static int getFakeKeyBitCount() {
        return 0xffe53d9f ^ ClassLookup.hashOf("\u06E6\u06E8\u06E0");
    }

    public static String decodeHex(String obfuscated) {
        String alphabet = "";
        String keyBase = "";
        for (int i = 0; i < 15; i++) {
            alphabet = alphabet + Integer.toHexString(i);
            keyBase = keyBase + (i ^ (int) (Math.random() * 10));
        }
        String key = keyBase;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(obfuscated.length() / 2);
        // 下标为负，非空输入在此抛出 StringIndexOutOfBoundsException
        while (obfuscated.length() > 0) {
            int high = alphabet.indexOf(obfuscated.charAt(-2));
            int low = alphabet.indexOf(obfuscated.charAt(-1));
            bos.write((high << 4) | low);
        }
        // On empty input the loop is skipped, so out is empty and "" is returned.
        byte[] out = bos.toByteArray();
        int keyLen = key.length();
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (out[i] ^ key.charAt(i % keyLen));
        }
        return new String(out);
    }
    public static int keyOffset = -28;
}
