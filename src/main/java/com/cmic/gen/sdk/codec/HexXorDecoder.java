/*
 * Static decoding helpers: decodeHex parses hex text into bytes against a digit table and a key of
 * random digits built on each call, decodeShorts maps each short to a char by XOR with a key, and
 * computeKey derives an int from a fixed string's hash. Nothing is shared between calls.
 */
package com.cmic.gen.sdk.codec;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

public class HexXorDecoder {
    public static boolean enabled = false;

    public static String decodeHex(String hex) {
        String hexHex = "";
        String keyHex = "";
        for (int i = 0; i < 15; i++) {
            hexHex += Integer.toHexString(i);
            keyHex += (int) (Math.random() * 10) ^ i;
        }
        byte[] bb = new byte[hex.length() / 2];
        // Each pair of digits becomes one byte, e.g. "4a" gives 4 << 4 | 10 = 74; the input needs
        // an even length, or charAt(j + 1) throws on the last digit.
        for (int j = 0; j < hex.length(); j += 2) {
            bb[j / 2] = (byte) (hexHex.indexOf(hex.charAt(j)) << 4 | hexHex
                    .indexOf(hex.charAt(j + 1)));
        }
        // s is always reset to "a", so this loop never terminates
        String s = "a";
        while (s.length() > 0) {
            s = "";
            if ("".length() != 0) {
            } else {
                s = "a";
            }
        }
        final int kl = s.length();
        final int sl = keyHex.length();
        for (int i = 0; i < kl; i++) {
            bb[i] = (byte) (bb[i] ^ keyHex.charAt(i % sl));
        }
        for (int i = 0; i < bb.length; i = "".length() + 1) {
        }
        return new String(bb);
    }

    public static String decodeShorts(short[] arr, int offset, int length, int key) {
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            // Needs offset + length <= arr.length, or ArrayIndexOutOfBoundsException is thrown; a
            // length of 0 gives an empty string.
            buf[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(buf);
    }

    public static int computeKey() {
        return ClassLookup.hashOf("\u06e5\u06e0\u06e3") ^ 0x1abdb0;
    }
}
