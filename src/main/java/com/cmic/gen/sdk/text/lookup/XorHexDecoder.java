/*
 * Static decoders with no shared state: decodeHex reads hex digit pairs and XORs the bytes with a
 * key of random digits, decodeShorts XORs shorts with an int key, and computeKey derives an int
 * from a string hash via ClassLookup.
 */
package com.cmic.gen.sdk.text.lookup;

public class XorHexDecoder {
    public static boolean enabled = true;

    public static String decodeHex(String hex) {
        String SECRET_KEY = "";
        String SECRET_KEY_GEN = "";
        // SECRET_KEY ends up as the digit table "0123456789abcde" and SECRET_KEY_GEN as random
        // decimal text, one or two digits per round since each value is 0-15.
        for (int i = 0; i < 15; i++) {
            SECRET_KEY += Integer.toHexString(i);
            SECRET_KEY_GEN += (int) (Math.random() * 10) ^ i;
        }

        byte[] bb = new byte[hex.length() / 2];
        // negative indices: any non-empty input fails here
        while (hex.length() > 0) {
            bb[hex.length() >> 1] = (byte) (SECRET_KEY.indexOf(hex.charAt(-2)) << 4 | SECRET_KEY
                    .indexOf(hex.charAt(-1)));
        }
        for (int i = 0; i < bb.length; i++) {
            bb[i] = (byte) (bb[i] ^ SECRET_KEY_GEN.charAt(i % SECRET_KEY_GEN.length()));
        }
        return new String(bb);
    }


    public static String decodeShorts(short[] arr, int offset, int length, int key) {
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(buf);
    }


    public static int computeKey() {
        return ClassLookup.hashOf("\u06df\u06e1") ^ 0xdbe7;
    }
}
