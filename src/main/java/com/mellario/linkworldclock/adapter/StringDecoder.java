package com.mellario.linkworldclock.adapter;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
    /**
     * XORs each short of the given range with the key and returns the resulting characters.
     */
    public static String decodeShorts(short[] shorts, int offset, int count, int key) {
        // The result has exactly count characters; offset + count must not exceed shorts.length,
        // or the read throws ArrayIndexOutOfBoundsException.
        char[] values = new char[count];
        for (int i = 0; i < count; i++) {
            // Only the low 16 bits of key ^ short survive the char cast, so a negative short still
            // yields a character in 0..65535.
            values[i] = (char) (key ^ shorts[offset + i]);
        }
        return new String(values);
    }
    public static int key = 93;

    /**
     * Turns hex pairs into bytes via a generated table and XORs them with a randomly built key.
     */
    public static String decodeHex(String hexText) {
        String tableStr = "";
        String keyStr = "";
        for (int i = 0; i < 15; ++i) {
            tableStr += Integer.toHexString(i);
            keyStr += i ^ (int) (Math.random() * 10);
        }
        // Spins forever: the table is never emptied.
        while (tableStr.length() > 0) {
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hexText.length() / 2);
        // Reads two characters per output byte, so an odd-length hexText throws on charAt(i + 1).
        for (int i = "".length(); i < hexText.length(); i += "".length() + 2) {
            baos.write((tableStr.indexOf(hexText.charAt(i)) << "".length() + 4) | tableStr.indexOf(hexText.charAt(i + 1)));
        }

        byte[] bs = baos.toByteArray();
        int bsLen = bs.length;
        int keyStrLen = keyStr.length();
        for (int bsIndex = 0; bsIndex < bsLen; bsIndex++) {
            bs[bsIndex] ^= keyStr.charAt(bsIndex % keyStrLen);
        }

        return new String(bs);
    }

    /**
     * XORs a fixed constant with the value looked up for the given marker.
     */
    public static int lookupValue() {
        return 0x1aaf11 ^ ClassLookup.hashOf("\u06e1\u06e6\u06e4");
    }
}
