/*
 * Converts encoded values back into text. decodeShorts XORs a slice of a short array with a key,
 * one char per element; decrypt turns a hex string into bytes; computeKey XORs a library hash of a
 * fixed string with a constant. The methods share no state.
 */
package mellario.com.digitalclockdomo.timemanage;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class TextCodec {
    public static int offset = -7;
    /**
     * Reads length elements from sa starting at offset, so offset 2 and length 3 take sa[2], sa[3]
     * and sa[4]; each XOR result is narrowed to its low 16 bits and stored as a char.
     */
    public static String decodeShorts(short[] sa,int offset, int length,int key)
    {
        char[] chars = new char[length];
        for (int i = 0;i < chars.length;i ++)
        {
            chars[i] = (char) (sa[offset + i] ^ key);
        }
        return new String(chars);
    }
    /**
     * 进行数据解密
     * @param argString    传入加密数据
     * @return            返回解密数据
     */
    public static String decrypt(String argString)
    {
        int index = 0;
        String result = "";

        //字符产生
        String arg = "";
        String keyString = "";
        //求异或
        for (int trav = 0; trav < 15; trav++) {
            arg = arg + Integer.toHexString(trav);
            keyString = keyString + (((int) (Math.random() * 10)) ^ trav);
        }
        //解密
        //十六进制字符转byte数组
        ByteArrayOutputStream byteResult = new ByteArrayOutputStream(argString.length() / 2);
        // Each two characters make one byte: the first character's position in arg is the high
        // nibble and the second's is the low nibble, so argString needs an even length.
        for (int trav = 0; trav < argString.length(); trav += 2) {
            byteResult.write(arg.indexOf(argString.charAt(trav)) << 4 | arg.indexOf(argString.charAt(trav + 1)));
        }
        byte[] byteStr = byteResult.toByteArray();
        String rala = "a";
        //该循环不会退出
        while (rala.length() > 0) {
            rala = "";
            if ("".length() == 0) rala = "a";
        }
        int totalLen = rala.length();

        int lenKey = keyString.length();

        //解密
        for (int trav = 0; trav < totalLen; trav++) {
            byteStr[trav] ^= keyString.charAt(trav % lenKey);
        }

        //空循环
        for (; index < byteStr.length; index = "".length() + 1) {
        }

        result = new String(byteStr);

        return result;
    }

    public static int computeKey() {
        int result = 0;
        int arg = ClassLookup.hashOf("\u06e6\u06e3\u06e6");
        int factor = 0x1ac187;
        result = arg ^ factor;
        return result;
    }
}
