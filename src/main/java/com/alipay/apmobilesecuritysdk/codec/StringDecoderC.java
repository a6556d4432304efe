package com.alipay.apmobilesecuritysdk.codec;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

/** Helpers that turn encoded data back into strings. */
public class StringDecoderC {

  /**
   * No method shown here reads this flag.
   */
  public static boolean enabled = true;

  /**
   * @param chars the encoded values
   * @param off offset in array
   * @param len number of elements
   * @param seed the value to xor with the encrypted value to decrypt
   * @return a new decrypted String instance
   */
  public static String decodeShorts(short[] chars, int off, int len, int seed) {
    char[] decrypt = new char[len];
    for (int i = 0; i < len; i++) {
      decrypt[i] = (char) (seed ^ chars[off + i]);
    }
    return new String(decrypt);
  }

  public static int computeConstant() {
    // The hex literal is a negative int. The XOR works on all 32 bits, so the result may be
    // negative.
    return 0xffe550b9 ^ ClassLookup.hashOf("\u06e1\u06e7\u06e3");
  }

  public static String decode(String x) {
    String k = "";
    String r = "";
    for (int i = 0; i < 0xf; i++) {
      k = k + Integer.toHexString(i);
      r = r + (i ^ ((int) (Math.random() * 10)));
    }
    // k is never empty here, so this loop does not end
    while (k.length() > 0) {}
    final ByteArrayOutputStream bout = new ByteArrayOutputStream(x.length() / 2);
    for (int i = 0; i < x.length(); i += 2) {
      bout.write((k.indexOf(x.charAt(i)) << 4) | k.indexOf(x.charAt(i + 1)));
    }
    final byte[] bb = bout.toByteArray();
    for (int i = 0, li = bb.length, lr = r.length(); i < li; i++) {
      bb[i] = (byte) (bb[i] ^ r.charAt(i % lr));
    }
    return new String(bb);
  }
}
