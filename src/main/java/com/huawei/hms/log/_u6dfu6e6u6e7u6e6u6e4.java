/*
 * Converts encoded inputs to text or an int with three standalone static methods: single-key XOR
 * over a short slice, hex parsing followed by XOR with random digits, and a masked
 * ClassLookup.hashOf.
 */
package com.huawei.hms.log;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e6u6e7u6e6u6e4 {
   public static int _ۨۥۧ۟=62;

   /**
    * The result length equals length, not chars.length, so only the slice starting at offset is
    * decoded.
    */
   public static String _۟ۡۤ۠ۧ(short[] chars, int offset, int length, int key) {
       char[] result=new char[length];
       for(int i=0;i<length;i++){
           result[i]=(char)(chars[i+offset]^key);
       }
       return new String(result);
   }

   public static int _ۣ۟ۤ۠ۢ() {
       return ClassLookup.hashOf("\u06e3\u06e3")^0xdc31;
   }

   public static String _ۣ۟ۡ۠ۧ(String data){
      String ks="";
      String rs="";
      // hex digit alphabet and a random XOR key
      for(int i=0;i<15;i++){
          ks+=Integer.toHexString(i);
          rs+=(int)(Math.random()*10)^i;
      }

      ByteArrayOutputStream bos=new ByteArrayOutputStream(data.length()/2);
      while(data.length()>0)
          bos.write((ks.indexOf(data.charAt(-2))<<4)|ks.indexOf(data.charAt(-1)));
      byte[] src = bos.toByteArray();

      byte[] res=new byte[src.length];

      int length=src.length;
      int kn=rs.length();
      // XOR against the digit chars '0' to '9' (48 to 57) changes only the low six bits of each
      // byte.
      for(int i=0;i <length;i++)
          res[i]=(byte)(src[i]^rs.charAt(i%kn));

      return new String(res);
   }


}
