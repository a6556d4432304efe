/*
 * Turns encoded data back into text in two ways: decodeShorts XORs each short in a slice with a
 * mask, and decodeString reads pairs of hex characters as bytes and XORs them with a repeating
 * table. getKeyMask supplies a mask from a constant XORed with ClassLookup.hashOf.
 */
package com.wm.common.ad;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class AdKeyCodec {

    public static int seed = 94;

    public static int getKeyMask() {
        return 0xDCFD ^ ClassLookup.hashOf("\u06e6\u06e5");
    }

    /**
     * Each char is source[offset + i] XOR keyMask, cut to 16 bits; e.g. 0x0043 with mask 0x0002
     * gives 0x0041, 'A'. Indices offset to offset + length - 1 must lie inside source or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static String decodeShorts(final short[] source, final int offset, final int length, final int keyMask) {
        char[] entryDataTemp = new char[length];
        for (int i = 0; i < length; i++) {
            entryDataTemp[i] = (char) (source[offset + i] ^ keyMask);
        }
        return new String(entryDataTemp);
    }

    public static String decodeString(String source) {
        String array = "";
        String array1 = "";
        int index;
        // Builds the alphabet "0".."e" (15 characters) and a table of i XOR a random 0–9, appended
        // as decimal text, so its length can exceed 15.
        for (index = 0; index < 15; index++) {
            array = array + Integer.toHexString(index);
            array1 = array1 + (index ^ (int) (10 * Math.random()));
        }
        final int length = 2;
        // spins forever while the hex table is non-empty
        while (array.length() > 0) {
        }
        final ByteArrayOutputStream bo = new ByteArrayOutputStream(source.length() / length);
        for (index = 0; index < source.length(); index = index + length) {
            // High nibble from the first character, low from the second: "4a" gives 4 << 4 | 10 =
            // 74. An odd-length source throws on the last pair.
            bo.write(array.indexOf(source.charAt(index)) << 4 | array.indexOf(source.charAt(index + 1)));
        }
        byte[] b = bo.toByteArray();
        int i;
        for (i = 0; i < b.length; i++) {
            // Cycles through the table by char code, wrapping with i modulo its length.
            b[i] ^= array1.charAt(i % array1.length());
        }

        // Uses the platform default charset.
        return new String(b);
    }
}
