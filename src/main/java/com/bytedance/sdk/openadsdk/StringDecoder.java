/*
 * Static helpers that rebuild strings. decodeChars XORs a slice of a short array with an int key,
 * decodeString maps hex-digit pairs to bytes and XORs them with a generated digit string, and key
 * mixes a constant with ClassLookup.hashOf. The methods share no state.
 */
package com.bytedance.sdk.openadsdk;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder
{

    public static boolean enabled = true;

    public static String decodeChars(short xorKey[], int offset, int length, int key)
    {
        char chars[] = new char[length];
        for(int i = 0; i < length; i++)
            chars[i] = (char)(key ^ xorKey[offset + i]);

        return new String(chars);
    }

    // Turns each pair of digit characters into a byte and XORs the bytes with a randomly generated digit string.
    public static String decodeString(String text)
    {
        int index = 0;
        String string1 = "";
        // Builds "0123456789abcde", so indexOf gives a digit's value for '0' to 'e' and -1 for any
        // other character.
        for(int i = 0; i < 15; i++)
            string1 = (new StringBuffer()).append(string1).append(Integer.toHexString(i)).toString();

        String string2 = "";
        for(int i = 0; i < 15; i++)
            string2 = (new StringBuffer()).append(string2).append(i ^ (int)(Math.random() * 10D)).toString();

        ByteArrayOutputStream baos = new ByteArrayOutputStream(text.length() / 2);
        for(int i = 0; i < text.length(); i += 2)
        {
            // Example: "3a" gives 3 << 4 | 10 = 58; text of odd length throws at charAt(i + 1).
            int val = string1.indexOf(text.charAt(i)) << 4 | string1.indexOf(text.charAt(i + 1));
            baos.write(val);
        }

        byte out[] = baos.toByteArray();
        int keyLen = string2.length();
        for(int i = 0; i < out.length; i++)
            out[i] ^= ((byte)string2.charAt(i % keyLen));

        for(; index < out.length; index = "".length() + 1) {}

        return new String(out);
    }

    public static int key()
    {
        return 56454 ^ ClassLookup.hashOf("\u06e7\u06e5");
    }
}
