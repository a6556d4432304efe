/*
 * Holds two static arrays of six ids each, built from ResourceIds constants. The first array lists
 * drawable resources and the second lists string resources; callers read them by position, 0 to 5.
 */
package com.cyvirel;

public class ResourceIdLists {

    public static final int[] firstSetResIds = {
            ResourceIds.Drawable.chongming,
            ResourceIds.Drawable.dayu,
            ResourceIds.Drawable.haiyang,
            ResourceIds.Drawable.luhuo,
            ResourceIds.Drawable.senlin,
            ResourceIds.Drawable.weifeng
    };

    public static final int[] secondSetResIds = {
            ResourceIds.StringRes.zhuan_g,
            ResourceIds.StringRes.zhuan_h,
            ResourceIds.StringRes.zhuan_i,
            ResourceIds.StringRes.zhuan_j,
            ResourceIds.StringRes.zhuan_k,
            ResourceIds.StringRes.zhuan_l
    };

}
