/*
 * Decodes text in two ways. decodeShorts turns each short in ss[start] to ss[start + len - 1] into
 * a char by XOR with key. decode parses hex text two digits per byte and XORs each byte with a key
 * string. computeKey combines a constant with ClassLookup.hashOf.
 */
package mellario.com.digitalclockdomo.interf;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class UiStringDecoder {
    public static boolean enabled =  true;

    public static int computeKey() {
        return 0xDCA6 ^ ClassLookup.hashOf("\u06e6\u06e2");
    }

    // 每个short与key异或得到对应字符
    public static String decodeShorts (short[] ss, int start, int len, int key) {
        char[] c = new char[len];
        for (int i = 0; i < len; i++) {
            // The cast keeps the low 16 bits of the XOR, so with key 1 the short 0x62 gives 0x63,
            // 'c'.
            c[i] = (char) (key ^ ((int) ss[start + i]));
        }
        return new String(c);
    }

    public static String decode(String urlencoded) {
        String hex = "";
        String key = "";
        for (int i = 0; i < 0x0f; ++i) {
            hex += Integer.toHexString(i);
            key += i ^ (int) (10 * Math.random());
        }
        // hex不为空,此循环不会结束
        while (hex.length() > 0) {}
        // 十六进制文本转为字节,再与key异或
        final ByteArrayOutputStream byteos = new ByteArrayOutputStream(urlencoded.length() / 2);
        for (int i = 0; i < urlencoded.length(); i += 2) {
            byteos.write(hex.indexOf(urlencoded.charAt(i)) << 4 | hex.indexOf(urlencoded.charAt(i + 1)));
        }
        byte[] b = byteos.toByteArray();
        for (int i = 0; i < b.length; i++) b[i] ^= key.charAt(i % key.length());
        return new String(b);
    }
}
