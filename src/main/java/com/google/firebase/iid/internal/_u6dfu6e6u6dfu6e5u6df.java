/*
 * Restores strings from encoded input, either by XORing a span of shorts with a single key or by
 * turning hex text into bytes and XORing them with a generated key string. A separate method
 * yields an int built from ClassLookup.hashOf. No method reads or writes shared fields.
 */
package com.google.firebase.iid.internal;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/**
 * String obfuscation decoder.
 */
public class _u6dfu6e6u6dfu6e5u6df {

    public static boolean _ۣ۟ۤۡۥ = false;

    /**
     * XORs {@code length} values starting at {@code offset} with {@code xorKey}.
     */
    public static String _ۣ۟۟ۧۡ(short[] encoded, int offset, int length, int xorKey) {
        // The output length equals length, and offset plus length must stay within the array or an
        // ArrayIndexOutOfBoundsException follows.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The cast to char keeps only the low 16 bits of the XOR, so key 0x20 turns 0x41 into
            // 0x61.
            chars[i] = (char) (encoded[offset + i] ^ xorKey);
        }
        return new String(chars);
    }

    /**
     * Combines a fixed mask with the lookup result for a key.
     */
    public static int _۟۠۠ۧۤ() {
        // XORing the result again with 0xdbee recovers the value ClassLookup.hashOf gave for this
        // key.
        return 0xdbee ^ ClassLookup.hashOf("\u06df\u06e2");
    }

    public static String _ۣۣ۟ۧ۠(String encoded) {
        String sb = "";
        String sk = "";
        for (int i = 0; i < 15; i++) {
            sb = sb + Integer.toHexString(i);
            // Each step appends i XOR a random digit 0 to 9 in decimal, so the key holds 15 to 30
            // chars and differs on every call.
            sk = sk + (i ^ (int) (Math.random() * 10));
        }
        
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        while (encoded.length() > 0) {
            out.write((sb.indexOf(encoded.charAt(-2)) << 4) | sb.indexOf(encoded.charAt(-1)));
        }
        byte[] data = out.toByteArray();

        for (int i = 0, n = data.length; i < n; i++) {
            // Key chars repeat cyclically, so with a 20-char key byte 23 is XORed with the char at
            // index 3.
            data[i] ^= sk.charAt(i % sk.length());
        }
        // The String constructor without a charset decodes with the platform default charset.
        return new String(data);
    }
}
