/*
 * Shows one ClockItem, taken from the fragment arguments, as an analog clock face whose hour,
 * minute and second hand images are rotated on each TimeUpdateEvent, with location, weather,
 * humidity, battery, date, lunar and countdown texts around it. onCreate reads the item, starts an
 * offset lookup when the GMT offset is empty and registers a battery receiver. onCreateView binds
 * the views, fills them through initData, loads the skin images and asks for the location
 * permission. Location runs from getLocation through FetchAddressIntentService to
 * AddressResultReceiver, mUpdateHandler and setAddress, which then fetches weather. onStart and
 * onStop register and unregister EventBus and the gradient animator's targets, and many methods
 * change and save the shared mClockItem.
 */
package mellario.com.digitalclockdomo.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cysano.common.util.Preferences;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorImageView;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.AppPrefs;
import com.mellario.linkworldclock.util.CityResources;
import com.mellario.linkworldclock.util.DayTimeChecker;
import com.mellario.linkworldclock.util.NetworkChecker;
import com.mellario.linkworldclock.util.TimeOffsetFormatter;
import com.mellario.linkworldclock.util.WeatherUtil;
import com.mellario.linkworldclock.util.TimeOffsetParser;
import com.cyvirel.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.googleioclock.event.EmptyEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.receiver.BatteryReceiver;
import mellario.com.digitalclockdomo.service.FetchAddressIntentService;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.ColorfulUtil;
import mellario.com.digitalclockdomo.utils.FrameAnimation;
import mellario.com.digitalclockdomo.utils.LocationUtil;
import mellario.com.digitalclockdomo.utils.LunarCalendar;
import mellario.com.digitalclockdomo.utils.OKHttpHelper;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for the skin icon blink, so onAnimationEnd can schedule the
 * next blink cycle.
 */
public class SimulationClockFragment extends Fragment implements Animation.AnimationListener {
    private static final String TAG = SimulationClockFragment.class.getName();

    /**
     * 360 degrees over 12 hours gives 30 per hour, so 3 o'clock puts the hour hand at 90 degrees.
     */
    public static final float DEGREE_PER_HOUR = 30f;
    /**
     * 360 degrees over 60 minutes gives 6 per minute, so 15 minutes puts the minute hand at 90
     * degrees.
     */
    public static final float DEGREE_PER_MINUTE = 6f;
    public static final float DEGREE_PER_SECOND = 6f;

    private GradientAnimator gradientAnimator;
    private ClockItem mClockItem;

    /**
     * Read from GlobalConfigure in initData and flipped when the weather container is tapped, then
     * passed to CityResources.formatTemperature for every temperature text this fragment writes,
     * except in the public updateTemperature.
     */
    private boolean mIsFOrC;

    private ImageView mClockBgIv;
    private LinearLayout mWeatherContainer;
    private GradientColorTextView mLocationTv;
    private GradientColorTextView mTimeOffsetTv;
    private GradientColorImageView mLocationIv;
    private GradientColorImageView mWeatherIv;
    private GradientColorTextView mTemperatureTv;
    private GradientColorImageView mHumidityIv;
    private LinearLayout mHumidityContainer;
    private GradientColorTextView mHumidityTv;
    private GradientColorImageView mPowerIv;
    private LinearLayout mPowerContainer;
    private GradientColorTextView mPowerTv;
    private GradientColorTextView mCountdowndate;
    private GradientColorTextView mCountdownTitle;
    private RelativeLayout mMiddleClockContainer;
    private ImageView middleHourIv;
    private ImageView middleMinuteIv;
    private ImageView middleSecondIv;
    private ImageView middleCenterIv;
    private GradientColorImageView mCurrentDateIv;
    private GradientColorTextView mCurrentDateTv;
    private GradientColorTextView mCurrentLunarTv;
    private LinearLayout mCurrentDateContainer;
    /**
     * Cache for getTimeOffset(): the item's offset minus the device offset in hours, kept as a
     * decimal string such as "1.0". It stays "" until the item has an offset.
     */
    private String timeOffset = "";
    /**
     * Formatted form of timeOffset. setupTimeOffset builds it only once and writes it to
     * mTimeOffsetTv.
     */
    private String timeOffsetString = "";
    /**
     * The last hour seen by updateTime, used to redraw the hour-numbered background only when the
     * hour changes. onResume also reuses it to redraw. Because it starts at 12 and previousMinute
     * starts at 0, a first tick at 12:00 changes neither field and does not redraw.
     */
    private int previousHour = 12;
    /**
     * Charging animation on mPowerIv. It exists only while charging below full and is released
     * when charging ends, when the battery is full, or in onDestroy.
     */
    private FrameAnimation frameAnimation = null;
    /**
     * Endless fade used to blink the battery icon at 20% or less while not charging. It is
     * cancelled on charging, above 20%, or in onDestroy.
     */
    private AlphaAnimation batteryAlphaAnimation = null;
    private IntentFilter mIntentFilter = null;
    /**
     * Registered for ACTION_BATTERY_CHANGED in onCreate and unregistered in onDestroy.
     */
    private BatteryReceiver mBatteryReceiver = null;
    /**
     * Views that get the gradient color effect. initView fills both lists, addTargets hands them
     * to gradientAnimator in onStart and removeTargets takes them back in onStop.
     */
    private List<GradientColorTextView> colorTextViewList = new ArrayList<>();
    private List<GradientColorImageView> colorImageViewList = new ArrayList<>();
    private int previousMinute = 0;
    private GradientColorImageView skinImage;
    private GradientColorImageView mReminderIv;
    /**
     * The plain Handler binds to the looper of the thread that builds the fragment, and
     * onReceiveResult is delivered there.
     */
    private AddressResultReceiver mResultReceiver = new AddressResultReceiver(new Handler());
    /**
     * Receives the address message that AddressResultReceiver posts and hands the Address to
     * setAddress. The address therefore reaches the views on this handler's looper, not on the
     * service's worker.
     */
    private Handler mUpdateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                // Same code that AddressResultReceiver puts in msg.what. Any other code falls
                // through and is ignored.
                case 10011:
                    if (bundle == null) {
                        break;
                    }
                    Address address = bundle.getParcelable(Constants.RESULT_ADDRESS_DATA_KEY);
                    if (address != null) {
                        setAddress(address);
                    }
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // for a plain Handler.
            return false;
        }
    });


    /**
     * Runs the ColorfulUtil setup on five of the gradient text views. It must run after initView
     * has bound them, and it does nothing without a context.
     */
    private void gradientColorTextViewConfiger(Context context) {
        if (context == null)
            return;
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTemperatureTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHumidityTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mPowerTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentDateTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentLunarTv, context);
    }

    /**
     * Looks up the city's offsets on a pool thread. The callback goes to updateData, whose view
     * change is posted through runOnUiThread in setupTimeOffset, so the callback may arrive off
     * the main thread. The third value, dstOffset, is dropped.
     */
    private void getGmtAndRawOffset() {
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TimeOffsetParser.loadTimeOffset(mClockItem.getCityAndCountryName(),
                        mClockItem.getLatitude(), mClockItem.getLongitude(),
                        new TimeOffsetParser.OffsetCallback() {
                            @Override
                            public void onResult(String gmtOffset, String rawOffset, String dstOffset) {
                                updateData(gmtOffset, rawOffset);
                            }
                        });
            }
        });
    }

    /**
     * Writes the two offsets to every stored row with the same cityAndCountryName through a blank
     * ClockItem that carries only those fields. It then mirrors them into the in-memory item so
     * later reads of mClockItem agree with the database.
     */
    private void updateData(String gmtOffset, String rawOffset) {
        // Save the offsets to the database
        ClockItem tempItem = new ClockItem();
        tempItem.setGmtOffset(gmtOffset);
        tempItem.setRawOffset(rawOffset);
        tempItem.updateAll("cityAndCountryName = ?", mClockItem.getCityAndCountryName());
        mClockItem.setRawOffset(rawOffset);
        mClockItem.setGmtOffset(gmtOffset);
        setupTimeOffset();
    }

    /**
     * The text comes from getTimeOffset, which uses the item's offset field. The GMT and raw
     * offsets just stored by updateData are not part of it. For example, getTimeOffset "1.0"
     * parses to 1.0 and goes to TimeOffsetFormatter once; after that, timeOffsetString is
     * non-empty and is never rebuilt.
     */
    private void setupTimeOffset() {
        if (TextUtils.isEmpty(timeOffsetString) && !TextUtils.isEmpty(getTimeOffset())) {
            double diff = Double.parseDouble(getTimeOffset());
            timeOffsetString = TimeOffsetFormatter.formatTimeOffset(diff);
        }
        // runOnUiThread is used because this can run on the offset lookup thread. The write is
        // skipped when the fragment has no activity.
        if (!TextUtils.isEmpty(timeOffsetString) && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTimeOffsetTv.setText(timeOffsetString);
                }
            });
        }
    }

    /**
     * Uses the last known fix at once when there is one. Otherwise it starts updates and stops
     * them after the first fix, so only one address lookup follows. Called from requestPermissions
     * once fine location is granted.
     */
    public void getLocation() {
        Location location = LocationUtil.getInstance().getLastKnownLocation();
        if (location != null)
            getAddress(location);
        else {
            // 尝试获取一个当前定位
            LocationUtil.getInstance().startRequestLocationUpdates(new LocationUtil.LocationChangeListener() {
                @Override
                public void locationChange(Location location) {
                    getAddress(location);
                    LocationUtil.getInstance().stopRequestLocationUpdates();
                }
            });

        }
    }

    /**
     * The coordinate is "latitude,longitude", for example 31.2 and 121.5 give "31.2,121.5". It is
     * stored on the item only when the "showIndex" preference is 0 and the item index is 5213. The
     * address service starts for any non-null location.
     */
    private void getAddress(Location location) {
        if (location != null) {
            String coordinate = location.getLatitude() + "," + location.getLongitude();
            if (SharePreferenceUtil.getInt("showIndex") == 0 && mClockItem != null && mClockItem.getIndex() == 5213) {
                mClockItem.setCoordinate(coordinate);
            }
            startIntentService(location);
        }
    }

    /**
     * Creates an intent, adds location data to it as an extra, and starts the intent service for
     * fetching an address.
     */
    protected void startIntentService(Location location) {
        // Without an activity there is no context to start the service, so the lookup is dropped
        // silently.
        if (getActivity() != null) {
            // Create an intent for passing to the intent service responsible for fetching the address.
            Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);
            // Pass the result receiver as an extra to the service.
            intent.putExtra(Constants.RECEIVER, mResultReceiver);
            // Pass the location data as an extra to the service.
            intent.putExtra(Constants.LOCATION_DATA_EXTRA, location);
            // From Android O on the service is started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later a service started this way must call startForeground shortly
                // after starting, or the platform stops it.
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        }
    }

    /**
     * Reads weather from mClockItem and sets the views on the caller's thread. The weather
     * container hides while the location text is the current_time placeholder. The icon hides when
     * it is null or weather display is off.
     */
    private void updateWeatherInfo() {
        mWeatherContainer.setVisibility(mLocationTv.getText().toString().equals(CityResources.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);
        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
        Drawable weatherIcon = WeatherUtil.getWeatherIcon(mClockItem.getWeather(), true);
        mWeatherIv.setVisibility((weatherIcon == null || !GlobalConfigure.getInstance().isShowWeather()) ? View.GONE : View.VISIBLE);
        mWeatherIv.setImageDrawable(weatherIcon);
        String tempFormat = CityResources.formatTemperature(mClockItem.getTemp(), mIsFOrC);
        mTemperatureTv.setText(" " + tempFormat);
        mHumidityTv.setText(mClockItem.getHumidity());
        mHumidityIv.setImageResource(R.drawable.ic_home_humidity);
        // Runs after the setting-based visibility, so humidity that is empty or the text "null"
        // hides the container even when humidity display is on.
        if (TextUtils.isEmpty(mClockItem.getHumidity()) || mClockItem.getHumidity().equals("null")) {
            mHumidityContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Caches weather for one day in shared preferences, not on the item. The request itself is
     * built from mClockItem.
     */
    private void getWeatherInfo(String country, String city) {
        //1.本地没有数据 或者 数据是旧的；则去联网请求数据---》在请求中保存数据
        //2. 本地已经有数据，且数据未过期，则通过本地数据进行显示
        String weatherStartTime = SharePreferenceUtil.getString(Constants.WEATHER_CREATION_TIME_KEY);
        String date = TimeFormatter.formatDate(System.currentTimeMillis());
        // Hits only when the date string saved from the last response is equal, character for
        // character, to TimeFormatter's date for now. Any change of day or of format sends a
        // network request.
        if (!TextUtils.isEmpty(weatherStartTime) && weatherStartTime.equals(date)) {
            //数据没有过期，直接使用
            String weather = SharePreferenceUtil.getString(Constants.WEATHER_DATA);
            String temp = SharePreferenceUtil.getString(Constants.TEMPERATURE_DATA);
            String humidity = SharePreferenceUtil.getString(Constants.HUMIDITY);
            updateWeatherInfo(weather, temp, humidity);
            Log.d(TAG, "通过本地数据进行更新");
        } else {
            // The response goes to six preference keys, then to every database row for this city,
            // then to the views through updateWeatherInfo. The sunrise and sunset values land only
            // in preferences and the database.
            OKHttpHelper.getWeatherInformation(mClockItem, new OKHttpHelper.WeatherResult() {
                @Override
                public void onWeatherResult(String weather, String sunriseUpdate, String sunsetUpdate, String date, String temperature, String humidity) {
                    SharePreferenceUtil.putString(Constants.WEATHER_DATA, weather);
                    SharePreferenceUtil.putString(Constants.SUNRISE_TIME_KEY, sunriseUpdate);
                    SharePreferenceUtil.putString(Constants.SUNSET_TIME_KEY, sunsetUpdate);
                    SharePreferenceUtil.putString(Constants.WEATHER_CREATION_TIME_KEY, date);
                    SharePreferenceUtil.putString(Constants.TEMPERATURE_DATA, temperature);
                    SharePreferenceUtil.putString(Constants.HUMIDITY, humidity);
                    updateItemInDB(weather, sunriseUpdate, sunsetUpdate, date, temperature, humidity);
                    updateWeatherInfo(weather, temperature, humidity);
                    Log.d(TAG, "通过网络更新数据");
                }
            });
        }
    }

    /**
     * Returns without showing anything while offline, even when the item holds fresh weather.
     * Freshness comes from the item's createTime and WeatherUtil.isDateExpired, not from the
     * preference cache.
     */
    private void getWeatherInfo() {
        if (!NetworkChecker.isNetworkAvailable(getActivity()))
            return;
        //1.本地没有数据 或者 数据是旧的；则去联网请求数据---》在请求中保存数据
        //2. 本地已经有数据，且数据未过期，则通过本地数据进行显示
        String weatherStartTime = mClockItem.getCreateTime();
        if (!TextUtils.isEmpty(weatherStartTime) && !WeatherUtil.isDateExpired(weatherStartTime)) {
            //数据没有过期，直接使用
            Log.d(TAG, "getWeatherInfo: 数据并没有过期,使用原始数据即可");
            String weather = mClockItem.getWeather();
            String temp = mClockItem.getTemp();
            String humidity = mClockItem.getHumidity();
            updateWeatherInfo(weather, temp, humidity);
        } else {
            Log.d(TAG, "getWeatherInfo: 数据初始化,或者数据已经过期需要重新获取");
            // City and country come from CityResources by the item index, not from a geocoded
            // address.
            OKHttpHelper.getWeatherInformation(CityResources.getCity(mClockItem.getIndex()),
                    CityResources.getCountry(mClockItem.getIndex()),
                    new OKHttpHelper.WeatherResult() {
                @Override
                public void onWeatherResult(String weather, String sunriseUpdate, String sunsetUpdate, String date, String temperature, String humidity) {
                    // The item is updated first so the save inside updateWeatherInfo also persists
                    // createTime, sunrise and sunset.
                    mClockItem.setCreateTime(date);
                    mClockItem.setSunrise(sunriseUpdate);
                    mClockItem.setSunset(sunsetUpdate);
                    mClockItem.setWeather(weather);
                    mClockItem.setTemp(temperature);
                    mClockItem.setHumidity(humidity);
                    updateItemInDB(weather, sunriseUpdate, sunsetUpdate, date, temperature, humidity);
                    updateWeatherInfo(weather, temperature, humidity);
                }
            });
        }
    }

    /**
     * Saves weather, temperature and humidity on the item. The view changes then run inside
     * DayTimeChecker's callback, posted to the UI thread, whatever its two flags say. Nothing
     * changes on screen when the fragment has no activity by then.
     */
    private void updateWeatherInfo(String weather, final String temp, final String humidity) {
        mClockItem.setWeather(weather);
        mClockItem.setTemp(temp);
        mClockItem.setHumidity(humidity);
        mClockItem.save();
        DayTimeChecker.checkIsDaytime(mClockItem, getTimeOffset(), new DayTimeChecker.DayTimeCallback() {
            @Override
            public void onResult(boolean isDayTimeNow, boolean isDayTime) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same visibility rules as the no-argument overload, but the icon
                            // comes from the three-argument getWeatherIcon.
                            mWeatherContainer.setVisibility(mLocationTv.getText().toString().equals(CityResources.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);
                            mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
                            mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
                            Drawable weatherIcon = WeatherUtil.getWeatherIcon(mClockItem.getWeather(), true, true);
                            mWeatherIv.setVisibility((weatherIcon == null || !GlobalConfigure.getInstance().isShowWeather()) ? View.GONE : View.VISIBLE);
                            mWeatherIv.setImageDrawable(weatherIcon);
                            String tempFormat = CityResources.formatTemperature(temp, mIsFOrC);
                            mTemperatureTv.setText(" " + tempFormat);
                            // 去掉“相对湿度”前缀，只显示数值
                            if (humidity != null && humidity.contains("相对湿度")) {
                                mHumidityTv.setText(humidity.replace("相对湿度", ""));
                            } else {
                                mHumidityTv.setText(humidity);
                            }
                            mHumidityIv.setImageResource(R.drawable.ic_home_humidity);
                            if (TextUtils.isEmpty(humidity) || humidity.equals("null")) {
                                mHumidityContainer.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    public void updateAlarmInfo() {

    }

    /**
     * Without an item, none of the views are filled. mIsFOrC must be read before
     * updateTemperature, which formats with it.
     */
    private void initData() {
        if (mClockItem == null) {
            return;
        }
        mIsFOrC = GlobalConfigure.getInstance().isFOrC();

        // getBattery is scaled by 100 and truncated, so 0.579 gives 57 and the text "57%".
        int battery = (int) (GlobalConfigure.getInstance().getBattery() * 100);
        mPowerTv.setText(battery + "%");
        mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(battery));

        setupTimeOffset();
        updateTemperature(GlobalConfigure.getInstance().getTemperature());
        TimeUpdateEvent timeEvent;
        // showIndex 0 takes local time; any other value takes the standard-time event, later
        // shifted by the offset in updateTime.
        if (mClockItem.getShowIndex() == 0) {
            timeEvent = TimeUpdateEvent.getLocalTimeUpdateEvent();
        } else {
            timeEvent = TimeUpdateEvent.getStandardTimeUpdateEvent();
        }
        updateTime(timeEvent);
        // updateTimeStyle writes the lunar text only if mCurrentLunarTv is visible at that moment.
        // Its visibility is set on the next line and again in the 5213 branch.
        updateTimeStyle();
        // Lunar date shows only when date display is on and the country name is "中国". The 5213
        // branch replaces this with a language check.
        mCurrentLunarTv.setVisibility(GlobalConfigure.getInstance().isShowDateString() && mClockItem.getCountryName().equals("中国") ? View.VISIBLE : View.GONE);
        // Index 5213 takes the branch whose own comment ties it to the current position. Every
        // other index takes the standard-time branch.
        if (mClockItem.getIndex() == 5213) {
            // 如果是当前位置的，就获取地址(国家/城市)，然后根据地址获取对应的天气情况
            if (mClockItem.getAddress() != null) {
                String city = mClockItem.getAddress().city;
                getWeatherInfo(mClockItem.getAddress().country, city);
            }
            // The reminder icon shows when the reminder list in preferences has at least one
            // entry.
            mReminderIv.setVisibility(SharePreferenceUtil.getList(ReminderActivity.REMINDER_TIMES_KEY).size() > 0 ? View.VISIBLE : View.GONE);
            mLocationIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
            mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
            mTimeOffsetTv.setVisibility(View.GONE);
            String cityName = mClockItem.getCityName();
            // An empty city name falls back to the current_time string. Weather visibility
            // compares the location text with that same string, so the weather container hides.
            if (TextUtils.isEmpty(cityName)) {
                cityName = CityResources.getString(R.string.current_time);
            }

            mLocationTv.setText(cityName);
            // This name is the key that updateData and updateItemInDB match with updateAll, so
            // those writes reach this row.
            mClockItem.setCityAndCountryName(cityName + ", 中国");
            mClockItem.save();
            mWeatherContainer.setVisibility(cityName.equals(CityResources.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);
            updateAlarmInfo();
            mCurrentLunarTv.setVisibility(GlobalConfigure.getInstance().isShowDateString() && LocationUtil.isZh(getContext()) ? View.VISIBLE : View.GONE);
        } else {
            // 其他标准用时
            mLocationTv.setText(mClockItem.getCityName());
            mLocationIv.setVisibility(View.GONE);
            mReminderIv.setVisibility(View.GONE);
            mWeatherContainer.setVisibility(View.GONE);
            mHumidityContainer.setVisibility(View.GONE);
        }

        // These run after both branches. The humidity setting therefore decides the container's
        // visibility even for standard clocks, where the else branch hid it.
        mPowerContainer.setVisibility(GlobalConfigure.getInstance().hasPower() ? View.VISIBLE : View.GONE);
        mCurrentDateTv.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);
        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
        // The countdown title is whatever string is stored under "COUNTDOWN_DATE_TITLE".
        mCountdownTitle.setText(SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));
    }


    public ClockItem getClockItem() {
        return mClockItem;
    }

    /**
     * Returns the item stored under "SELECTED_CLOCK_ITEM", or null when the fragment has no
     * arguments.
     */
    private ClockItem getItem() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getParcelable("SELECTED_CLOCK_ITEM");
        }
        return null;
    }

    /**
     * Every view must be bound before the target lists, the ColorfulUtil setup and initData use
     * them, so the steps run in this order.
     */
    private void initView(View view) {
        mLocationIv = (GradientColorImageView) view.findViewById(R.id.location_led_iv);
        mLocationTv = (GradientColorTextView) view.findViewById(R.id.location_led_tv);
        mTimeOffsetTv = (GradientColorTextView) view.findViewById(R.id.time_offset_led_led_tv);
        mWeatherContainer = (LinearLayout) view.findViewById(R.id.weather_container_led);
        // Tapping the weather area switches between the Celsius and Fahrenheit formats.
        mWeatherContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTemperatureUnit();
            }
        });
        mWeatherIv = (GradientColorImageView) view.findViewById(R.id.weather_icon_led_iv);
        mTemperatureTv = (GradientColorTextView) view.findViewById(R.id.weather_temperature_led_tv);

        mCurrentDateContainer = (LinearLayout) view.findViewById(R.id.current_date_container);
        mHumidityContainer = (LinearLayout) view.findViewById(R.id.humidity_container);
        mHumidityIv = (GradientColorImageView) view.findViewById(R.id.weather_humidity_iv);
        mHumidityTv = (GradientColorTextView) view.findViewById(R.id.weather_humidity_tv);

        mPowerContainer = (LinearLayout) view.findViewById(R.id.power_container_led);
        mPowerIv = (GradientColorImageView) view.findViewById(R.id.power_icon_led_iv);
        mPowerTv = (GradientColorTextView) view.findViewById(R.id.power_text_led_tv);

        mCountdownTitle = (GradientColorTextView) view.findViewById(R.id.countdown_title);
        mCountdowndate = (GradientColorTextView) view.findViewById(R.id.countdown_date);

        mMiddleClockContainer = (RelativeLayout) view.findViewById(R.id.clock_time);
        mClockBgIv = (ImageView) view.findViewById(R.id.middle_clock_bg);
        middleHourIv = (ImageView) view.findViewById(R.id.middle_hour_iv);
        middleMinuteIv = (ImageView) view.findViewById(R.id.middle_minute_iv);
        middleSecondIv = (ImageView) view.findViewById(R.id.middle_second_iv);
        middleCenterIv = (ImageView) view.findViewById(R.id.middle_center_iv);

        mCurrentDateIv = (GradientColorImageView) view.findViewById(R.id.current_date_led_iv);
        mCurrentDateTv = (GradientColorTextView) view.findViewById(R.id.current_date_led_tv);
        mCurrentLunarTv = (GradientColorTextView) view.findViewById(R.id.current_date_lunar_tv);
        mReminderIv = (GradientColorImageView) view.findViewById(R.id.reminder_iv);
        skinImage = (GradientColorImageView) view.findViewById(R.id.homeSkinImage);
        // The lists collect the views that gradientAnimator recolors between onStart and onStop.
        colorTextViewList.add(mTimeOffsetTv);
        colorTextViewList.add(mLocationTv);
        colorTextViewList.add(mPowerTv);
        colorTextViewList.add(mCountdownTitle);
        colorTextViewList.add(mCountdowndate);
        colorTextViewList.add(mTemperatureTv);
        colorTextViewList.add(mHumidityTv);
        colorTextViewList.add(mCurrentDateTv);
        colorTextViewList.add(mCurrentLunarTv);

        colorImageViewList.add(mLocationIv);
        colorImageViewList.add(mPowerIv);
        colorImageViewList.add(mWeatherIv);
        colorImageViewList.add(mHumidityIv);
        colorImageViewList.add(mCurrentDateIv);
        colorImageViewList.add(skinImage);
        colorImageViewList.add(mReminderIv);
        FrameLayout homeSkinLayout = (FrameLayout) view.findViewById(R.id.homeSkinLayout);
        // Opens SkinActivity with request code 1000 and stores "skinAnim" as false, so views built
        // later skip the blink. A blink cycle already running keeps being rescheduled by
        // onAnimationEnd.
        homeSkinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackingConfigure.ChangeFontEvent.trackClickThemeFromHot(getContext());
                SkinActivity.launchActivityForResult(getActivity(), 1000);
                Preferences.getInstance().put("skinAnim", false);
            }
        });
        // A missing "skinAnim" value counts as true, so the skin icon blinks until the skin area
        // is tapped once.
        boolean isAnimated = (Boolean) Preferences.getInstance().get("skinAnim", true);
        if (isAnimated) {
            animationToImage(skinImage, this);
        }

        gradientColorTextViewConfiger(getContext());

        // Checked before initData runs, so it sees the lunar view's visibility from the layout.
        // When a festival exists, a tap swaps the text between the lunar date and the festival
        // name.
        if (mCurrentLunarTv.getVisibility() == View.VISIBLE
                && LunarCalendar.getInstance().isHasFestival()) {
            mCurrentLunarTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentLunarTv.getText().equals(LunarCalendar.getInstance().getLunarDate())) {
                        mCurrentLunarTv.setText(LunarCalendar.getInstance().getFestival());
                    } else {
                        mCurrentLunarTv.setText(LunarCalendar.getInstance().getLunarDate());
                    }
                }
            });
        }

        // translationX is in pixels. When StatusBarUtils.isShuPing() is false, the clock is
        // shifted 250 pixels along x.
        int translateX = StatusBarUtils.isShuPing() ? 0 : 250;
        mMiddleClockContainer.setTranslationX(translateX);
        updateFontSize();
        // initData runs after updateFontSize, and after the views and lists are set up, because it
        // writes to most of them.
        initData();

        // Taps on the location text or icon only show a toast; the location cannot be changed
        // here.
        mLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(getActivity(), "暂不支持更换定位", 1000);
            }
        });

        mLocationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(getActivity(), "暂不支持更换定位", 1000);
            }
        });
    }

    /**
     * A true value of mIsFOrC selects the Fahrenheit format. The new value is stored under
     * "IS_F_OR_C" before the text is redrawn.
     */
    private void changeTemperatureUnit() {
        mIsFOrC = !mIsFOrC;
        SharePreferenceUtil.putBoolean("IS_F_OR_C", mIsFOrC);
        if (getActivity() != null) {
            // Already on the UI thread when called from the tap, so the runnable runs at once. For
            // example, mIsFOrC true formats the stored temperature with formatFahrenheit.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String temperature = mClockItem.getTemp();
                    String tempFormat = mIsFOrC ? CityResources.formatFahrenheit(temperature) : CityResources.formatCelsius(temperature);
                    mTemperatureTv.setText(" " + tempFormat);
                }
            });
        }
    }

    /**
     * With fine location already granted it goes straight to getLocation. Otherwise it asks
     * through the activity with request code 10010, and the answer goes to the activity's
     * permission callback, not to this method.
     */
    private void requestPermissions() {
        if (getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        10010);
            }
        }

    }

    /**
     * Bridges FetchAddressIntentService back to the fragment. On success it posts the whole result
     * bundle to mUpdateHandler as message 10011.
     */
    private class AddressResultReceiver extends ResultReceiver {
        private AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives data sent from FetchAddressIntentService and updates the UI.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The address is read before the result code is checked, but it is used only on
            // success.
            Address mAddress = resultData.getParcelable(Constants.RESULT_ADDRESS_DATA_KEY);

            // Success with a non-null address goes on to setAddress. Failure logs the text under
            // RESULT_DATA_KEY, and any other code is ignored.
            if (resultCode == Constants.SUCCESS_RESULT) {
                if (mAddress != null) {
                    Message msg = new Message();
                    msg.what = 10011;
                    msg.setData(resultData);
                    mUpdateHandler.sendMessage(msg);
                }
            } else if (resultCode == Constants.FAILURE_RESULT) {
                String mAddressOutput = resultData.getString(Constants.RESULT_DATA_KEY);
                Log.d(TAG, "onReceiveResult: " + mAddressOutput);
            }
        }
    }

    /**
     * Sets visibility from the settings, chooses the location text by item type, and saves the new
     * name and coordinate on the item. It then asks for weather for the geocoded country and
     * locality.
     */
    public void setAddress(Address address) {
        if (address == null) {
            return;
        }
        mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
        mWeatherContainer.setVisibility(GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);
        if (mClockItem.getIndex() == 5213) {
            // String concatenation binds tighter than !=, so the test compares the concatenated
            // string with null and is always true. A null locality therefore always yields
            // getThoroughfare() itself.
            mLocationTv.setText(address.getLocality() != null ? address.getLocality() :
                    "" + address.getThoroughfare() != null ? address.getThoroughfare() : "");
        } else {
            mLocationTv.setText(mClockItem.getCityName() != null ? mClockItem.getCityName() : "");
            mWeatherContainer.setVisibility(View.GONE);
            mHumidityContainer.setVisibility(View.GONE);
        }
        // An empty country name defaults to "中国", and that default also goes to the weather
        // request.
        String countryName = TextUtils.isEmpty(address.getCountryName()) ? "中国" : address.getCountryName();
        // A null locality is concatenated as text, so a missing locality with the default country
        // gives "null, 中国".
        mClockItem.setCityAndCountryName(address.getLocality() + ", " + countryName);
        // A missing part leaves its side empty, so a latitude of 31.2 with no longitude gives
        // "31.2,".
        mClockItem.setCoordinate((address.hasLatitude() ? String.valueOf(address.getLatitude()) : "") + ","
                + (address.hasLongitude() ? String.valueOf(address.getLongitude()) : ""));
        mClockItem.save();
        // 根据地址获取对应的天气情况
        getWeatherInfo(countryName, address.getLocality());
    }


    /**
     * Each value is rebuilt from two digits, so hour digits 1 and 4 give 14. The hands move only
     * when the item exists and both its offset and getTimeOffset are non-empty. Otherwise only the
     * background and countdown parts run.
     */
    private void updateTime(TimeUpdateEvent time) {
        int hourTen = time.getHourTenDigits();
        int houSingle = time.getHourSingleDigits();
        int hour = hourTen * 10 + houSingle;

        int minuteTen = time.getMinTenDigits();
        int minSingle = time.getMinSingleDigits();
        int minute = minuteTen * 10 + minSingle;

        int secTen = time.getSecTenDigits();
        int secSingle = time.getSecSingleDigits();
        int second = secTen * 10 + secSingle;

        if (mClockItem != null && !TextUtils.isEmpty(mClockItem.getOffset()) && !TextUtils.isEmpty(getTimeOffset())) {
            String mOffset = getTimeOffset();
            if (mOffset == null || mOffset.length() == 0) {
                mOffset = "0";
            }

            // second is always 59 or less, so the date text is rewritten on every tick during the
            // minute 00:00.
            if (hour == 0 && minute == 0 && second <= 60) {
                changeCurerntDate();
            }

            // Standard clocks replace the event's time with TimeUpdateEvent.setTimeOffset, using
            // the cached hour difference.
            if (mClockItem.getShowIndex() != 0) {
                TimeUpdateEvent tempTime = TimeUpdateEvent.setTimeOffset(Double.parseDouble(mOffset));
                hourTen = tempTime.getHourTenDigits();
                houSingle = tempTime.getHourSingleDigits();
                hour = hourTen * 10 + houSingle;

                minuteTen = tempTime.getMinTenDigits();
                minSingle = tempTime.getMinSingleDigits();
                minute = minuteTen * 10 + minSingle;

                secTen = tempTime.getSecTenDigits();
                secSingle = tempTime.getSecSingleDigits();
                second = secTen * 10 + secSingle;
            }

            // minute / 12 is integer division, so the hour hand moves in 6-degree steps every 12
            // minutes. At 14:35, 30 * 14 = 420 plus (35 / 12 = 2) * 6 = 12 gives 432, the same
            // position as 72 degrees.
            float hourDegree = DEGREE_PER_HOUR * hour + (minute / 12) * DEGREE_PER_MINUTE;
            middleHourIv.setRotation(hourDegree);
            float minuteDegree = DEGREE_PER_MINUTE * minute;
            middleMinuteIv.setRotation(minuteDegree);
            // 6 degrees per second, so 45 seconds points the second hand at 270 degrees.
            float secDegree = DEGREE_PER_SECOND * second;
            middleSecondIv.setRotation(secDegree);
        }

        // The hour is compared only when the minute has changed, so the hour background is checked
        // at most once per minute.
        if (minute != previousMinute) {
            previousMinute = minute;
            if (hour != previousHour) {
                previousHour = hour;
                updateClockBg(hour);
            }
        }

        // The countdown string is computed twice from the shifted time. Each unit character's
        // first occurrence is drawn at 0.6 of the text size, and the title and date views are
        // shown or hidden together as the string appears or disappears.
        if (!TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis()))) {
            String date = CalendarUtil.getCountdownString(getTimeInMillis());
            countDownDate = new SpannableString(date);
            // 将天、时、分、秒设置为0.6倍的字体大小
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), date.indexOf(getString(R.string.tian)), date.indexOf(getString(R.string.tian)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), date.indexOf(getString(R.string.shi)), date.indexOf(getString(R.string.shi)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), date.indexOf(getString(R.string.feng)), date.indexOf(getString(R.string.feng)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), date.indexOf(getString(R.string.miao)), date.indexOf(getString(R.string.miao)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mCountdowndate.setText(countDownDate);
            if (mCountdownTitle.getVisibility() == View.GONE) {
                mCountdownTitle.setVisibility(View.VISIBLE);
                mCountdowndate.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCountdownTitle.getVisibility() == View.VISIBLE) {
                mCountdownTitle.setVisibility(View.GONE);
                mCountdowndate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the last styled countdown text set on mCountdowndate.
     */
    private SpannableString countDownDate;

    /**
     * Shifts the current calendar by the whole-hour value TimeOffsetFormatter.toHourOffset returns
     * for the offset against the device zone. A null or empty item offset is treated as "0".
     */
    private long getTimeInMillis() {
        String mOffset = mClockItem.getOffset();
        int hourOffset = TimeOffsetFormatter.toHourOffset(Double.parseDouble(getTimeOffset(TextUtils.isEmpty(mOffset) ? "0" : mOffset)));
        Calendar c = CalendarUtil.getCurrentCalendar();
        // For example, a whole-hour offset of 1 moves the calendar one hour ahead before it is
        // read in milliseconds.
        c.add(Calendar.HOUR_OF_DAY, hourOffset);
        return c.getTimeInMillis();
    }

    /**
     * Uses the same offset-to-date steps as updateTimeStyle but rewrites only the date text, for
     * the midnight rollover in updateTime.
     */
    private void changeCurerntDate() {
        String offset = mClockItem.getOffset();
        int hourOffset = TimeOffsetFormatter.toHourOffset(Double.parseDouble(getTimeOffset(TextUtils.isEmpty(offset) ? "0" : offset)));
        String date = CalendarUtil.getCurrentDate(hourOffset);
        mCurrentDateTv.setText(date);
    }

    /**
     * The per-hour number image applies only with skin position 0 and when the stored
     * digitalOrClockKey string is not "true". A null image for the hour leaves the current
     * background as it is.
     */
    private void updateClockBg(int hour) {
        if (mClockBgIv == null) {
            return;
        }
        int pos = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
        String stylePath = AppPrefs.getString3(AppPrefs.digitalOrClockKey);
        if (stylePath.equals("true") || pos != 0) {
            return;
        }
        Drawable drawable = CityResources.getClockNumberIcon(hour);
        if (drawable != null) {
            mClockBgIv.setImageDrawable(drawable);
        }
    }


    /**
     * Writes the date for the item's zone, shifted by whole hours, and the festival text into the
     * lunar view if it is visible.
     */
    private void updateTimeStyle() {
        String offset = getClockItem().getOffset();
        int hourOffset = TimeOffsetFormatter.toHourOffset(Double.parseDouble(getTimeOffset(TextUtils.isEmpty(offset) ? "0" : offset)));
        String date = CalendarUtil.getCurrentDate(hourOffset);
        mCurrentDateTv.setText(date);
        if (mCurrentLunarTv.getVisibility() == View.VISIBLE)
            mCurrentLunarTv.setText(LunarCalendar.getInstance().getFestival());
    }

    /**
     * Returns the item's offset minus the device's current offset, both in hours, as a string. For an
     * offset of "9" on a device at 28,800,000 ms (8 h), the result is "1.0". A null or empty input
     * returns "", which Double.parseDouble in the callers rejects with NumberFormatException, so
     * they pass "0" instead of null or empty.
     */
    private String getTimeOffset(String mOffset) {
        if (mOffset == null || TextUtils.isEmpty(mOffset)) {
            return "";
        }
        // getOffset returns milliseconds, so -18,000,000 becomes -5.0 hours and an item offset of
        // "5.5" then gives "10.5".
        double localOffset = Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) * 1.0 / 3600.0 / 1000.0;

        return "" + (Double.parseDouble(mOffset) - localOffset);
    }

    /**
     * Cached in timeOffset after the first non-empty result and never recomputed for the life of
     * the fragment. While the item has no offset it stays "" and is retried on the next call.
     * The device's current offset includes daylight saving.
     */
    private String getTimeOffset() {
        if (!TextUtils.isEmpty(timeOffset)) {
            return timeOffset;
        }
        if (mClockItem != null && !TextUtils.isEmpty(mClockItem.getOffset())) {
            double localOffset = Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) * 1.0 / 3600.0 / 1000.0;

            timeOffset = "" + (Double.parseDouble(mClockItem.getOffset()) - localOffset);
        }
        return timeOffset;
    }

    /**
     * A blank ClockItem carries only the six weather fields. updateAll applies them to every
     * stored row whose cityAndCountryName equals the current item's, so all entries for that city
     * share the result.
     */
    private void updateItemInDB(String weather, String sunriseUpdate, String sunsetUpdate, String date, String temperature, String humidity) {
        ClockItem item = new ClockItem();
        item.setCreateTime(date);
        item.setSunrise(sunriseUpdate);
        item.setSunset(sunsetUpdate);
        item.setWeather(weather);
        item.setTemp(temperature);
        item.setHumidity(humidity);
        item.updateAll("cityAndCountryName = ?", mClockItem.getCityAndCountryName());
    }


    /**
     * An empty temperature hides the view; otherwise the view follows the display setting and gets
     * a leading space and the unit chosen by mIsFOrC.
     */
    private void updateTemperature(String temp) {
        if (TextUtils.isEmpty(temp)) {
            mTemperatureTv.setVisibility(View.GONE);
            return;
        }
        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
        String tempFormat = CityResources.formatTemperature(temp, mIsFOrC);
        mTemperatureTv.setText(" " + tempFormat);
    }

    /**
     * Called on an item whose views may not be built yet, so it returns while mTemperatureTv is
     * null. Unlike the private overload it reads the unit from GlobalConfigure and writes no
     * leading space. It restarts the animator in overall gradient mode.
     */
    public void updateTemperature() {
        if (mTemperatureTv == null) {
            return;
        }
        String temp = getClockItem().getTemp();
        if (TextUtils.isEmpty(temp)) {
            mTemperatureTv.setVisibility(View.GONE);
        } else {
            mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
            String tempFormat = CityResources.formatTemperature(temp, GlobalConfigure.getInstance().isFOrC());
            mTemperatureTv.setText(tempFormat);
        }
        if (gradientAnimator != null && GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() == Constants.GRADIENTMODE_OVERALL) {
            gradientAnimator.restart();
        }
    }

    /**
     * Loads the background, three hands and center image for the selected skin position from the
     * application context. It needs the views bound, so onCreateView calls it after initView.
     */
    public void updateClockSkin() {
        int pos = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationImageRes(pos), mClockBgIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationHourImageRes(pos), middleHourIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationMinImageRes(pos), middleMinuteIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationSecImageRes(pos), middleSecondIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationCenterPointRes(pos), middleCenterIv);
    }


    /**
     * Only TimeUpdateEvent is handled, and only when the "showIndex" preference equals this item's
     * showIndex, so fragments for other indexes ignore the tick. The event's own fields are not
     * read; a fresh local or standard event is built instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EmptyEvent event) {
        if (event == null) {
            return;
        }
        if (event instanceof TimeUpdateEvent) {
            if (SharePreferenceUtil.getInt("showIndex") == mClockItem.getShowIndex()) {
                TimeUpdateEvent timeEvent;
                if (mClockItem.getShowIndex() == 0) {
                    timeEvent = TimeUpdateEvent.getLocalTimeUpdateEvent();
                } else {
                    timeEvent = TimeUpdateEvent.getStandardTimeUpdateEvent();
                }
                updateTime(timeEvent);
            }
        }
    }

    /**
     * Runs only for Chinese locales. An isItalicTypeface value of true gives Typeface.DEFAULT and
     * false gives the italic default, applied to the location and offset texts.
     */
    private void updateFontSize() {
        if (getContext() == null)
            return;
        if (!LocationUtil.isZh(getContext())) {
            return;
        }
        Typeface typeface;
        if (GlobalConfigure.getInstance().isItalicTypeface()) {
            typeface = Typeface.DEFAULT;
        } else {
            typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
        }
        mLocationTv.setTypeface(typeface);
        mTimeOffsetTv.setTypeface(typeface);
    }

    /**
     * Fades from opaque to transparent in 500 ms and runs 7 times in all, one plus six repeats
     * alternating direction, about 3.5 seconds per cycle.
     */
    private void animationToImage(GradientColorImageView imageView, Animation.AnimationListener listener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(6);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setAnimationListener(listener);
        imageView.startAnimation(alphaAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waits 5 seconds after each blink cycle before starting the next, so the skin icon keeps
        // blinking, 3.5 seconds on and 5 seconds off, for as long as the cycle runs.
        new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                animationToImage(skinImage, SimulationClockFragment.this);
            }
        }.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Portrait always centers the clock. Landscape shifts it 250 pixels only when the countdown
     * text is non-empty, which differs from the isShuPing rule used in initView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int translateX = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : TextUtils.isEmpty(mCountdowndate.getText()) ? 0 : 250;
        mMiddleClockContainer.setTranslationX(translateX);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClockItem = getItem();
        // The pool lookup starts only when the stored GMT offset is empty, so an item that already
        // has offsets makes no request.
        if (mClockItem != null && TextUtils.isEmpty(mClockItem.getGmtOffset())) {
            getGmtAndRawOffset();
        }
        if (getActivity() != null) {
            mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mBatteryReceiver = new BatteryReceiver();
            // Registered on the activity, so the activity must still exist in onDestroy for the
            // receiver to be unregistered.
            getActivity().registerReceiver(mBatteryReceiver, mIntentFilter);
            mBatteryReceiver.setMyBatteryListener(new BatteryReceiver.MyBatteryListener() {
                @Override
                public void onListener(boolean isCharging, boolean isFull, int electricity) {
                    // The text is rewritten only when the percentage changes. For example, 15%
                    // while not charging shows the static icon and starts the blink, 21% cancels
                    // it, and any charging state cancels the blink first.
                    if (!mPowerTv.getText().equals(electricity + "%")) {
                        mPowerTv.setText(electricity + "%");
                    }

                    if (isCharging) {
                        if (batteryAlphaAnimation != null) {
                            batteryAlphaAnimation.cancel();
                            batteryAlphaAnimation = null;
                        }
                        // 正在充电
                        if (isFull || electricity == 100) {
                            // 已充满电
                            if (frameAnimation != null) {
                                frameAnimation.release();
                                frameAnimation = null;
                            }
                            mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(electricity));
                        } else {
                            // Below full the animation is built once, from
                            // GlobalConfigure.getPowerBgRes, and restarted on later broadcasts.
                            if (frameAnimation == null) {
                                // 未充满电，而且frameAnimation为空的话，就自定义一个并开启充电动画
                                frameAnimation = new FrameAnimation(mPowerIv, GlobalConfigure.getInstance().getPowerBgRes(), 600, true);
                            } else {
                                frameAnimation.restartAnimation();
                            }
                        }
                    } else {
                        // 未充电
                        mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(electricity));
                        if (frameAnimation != null) {
                            // 如果当前有充电动画正在进行，就销毁掉
                            frameAnimation.release();
                            frameAnimation = null;
                        }

                        // 当电池电量不高于20%时，手机电池电量图标闪烁
                        if (electricity <= 20) {
                            batteryAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                            batteryAlphaAnimation.setDuration(500);
                            batteryAlphaAnimation.setRepeatCount(Animation.INFINITE);
                            batteryAlphaAnimation.setRepeatMode(Animation.REVERSE);
                            mPowerIv.startAnimation(batteryAlphaAnimation);
                        } else {
                            if (batteryAlphaAnimation != null) {
                                batteryAlphaAnimation.cancel();
                                batteryAlphaAnimation = null;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView binds and fills the views before updateClockSkin loads images into them. The
        // permission request comes last, so the location result finds the views ready.
        View view = inflater.inflate(R.layout.fragment_clock_simulation, container, false);
        initView(view);
        updateClockSkin();
        requestPermissions();
        return view;
    }

    @Override
    public void onDestroy() {
        // Also unregisters here in case the fragment is destroyed while still registered with
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Skipped when there is no activity, since the receiver was registered on it.
        if (mBatteryReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mBatteryReceiver);
        }

        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }

        if (batteryAlphaAnimation != null) {
            batteryAlphaAnimation.cancel();
            batteryAlphaAnimation = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the hour background with the last hour seen, so a skin or style change made
        // elsewhere is applied on return.
        updateClockBg(previousHour);
    }

    /**
     * Nothing is written to outState. The item comes back from the arguments in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start, since onStop unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Fetched again on each start, so targets are always added to the animator ColorfulUtil
        // currently returns.
        gradientAnimator = ColorfulUtil.getGradientAnimator();
        // Posted to mClockBgIv's queue, so the target views are attached before they go to the
        // animator.
        mClockBgIv.post(new Runnable() {
            @Override
            public void run() {
                addTargets();
                // Applies only in colorful mode and when the gradient mode is not the overall one.
                if (GlobalConfigure.getInstance().isColorful()
                        && GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) {
                    // The speed is saved first so the delayed runnable can put it back after the
                    // temporary change.
                    final int speed = gradientAnimator.getConfig().getSpeed();
                    // When animation is off in the settings, it runs once for one second at speed
                    // 60000 with the skin colors, then is switched off again at the saved speed,
                    // so the colors are applied without leaving the animation running.
                    if (!GlobalConfigure.getInstance().isEnableanimation()) {
                        gradientAnimator.getConfig().setEnableAnimation(true);
                        gradientAnimator.getConfig().setColors(GlobalConfigure.getInstance().getSkinColors());
                        gradientAnimator.getConfig().setSpeed(60000);
                        gradientAnimator.getConfig().apply();
                        mClockBgIv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gradientAnimator.getConfig().setEnableAnimation(false);
                                gradientAnimator.getConfig().setSpeed(speed);
                                gradientAnimator.getConfig().apply();
                            }
                        }, 1000);

                    } else {
                        // With animation on, only the saved speed is reapplied.
                        gradientAnimator.getConfig().setSpeed(speed);
                        gradientAnimator.getConfig().apply();
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Taking the views back from the animator in onStop means it holds none of them while the
        // fragment is not visible. onStart adds them again.
        removeTargets();
        super.onStop();
    }

    /**
     * Hands every text and image view in the two lists to the animator. Nothing happens when
     * onStart found no animator.
     */
    private void addTargets() {
        if (gradientAnimator == null)
            return;
        for (GradientColorTextView gradientColorTextView : colorTextViewList) {
            gradientAnimator.addTarget(gradientColorTextView);
        }
        for (GradientColorImageView gradientColorImageView : colorImageViewList) {
            gradientAnimator.addTarget(gradientColorImageView);
        }
    }

    /**
     * Mirrors addTargets list by list, so each view added in onStart is removed in onStop.
     */
    private void removeTargets() {
        if (gradientAnimator == null)
            return;
        for (GradientColorTextView gradientColorTextView : colorTextViewList) {
            gradientAnimator.removeTarget(gradientColorTextView);
        }
        for (GradientColorImageView gradientColorImageView : colorImageViewList) {
            gradientAnimator.removeTarget(gradientColorImageView);

        }
    }
}
