/*
 * Asks a remote timezone web service for the time zone at a latitude and longitude, inside a task
 * on the shared pool. The raw response body text goes to the callback, and the caller does the
 * parsing.
 */
package com.mellario.linkworldclock.timezone;

import mellario.com.digitalclockdomo.GlobalConfigure;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TimezoneFetcher {

    public static void fetchTimezone(final String latitude, final String longitude, final TimezoneCallback callback) {
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The coordinates are pasted into the query without encoding, so they need to be
                // plain decimal strings.
                String url = "http://api.geonames.org/timezone?lat=" + latitude + "&lng=" + longitude + "&username=YOUR_GEONAMES_USERNAME";
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(url).build();
                    // The call blocks inside the pool task. The HTTP status is not checked: any
                    // response with a readable body goes to onSuccess, while I/O errors or a
                    // missing body end in onFailure.
                    Response response = client.newCall(request).execute();
                    String res = response.body().string();
                    if (callback != null) {
                        callback.onSuccess(res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    public interface TimezoneCallback {
        void onSuccess(String timezoneStr);

        void onFailure();
    }
}
