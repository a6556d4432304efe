/*
 * Decodes short slices by single-key XOR, parses hex text into bytes and XORs them in place with a
 * random digit key, and returns a ClassLookup.hashOf value masked by a constant; the methods are
 * static and independent.
 */
package com.huawei.hms.log;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class u6e5u6e2u6e6u6e5 {
   public static boolean _۟ۤ۠ۥۥ;

   public static String _ۣۣۤۨ(short[] chars, int offset, int length, int key) {
       char[] result=new char[length];
       for(int i=0;i<length;i++){
           result[i]=(char)(chars[i+offset]^key);
       }
       return new String(result);
   }

   public static int _۟ۢۥۥۤ() {
       return ClassLookup.hashOf("\u06e4\u06df")^0xffff23bb;
   }

   public static String _۟۟ۢۥ۠(String data){
      String ks="";
      String rs="";
      // hex digit alphabet and a random XOR key
      for(int i=0;i<15;i++){
          ks+=Integer.toHexString(i);
          rs+=(int)(Math.random()*10)^i;
      }

      ByteArrayOutputStream bos=new ByteArrayOutputStream(data.length()/2);
      // Reads two chars per step, so odd-length data throws StringIndexOutOfBoundsException at
      // charAt(i+1).
      for(int i=0;i<data.length();i+=2)
          bos.write((ks.indexOf(data.charAt(i))<<4)|ks.indexOf(data.charAt(i+1)));
      byte[] src = bos.toByteArray();

      String o="a";
      while(o.length()>0){
          o="";
          if("".length()==0){
              o="a";
          }
      }
      int length=o.length();
      int kn=rs.length();
      // The XOR is applied in place, so src itself becomes the decoded bytes and no second array
      // is needed.
      for(int i=0;i <length;i++)
          src[i]^=rs.charAt(i%kn);

      int i=0;
      for(;i<src.length;i="".length()+1){}

      return new String(src);
   }


}
