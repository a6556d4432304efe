/*
 * Parses ad-server JSON replies into BannerBean or SplashBean, which share one layout. parseBase
 * copies the top-level code and message, and the ad fields come from the first element of the data
 * array. Both parsers return null instead of throwing when the JSON is malformed, a required field
 * is missing or data is empty.
 */
package com.wm.np.util;

import com.wm.np.bean.BannerBean;
import com.wm.np.bean.BaseBean;
import com.wm.np.bean.SplashBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    private JsonUtil() {

    }

    public static BannerBean parseBannerBean(String str){
        try {
            BannerBean bannerBean = new BannerBean();
            JSONObject jsonObject = new JSONObject(str);
            parseBase(jsonObject, bannerBean);
            JSONArray data = jsonObject.getJSONArray("data");
            if(data.length() > 0){
                JSONObject dataObj = data.getJSONObject(0);
                bannerBean.setAdLink(dataObj.getString("adLink"));
                bannerBean.setAdUrlPath(dataObj.getString("adUrlPath"));
                bannerBean.setAdLinkType(dataObj.getString("adLinkType"));
                bannerBean.setDownLoadLink(dataObj.getString("downLoadLink"));
                bannerBean.setPackageName(dataObj.getString("packageName"));
                // materialId is optional. If it is missing or not numeric, the exception is caught
                // here and the bean is still returned with materialId unset. getInt also accepts
                // numeric strings, so "12" becomes "12".
                try {
                    bannerBean.setMaterialId(String.valueOf(dataObj.getInt("materialId")));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                return null;
            }
            return bannerBean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Throws JSONException when code or message is absent, which both callers turn into a null
     * result.
     */
    private static void parseBase(JSONObject json, BaseBean data) throws JSONException {
        data.setCode(json.getInt("code"));
        data.setMessage(json.getString("message"));
    }

    public static SplashBean parseSplashBean(String str) {
        try {
            SplashBean splashBean = new SplashBean();
            JSONObject jsonObject = new JSONObject(str);
            parseBase(jsonObject, splashBean);
            // Only data[0] is read and any further elements are ignored. An empty array yields
            // null rather than a bean with only code and message.
            JSONArray data = jsonObject.getJSONArray("data");
            if(data.length() > 0){
                JSONObject dataObj = data.getJSONObject(0);
                splashBean.setAdLink(dataObj.getString("adLink"));
                splashBean.setAdUrlPath(dataObj.getString("adUrlPath"));
                splashBean.setAdLinkType(dataObj.getString("adLinkType"));
                splashBean.setDownLoadLink(dataObj.getString("downLoadLink"));
                splashBean.setPackageName(dataObj.getString("packageName"));
                try {
                    splashBean.setMaterialId(String.valueOf(dataObj.getInt("materialId")));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                return null;
            }
            return splashBean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
