/*
 * Decodes encoded data into text. decodeShorts XORs a slice of shorts with a key to produce chars.
 * decodeString reads hex pairs into bytes and XORs each byte with a digit mask built from
 * Math.random per call. computeKey XORs a fixed constant with ClassLookup.hashOf of a fixed
 * string. The methods do not share state.
 */
package com.bytedance.pangle.codec;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class PangleKeyDecoder {
    public static int SEED = 0x3f;

    // Each char is the short at that position XORed with the key.
    public static String decodeShorts(short[] shorts, int offset, int length, int key) {
        // length must be non-negative and offset + length must stay inside shorts, or the array
        // access throws.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (key ^ shorts[offset + i]);
        }
        return new String(chars);
    }

    // Hex-decodes the input and XORs it with a randomly generated digit mask.
    public static String decodeString(String encoded) {
        String decodedDefaultValue = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            decodedDefaultValue += Integer.toHexString(i);
            char rnd = (char)(Math.random()*10);
            // Adds i ^ rnd as decimal text, so 5 ^ 2 adds "7" and 8 ^ 7 adds "15".
            key += i ^ rnd;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length()/2);
        for (int i = 0; i < encoded.length(); i+=2) {
            // Two input characters make one byte; "2f" requires both characters to be found in the
            // lookup string.
            baos.write((decodedDefaultValue.indexOf(encoded.charAt(i))<<4|decodedDefaultValue.indexOf(encoded.charAt(i+1))));
        }

        byte[] b = baos.toByteArray();
        int i = b.length;
        int j = key.length();

        // Runs from the last byte back, XORing byte i with mask character i % j.
        while(i-->0) {
            char c = key.charAt(i % j);
            b[i] = (byte) (b[i]^c);
        }
        for (int i1 = 0; i1 < b.length; i1++) {
            if(decodedDefaultValue != null){
                continue;
            }
        }
        return new String(b);
    }

    public static int computeKey() {
        return 0xffe53722 ^ ClassLookup.hashOf("\u06e8\u06df\u06e0");
    }
}
