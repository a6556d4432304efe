/*
 * Renders one world-clock page: an LED-style time readout with optional seconds, AM/PM markers, a
 * weekday strip, date and lunar text, a countdown, battery, alarm, weather and humidity, all
 * tinted by a shared gradient animator. A ClockItem arrives in the arguments in onCreate.
 * onCreateView binds the views, checks location permission and fills them, and each EventBus
 * TimeUpdateEvent then redraws the time through updateTime and updateTimeLed. The item's offset
 * string is turned into a difference from the device's own UTC offset, and that difference drives
 * the shown time, date, weekday and countdown. Weather comes from preferences cached for the
 * current day or from OKHttpHelper. Location goes through FetchAddressIntentService and comes back
 * into setAddress via a ResultReceiver and a Handler.
 */
package mellario.com.digitalclockdomo.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.DelegatingGradientAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorImageView;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.CityResources;
import com.mellario.linkworldclock.util.DayTimeChecker;
import com.mellario.linkworldclock.util.NetworkChecker;
import com.mellario.linkworldclock.util.TimeOffsetFormatter;
import com.mellario.linkworldclock.util.TimeOffsetParser;
import com.mellario.linkworldclock.util.WeatherUtil;
import com.cyvirel.TimeFormatter;
import com.wm.common.analysis.BriefAnalysisManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.calendar.CalendarActivity;
import mellario.com.digitalclockdomo.googleioclock.event.EmptyEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.receiver.BatteryReceiver;
import mellario.com.digitalclockdomo.service.FetchAddressIntentService;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.BuriedPoint;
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
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A Fragment that is its own click listener for the weather, humidity, date and skin-button views,
 * and its own AnimationListener for the skin-button blink, so onAnimationEnd schedules the next
 * blink. Lifecycle order matters here: mClockItem is set in onCreate, views exist only after
 * initView, and updateTimeLed reads is24HourStyle and hasSecond, which onResume loads.
 */
@SuppressLint("ValidFragment")
public class DigitalClockFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {
    private static final String TAG = DigitalClockFragment.class.getSimpleName();
    /**
     * Item shown on this page, read from the "SELECTED_CLOCK_ITEM" argument. It is null when no
     * arguments were passed, and then initData stops early and most views keep their layout
     * defaults.
     */
    private ClockItem mClockItem;
    /**
     * True shows Fahrenheit and false Celsius, as changeTemperatureUnit picks formatFahrenheit or
     * formatCelsius on it. It is loaded from GlobalConfigure in initData, and each temperature tap
     * flips and persists it.
     */
    private boolean mIsFOrC;
    private GradientColorTextView mTemperatureTv;
    private GradientColorTextView mCurrentDateTv;
    private GradientColorTextView mCurrentLunarTv;
    private GradientColorTextView mHumidityTv;
    private GradientColorTextView mTimeOffsetTv;
    private SpannableString textSpanned;
    /**
     * Text of the last tick drawn by updateTimeLed: hour and minute, a separator and two-digit
     * seconds, with the last three characters at half size.
     */
    private SpannableString textSpanned2;
    /**
     * One half-size span shared by the shadow text in initData and by the seconds part in
     * updateTimeLed and updateTimeStyle. initData creates it before its null-item return, so every
     * later tick finds it set.
     */
    private RelativeSizeSpan relativeSizeSpan;
    private SpannableString countDownDate;
    private GradientAnimator gradientAnimator;

    /**
     * Text views tinted by the gradient animator, filled once in initView. addTargets and
     * removeTargets walk this list and colorImageViewList to attach them to the current
     * gradientAnimator or detach them from it.
     */
    private List<GradientColorTextView> colorTextViewList = new ArrayList<>();
    private List<GradientColorImageView> colorImageViewList = new ArrayList<>();

    /**
     * Cached difference, in hours as a string, between the item's offset and the device's current
     * UTC offset. getTimeOffset() writes it, and it starts as "", which updateTime treats as
     * having no offset.
     */
    private String timeOffset = "";
    /**
     * Formatted offset label for mTimeOffsetTv, computed by setupTimeOffset only while it is still
     * empty.
     */
    private String timeOffsetString = "";
    /**
     * Charging animation of the power icon. It is non-null only while charging below full, and it
     * is released when charging stops, when the battery is full, or in onDestroy.
     */
    private FrameAnimation frameAnimation = null;
    /**
     * Low-battery blink on the power icon, started only while not charging at 20 percent or below.
     * It is cancelled and cleared once charging starts or the level rises above 20.
     */
    private AlphaAnimation batteryAlphaAnimation = null;

    private IntentFilter mIntentFilter = null;
    /**
     * Battery receiver registered on the host activity in onCreate. Its listener feeds
     * updatePower, and onDestroy unregisters it.
     */
    private BatteryReceiver mBatteryReceiver;

    /**
     * Attaches each collected view to the current animator. It is called from a post in onStart,
     * after ready() has created the animator; the null check covers a call before any onStart.
     */
    private void addTargets() {
        if (gradientAnimator == null) return;
        for (GradientColorTextView t : colorTextViewList) {
            gradientAnimator.addTarget(t);
        }
        for (GradientColorImageView i : colorImageViewList) {
            gradientAnimator.addTarget(i);
        }
    }

    /**
     * Fades the image from opaque to clear and back: 500 ms per pass, repeated six more times in
     * reverse, so seven passes take 3.5 s before the listener's onAnimationEnd fires.
     */
    private void animationToImage(GradientColorImageView colorImageView, Animation.AnimationListener animationListener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(6);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setAnimationListener(animationListener);
        colorImageView.startAnimation(alphaAnimation);
    }

    private void changeCurerntDate() {
        // A null or empty offset is treated as "0", that is UTC+0, not as the device zone. A
        // non-empty offset must be a numeric string, because parseDouble rejects anything else.
        String offset = mClockItem.getOffset();
        if (TextUtils.isEmpty(offset)) {
            offset = "0";
        }
        double timeOffsets = Double.parseDouble(getTimeOffset(offset));
        // The fractional difference is reduced to a whole-hour int by TimeOffsetFormatter before
        // CalendarUtil renders the date. Example: item offset "8" on a device at UTC+1 passes 7.0
        // to toHourOffset.
        int timeOffset = TimeOffsetFormatter.toHourOffset(timeOffsets);
        String currentDate = CalendarUtil.getCurrentDate(timeOffset);
        mCurrentDateTv.setText(currentDate);
        // The lunar line is reset to the festival text on each call, so a tap that switched it to
        // the lunar date lasts only until the next date refresh.
        mCurrentLunarTv.setText(LunarCalendar.getInstance().getFestival());
    }

    /**
     * Highlights today's weekday for the item's zone. All seven labels are first dimmed: 0.2 with
     * the shadow style, or 0 otherwise, so the label keeps its space but cannot be seen. Then the
     * one whose localized name equals CalendarUtil.getWeekString gets alpha 1. If no name matches,
     * all seven stay dimmed.
     */
    private void changeCurrentWeekAlpha() {
        String offset = mClockItem.getOffset();
        if (TextUtils.isEmpty(offset)) {
            offset = "0";
        }
        double timeOffsets = Double.parseDouble(getTimeOffset(offset));
        int timeOffset = TimeOffsetFormatter.toHourOffset(timeOffsets);
        // Refreshes the date line first, so the date and the weekday are drawn from the same
        // offset.
        changeCurerntDate();
        mWeekMonTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0f);
        mWeekTueTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0f);
        mWeekWedTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0f);
        mWeekThuTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0f);
        mWeekFriTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0f);
        mWeekStaTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0f);
        mWeekSunTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0f);

        // getWeekString is compared with the strings from CityResources, so both must come from
        // the same language resources for any label to light up.
        if (CalendarUtil.getWeekString(timeOffset).equals(CityResources.getString(R.string.Mon))) {
            mWeekMonTv.setAlpha(1f);
            mWeekMonTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(timeOffset).equals(CityResources.getString(R.string.Tue))) {
            mWeekTueTv.setAlpha(1f);
            mWeekTueTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(timeOffset).equals(CityResources.getString(R.string.Wed))) {
            mWeekWedTv.setAlpha(1f);
            mWeekWedTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(timeOffset).equals(CityResources.getString(R.string.Thu))) {
            mWeekThuTv.setAlpha(1f);
            mWeekThuTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(timeOffset).equals(CityResources.getString(R.string.Fri))) {
            mWeekFriTv.setAlpha(1f);
            mWeekFriTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(timeOffset).equals(CityResources.getString(R.string.Sat))) {
            mWeekStaTv.setAlpha(1f);
            mWeekStaTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(timeOffset).equals(CityResources.getString(R.string.Sun))) {
            mWeekSunTv.setAlpha(1f);
            mWeekSunTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the unit, stores it under "IS_F_OR_C", and redraws the temperature from the item's
     * stored value. It does nothing while detached, because getActivity() is needed to reach the
     * UI thread.
     */
    private void changeTemperatureUnit() {
        if (getActivity() == null) return;
        mIsFOrC = !mIsFOrC;
        SharePreferenceUtil.putBoolean("IS_F_OR_C", mIsFOrC);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String temperature = mClockItem.getTemp();
                String formatTemp = mIsFOrC ? CityResources.formatFahrenheit(temperature) : CityResources.formatCelsius(temperature);
                mTemperatureTv.setText(" " + formatTemp);
            }
        });
    }

    /**
     * 配置字体和字号
     */
    private void configerTextViewFont(Context context) {
        // Returns without changes when there is no context, as when the view is built while
        // detached; each listed view then keeps the font from its layout.
        if (context == null) return;
        ColorfulUtil.gradientAnimatorTextViewConfiger(mPowerTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCountdowndate, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteBgTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mAlarmTimeTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTimeAM, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTimePM, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekMonTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekTueTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekWedTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekThuTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekFriTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekStaTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekSunTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTemperatureTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHumidityTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentDateTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentLunarTv, context);
    }

    /**
     * Records the coordinate as "latitude,longitude", e.g. "31.2,121.5", but only on the page
     * whose item index is 5213 and only while the stored "showIndex" is 0. The address service is
     * started for any non-null location, and a null location is ignored.
     */
    private void getAddress(Location location) {
        if (location != null) {
            String coordinate = location.getLatitude() + "," + location.getLongitude();
            if (SharePreferenceUtil.getInt("showIndex") == 0
                    && mClockItem != null
                    && mClockItem.getIndex() == 5213) {
                mClockItem.setCoordinate(coordinate);
            }
            startIntentService(location);
        }
    }

    /**
     * Looks up the item's GMT and raw offsets on a pool thread. The callback hands the results to
     * updateData, which persists them and refreshes the offset label through runOnUiThread, so the
     * callback's thread never writes to a view directly.
     */
    private void getGmtAndRawOffset() {
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TimeOffsetParser.loadTimeOffset(mClockItem.getCityAndCountryName(), mClockItem.getLatitude(),
                        mClockItem.getLongitude(), new TimeOffsetParser.OffsetCallback() {
                            @Override
                            public void onResult(String gmt, String raw, String errorMsg) {
                                updateData(gmt, raw);
                            }
                        });
            }
        });
    }

    /**
     * Instant used for the countdown: now, moved forward by the whole-hour offset difference.
     * Example: item "8" on a device at UTC+1 gives a difference of 7.0, which toHourOffset turns
     * into the hours added before the millis are read.
     */
    private long getTimeInMillis() {
        String offset = mClockItem.getOffset();
        if (TextUtils.isEmpty(offset)) {
            offset = "0";
        }
        double timeOffsets = Double.parseDouble(getTimeOffset(offset));
        int timeOffset = TimeOffsetFormatter.toHourOffset(timeOffsets);
        Calendar c = CalendarUtil.getCurrentCalendar();
        c.add(Calendar.HOUR_OF_DAY, timeOffset);
        return c.getTimeInMillis();
    }

    /**
     * Returns this item's offset minus the device's current UTC offset, in hours, as a string.
     * Example: an item offset of "8" on a device at UTC+1 gives "7.0". The current offset includes
     * daylight saving. The result is cached in the timeOffset field. When the item has no offset,
     * the last cached value is returned, which starts as "".
     */
    private String getTimeOffset() {
        if (mClockItem != null && !TextUtils.isEmpty(mClockItem.getOffset())) {
            TimeZone tz = Calendar.getInstance().getTimeZone();
            double localOffset = tz.getOffset(System.currentTimeMillis()) * 1.0 / 3600 / 1000;
            double thisOffset = Double.parseDouble(mClockItem.getOffset());
            double resultOffset = thisOffset - localOffset;
            timeOffset = resultOffset + "";
            return timeOffset;
        }
        return timeOffset;
    }

    /**
     * Same subtraction as getTimeOffset(), but for any offset string and without touching the
     * cached field, because the parameter shadows it. Example: "5.5" on a device at UTC+8 gives
     * "-2.5". An empty or null input returns "", which Double.parseDouble rejects, so callers put
     * "0" in its place first.
     */
    private String getTimeOffset(String timeOffset) {
        if (timeOffset != null && !TextUtils.isEmpty(timeOffset)) {
            TimeZone tz = Calendar.getInstance().getTimeZone();
            double localOffset = tz.getOffset(System.currentTimeMillis()) * 1.0 / 3600 / 1000;
            double thisOffset = Double.parseDouble(timeOffset);
            double resultOffset = thisOffset - localOffset;
            timeOffset = resultOffset + "";
            return timeOffset;
        }
        return "";
    }

    /**
     * Refreshes the weather for the item, and changes nothing when there is no network. When the
     * stored creation time equals today's date from TimeFormatter.formatDate, the cached
     * preference values are shown. Otherwise OKHttpHelper is asked, and its result goes to
     * preferences, to the database rows for this city and to the views.
     */
    private void getWeatherInfo() {
        boolean isAvailable = NetworkChecker.isNetworkAvailable(getActivity());
        if (!isAvailable) return;
        String currentCreationTime = SharePreferenceUtil.getString(Constants.WEATHER_CREATION_TIME_KEY);
        String needUpdateCreationTime = TimeFormatter.formatDate(System.currentTimeMillis());
        // The cache keys are plain preferences, not keyed by item, so this one comparison decides
        // freshness for whichever page asks.
        if (!TextUtils.isEmpty(currentCreationTime) && currentCreationTime.equals(needUpdateCreationTime)) {
            updateWeatherInfo(SharePreferenceUtil.getString(Constants.WEATHER_DATA),
                    SharePreferenceUtil.getString(Constants.TEMPERATURE_DATA),
                    SharePreferenceUtil.getString(Constants.HUMIDITY));
            Log.d(TAG, "22 通过本地数据进行更新");
        } else {
            OKHttpHelper.getWeatherInformation(mClockItem, new OKHttpHelper.WeatherResult() {
                @Override
                public void onWeatherResult(String weatherPicCode, String sunrise,
                                            String sunset, String creationTime,
                                            String temperature, String humidity) {
                    // All six values are stored before the views update. A later call the same day
                    // reads them from preferences instead of the network, provided the returned
                    // creationTime matches the formatDate output.
                    SharePreferenceUtil.putString(Constants.WEATHER_DATA, weatherPicCode);
                    SharePreferenceUtil.putString(Constants.SUNRISE_TIME_KEY, sunrise);
                    SharePreferenceUtil.putString(Constants.SUNSET_TIME_KEY, sunset);
                    SharePreferenceUtil.putString(Constants.WEATHER_CREATION_TIME_KEY, creationTime);
                    SharePreferenceUtil.putString(Constants.TEMPERATURE_DATA, temperature);
                    SharePreferenceUtil.putString(Constants.HUMIDITY, humidity);
                    updateItemInDB(weatherPicCode, sunrise, sunset, creationTime, temperature, humidity);
                    updateWeatherInfo(weatherPicCode, temperature, humidity);
                    Log.d(TAG, "22 通过网络更新数据");
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // When isHuawei is true, updateTimeLed keeps the colon steady; it is set false here, so
        // the colon blinks whenever seconds are hidden. The span is created before the null check
        // below because the tick handlers use it.
        isHuawei = false;
        isxiaomi = true;
        relativeSizeSpan = new RelativeSizeSpan(0.5f);
        if (mClockItem == null) return;
        // The skin button blinks while "skinAnim" is true, which is its default; tapping the
        // button stores false, so later pages no longer start the blink.
        boolean skinAnim = (boolean) com.cysano.common.util.Preferences.getInstance().get("skinAnim", true);
        if (skinAnim) {
            animationToImage(mSinkButton, this);
        }
        mIsFOrC = GlobalConfigure.getInstance().isFOrC();
        // A halo radius of 25 with no offset draws a glow in the skin color around the time, and 0
        // removes it.
        int halo = 0;
        if (GlobalConfigure.getInstance().hasHalo()) {
            halo = 25;
        }
        mHourAndMinuteTv.setShadowLayer(halo, 0, 0, GlobalConfigure.getInstance().getSkinColor());
        if (GlobalConfigure.getInstance().hasShadow()) {
            // The shadow layer shows every LED segment lit. It reads "88:88:88" with the last
            // three characters ":88" at half size, to line up with the seconds in the real
            // readout, or "88:88" when seconds are off.
            SpannableString spannableString = new SpannableString("88:88:88");
            spannableString.setSpan(relativeSizeSpan, spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHourAndMinuteBgTv.setText(GlobalConfigure.getInstance().hasSecond() ? spannableString : "88:88");
            // Colorful mode outside the overall gradient gets a stronger shadow: 0.2 times the
            // font alpha instead of 0.1. Example: a font alpha of 0.5 gives 0.1 in that mode and
            // 0.05 otherwise.
            if (GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) {
                mHourAndMinuteBgTv.setAlpha(0.2f * GlobalConfigure.getInstance().getFloatFontAlpha());
            } else {
                mHourAndMinuteBgTv.setAlpha(0.1f * GlobalConfigure.getInstance().getFloatFontAlpha());
            }
            mHourAndMinuteBgTv.setVisibility(View.VISIBLE);
        } else {
            mHourAndMinuteBgTv.setVisibility(View.GONE);
        }
        // setupTimeOffset also fills the cached timeOffset field through getTimeOffset(), and
        // updateTime later needs that field to be non-empty.
        setupTimeOffset();
        changeCurrentWeekAlpha();
        mTimeAM.setText(CityResources.getString(R.string.time_am));
        mTimePM.setText(CityResources.getString(R.string.time_pm));
        // Index 5213 takes the branch with weather, reminder, alarm and location. Any other index
        // shows only the city name and hides those extras.
        if (mClockItem.getIndex() == 5213) {
            if (mClockItem.getCoordinate() != null) {
                getWeatherInfo();
            }
            // The reminder icon is shown when "IS_REMINDER" is set. It is at full strength only
            // when at least one reminder time is stored, and at 0.2 otherwise.
            mReminderIv.setVisibility(SharePreferenceUtil.getBoolean("IS_REMINDER") ? View.VISIBLE : View.INVISIBLE);
            mReminderIv.setAlpha(SharePreferenceUtil.getList(ReminderActivity.REMINDER_TIMES_KEY).size() > 0 ? 1.0f : 0.2f);
            mLocationIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
            mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
            mTimeOffsetTv.setVisibility(View.GONE);

            String currentAdress = mClockItem.getCityName();
            // With no city name, the label falls back to the current-time string, and that same
            // string hides the weather row; updateWeatherInfo() makes the same check.
            String currentTime = !TextUtils.isEmpty(currentAdress) ? currentAdress : CityResources.getString(R.string.current_time);
            mLocationTv.setText(currentTime);
            mWeatherContainer.setVisibility(currentTime.equals(CityResources.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);
            updateAlarmInfo();
        } else {
            mLocationTv.setText(mClockItem.getCityName());
            mLocationIv.setVisibility(View.GONE);
            mReminderIv.setVisibility(View.GONE);
            mAlarmContainer.setVisibility(View.GONE);
            mWeatherContainer.setVisibility(View.GONE);
            mHumidityContainer.setVisibility(View.GONE);
        }
        mPowerContainer.setVisibility(GlobalConfigure.getInstance().hasPower() ? View.VISIBLE : View.GONE);
        mCurrentWeekContainer.setVisibility(GlobalConfigure.getInstance().isShowWeekString() ? View.VISIBLE : View.GONE);
        mCurrentDateContainer.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);
        // Humidity visibility is set again here from the global setting, after either branch above
        // has already set it.
        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
        if (GlobalConfigure.getInstance().hasSecond()) {
            // With seconds shown, the AM/PM and alarm column gets the height that
            // ViewSizeUtil.getViewHeight reports for the time text. When
            // StatusBarUtils.isShuPing() is true, the AM/PM column gets it too, so both columns
            // match the digits.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTimeUnitAndAlarmContainer.getLayoutParams();
            layoutParams.height = ViewSizeUtil.getViewHeight(mHourAndMinuteTv);
            mTimeUnitAndAlarmContainer.setLayoutParams(layoutParams);
            if (StatusBarUtils.isShuPing()) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTimeUnit.getLayoutParams();
                lp.height = ViewSizeUtil.getViewHeight(mHourAndMinuteTv);
                mTimeUnit.setLayoutParams(lp);
            }
        }
        // First paint before any tick. is24HourStyle and hasSecond still hold their defaults here,
        // because onResume loads them. updateTimeStyle then rewrites the text as hour and minute,
        // using the settings read straight from GlobalConfigure.
        updateTime(mClockItem.getShowIndex() == 0 ? TimeUpdateEvent.getLocalTimeUpdateEvent() : TimeUpdateEvent.getStandardTimeUpdateEvent());
        if (mClockItem.getShowIndex() == 0) {
            updateTimeStyle(TimeUpdateEvent.getLocalTimeUpdateEvent());
            updateTimeUnit(TimeUpdateEvent.getLocalTimeUpdateEvent());
        } else {
            // Pages other than the local one use the standard event when the item has no offset.
            // Otherwise they use an event shifted by the cached offset difference.
            if (TextUtils.isEmpty(mClockItem.getOffset())) {
                updateTimeStyle(TimeUpdateEvent.getStandardTimeUpdateEvent());
                updateTimeUnit(TimeUpdateEvent.getStandardTimeUpdateEvent());
            } else {
                TimeUpdateEvent standardTimeUpdateEvent = TimeUpdateEvent.getStandardTimeUpdateEvent();
                TimeUpdateEvent standardTimeUpdate = TimeUpdateEvent.setTimeOffset(Double.parseDouble(getTimeOffset()));
                updateTimeStyle(standardTimeUpdate);
                updateTimeUnit(standardTimeUpdate);
            }
        }
        // The countdown title comes from preferences, and updateTimeLed decides whether it is
        // visible.
        mCountdownTitle.setText(SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        mLocationIv = view.findViewById(R.id.location_led_iv);
        mLocationTv = view.findViewById(R.id.location_led_tv);
        mTimeOffsetTv = view.findViewById(R.id.time_offset_led_led_tv);
        mPowerContainer = view.findViewById(R.id.power_container);
        mPowerIv = view.findViewById(R.id.power_icon_led_iv);
        mPowerTv = view.findViewById(R.id.power_text_led_tv);
        mCountdownTitle = view.findViewById(R.id.digital_countdown_title);
        mCountdowndate = view.findViewById(R.id.digital_countdown_date);

        mObserverView = view.findViewById(R.id.middle_container);
        // The middle container's layout listener resizes the fonts whenever the container's width
        // changes.
        mObserverView.getViewTreeObserver().addOnGlobalLayoutListener(onMiddleLayoutListener);
        mHourAndMinuteTv = view.findViewById(R.id.hour_and_minute_time_led_tv);
        mHourAndMinuteBgTv = view.findViewById(R.id.hour_and_minute_bg_led);
        mTimeUnitAndAlarmContainer = view.findViewById(R.id.time_unit_container);
        mTimeUnit = view.findViewById(R.id.am_pm_container);
        mTimeAM = view.findViewById(R.id.am_led_tv);
        mTimePM = view.findViewById(R.id.pm_led_tv);
        mAlarmContainer = view.findViewById(R.id.alarm_container);
        mAlarmIconIv = view.findViewById(R.id.alarm_icon_iv);
        mAlarmTimeTv = view.findViewById(R.id.alarm_icon_tv);
        mSinkButtonContainer = view.findViewById(R.id.sink_icon_fast_container);
        mSinkButton = view.findViewById(R.id.sink_icon_fast);


        mCurrentWeekContainer = view.findViewById(R.id.current_week_container);
        mWeekMonTv = view.findViewById(R.id.week_tv_mon);
        mWeekTueTv = view.findViewById(R.id.week_tv_tue);
        mWeekWedTv = view.findViewById(R.id.week_tv_wed);
        mWeekThuTv = view.findViewById(R.id.week_tv_thu);
        mWeekFriTv = view.findViewById(R.id.week_tv_fri);
        mWeekStaTv = view.findViewById(R.id.week_tv_sat);
        mWeekSunTv = view.findViewById(R.id.week_tv_sun);
        mWeatherContainer = (LinearLayout) view.findViewById(R.id.weather_container);
        mWeatherIv = view.findViewById(R.id.weather_icon_led_iv);
        mTemperatureTv = view.findViewById(R.id.weather_temperature_led_tv);
        mHumidityContainer = (LinearLayout) view.findViewById(R.id.humidity_container);
        mHumidityIv = view.findViewById(R.id.weather_humidity_iv);
        mHumidityTv = view.findViewById(R.id.weather_humidity_tv);
        mCurrentDateContainer = view.findViewById(R.id.current_date_container);
        mCurrentDateIv = view.findViewById(R.id.current_date_led_iv);
        mCurrentDateTv = view.findViewById(R.id.current_date_led_tv);
        mCurrentLunarTv = view.findViewById(R.id.current_date_lunar_tv);
        mReminderIv = view.findViewById(R.id.reminder_iv);

        // The two lists below are what addTargets hands to the gradient animator; a view left out
        // of them is not tinted by it.
        colorTextViewList.add(mTimeOffsetTv);
        colorTextViewList.add(mLocationTv);
        colorTextViewList.add(mPowerTv);
        colorTextViewList.add(mCountdownTitle);
        colorTextViewList.add(mCountdowndate);
        colorTextViewList.add(mHourAndMinuteTv);
        colorTextViewList.add(mHourAndMinuteBgTv);
        colorTextViewList.add(mTimeAM);
        colorTextViewList.add(mTimePM);
        colorTextViewList.add(mWeekMonTv);
        colorTextViewList.add(mWeekTueTv);
        colorTextViewList.add(mWeekWedTv);
        colorTextViewList.add(mWeekThuTv);
        colorTextViewList.add(mWeekFriTv);
        colorTextViewList.add(mWeekStaTv);
        colorTextViewList.add(mWeekSunTv);
        colorTextViewList.add(mTemperatureTv);
        colorTextViewList.add(mHumidityTv);
        colorTextViewList.add(mCurrentDateTv);
        colorTextViewList.add(mCurrentLunarTv);

        colorImageViewList.add(mLocationIv);
        colorImageViewList.add(mPowerIv);
        colorImageViewList.add(mAlarmIconIv);
        colorImageViewList.add(mSinkButton);
        colorImageViewList.add(mWeatherIv);
        colorImageViewList.add(mHumidityIv);
        colorImageViewList.add(mCurrentDateIv);
        colorImageViewList.add(mReminderIv);
        // The fragment's onClick dispatches on view id for these five views, and the location
        // views get their own listeners below.
        mSinkButtonContainer.setOnClickListener(this);
        mTemperatureTv.setOnClickListener(this);
        mWeatherIv.setOnClickListener(this);
        mHumidityIv.setOnClickListener(this);
        mCurrentDateTv.setOnClickListener(this);
        configerTextViewFont(getContext());

        // The lunar toggle is wired only if the label is visible and a festival exists when the
        // view is built. A tap swaps between the lunar date and the festival text by comparing the
        // current text.
        if (mCurrentLunarTv.getVisibility() == View.VISIBLE) {
            if (LunarCalendar.getInstance().isHasFestival()) {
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
        }
        // Both location views answer a tap with the same 1000 ms toast and change nothing else.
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
     * Creates a new animator from the changeable-mode config and restarts it. onStart calls this
     * on each start, so the field always holds the animator from the latest start, and
     * removeTargets in onStop detaches from that one.
     */
    private GradientAnimator ready() {
        GradientConfig config = ColorfulUtil.getChangeableModeGradientConfig();
        gradientAnimator = new DelegatingGradientAnimator(config);
        gradientAnimator.restart();
        return gradientAnimator;
    }

    private void removeTargets() {
        if (gradientAnimator == null) return;
        for (GradientColorTextView t : colorTextViewList) {
            gradientAnimator.removeTarget(t);
        }
        for (GradientColorImageView i : colorImageViewList) {
            gradientAnimator.removeTarget(i);
        }

    }

    /**
     * Only checks permissions: getLocation runs when both fine and coarse location are granted,
     * and otherwise nothing is requested or shown.
     */
    private void requestPermissions() {
        if (getActivity() == null) return;
        int hasFineLoaction = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocation = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasFineLoaction == PackageManager.PERMISSION_GRANTED
                && hasCoarseLocation == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
    }

    /**
     * Computes the label once from the cached offset difference and writes it on the UI thread.
     * Once timeOffsetString is set it is kept, so the call from updateData re-posts the same text
     * instead of computing a new one.
     */
    private void setupTimeOffset() {
        if (TextUtils.isEmpty(timeOffsetString) && !TextUtils.isEmpty(getTimeOffset())) {
            timeOffsetString = TimeOffsetFormatter.formatTimeOffset(Double.parseDouble(getTimeOffset()));
        }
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
     * Placement choices for showFloatTipsWindow: above the view for weather, below it for
     * humidity. Any other value shows nothing.
     */
    static final int DIRECTION_RIGHT_TOP = 1;
    static final int DIRECTION_RIGHT_BOTTOM = 2;

    /**
     * Shows a transparent, focusable popup as wide as the weather or humidity container, with its
     * text tinted by the current animator, and dismisses it 2000 ms later.
     */
    private void showFloatTipsWindow(View view, String text, int direction, int icon) {
        if (view == null) return;
        if (direction == DIRECTION_RIGHT_TOP) {
            View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.float_popup_view, null);
            final PopupWindow popupWindow = new PopupWindow(inflate, mWeatherContainer.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageView iv = inflate.findViewById(R.id.iv_float_bg);
            iv.setImageResource(icon);
            GradientColorTextView tv = inflate.findViewById(R.id.tv_info);
            tv.setText(text);
            if (gradientAnimator != null) {
                gradientAnimator.addTarget(tv);
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Left edge is the view's x minus half the container width plus 20. Top is the view's
            // y minus twice the view height minus 30. Example: a view at (500, 300) with height 40
            // and a container 200 wide gives (420, 190).
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0] - mWeatherContainer.getWidth() / 2 + 20, location[1] - view.getHeight() * 2 - 30);
            inflate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }, 2000);
        } else if (direction == DIRECTION_RIGHT_BOTTOM) {
            View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.float_popup_view, null);
            final PopupWindow popupWindow = new PopupWindow(inflate, mHumidityContainer.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView iv = inflate.findViewById(R.id.iv_float_bg);
            iv.setImageResource(icon);
            // For the below placement, the background image is turned 180 degrees and the text is
            // moved down 4 dp.
            iv.setRotation(180);
            GradientColorTextView tv = inflate.findViewById(R.id.tv_info);
            tv.setText(text);
            if (gradientAnimator != null) {
                gradientAnimator.addTarget(tv);
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv.getLayoutParams();
            lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    view.getResources().getDisplayMetrics());
            // Same x rule, with the top at the view's bottom edge. Example: a view at (500, 300)
            // with height 40 and a container 200 wide gives (420, 340).
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0] - mHumidityContainer.getWidth() / 2 + 20,
                    location[1] + view.getHeight());
            inflate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Asks AlarmUtil for the next alarm and stores its id under Constants.ALARM_ITEM_ID. View
     * changes run on the UI thread, and only while attached. Without a calendar, the alarm row is
     * dimmed to 0.2 with the shadow style or removed without it. With a calendar, its time is
     * shown as "HH:mm", e.g. 7:05 becomes "07:05", and the text is hidden when
     * StatusBarUtils.isShuPing() is true.
     */
    private void updateAlarmInfo() {
        // The try covers only starting the lookup; an exception thrown later inside the callback
        // is not caught here.
        try {
            AlarmUtil.getLatestAlarm(new AlarmUtil.OnResultListener() {
                @Override
                public void onResult(final Calendar calendar, final AlarmItem alarmItem) {
                    if (alarmItem != null) {
                        SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, alarmItem.getId());
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (calendar == null && alarmItem == null) {
                                    if (GlobalConfigure.getInstance().hasShadow()) {
                                        mAlarmIconIv.setVisibility(View.VISIBLE);
                                        mAlarmTimeTv.setVisibility(View.VISIBLE);
                                        mAlarmIconIv.setAlpha(0.2f);
                                        mAlarmTimeTv.setAlpha(0.2f);
                                    } else {
                                        mAlarmIconIv.setVisibility(View.GONE);
                                        mAlarmTimeTv.setVisibility(View.GONE);
                                    }
                                } else if (calendar != null) {
                                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                    int minute = calendar.get(Calendar.MINUTE);
                                    String alarm_time = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
                                    mAlarmIconIv.setVisibility(View.VISIBLE);
                                    mAlarmTimeTv.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);
                                    if (!TextUtils.isEmpty(alarm_time)) {
                                        mAlarmTimeTv.setText(alarm_time);
                                    }
                                } else {
                                    if (GlobalConfigure.getInstance().hasShadow()) {
                                        mAlarmIconIv.setVisibility(View.VISIBLE);
                                        mAlarmTimeTv.setVisibility(View.VISIBLE);
                                        mAlarmIconIv.setAlpha(0.2f);
                                        mAlarmTimeTv.setAlpha(0.2f);
                                    } else {
                                        mAlarmIconIv.setVisibility(View.GONE);
                                        mAlarmTimeTv.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the new GMT and raw offsets to the stored rows that match this item's city and
     * country name, copies them onto the in-memory item, and then refreshes the offset label. It
     * runs on TimeOffsetParser's callback thread, which is why setupTimeOffset posts its view
     * write.
     */
    private void updateData(String gmtOffset, String rawOffset) {
        ClockItem tempItem = new ClockItem();
        tempItem.setGmtOffset(gmtOffset);
        tempItem.setRawOffset(rawOffset);
        tempItem.updateAll("cityAndCountryName = ?", mClockItem.getCityAndCountryName());
        mClockItem.setRawOffset(rawOffset);
        mClockItem.setGmtOffset(gmtOffset);
        setupTimeOffset();
    }

    /**
     * Time text size is the container width in sp divided by a fixed factor. Example: for 360 sp
     * and seconds shown in the non-italic face, the size is 360 / 3.1 ≈ 116 sp. Without seconds it
     * is 360 / 2.6 ≈ 138 sp.
     */
    private void updateFontSize(int currentWidth) {
        if (getContext() == null) return;
        // When LocationUtil.isZh reports true, the smaller labels also get typeface and size
        // changes; otherwise only the AM/PM size changes.
        boolean isZh = LocationUtil.isZh(getContext());
        float widthSp = ViewSizeUtil.px2sp(getContext(), currentWidth);
        float timeSize;
        if (GlobalConfigure.getInstance().hasSecond())
            timeSize = widthSp / (GlobalConfigure.getInstance().isItalicTypeface() ? StatusBarUtils.isShuPing() ? 2.99f : 2.97f : 3.1f);
        else
            timeSize = widthSp / (GlobalConfigure.getInstance().isItalicTypeface() ? StatusBarUtils.isShuPing() ? 2.51f : 2.48f : 2.6f);
        mHourAndMinuteTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, timeSize);
        mHourAndMinuteBgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, timeSize);
        if (isZh) {
            Typeface typeface;
            // The italic setting picks the plain default face for these labels, and the non-italic
            // setting picks italic.
            if (GlobalConfigure.getInstance().isItalicTypeface()) {
                typeface = Typeface.DEFAULT;
            } else {
                typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
            }
            // With seconds, the AM/PM size is width / 29, e.g. 360 sp gives about 12.4 sp; without
            // seconds it is a fixed 18 sp. The weekday labels use setTextSize(float), which is in
            // sp: 15 when StatusBarUtils.isShuPing() is true and 18 otherwise.
            float defaultFontSize = widthSp / 29f;
            mLocationTv.setTypeface(typeface);
            mTimeOffsetTv.setTypeface(typeface);
            mTimeAM.setTypeface(typeface);
            mTimePM.setTypeface(typeface);
            mTimeAM.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? defaultFontSize : 18f);
            mTimePM.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? defaultFontSize : 18f);
            mCurrentLunarTv.setTypeface(typeface);
            mCurrentLunarTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            mWeekMonTv.setTypeface(typeface);
            mWeekMonTv.setTextSize(StatusBarUtils.isShuPing() ? 15f : 18f);
            mWeekTueTv.setTypeface(typeface);
            mWeekTueTv.setTextSize(StatusBarUtils.isShuPing() ? 15f : 18f);
            mWeekWedTv.setTypeface(typeface);
            mWeekWedTv.setTextSize(StatusBarUtils.isShuPing() ? 15f : 18f);
            mWeekThuTv.setTypeface(typeface);
            mWeekThuTv.setTextSize(StatusBarUtils.isShuPing() ? 15f : 18f);
            mWeekFriTv.setTypeface(typeface);
            mWeekFriTv.setTextSize(StatusBarUtils.isShuPing() ? 15f : 18f);
            mWeekStaTv.setTypeface(typeface);
            mWeekStaTv.setTextSize(StatusBarUtils.isShuPing() ? 15f : 18f);
            mWeekSunTv.setTypeface(typeface);
            mWeekSunTv.setTextSize(StatusBarUtils.isShuPing() ? 15f : 18f);
        } else {
            // Here the AM/PM size with seconds is width / 20, e.g. 360 sp gives 18 sp, and the
            // layout typefaces are kept.
            float defaultFontSize = widthSp / 20f;
            mTimeAM.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? defaultFontSize : 18f);
            mTimePM.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? defaultFontSize : 18f);
        }
    }


    /**
     * Persists a weather refresh to the stored rows that match this item's city and country name,
     * using a fresh ClockItem that carries the six new values.
     */
    private void updateItemInDB(String wiconUrl, String sunrise, String sunset, String creationTime, String temperature, String humidity) {
        ClockItem tempItem = new ClockItem();
        tempItem.setCreateTime(creationTime);
        tempItem.setSunrise(sunrise);
        tempItem.setSunset(sunset);
        tempItem.setWeather(wiconUrl);
        tempItem.setTemp(temperature);
        tempItem.setHumidity(humidity);
        tempItem.updateAll("cityAndCountryName = ?", mClockItem.getCityAndCountryName());
    }

    /**
     * Redraws the battery state from a broadcast; the text is set only when it changes, e.g. level
     * 57 gives "57%". While charging, the low-battery blink stops, and the icon is either static
     * at full or 100, or shows the frame animation. While not charging, the icon is static, the
     * frame animation is dropped, and the icon blinks at 20 or below.
     */
    private void updatePower(boolean isCharging, boolean isFul, final int level) {
        if (!mPowerTv.getText().equals(level + "%")) {
            mPowerTv.setText(level + "%");
        }
        if (isCharging) {
            if (batteryAlphaAnimation != null) {
                batteryAlphaAnimation.cancel();
                batteryAlphaAnimation = null;
            }
            if (isFul || level == 100) {
                if (frameAnimation != null) {
                    frameAnimation.release();
                    frameAnimation = null;
                }
                mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(level));
            } else {
                if (frameAnimation != null) {
                    frameAnimation.restartAnimation();
                } else {
                    frameAnimation = new FrameAnimation(mPowerIv, GlobalConfigure.getInstance().getPowerBgRes(), 600, true);
                }
            }
        } else {
            mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(level));
            if (frameAnimation != null) {
                frameAnimation.release();
                frameAnimation = null;
            }
            // Each call at 20 or below starts a new endless 500 ms fade, so the blink restarts on
            // each broadcast in that range. Example: level 15 blinks, and a later level of 21
            // cancels the blink.
            if (level <= 20) {
                batteryAlphaAnimation = new AlphaAnimation(1, 0);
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

    /**
     * Hides the temperature when the string is empty. Otherwise visibility follows the temperature
     * setting, and the text is formatted in the unit chosen by mIsFOrC.
     */
    private void updateTemperature(String temperature) {
        if (TextUtils.isEmpty(temperature)) {
            mTemperatureTv.setVisibility(View.GONE);
        } else {
            mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
            String temp = CityResources.formatTemperature(temperature, mIsFOrC);
            mTemperatureTv.setText(" " + temp);
        }
    }

    /**
     * Each value is the tens digit times 10 plus the units digit, e.g. hour digits 1 and 5 give
     * 15. A page whose item has no offset stops here and keeps the last text drawn. Pages other
     * than the local one replace the digits with an event shifted by the cached offset difference.
     */
    private void updateTime(TimeUpdateEvent event) {
        int hour = event.getHourTenDigits() * 10 + event.getHourSingleDigits();
        int minute = event.getMinTenDigits() * 10 + event.getMinSingleDigits();
        int second = event.getSecTenDigits() * 10 + event.getSecSingleDigits();

        if (mClockItem == null || TextUtils.isEmpty(mClockItem.getOffset()) || TextUtils.isEmpty(getTimeOffset()))
            return;
        String timeOffset = getTimeOffset();
        if (timeOffset == null || timeOffset.length() == 0) {
            timeOffset = "0";
        }
        if (mClockItem.getShowIndex() != 0) {
            TimeUpdateEvent standardTimeUpdate = TimeUpdateEvent.setTimeOffset(Double.parseDouble(timeOffset));
            hour = standardTimeUpdate.getHourTenDigits() * 10 + standardTimeUpdate.getHourSingleDigits();
            minute = standardTimeUpdate.getMinTenDigits() * 10 + standardTimeUpdate.getMinSingleDigits();
            second = standardTimeUpdate.getSecTenDigits() * 10 + standardTimeUpdate.getSecSingleDigits();
        }

        updateTimeLed(hour, minute, second);

    }

    /**
     * Copies of the 24-hour and seconds settings, loaded in onResume and read on each tick by
     * updateTimeLed.
     */
    private boolean is24HourStyle;
    private boolean hasSecond;
    /**
     * Flips on each updateTimeLed call. With seconds hidden, it makes the separator alternate
     * between ":" and " ", so the colon shows on every other call.
     */
    private boolean isBlankOrDot = false;
    /**
     * When true, the colon stays steady in updateTimeLed; initData sets it to false.
     */
    private boolean isHuawei;
    private boolean isxiaomi;
    private int previousHour = 12;
    private int previousMinute = 00;

    /**
     * Draws one tick: the countdown line, the date refresh at midnight, then the time text with or
     * without seconds.
     */
    private void updateTimeLed(int hour, int minute, int second) {
        isBlankOrDot = !isBlankOrDot;

        // A non-empty countdown string from CalendarUtil for the shifted instant shows the
        // countdown row, and an empty one hides it. The string must contain each of the four unit
        // strings, because indexOf would return -1 and setSpan would reject that range. Only the
        // first occurrence of each unit is shrunk to 0.6 size.
        if (!TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis()))) {
            String countdowndate = CalendarUtil.getCountdownString(getTimeInMillis());
            countDownDate = new SpannableString(countdowndate);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdowndate.indexOf(getString(R.string.tian)), countdowndate.indexOf(getString(R.string.tian))+1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdowndate.indexOf(getString(R.string.shi)), countdowndate.indexOf(getString(R.string.shi))+1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdowndate.indexOf(getString(R.string.feng)), countdowndate.indexOf(getString(R.string.feng))+1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdowndate.indexOf(getString(R.string.miao)), countdowndate.indexOf(getString(R.string.miao))+1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            mCountdowndate.setText(countDownDate);
            // Visibility changes only on a transition, so steady ticks leave the title and date
            // views as they are.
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

        CharSequence time = "";
        Log.e(TAG, "" + isHuawei);

        long millis = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // When getnetime() is 0 and showIndex is 0, the event's digits are replaced by the device
        // clock. Calendar.HOUR runs 0 to 11, so the 24-hour branch below adds 12 in the afternoon.
        // Example: at 15:07, HOUR is 3 and AM_PM is 1, which gives "15:07".
        boolean useDeviceClock = SharePreferenceUtil.getnetime() == 0 && mClockItem.getShowIndex() == 0;
        if (useDeviceClock) {
            hour = c.get(Calendar.HOUR);
            minute = c.get(Calendar.MINUTE);
            second = c.get(Calendar.SECOND);
        }

        // The date and lunar lines are refreshed while the drawn clock reads hour 0 and minute 0,
        // so they roll over at midnight of the shown time.
        if (hour == 0 && minute == 0 && second <= 60) {
            changeCurerntDate();
        }

        // 24-hour text is "HH", a separator, then "mm". The separator is ":" when seconds are
        // shown, on ticks where isBlankOrDot is true, or when isHuawei is true; otherwise it is a
        // space.
        if (is24HourStyle) {
            // AM_PM is read from the device clock. Only the device-clock case acts on it, and the
            // other branch draws the hour as given in both halves of the day.
            int amPm = c.get(Calendar.AM_PM);
            if (amPm == Calendar.AM) {
                time = "" +
                        String.format(Locale.getDefault(), "%02d", hour) +
                        ((hasSecond || isBlankOrDot || isHuawei) ? ":" : " ") +
                        String.format(Locale.getDefault(), "%02d", minute);
            } else {
                if (useDeviceClock) {
                    time = "" +
                            String.format(Locale.getDefault(), "%02d", hour + 12) +
                            ((hasSecond || isBlankOrDot || isHuawei) ? ":" : " ") +
                            String.format(Locale.getDefault(), "%02d", minute);
                } else {
                    time = "" +
                            String.format(Locale.getDefault(), "%02d", hour) +
                            ((hasSecond || isBlankOrDot || isHuawei) ? ":" : " ") +
                            String.format(Locale.getDefault(), "%02d", minute);
                }
            }

        } else {
            // 12-hour display only folds hours above 12. Example: 17 shows as "05", while 0 stays
            // "00" and 12 stays "12". The device clock is read as 0 to 23 here, as the event is.
            if (useDeviceClock) hour = c.get(Calendar.HOUR_OF_DAY);
            hour = (hour > 12 ? hour - 12 : hour);
            time = "" +
                    String.format(Locale.getDefault(), "%02d", hour) +
                    ((hasSecond || isBlankOrDot || isHuawei) ? ":" : " ") +
                    String.format(Locale.getDefault(), "%02d", minute);
        }
        if (!TextUtils.isEmpty(time)) {
            // The seconds come after ":" on ticks where isBlankOrDot is true and after a space
            // otherwise. The last three characters, separator plus seconds, get the half-size
            // span. Example: "14:05" with 9 seconds becomes "14:05:09" or "14:05 09", and without
            // seconds the plain "14:05" is drawn.
            textSpanned2 = new SpannableString((isBlankOrDot || isHuawei) ? time + ":" + String.format(Locale.getDefault(), "%02d", second) : time + " " + String.format(Locale.getDefault(), "%02d", second));
            textSpanned2.setSpan(relativeSizeSpan, textSpanned2.length() - 3, textSpanned2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHourAndMinuteTv.setText(hasSecond ? textSpanned2 : time);
        }
    }

    /**
     * Draws hour and minute from an event; when the event is null, it falls back to the local or
     * standard event according to showIndex. Unlike updateTimeLed, it reads the 24-hour and
     * seconds settings from GlobalConfigure, so it works before onResume. In 12-hour mode only
     * hours above 12 are folded: 17 gives "05", while 0 and 12 are kept.
     */
    private void updateTimeStyle(TimeUpdateEvent event) {
        if (event == null) {
            if (mClockItem.getShowIndex() == 0) {
                event = TimeUpdateEvent.getLocalTimeUpdateEvent();
            } else {
                event = TimeUpdateEvent.getStandardTimeUpdateEvent();
            }
        }
        int hour = event.getHourTenDigits() * 10 + event.getHourSingleDigits();
        int minute = event.getMinTenDigits() * 10 + event.getMinSingleDigits();
        int second = event.getSecTenDigits() * 10 + event.getSecSingleDigits();
        CharSequence time = "";
        if (GlobalConfigure.getInstance().is24HourStyle()) {
            time = "" +
                    String.format(Locale.getDefault(), "%02d", hour) +
                    ((GlobalConfigure.getInstance().hasSecond() || isBlankOrDot) ? ":" : " ") +
                    String.format(Locale.getDefault(), "%02d", minute);
        } else {
            hour = (hour > 12 ? hour - 12 : hour);
            time = "" +
                    String.format(Locale.getDefault(), "%02d", hour) +
                    ((GlobalConfigure.getInstance().hasSecond() || isBlankOrDot) ? ":" : " ") +
                    String.format(Locale.getDefault(), "%02d", minute);
        }
        if (!TextUtils.isEmpty(time)) {
            if (GlobalConfigure.getInstance().hasSecond()) {
                textSpanned = new SpannableString(isBlankOrDot ? time + ":" + String.format(Locale.getDefault(), "%02d", second) : time + " " + String.format(Locale.getDefault(), "%02d", second));
                textSpanned.setSpan(relativeSizeSpan, textSpanned.length() - 3, textSpanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mHourAndMinuteTv.setText(time);
        }
    }

    private String mCurrentTimeUnit;

    /**
     * Sets how strong the AM/PM markers are from the event's unit string, and leaves both markers
     * as they are when the unit is empty. In 24-hour mode both are dimmed (0.2 with the shadow
     * style, 0 otherwise) and are visible only with seconds or when StatusBarUtils.isShuPing() is
     * true. In 12-hour mode the matching marker gets alpha 1 and the other is dimmed.
     */
    private void updateTimeUnit(TimeUpdateEvent event) {
        mCurrentTimeUnit = event.getCurrentTimeUnit();
        if (!TextUtils.isEmpty(mCurrentTimeUnit)) {
            if (GlobalConfigure.getInstance().is24HourStyle()) {
                mTimeAM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0f);
                mTimePM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0f);
                mTimeAM.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
                mTimePM.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
            } else {
                // Any unit other than the localized AM string counts as PM. Only the dimmed
                // marker's visibility is set, so the lit one keeps whatever visibility it had
                // before.
                if (mCurrentTimeUnit.equals(CityResources.getString(R.string.time_am))) {
                    mTimeAM.setAlpha(1f);
                    mTimePM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0f);
                    mTimePM.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
                } else {
                    mTimeAM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0f);
                    mTimePM.setAlpha(1f);
                    mTimeAM.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Redraws the weather from the fields stored on the item. The humidity text is updated only
     * when it carries the "相对湿度" prefix, which is removed. getHumidity must not be null here,
     * because contains is called before the empty check. Empty or "null" humidity hides its
     * container.
     */
    private void updateWeatherInfo() {
        if (mClockItem == null) return;
        mWeatherContainer.setVisibility(mLocationTv.getText().toString().equals(CityResources.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);
        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
        Drawable weatherIcon = WeatherUtil.getWeatherIcon(mClockItem.getWeather(), true, true);
        mWeatherIv.setVisibility(weatherIcon != null && GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);
        mWeatherIv.setImageDrawable(weatherIcon);
        String temperature = CityResources.formatTemperature(mClockItem.getTemp(), mIsFOrC);
        mTemperatureTv.setText(" " + temperature);
        String humidity = mClockItem.getHumidity();
        if (humidity.contains("相对湿度")) {
            String temp = humidity.replace("相对湿度", "");
            mHumidityTv.setText(temp);
        }
        mHumidityIv.setImageResource(R.drawable.ic_home_humidity);
        if (TextUtils.isEmpty(mClockItem.getHumidity()) || mClockItem.getHumidity().equals("null"))
            mHumidityContainer.setVisibility(View.GONE);
    }

    /**
     * Stores the new weather on the item and saves it. It then asks DayTimeChecker, passing the
     * cached offset difference, and redraws on the UI thread in the callback; nothing is drawn if
     * the fragment has detached by then.
     */
    private void updateWeatherInfo(String indexOfEnum, final String temperature, final String humidity) {
        mClockItem.setWeather(indexOfEnum);
        mClockItem.setTemp(temperature);
        mClockItem.setHumidity(humidity);
        mClockItem.save();
        String timeOffset = getTimeOffset();
        DayTimeChecker.checkIsDaytime(mClockItem, timeOffset, new DayTimeChecker.DayTimeCallback() {
            @Override
            public void onResult(boolean isDayTimeNow, boolean isDayTime) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
                        Drawable weatherIcon = WeatherUtil.getWeatherIcon(mClockItem.getWeather(), true, true);
                        mWeatherIv.setVisibility(weatherIcon == null || !GlobalConfigure.getInstance().isShowWeather() ? View.GONE : View.VISIBLE);
                        mWeatherIv.setImageDrawable(weatherIcon);
                        String temp = CityResources.formatTemperature(temperature, mIsFOrC);
                        mTemperatureTv.setText(" " + temp);
                        // Humidity without the prefix is shown as given here, unlike in
                        // updateWeatherInfo(), and an empty or "null" value hides the humidity
                        // container.
                        if (humidity.contains("相对湿度")) {
                            String humidityText = humidity.replace("相对湿度", "");
                            mHumidityTv.setText(humidityText);
                        } else {
                            mHumidityTv.setText(humidity);
                        }
                        mHumidityIv.setImageResource(R.drawable.ic_home_humidity);
                        if (TextUtils.isEmpty(humidity) || humidity.equals("null"))
                            mHumidityContainer.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Uses the last known fix right away. Otherwise it starts location updates and stops them
     * inside the callback after the first location arrives, which then goes through getAddress.
     */
    public void getLocation() {
        Location lastKnownLocation = LocationUtil.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            getAddress(lastKnownLocation);
        } else {
            LocationUtil.getInstance().startRequestLocationUpdates(new LocationUtil.LocationChangeListener() {
                @Override
                public void locationChange(Location location) {
                    getAddress(location);
                    LocationUtil.getInstance().stopRequestLocationUpdates();
                }
            });
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waits 5 s in a single countdown step, then blinks the skin button again with this
        // fragment as the listener. Blink and pause therefore repeat: 3.5 s of blinking, then 5 s
        // still. The "skinAnim" preference is read only in initData, not here.
        CountDownTimer countDownTimer = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                animationToImage(mSinkButton, DigitalClockFragment.this);
            }
        }.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Dispatches by view id. The skin button logs analytics events, opens SkinActivity with
     * request code 1000 and turns the blink off for later pages. The weather icon shows the item's
     * weather value in a popup above it, and the temperature toggles the unit. Humidity shows "湿度"
     * plus the humidity text in a popup below it, and the date opens CalendarActivity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sink_icon_fast_container) {
            BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("首页-换肤");
            EventTrackingConfigure.ChangeFontEvent.trackClickThemeFromHot(getContext());
            SkinActivity.launchActivityForResult(getActivity(), 1000);
            com.cysano.common.util.Preferences.getInstance().put("skinAnim", false);
            BuriedPoint.sendEvent("main", "main_about", "main_skin");
        } else if (id == R.id.weather_icon_led_iv) {
            showFloatTipsWindow(v, mClockItem != null ? mClockItem.getWeather() : mTemperatureTv.getText().toString(), DIRECTION_RIGHT_TOP, R.drawable.bg_float_down);
        } else if (id == R.id.weather_temperature_led_tv) {
            changeTemperatureUnit();
        } else if (id == R.id.weather_humidity_iv) {
            showFloatTipsWindow(v, "湿度" + mHumidityTv.getText().toString(), DIRECTION_RIGHT_BOTTOM, R.drawable.bg_float_down);
        } else if (id == R.id.current_date_led_tv) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(new Intent(getActivity(), CalendarActivity.class));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the animator's config, so the gradients are redrawn for the new
        // configuration.
        if (gradientAnimator != null)
            gradientAnimator.getConfig().apply();
    }

    /**
     * Reads the item and starts the offset lookup only when the item has no GMT offset. It then
     * registers the battery receiver on the host activity, so updatePower gets each battery
     * change.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mClockItem = args.getParcelable("SELECTED_CLOCK_ITEM");
        }
        if (mClockItem != null && TextUtils.isEmpty(mClockItem.getGmtOffset())) {
            getGmtAndRawOffset();
        }
        if (getActivity() != null) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so its current value is delivered soon
            // after registering, and the power row fills in without waiting for a change.
            mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mBatteryReceiver = new BatteryReceiver();
            getActivity().registerReceiver(mBatteryReceiver, mIntentFilter);
            mBatteryReceiver.setMyBatteryListener(new BatteryReceiver.MyBatteryListener() {
                @Override
                public void onListener(boolean isCharging, boolean isFull, int level) {
                    updatePower(isCharging, isFull, level);
                }
            });
        }
    }

    /**
     * The seconds setting chooses between the full and the simple layout. initView must run before
     * initData, which writes into the views it finds, and requestPermissions may start a location
     * lookup that ends in setAddress.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (GlobalConfigure.getInstance().hasSecond()) {
            view = inflater.inflate(R.layout.fragment_clock_digital, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_clock_digital_simple, container, false);
        }
        initView(view);
        requestPermissions();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate and stops both power animations before the base
        // call.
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

    /**
     * Ticks arrive on the main thread. Only a page whose showIndex equals the stored "showIndex"
     * redraws. The local page (showIndex 0) uses the local event when getnetime() is 0 and the
     * China event otherwise, and other pages use the posted event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EmptyEvent event) {
        if (event == null) return;
        if (event instanceof TimeUpdateEvent) {
            if (SharePreferenceUtil.getInt("showIndex") == mClockItem.getShowIndex()) {
                if (mClockItem.getShowIndex() == 0) {
                    if (SharePreferenceUtil.getnetime() == 0) {
                        updateTime(TimeUpdateEvent.getLocalTimeUpdateEvent());
                    } else {
                        updateTime(TimeUpdateEvent.getChinaUpdateEvent());
                    }
                } else {
                    updateTime((TimeUpdateEvent) event);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the fonts for the wider of the last measured width and the current container
        // width, then reloads the 24-hour and seconds flags that updateTimeLed reads.
        updateFontSize(currentWidth < mObserverView.getWidth() ? mObserverView.getWidth() : currentWidth);
        is24HourStyle = GlobalConfigure.getInstance().is24HourStyle();
        hasSecond = GlobalConfigure.getInstance().hasSecond();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start, since onStop unregisters: the page keeps ticking after a
        // return from another screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // ready() creates a new animator, and the targets are attached in a posted runnable, after
        // the current message on the main queue.
        ready();
        mHourAndMinuteTv.post(new Runnable() {
            @Override
            public void run() {
                addTargets();
                // In colorful mode without the overall gradient, the saved speed is restored. If
                // the animation setting is off, the animator first runs for one second at speed
                // 60000 with the skin colors, then animation is switched off again with the saved
                // speed.
                if (GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) {
                    final int speed = gradientAnimator.getConfig().getSpeed();
                    if (!GlobalConfigure.getInstance().isEnableanimation()) {
                        gradientAnimator.getConfig().setEnableAnimation(true);
                        gradientAnimator.getConfig().setColors(GlobalConfigure.getInstance().getSkinColors());
                        gradientAnimator.getConfig().setSpeed(60000);
                        gradientAnimator.getConfig().apply();
                        mHourAndMinuteTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gradientAnimator.getConfig().setEnableAnimation(false);
                                gradientAnimator.getConfig().setSpeed(speed);
                                gradientAnimator.getConfig().apply();
                            }
                        }, 1000);
                    } else {
                        gradientAnimator.getConfig().setSpeed(speed);
                        gradientAnimator.getConfig().apply();
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the ticks and detaches each listed view from the current animator; the next
        // onStart attaches them to a new one.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeTargets();

    }

    /**
     * Applies an address from the address service. Visibility of location, humidity and weather
     * follows the settings. The 5213 item's label is the locality, or the thoroughfare when the
     * locality is null; other items show their city name and hide weather and humidity. The
     * coordinate is stored as "lat,lng" with a blank part when one is missing, e.g. ",121.5". The
     * item is then saved and the weather refreshed.
     */
    public void setAddress(Address address) {
        if (address == null) return;
        mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
        mWeatherContainer.setVisibility(GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);

        if (mClockItem.getIndex() == 5213) {
            String address_text = address.getLocality() != null ? address.getLocality() : "" +
                    address.getThoroughfare() != null ? address.getThoroughfare() : "";
            mLocationTv.setText(address_text);
        } else {
            String s = mClockItem.getCityName() != null ? mClockItem.getCityName() : "";
            mLocationTv.setText(s);
            mWeatherContainer.setVisibility(View.GONE);
            mHumidityContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(address.getCountryName())) {
            String province = address.getCountryName();
        }
        mClockItem.setCoordinate((address.hasLatitude() ? address.getLatitude() : "") + "," + (address.hasLongitude() ? address.getLongitude() : ""));
        mClockItem.save();
        getWeatherInfo();
    }

    /**
     * Sends the location and mResultReceiver to FetchAddressIntentService. From Android O the
     * service is started as a foreground service, which the platform requires to call
     * startForeground soon after starting; below O a plain start is used.
     */
    protected void startIntentService(Location location) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);
            intent.putExtra(Constants.RECEIVER, mResultReceiver);
            intent.putExtra(Constants.LOCATION_DATA_EXTRA, location);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                getActivity().startService(intent);
            } else {
                getActivity().startForegroundService(intent);
            }
        }
    }

    /**
     * Public refresh. It redraws the temperature with the unit from GlobalConfigure instead of
     * mIsFOrC, resets the AM/PM markers for the item's time source, and restarts the animator in
     * colorful overall-gradient mode. It does nothing when there is no item.
     */
    public void updateTemperature() {
        if (mClockItem == null) return;
        if (mTemperatureTv != null) {
            String temperature = mClockItem.getTemp();
            if (TextUtils.isEmpty(temperature)) {
                mTemperatureTv.setVisibility(View.GONE);
            } else {
                mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
                String temp = CityResources.formatTemperature(temperature, GlobalConfigure.getInstance().isFOrC());
                mTemperatureTv.setText(" " + temp);
            }
        }
        if (mClockItem.getShowIndex() == 0) {
            updateTimeUnit(TimeUpdateEvent.getLocalTimeUpdateEvent());
        } else {
            if (TextUtils.isEmpty(mClockItem.getOffset())) {
                updateTimeUnit(TimeUpdateEvent.getStandardTimeUpdateEvent());
            } else {
                TimeUpdateEvent standardTimeUpdateEvent = TimeUpdateEvent.getStandardTimeUpdateEvent();
                TimeUpdateEvent currentUpdate = TimeUpdateEvent.setTimeOffset(Double.parseDouble(getTimeOffset()));
                updateTimeUnit(currentUpdate);
            }
        }
        if (gradientAnimator != null && GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() == Constants.GRADIENTMODE_OVERALL) {
            gradientAnimator.restart();
        }
    }

    private LinearLayout mTimeUnit;
    private LinearLayout mTimeUnitAndAlarmContainer;
    private RelativeLayout mObserverView;
    private GradientColorImageView mLocationIv;
    private GradientColorTextView mLocationTv;
    private LinearLayout mPowerContainer;
    private GradientColorImageView mPowerIv;
    private GradientColorTextView mPowerTv;
    private GradientColorTextView mCountdownTitle;
    private GradientColorTextView mCountdowndate;
    private GradientColorTextView mHourAndMinuteTv;
    private GradientColorTextView mHourAndMinuteBgTv;
    private GradientColorTextView mTimeAM;
    private GradientColorTextView mTimePM;
    private LinearLayout mAlarmContainer;
    private GradientColorImageView mAlarmIconIv;
    private GradientColorTextView mAlarmTimeTv;
    private FrameLayout mSinkButtonContainer;
    private GradientColorImageView mSinkButton;
    private LinearLayout mCurrentWeekContainer;
    private GradientColorTextView mWeekMonTv;
    private GradientColorTextView mWeekTueTv;
    private GradientColorTextView mWeekWedTv;
    private GradientColorTextView mWeekThuTv;
    private GradientColorTextView mWeekFriTv;
    private GradientColorTextView mWeekStaTv;
    private GradientColorTextView mWeekSunTv;
    private LinearLayout mWeatherContainer;
    private GradientColorImageView mWeatherIv;
    private LinearLayout mHumidityContainer;
    private GradientColorImageView mHumidityIv;
    private LinearLayout mCurrentDateContainer;
    private GradientColorImageView mCurrentDateIv;
    private GradientColorImageView mReminderIv;
    private LinearLayout mTuiaContainer;
    /**
     * Last container width seen by the layout listener. It is 0 until the first layout, so
     * onResume uses the live width until then.
     */
    private int currentWidth = 0;
    /**
     * Runs on each layout pass but resizes only when the width differs from the previous one, e.g.
     * when it goes from 1080 px to 1920 px.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onMiddleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int measuredWidth = mObserverView.getWidth();
            if (currentWidth != measuredWidth) {
                updateFontSize(measuredWidth);
            }
            currentWidth = measuredWidth;
        }
    };

    /**
     * Built with a Handler created during field initialization, so results are delivered on that
     * thread's Looper.
     */
    private AddressResultReceiver mResultReceiver = new AddressResultReceiver(new Handler());

    private class AddressResultReceiver extends ResultReceiver {
        private AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            Address address = resultData.getParcelable(Constants.RESULT_ADDRESS_DATA_KEY);
            if (resultCode == Constants.SUCCESS_RESULT && address != null) {
                Message msg = new Message();
                msg.what = 10011;
                msg.setData(resultData);
                mUpdateHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Unpacks the address from message 10011 and passes it to setAddress. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler mUpdateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (msg.what == 10011 && bundle != null) {
                Address address = bundle.getParcelable(Constants.RESULT_ADDRESS_DATA_KEY);
                if (address != null) {
                    setAddress(address);
                }
            }
            return false;
        }
    });
}
