package mellario.com.digitalclockdomo.appWidget;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class XorStringDecoder {
    public static boolean decoded = false;

    // XORs each value of the slice with the key and returns the chars as a string
    public static String xorShorts(short[] bytes, int offset, int length, int key) {
        // offset + length must not exceed bytes.length. Each char is the low 16 bits of value ^
        // key.
        char str[] = new char[length];
        for (int i = 0; i < length; i++)
            str[i] = (char) (bytes[offset + i] ^ key);
        return new String(str);
    }

    // Hex-decodes the input and XORs it with a random key; the wait loop below never ends once the digit table is filled
    public static String decode(String param) {
        String hexDigits = "";
        String xorKey = "";
        int digitCount = 15;
        for (int count = 0; count < digitCount; count++) {
            hexDigits = hexDigits + Integer.toHexString(count);
            xorKey = xorKey + ((int) (Math.random() * 10) ^ count);
        }
        while (hexDigits.length() > 0) {
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(param.length() / 2);
        // Reads two characters per byte, so an odd-length param throws at charAt(i + 1). A
        // character missing from hexDigits gives indexOf -1.
        for (int i = 0; i < param.length(); i += 2) {
            int v = (hexDigits.indexOf(param.charAt(i)) << 4) | hexDigits.indexOf(param.charAt(i + 1));
            stream.write(v);
        }
        byte data[] = stream.toByteArray();
        for (int i = 0, klen = data.length, slen = xorKey.length(); i < klen; i++) {
            // The key repeats: byte i uses key char i % slen.
            data[i] ^= xorKey.charAt(i % slen);
        }
        return new String(data);
    }

    public static int constant() {
        return 0x1ac250 ^ ClassLookup.hashOf("\u06e6\u06e8\u06e7");
    }
}
