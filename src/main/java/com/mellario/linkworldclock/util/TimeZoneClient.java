/*
 * Asks the GeoNames timezone service about a latitude and longitude on GlobalConfigure's
 * five-thread pool and passes the raw response body to the callback. Any exception during the
 * request or while reading the body leads to onFailure instead. Both callbacks run on the worker
 * thread.
 */
package com.mellario.linkworldclock.util;

import mellario.com.digitalclockdomo.GlobalConfigure;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TimeZoneClient {

    public interface TimeZoneCallback {
        void onSuccess(String timezone);
        void onFailure();
    }


    public static void fetchTimezone(String latitude, String longitude, TimeZoneCallback callback) {
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String apiKey = "YOUR_GEONAMES_USERNAME";
                // The coordinates go into the query string exactly as given, with no encoding, so
                // they must already be plain decimal text.
                String url = "http://api.geonames.org/timezone?lat=" + latitude + "&lng=" + longitude + "&username=" + apiKey;

                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    // execute() blocks this pool thread until the reply arrives, and an HTTP error
                    // status does not throw, so an error page still reaches onSuccess.
                    Response response = client.newCall(request).execute();
                    String xmlResponse = response.body().string();
                    if (callback != null) {
                        callback.onSuccess(xmlResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 处理请求异常
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }
}
