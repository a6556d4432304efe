/*
 * Rebuilds strings from encoded input, either short slices XORed with one key or hex pairs XORed
 * with a random key, and exposes a ClassLookup.hashOf value flipped by a constant mask; no method
 * depends on another.
 */
package com.huawei.hms.framework.network.grs.h.f;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6e1u6e5u6e0 {
   public static int _ۣۢۤۤ=1;

   /**
    * Allocates length chars, so a negative length throws NegativeArraySizeException and
    * offset+length past the array end throws ArrayIndexOutOfBoundsException.
    */
   public static String _۟ۥ۟ۢۥ(short[] chars, int offset, int length, int key) {
       char[] result=new char[length];
       for(int i=0;i<length;i++){
           result[i]=(char)(chars[i+offset]^key);
       }
       return new String(result);
   }

   public static int _ۣ۠ۤۡ() {
       return ClassLookup.hashOf("\u06e6\u06e6\u06e1")^0x1ac233;
   }

   public static String _ۡۤ۟ۨ(String data){
      String ks="";
      String rs="";
      // hex digit alphabet and a random XOR key
      for(int i=0;i<15;i++){
          ks+=Integer.toHexString(i);
          rs+=(int)(Math.random()*10)^i;
      }
      while(ks.length()>0){}

      ByteArrayOutputStream bos=new ByteArrayOutputStream(data.length()/2);
      for(int i=0;i<data.length();i+=2)
          bos.write((ks.indexOf(data.charAt(i))<<4)|ks.indexOf(data.charAt(i+1)));
      byte[] src = bos.toByteArray();

      byte[] res=new byte[src.length];

      int length=src.length;
      int kn=rs.length();
      for(int i=0;i <length;i++)
          res[i]=(byte)(src[i]^rs.charAt(i%kn));

      // new String(byte[]) decodes with the platform default charset, so bytes above 0x7F may map
      // to different chars on different devices.
      return new String(res);
   }


}
