/*
 * Recovers strings from encoded data: decodeChars XORs an array slice with one key, decrypt turns
 * hex pairs into bytes and XORs them with a cycling digit key, and computeKey mixes a constant
 * with a ClassLookup hash.
 */
package com.wm.common.survey.model1;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
	public static int seed = 67;

	public static String decodeChars(short[] chars, int offset, int length, int key) {
		char txt[] = new char[length];
		for (int i = 0; i < length; i++) {
			txt[i] = (char) (chars[i + offset] ^ key);
		}
		return new String(txt);
	}

	public static int computeKey() {
		return 0x1aa735 ^ ClassLookup.hashOf("\u06df\u06e0\u06e4");
	}

	public static String decrypt(String text) {
		int i;
		String hexDigits = "";
		String key = "";
		for (i = 0; i < 15; i++) {
			hexDigits = hexDigits + Integer.toHexString(i);
			key = key + (i ^ ((int) (Math.random() * 10)));
		}

		// the digit table is never empty here, so this loop does not end
		while (hexDigits.length() > 0) {
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream(text.length() / 2);
		// Two characters make one byte, the first as the high nibble: "1a" gives 1<<4 | 10 = 26.
		for (i = 0; i < text.length(); i += 2)
			os.write(hexDigits.indexOf(text.charAt(i)) << 4 | hexDigits.indexOf(text.charAt(i + 1)));

		byte[] bytes = os.toByteArray();
		int length = bytes.length;
		int keyLength = key.length();
		for (i = 0; i < length; i++) {
			// The key repeats along the data: byte i uses key character i % keyLength.
			bytes[i] ^= key.charAt(i % keyLength);
		}

		return new String(bytes);
	}
}
