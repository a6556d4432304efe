package com.mellario.linkworldclock.adapter;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class LegacyStringDecoder {
    /**
     * XORs each short of the given range with the key and returns the resulting characters.
     */
    public static String decodeShorts(short[] shorts, int offset, int count, int key) {
        // The result has exactly count characters; offset + count must stay within shorts.length.
        char[] values = new char[count];
        for (int i = 0; i < count; i++) {
            values[i] = (char) (key ^ shorts[offset + i]);
        }
        return new String(values);
    }
    public static int key = -18;

    /**
     * Turns hex pairs into bytes via a generated table; any non-empty result fails on the XOR step.
     */
    public static String decodeHex(String hexText) {
        String tableStr = "";
        String keyStr = "";
        for (int i = 0; i < 15; ++i) {
            tableStr += Integer.toHexString(i);
            keyStr += i ^ (int) (Math.random() * 10);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hexText.length() / 2);
        // Two characters per byte, so an odd-length hexText throws on charAt(i + 1).
        for (int i = 0; i < hexText.length(); i += 2) {
            baos.write((tableStr.indexOf(hexText.charAt(i)) << 4) | tableStr.indexOf(hexText.charAt(i + 1)));
        }

        byte[] bs = baos.toByteArray();
        int bsLen = bs.length;
        int keyStrLen = keyStr.length();
        while (bsLen > 0) {
            bs[-1] ^= keyStr.charAt(-1 % keyStrLen);
        }
        int i = 0;
        for (; i < bs.length; i = 1) {
        }
        return new String(bs);
    }

    /**
     * XORs a fixed constant with the value looked up for the given marker.
     */
    public static int lookupValue() {
        return 0x1abaaf ^ ClassLookup.hashOf("\u06e4\u06e7\u06df");
    }
}
