package mellario.com.digitalclockdomo.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mellario.linkworldclock.bean.ClockItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.bean.DigitalThemeModel;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's two network look-ups: the weather of a place and the list of network digit themes.
 * The app names no address for either service: the system properties weather.server and
 * theme.server give them (for example http://127.0.0.1:8080). Without one, nothing is asked and
 * the clocks keep their no-weather state, the theme list its cached or empty state.
 * <p>
 * Weather: GET {weather.server}/weather with city and country, or with coordinate ("lat,lng"),
 * answers a JSON object with weather, sunrise, sunset, createTime, temperature and humidity.
 * Themes: GET {theme.server}/themelist.json answers a JSON array of {name, data, fileSize,
 * uploadDate}; the list is kept in the network theme folder as themelist.json.
 */
public class OKHttpHelper {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void getWeatherInformation(ClockItem clockItem, WeatherResult weatherResult) {
        HttpUrl url = weatherUrl();
        if (url != null && clockItem != null && clockItem.getCoordinate() != null) {
            requestWeather(url.newBuilder().addQueryParameter("coordinate", clockItem.getCoordinate()).build(), weatherResult);
        }
    }

    public static void getWeatherInformation(String city, String country, WeatherResult weatherResult) {
        HttpUrl url = weatherUrl();
        if (url != null && city != null) {
            requestWeather(url.newBuilder().addQueryParameter("city", city)
                    .addQueryParameter("country", country == null ? "" : country).build(), weatherResult);
        }
    }

    private static HttpUrl weatherUrl() {
        String server = System.getProperty("weather.server");
        return server == null ? null : HttpUrl.parse(server + "/weather");
    }

    /**
     * The answer is handed to the caller on the main thread; a failed or unknown place reports
     * nothing.
     */
    private static void requestWeather(HttpUrl url, final WeatherResult weatherResult) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || weatherResult == null) {
                    response.close();
                    return;
                }
                final JsonObject weather = new Gson().fromJson(response.body().string(), JsonObject.class);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        weatherResult.onWeatherResult(text(weather, "weather"), text(weather, "sunrise"),
                                text(weather, "sunset"), text(weather, "createTime"),
                                text(weather, "temperature"), text(weather, "humidity"));
                    }
                });
            }
        });
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    public static void getNetworkDigitalThemeList(final ThemeDownloadUrls themeDownloadUrls) {
        String server = System.getProperty("theme.server");
        if (server == null) {
            return;
        }
        client.newCall(new Request.Builder().url(server + "/themelist.json").build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                final String json = response.body().string();
                FileUtil.writeToFile(json, "themelist.json");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parse(json, themeDownloadUrls);
                    }
                });
            }
        });
    }

    /**
     * Reads a theme list, notes whether the network has themes to offer and hands the list on
     * (a null listener only takes the note).
     */
    public static void parse(String json, ThemeDownloadUrls themeDownloadUrls) {
        List<DigitalThemeModel> themes = new Gson().fromJson(json, new TypeToken<List<DigitalThemeModel>>() {
        }.getType());
        if (themes == null) {
            themes = new ArrayList<>();
        }
        SharePreferenceUtil.putBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE, !themes.isEmpty());
        if (themeDownloadUrls != null && !themes.isEmpty()) {
            themeDownloadUrls.downloadUrls(themes);
        }
    }

    public interface WeatherResult {
        void onWeatherResult(String weather, String sunrise, String sunset, String createTime,
                             String temperature, String humidity);
    }

    public interface ThemeDownloadUrls {
        void downloadUrls(List<DigitalThemeModel> themes);
    }
}
