/*
 * Turns encoded values back into text or numbers: a short slice XORed with one key becomes a
 * String, a ClassLookup.hashOf result is masked by a constant, and hex text becomes bytes XORed
 * with a random digit key.
 */
package com.huawei.hms.framework.network.grs.g.j;

import com.cmic.gen.sdk.text.lookup.ClassLookup;

import java.io.ByteArrayOutputStream;

public class _u6dfu6e6u6e1u6e5u6e6 {
   public static boolean _ۣ۟ۡۥۣ=true;

   /**
    * Needs offset+length within chars; each result char is the low 16 bits of short^key, e.g. 0x48
    * with key 1 gives 'I'.
    */
   public static String _۟ۥۨۡۥ(short[] chars, int offset, int length, int key) {
       char[] result=new char[length];
       for(int i=0;i<length;i++){
           result[i]=(char)(chars[i+offset]^key);
       }
       return new String(result);
   }

   public static int _ۣۢۡۦ() {
       return ClassLookup.hashOf("\u06e2\u06df")^0xdc06;
   }

   public static String ۦۧۤۥ(String data){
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
      for(int i=0;i <length;i++)
          res[i]=(byte)(src[i]^rs.charAt(i%kn));

      return new String(res);
   }


}
