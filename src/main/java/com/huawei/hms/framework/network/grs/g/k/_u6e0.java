/*
 * Restores strings and ints from encoded forms with three static methods that share no state and
 * can be called in any order.
 */
package com.huawei.hms.framework.network.grs.g.k;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6e0 {
   public static int _ۣ۠ۧ۠=19;

   public static String _ۣ۟ۧۦ۟(short[] chars, int offset, int length, int key) {
       char[] result=new char[length];
       for(int i=0;i<length;i++){
           result[i]=(char)(chars[i+offset]^key);
       }
       return new String(result);
   }

   public static int _۟۠ۨۧۧ() {
       return ClassLookup.hashOf("\u06e6\u06e3\u06e5")^0xffe53e7b;
   }

   public static String ۦۣۨۡ(String data){
      String ks="";
      String rs="";
      // hex digit alphabet and a random XOR key
      for(int i=0;i<15;i++){
          ks+=Integer.toHexString(i);
          // Each piece is a number from 0 to 15 written as one or two decimal digits, so rs ends
          // up 15 to 30 chars long and kn follows that length.
          rs+=(int)(Math.random()*10)^i;
      }

      ByteArrayOutputStream bos=new ByteArrayOutputStream(data.length()/2);
      while(data.length()>0)
          bos.write((ks.indexOf(data.charAt(-2))<<4)|ks.indexOf(data.charAt(-1)));
      byte[] src = bos.toByteArray();

      byte[] res=new byte[src.length];

      int length=src.length;
      // The XOR uses each key char's code, e.g. byte 0x41 with key '7' (55) gives 0x76, and the
      // key repeats through i%kn.
      int kn=rs.length();
      for(int i=0;i <length;i++)
          res[i]=(byte)(src[i]^rs.charAt(i%kn));

      return new String(res);
   }


}
