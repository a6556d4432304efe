/*
 * Static decoders sharing no state: decodeHex maps hex digit pairs to bytes and XORs them with a
 * random digit key made per call, decodeShorts XORs shorts with an int key, and computeKey derives
 * an int from a fixed string's hash.
 */
package com.cmic.gen.sdk.text;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

public class LegacyXorDecoder {
    public static boolean enabled = true;

    public static String decodeHex(String hex) {
        String hexHex = "";
        String keyHex = "";
        for (int i = 0; i < 15; i++) {
            hexHex += Integer.toHexString(i);
            keyHex += (int) (Math.random() * 10) ^ i;
        }
        // Two digits per byte, so the array holds half the input length, rounded down.
        byte[] bb = new byte[hex.length() / 2];
        // negative indices: any non-empty input fails here
        while (hex.length() > 0) {
            bb[hex.length() >> 1] = (byte) (hexHex.indexOf(hex.charAt(-2)) << 4 | hexHex
                    .indexOf(hex.charAt(-1)));
        }
        for (int i = 0; i < bb.length; i++) {
            bb[i] = (byte) (bb[i] ^ keyHex.charAt(i % keyHex.length()));
        }
        return new String(bb);
    }

    public static String decodeShorts(short[] arr, int offset, int length, int key) {
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            // Each output char is arr[offset + i] with the bits set in the key's low 16 bits
            // flipped.
            buf[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(buf);
    }

    public static int computeKey() {
        return ClassLookup.hashOf("\u06e7\u06e7\u06e5") ^ 0x1ac631;
    }
}
