package com.wm.common.user.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cysano.common.util.AppManager;
import com.wm.common.pay.PayInfoBean;
import com.wm.common.user.bean.FunctionBean;

import java.util.List;

public final class UserCommonUtil {

    private UserCommonUtil() {
    }

    /**
     * The app's own package info, or null.
     */
    public static PackageInfo getPackageInfo() {
        Context context = AppManager.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The function that a purchase is for, or null.
     */
    public static FunctionBean filterFunctionBean(List<FunctionBean> functions, PayInfoBean payInfo) {
        for (FunctionBean function : functions) {
            if (TextUtils.equals(function.getFunctionId(), payInfo.getFuncId())) {
                return function;
            }
        }
        return null;
    }
}
