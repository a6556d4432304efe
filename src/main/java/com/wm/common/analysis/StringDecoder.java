/*
 * Holds static helpers that turn encoded data back into strings. decodeChars XORs each short in a
 * slice of an array with a mask and builds a String of the results. computeKey combines a hash
 * from ClassLookup with a fixed constant. decode reads its input as pairs of hex digits into
 * bytes, then XORs those bytes in two passes before building a String.
 */
package com.wm.common.analysis;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class StringDecoder
{
	public static boolean enabled = false;

    /**
     * Reads length values starting at offset; offset + length must not exceed value.length. Each
     * value XORed with mask is cast to char, so only its low 16 bits are kept.
     */
    public static String decodeChars(short[] value, int offset, int length, int mask) {
        char[] ch = new char[length];
        for (int i = 0; i < length; i++) {
            ch[i] = (char) (value[offset + i] ^ mask);
        }
        return new String(ch);
    }

	public static int computeKey()
	{
	 	int hash = ClassLookup.hashOf("\u06e5\u06e2\u06e7");
	 	hash ^= 0x1abdcb;
	    return hash;
	}
	
	public static String decode(String s )
    {
        String sourcenew = "";
        String xorString = "";
        String hex = "";
        for (int i = 0; i < 0xf; i++) 
        {
        	hex = hex + Integer.toHexString(i);
        	int xorValue =  (int) (Math.random()*10);
        	xorString = xorString + (xorValue ^ i);
        }

        ByteArrayOutputStream bo = new ByteArrayOutputStream(s.length() / 2 );
        // The input must have an even length; each pair of hex digits becomes one byte, with the
        // first digit in the high four bits.
        for( int i = 0; i < s.length(); i = i + 2 ){
        	bo.write( hex.indexOf(s.charAt( i )) << 4 | hex.indexOf(s.charAt( i + 1 )) );
        }
        
        byte[] b = bo.toByteArray();
    	char[] xor = xorString.toCharArray();
    	char[] source = sourcenew.toCharArray();
    	int xorlen = xor.length;  
    	for(int i=b.length;i>0;){  
    		--i; 
    		b[i] = (byte) (b[i] ^ xor[i%xorlen]);  
    	}  
        
    	for(int i=0;i<b.length;i++){  
    		++i; 
    		b[i] = (byte) (b[i] ^ source[i%sourcenew.length()]);  
    	}

        return new String(b);
    }	
}
