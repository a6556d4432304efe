/*
 * Runs HTTP GET and POST calls off the main thread with HttpURLConnection and reports the outcome
 * through Callback on the main thread. The public get and post overloads all lead into the
 * six-argument request, which is given 8000 ms when the caller sets no timeout. POST bodies are
 * URL-encoded form strings built by createParamsString. Response bodies are read as text and
 * joined line by line. Every call starts its own thread, and there is no pooling, cancellation or
 * retry.
 */
package com.wm.np.util;

import android.os.Handler;
import android.os.Looper;

import com.wm.common.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpUtil {

    private static final String TAG = "HttpUtil";

    private static final String POST = "POST";

    private static final String GET = "GET";

    /**
     * Bound to the main looper, so every Callback method runs on the UI thread whichever worker
     * thread posted it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private HttpUtil() {

    }

    /**
     * Returns an empty string for null input. A JSONException while putting a value is printed,
     * and whatever was already added is still returned.
     */
    private static String createParamsJson(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        Set<String> paramKeys = params.keySet();
        JSONObject jsonObject = new JSONObject();
        try {
            Iterator<String> iterator = paramKeys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                jsonObject.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds key=value pairs joined by '&', encoding both sides as UTF-8. A null value becomes an
     * empty value, so {a:"x y", b:null} gives "a=x+y&b=". A null map gives "", and the order
     * follows the map's iteration order.
     */
    private static String createParamsString(Map<String, String> params) throws IOException {
        if (params == null) {
            return "";
        }
        Set<String> paramKeys = params.keySet();
        StringBuilder paramStrBuilder = new StringBuilder();
        Iterator<String> iterator = paramKeys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = params.get(key);
            paramStrBuilder.append(URLEncoder.encode(key, "UTF-8")).append("=")
                    .append(value == null ? "" : URLEncoder.encode(value, "UTF-8")).append("&");
        }
        // Removes the trailing '&' added after the last pair. The size check stops an empty map
        // from deleting a character of an empty builder.
        if (params.size() > 0) {
            paramStrBuilder.deleteCharAt(paramStrBuilder.length() - 1);
        }
        return paramStrBuilder.toString();
    }

    public static void get(String url, Map<String, String> headers, Callback callback) {
        request(url, GET, headers, null, callback);
    }

    public static void post(String url, int timeOut, Map<String, String> headers, Map<String, String> parameters, Callback callback) {
        request(url, timeOut, POST, headers, parameters, callback);
    }

    public static void post(String url, Map<String, String> headers, Map<String, String> parameters, Callback callback) {
        request(url, POST, headers, parameters, callback);
    }

    private static void request(String url, String requestWay, Map<String, String> headers, Map<String, String> parameters, Callback callback) {
           request(url,8000,requestWay,headers,parameters,callback);
    }

    private static void request(String url, int timeOut, String requestWay, Map<String, String> headers, Map<String, String> parameters, Callback callback){
         // Shared with the success Runnable, which reads it on the main thread only after the
         // worker has finished appending.
         StringBuilder sb = new StringBuilder();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // onStart is posted to the main handler before any network work, so it always
                    // reaches the queue ahead of that request's onSuccess or onError.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null){
                                callback.onStart();
                            }
                        }
                    });

                    BufferedReader bufferedReader = null;
                    HttpURLConnection urlConnection = null;
                    try {
                        URL urlObj = new URL(url);
                        LogUtil.e(TAG,url);
                        urlConnection = (HttpURLConnection) urlObj.openConnection();
                        //设置请求参数
                        urlConnection.setConnectTimeout(timeOut);
                        // The same value bounds both connecting and each read, so a 3000 ms
                        // request may wait up to 3 s for each.
                        urlConnection.setReadTimeout(timeOut);
                        urlConnection.setRequestMethod(requestWay);

                        // addRequestProperty appends, so a header supplied here and again below
                        // (Content-Type) is sent twice rather than replaced.
                        if(headers != null){
                            for(String key : headers.keySet()){
                                String value = headers.get(key);
                                urlConnection.addRequestProperty(key, value);
                            }
                        }

                        //若为post方式，还需要个性设置请求的content-type
                        if(POST.equals(requestWay)){
                            //设置为true后才能写入参数
                            urlConnection.setDoOutput(true);
                            //设置为true后才能读入参数
                            urlConnection.setDoInput(true);
                            urlConnection.setUseCaches(false);
                            //设置请求头类型
                            urlConnection.addRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=utf-8");

                            //获取输出流
                            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), StandardCharsets.UTF_8));

                            // Closing the writer flushes the body and must happen before
                            // getResponseCode, which sends the request.
                            bufferedWriter.write(createParamsString(parameters));
                            bufferedWriter.close();
                        }

                        //请求成功
                        if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                            InputStream in = urlConnection.getInputStream();
                            // Uses the platform default charset, and readLine drops line breaks,
                            // so a multi-line body is joined with no separators.
                            bufferedReader = new BufferedReader(new InputStreamReader(in));
                            String line = null;
                            while((line = bufferedReader.readLine()) != null){
                                sb.append(line);
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null){
                                        callback.onSuccess(sb.toString());
                                    }
                                }
                            });
                        }else{
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null){
                                        callback.onError();
                                    }
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null){
                                    callback.onError();
                                }
                            }
                        });
                    }finally {
                        if(bufferedReader != null){
                            try {
                                bufferedReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(urlConnection != null){
                            urlConnection.disconnect();
                        }
                    }
                }
            }).start();
    }

    /**
     * All three methods run on the main thread. onStart comes first, then exactly one of the other
     * two.
     */
    public interface Callback{
        void onStart();
        void onSuccess(String str);
        void onError();
    }
}
