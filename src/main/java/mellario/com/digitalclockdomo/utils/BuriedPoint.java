/*
 * Sends one-key analytics events through BriefAnalysisManager: sendEvent wraps the key and value
 * in a JSONObject, and the other method wraps them in a Bundle. On a JSONException the event is
 * still sent, without the pair.
 */
package mellario.com.digitalclockdomo.utils;

import android.os.Bundle;

import com.wm.common.analysis.BriefAnalysisManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BuriedPoint {

    public static void sendEvent(String event,String key,String token){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(key,token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent(event,jsonObject);
    }


    public static void sendHuaweiEvent(String event,String key,String token){
        Bundle bundle=new Bundle();
        bundle.putString(key,token);
        BriefAnalysisManager.getInstance().onHuaweiEvent(event,bundle);
    }

}
