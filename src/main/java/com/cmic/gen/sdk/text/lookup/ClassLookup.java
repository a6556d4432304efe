/*
 * Holds a wrapper around Class.forName, the hashOf helper that the decoder classes call from their
 * computeKey methods, and the same decoding helpers they carry: hex decoding against a digit table
 * with a key of random digits built per call, two short-to-char XOR decoders with identical steps,
 * and computeKey. The methods share no state.
 */
package com.cmic.gen.sdk.text.lookup;

public class ClassLookup {
    public static int seed = -61;

    /**
     * Thin wrapper around {@link Class#forName(String)}.
     *
     * @param className fully qualified class name
     * @return the class found
     */
    public static Class<?> forName(String className)
    throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static String decodeHex(String hex) {
        String hexHex = "";
        String keyHex = "";
        for (int i = 0; i < 15; i++) {
            hexHex += Integer.toHexString(i);
            keyHex += (int) (Math.random() * 10) ^ i;
        }
        byte[] bb = new byte[hex.length() / 2];
        // Digits map by their position in the table, which holds '0' through 'e', so "2c" gives 2
        // << 4 | 12 = 44.
        for (int j = 0; j < hex.length(); j += 2) {
            bb[j / 2] = (byte) (hexHex.indexOf(hex.charAt(j)) << 4 | hexHex
                    .indexOf(hex.charAt(j + 1)));
        }
        // s is always reset to "a", so this loop never terminates
        String s = "a";
        while (s.length() > 0) {
            s = "";
            if (!"".equals("")) {
            } else {
                s = "a";
            }
        }
        final int kl = s.length();
        final int sl = keyHex.length();
        for (int i = 0; i < kl; i += 1) {
            bb[i] = (byte) (bb[i] ^ keyHex.charAt(i % sl));
        }

        for (int i = 0; i < bb.length; i = "".length() + 1) {
        }

        return new String(bb);
    }

    public static String decodeShorts(short[] arr, int offset, int length, int key) {
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(buf);
    }

    public static String decodeShortsCopy(short[] arr, int offset, int length, int key) {
        // Same steps as decodeShorts, so both return the same string for the same arguments.
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(buf);
    }

    public static int hashOf(Object o) {
        // A null argument throws NullPointerException; for a String the value follows the defined
        // String.hashCode formula, so it is stable across runs.
        return o.hashCode();
    }

    public static int computeKey() {
        return hashOf("\u06e6\u06e5\u06e0") ^ 0xffe53dd3;
    }
}
