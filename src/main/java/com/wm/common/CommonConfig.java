package com.wm.common;

import android.app.Application;

import com.cysano.common.permission.model.PermissionItem;
import com.cysano.common.util.AppManager;
import com.cysano.paycommon.PriceConfig;
import com.wm.common.privacy.PrivacyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The wm modules' view of the app: its name and context, the VIP prices (in yuan, the same as
 * PriceConfig's), the policy pages and the privacy dialog's style.
 */
public final class CommonConfig {

    private static final CommonConfig INSTANCE = new CommonConfig();

    private CommonConfig() {
    }

    public static CommonConfig getInstance() {
        return INSTANCE;
    }

    public Application getContext() {
        return (Application) AppManager.getContext();
    }

    public String getAppName() {
        return getContext().getString(R.string.app_name);
    }

    public double getOneMonthPrice() {
        return PriceConfig.oneMonthPrice;
    }

    public double getThreeMonthsPrice() {
        return PriceConfig.threeMonthPrice;
    }

    public double getOneYearPrice() {
        return PriceConfig.oneYearPrice;
    }

    public double getPermanentPrice() {
        return PriceConfig.permanentPrice;
    }


    /**
     * Signs the requests to the maker's account server (BaseUtil.createSign).
     */
    public String getApiKey() {
        return com.cysano.paycommon.PayCommonConfig.KEY;
    }

    /**
     * Ad platforms of the Chinese market are loaded only in China.
     */
    public boolean isCN() {
        return "CN".equalsIgnoreCase(java.util.Locale.getDefault().getCountry());
    }

    public String getPolicyUrl() {
        return com.cysano.common.CommonConfig.sharedCommonConfig.mPolicyUrl_cn;
    }

    public String getProtocolUrl() {
        return com.cysano.common.CommonConfig.sharedCommonConfig.mProtocol_cn;
    }

    public int getPolicyDialogStyle() {
        return PrivacyManager.POLICY_STYLE_DISAGREE_ONLY_NOTICE;
    }

    /**
     * The permissions that the privacy dialog explains.
     */
    public List<PermissionItem> getPermissions() {
        List<PermissionItem> permissions = new ArrayList<>();
        Application context = getContext();
        permissions.add(new PermissionItem(context.getString(R.string.permission_storage_name),
                context.getString(R.string.permission_storage_message)));
        permissions.add(new PermissionItem(context.getString(R.string.permission_location_name),
                context.getString(R.string.permission_location_message)));
        permissions.add(new PermissionItem(context.getString(R.string.permission_calendar_name),
                context.getString(R.string.permission_calendar_message)));
        return permissions;
    }

    public String getCustomTips() {
        return "";
    }
}
