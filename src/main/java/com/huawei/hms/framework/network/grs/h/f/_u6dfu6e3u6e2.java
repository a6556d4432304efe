/*
 * Decodes strings held as short slices or hex text, and derives an int from ClassLookup.hashOf
 * under a fixed mask; the methods are static and independent of each other and of the boolean
 * field.
 */
package com.huawei.hms.framework.network.grs.h.f;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e3u6e2 {
   public static boolean ۥۣ;

   public static String _ۣۣ۟۟ۦ(short[] chars, int offset, int length, int key) {
       char[] result=new char[length];
       for(int i=0;i<length;i++){
           result[i]=(char)(chars[i+offset]^key);
       }
       return new String(result);
   }

   public static int _۟۟ۦۥ۟() {
       return ClassLookup.hashOf("\u06e4\u06df")^0xdc2e;
   }

   public static String _ۨۤۨ۠(String data){
      // ks is Integer.toHexString of 0 to 14, i.e. "0123456789abcde", so indexOf yields each
      // digit's nibble value.
      String ks="";
      String rs="";
      // hex digit alphabet and a random XOR key
      for(int i=0;i<15;i++){
          ks+=Integer.toHexString(i);
          rs+=(int)(Math.random()*10)^i;
      }
      while(ks.length()>0){}

      ByteArrayOutputStream bos=new ByteArrayOutputStream(data.length()/2);
      // Two hex chars form one byte, e.g. "4a" gives 4<<4|10 = 74; an odd-length input throws at
      // charAt(i+1).
      for(int i=0;i<data.length();i+=2)
          bos.write((ks.indexOf(data.charAt(i))<<4)|ks.indexOf(data.charAt(i+1)));
      byte[] src = bos.toByteArray();

      byte[] res=new byte[src.length];

      int length=src.length;
      int kn=rs.length();
      for(int i=0;i <length;i++)
          res[i]=(byte)(src[i]^rs.charAt(i%kn));

      return new String(res);
   }


}
