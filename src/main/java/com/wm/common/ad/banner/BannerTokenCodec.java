/*
 * Turns encoded data back into text: decodeShorts XORs each short in a slice with a mask, and
 * decodeString reads hex pairs as bytes and XORs them with a table. getBannerMask gives a mask
 * from a constant XORed with ClassLookup.hashOf.
 */
package com.wm.common.ad.banner;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class BannerTokenCodec {

    public static boolean enabled;

    public static int getBannerMask() {
        return 0x1ABD9E ^ ClassLookup.hashOf("\u06e5\u06e0\u06e5");
    }

    /**
     * Each char is source[offset + i] XOR keyMask, cut to 16 bits; e.g. 0x0030 with mask 0x0001
     * gives '1'. The slice must lie inside source.
     */
    public static String decodeShorts(final short[] source, final int offset, final int length, final int keyMask) {
        char[] entryDataTemp = new char[length];
        for (int i = 0; i < length; i++) {
            entryDataTemp[i] = (char) (source[offset + i] ^ keyMask);
        }
        return new String(entryDataTemp);
    }

    public static String decodeString(String data) {
        int index = 0;
        String hexTable = "";
        String xorTable = "";
        // hexTable becomes "0".."e" and xorTable gets i XOR a random 0–9 as decimal text.
        for (int i = 0; i < 15; i++) {
            hexTable = hexTable + Integer.toHexString(i);
            xorTable = xorTable + (i ^ ((int) (10 * Math.random())));
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(data.length() / 2);
        int baseIndex = 0;
        while (baseIndex < data.length()) {
            // High nibble from the first character of each pair, low from the second: "5d" gives 5
            // << 4 | 13 = 93. An odd length throws on the last pair.
            buffer.write((hexTable.indexOf(data.charAt(baseIndex)) << 4) | hexTable.indexOf(data.charAt(baseIndex + 1)));
            baseIndex += 2;
        }
        byte[] bytes = buffer.toByteArray();
        int byteCount = bytes.length;
        int xorSize = xorTable.length();
        // fails on any non-empty input by indexing at -1
        while (byteCount > 0) {
            bytes[-1] ^= xorTable.charAt(-1 % xorSize);
        }
        for (; index < bytes.length; index = "".length() + 1) {
        }
        // Uses the platform default charset.
        return new String(bytes);
    }
}
