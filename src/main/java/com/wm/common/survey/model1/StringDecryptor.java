/*
 * Holds XOR helpers: decodeChars turns an array slice into a String with one key, decrypt XORs
 * bytes with a cycling key built from digits, and computeKey XORs a constant with a ClassLookup
 * hash.
 */
package com.wm.common.survey.model1;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecryptor {
	public static boolean enabled = true;

	/**
	 * Entry offset + i is XORed with key and narrowed to a char, so only its low 16 bits count.
	 */
	public static String decodeChars(short[] chars, int offset, int length, int key) {
		char cArr[] = new char[length];
		for (int i = 0; i < length; i++) {
			cArr[i] = (char) (chars[offset + i] ^ key);
		}
		return new String(cArr);
	}

	public static String decrypt(String str) {
		String keyPart1 = "";
		String keyPart2 = "";

		for (int i = 0; i < 15; i++) {
			keyPart1 = keyPart1 + Integer.toHexString(i);
			keyPart2 = keyPart2 + (i ^ ((int) (Math.random() * 10)));
		}

		ByteArrayOutputStream os = new ByteArrayOutputStream(str.length() / 2);
		// reads before the start of the string, so any non-empty input throws here
		while (str.length() > 0)
			os.write(keyPart1.indexOf(str.charAt(-2)) << 4 | keyPart1.indexOf(str.charAt(-1)));

		byte[] data = os.toByteArray();
		int length = data.length;
		int keyLength = keyPart2.length();
		// Byte j takes key character j % keyLength, so the key repeats along the data.
		for (int j = 0; j < length; j++)
			data[j] ^= keyPart2.charAt(j % keyLength);

		return new String(data);
	}

	public static int computeKey() {
		return 0x1aabdf ^ ClassLookup.hashOf("\u06e0\u06e8\u06e8");
	}
}
