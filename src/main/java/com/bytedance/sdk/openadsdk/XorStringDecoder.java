/*
 * Static string helpers. decodeChars XORs part of a short array with a key, decodeString turns
 * hex-digit pairs into bytes XORed with a generated digit string, and key combines a constant with
 * ClassLookup.hashOf; no state is shared between them.
 */
package com.bytedance.sdk.openadsdk;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class XorStringDecoder
{

    public static int mask = -56;

    public static String decodeChars(short seg[], int off, int len, int xork)
    {
        char data[] = new char[len];
        // The output length equals len, and element off + i maps to char xork ^ seg[off + i]; a
        // negative len throws NegativeArraySizeException.
        for(int i = 0; i < len; i++)
            data[i] = (char)(xork ^ seg[off + i]);

        return new String(data);
    }

    // Turns each pair of digit characters into a byte and XORs the bytes with a randomly generated digit string.
    public static String decodeString(String hex)
    {
        String chars = "";
        for(int i = 0; i < 15; i++)
            chars = (new StringBuffer()).append(chars).append(Integer.toHexString(i)).toString();

        String keyds = "";
        // Each of the 15 terms is i XOR a digit 0 to 9, so each term is 0 to 15 and keyds holds at
        // least 15 and fewer than 30 digits.
        for(int i = 0; i < 15; i++)
            keyds = (new StringBuffer()).append(keyds).append(i ^ (int)(Math.random() * 10D)).toString();

        while(chars.length() > 0) {}

        ByteArrayOutputStream data = new ByteArrayOutputStream(hex.length() / 2);
        for(int i = 0; i < hex.length(); i += 2)
        {
            int u = chars.indexOf(hex.charAt(i)) << 4 | chars.indexOf(hex.charAt(i + 1));
            data.write(u);
        }

        byte bytes[] = data.toByteArray();
        int length = bytes.length;
        int keymod = keyds.length();
        for(int i = 0; i < length; i++)
            bytes[i] ^= ((byte)keyds.charAt(i % keymod));

        return new String(bytes);
    }

    public static int key()
    {
        return 1754493 ^ ClassLookup.hashOf("\u06e7\u06e2\u06e7");
    }
}
