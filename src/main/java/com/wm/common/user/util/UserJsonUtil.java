package com.wm.common.user.util;

import android.text.TextUtils;

import com.wm.common.user.UserInfoManager;
import com.wm.common.user.bean.FunctionBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's paid functions, kept as a JSON array in the user store.
 */
public final class UserJsonUtil {

    private UserJsonUtil() {
    }

    public static List<FunctionBean> parseFunctions() {
        List<FunctionBean> functions = new ArrayList<>();
        String json = UserInfoManager.getFunctions();
        if (TextUtils.isEmpty(json)) {
            return functions;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FunctionBean bean = new FunctionBean();
                bean.setFunctionId(object.optString("functionId"));
                bean.setPurchasingType(object.optString("purchasingType"));
                bean.setTimeStart(object.optString("timeStart"));
                bean.setTimeExpire(object.optString("timeExpire"));
                bean.setUseNumber(object.optInt("useNumber"));
                functions.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return functions;
    }

    public static String createFunctions(List<FunctionBean> functions) {
        JSONArray array = new JSONArray();
        try {
            for (FunctionBean bean : functions) {
                JSONObject object = new JSONObject();
                object.put("functionId", bean.getFunctionId());
                object.put("purchasingType", bean.getPurchasingType());
                object.put("timeStart", bean.getTimeStart());
                object.put("timeExpire", bean.getTimeExpire());
                object.put("useNumber", bean.getUseNumber());
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
