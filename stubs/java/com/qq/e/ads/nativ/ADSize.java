// Stand-in for the Tencent GDT ad SDK's ad size; the stand-in loads no ad of any size.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
