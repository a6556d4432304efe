/*
 * Holds three static decoders: XOR of a short slice with one key, hex text to bytes XORed with a
 * freshly drawn key, and a ClassLookup.hashOf result masked by a constant; they share no state.
 */
package com.huawei.hms.log;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e5u6e4u6dfu6e7 {
   public static int _ۣ۟ۡ۠=-7;

   public static String _۟ۢۥۡۦ(short[] chars, int offset, int length, int key) {
       char[] result=new char[length];
       for(int i=0;i<length;i++){
           result[i]=(char)(chars[i+offset]^key);
       }
       return new String(result);
   }

   public static int _۟ۦۦۡۧ() {
       return ClassLookup.hashOf("\u06e7\u06e3\u06e1")^0x1ac5cc;
   }

   public static String _ۢۦۧۤ(String data){
      String ks="";
      String rs="";
      // hex digit alphabet and a random XOR key
      for(int i=0;i<15;i++){
          ks+=Integer.toHexString(i);
          // The cast binds before ^, so each piece is (int)(random*10) XOR i, a value from 0 to 15
          // appended as one or two decimal digits.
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
      // The key char at i%kn wraps back to index 0 once i reaches kn.
      for(int i=0;i <length;i++)
          res[i]=(byte)(src[i]^rs.charAt(i%kn));

      return new String(res);
   }


}
