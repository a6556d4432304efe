/*
 * Shows one world-clock entry, taken from the fragment arguments, as either an LED digital readout
 * or an analog dial, along with location, UTC-offset label, weather, battery, date, week and alarm
 * info. Time arrives as TimeUpdateEvent objects posted on the EventBus and delivered on the main
 * thread. Each event is shifted by the hour difference between the entry's offset and the device
 * zone, which getTimeOffset caches in a field. It then drives the dial hands and the LED digits,
 * with hourly background changes and per-minute day/night and battery refreshes. Weather comes
 * from values cached on the entry, in shared preferences or fetched over the network; results are
 * written back to the database before the icon and temperature are redrawn. onCreate must register
 * for events and load the entry before onCreateView binds the views and initData fills them, and
 * onDestroy unregisters.
 */
package mellario.com.digitalclockdomo.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.Address;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.DateUtil;
import com.mellario.linkworldclock.util.NetWorkUtils;
import com.mellario.linkworldclock.util.OKHttpHelper;
import com.mellario.linkworldclock.util.SharePreferenceUtil;
import com.mellario.linkworldclock.util.TimeStringUtil;
import com.mellario.linkworldclock.util.WeatherUtil;
import com.mellario.linkworldclock.util.XmlParserUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.googleioclock.event.EmptyEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.TemperatureUtil;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;
import mellario.com.digitalclockdomo.utils.dialog.LockTipeDialog;
import mellario.com.digitalclockdomo.utils.dialog.LockTipeDialogOk;
import mellario.com.digitalclockdomo.view.LedTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every view field stays null until onCreateView runs initView. Callbacks from the offset parser,
 * the weather helpers and DateUtil may land on other threads, so view writes made from them are
 * posted through runOnUiThread.
 */
public class ClockFragment extends Fragment {
    private static final String TAG = ClockFragment.class.getName();
    private ConstraintLayout mFragmentContainer;
    private LedTextView mHourAndMinuteTv, mHourAndMinuteBgTv;
    private LedTextView mSecondTv, mSecondBgTv;
    private LedTextView mMaoHaoLv, mMaohaoBgLv;
    private LedTextView mPowerTv;
    private LedTextView mTemperatureTv, mTimeUnit;
    /**
     * 360 degrees over 12 hours: hour 3 gives 90 degrees, and hour 15 gives 450, which draws at
     * the same angle.
     */
    public static final float DEGREE_PER_HOUR = 30.0f;
    /**
     * 360 degrees over 60 minutes: minute 20 gives 120 degrees; the same factor serves seconds
     * below.
     */
    public static final float DEGREE_PER_MINUTE = 6.0f;
    public static final float DEGREE_PER_SECOND = 6.0f;
    private View mTopContentView;
    private TextView mLocationTv, mTimeOffsetTv;
    private ImageView mLocationIv, mLocationHolderIv;
    private LinearLayout mPowerContainer;

    private LinearLayout mWeatherContainer;
    /**
     * Last event drawn by updateTimeLed; updateTimeStyle falls back to the current time while this
     * is still null before the first tick.
     */
    private TimeUpdateEvent mCurrentEvent;
    private ImageView mPowerIv, mWeatherIv;


    private ImageView mClockBgIv, middleHourIv, middleMinuteIv, middleSecondIv, middleCenterIv;
    private ConstraintLayout mMiddleClockContainer, mMiddleNumberContainer;

    private LedTextView mCurrentDateTv;
    private LedTextView mCurrentWeekTv;
    private ImageView mAlarmIconIv;
    private LedTextView mAlarmTimeTv, mAlarmWeekTv;

    private ClockItem mClockItem;
    /**
     * Hour difference between the entry and the device zone, kept as a decimal string such as
     * "1.0". It stays empty until getTimeOffset computes it, and once set it is returned as-is for
     * the life of the fragment.
     */
    private String timeOffset = "";
    /**
     * Text for the offset label, built once by setupTimeOffset and reused on later calls.
     */
    private String timeOffsetString = "";
    /**
     * previousHour starts at 12 so onResume can pick a background before any tick arrives. The two
     * single-digit trackers are seeded by initData and later overwritten with full minute and hour
     * values by updateTimeLed.
     */
    private int previousHour = 12, mPreviousMinSingleDigits = 0, mPreviousHourSingleDigits = 0;
    private int previousMinute = 0;
    /**
     * Flipped on every updateTimeLed call, so the colon is shown on one call and hidden on the
     * next.
     */
    private boolean isBlankOrDot = false;

    /**
     * mIsFOrC picks the F formatter when true; changeTemperatureUnit stores "F" for true and "C"
     * for false. mIsDigital mirrors the digital-or-clock preference so the style is reapplied only
     * when it changes.
     */
    private boolean mIsFOrC, mIsDigital;
    /**
     * Both flags are set from DateUtil.getDayOrNight callbacks; getDesDayOrNight exposes the
     * second one to setSkin.
     */
    private boolean mDesDayOrNight, mCurrentDayOrNight;
    /**
     * Set from the sunrise and sunset strings kept in shared preferences, and compared once per
     * minute in updateTimeLed.
     */
    private boolean isCurrentDayOrNight;
    private boolean isLockScreenStatus;
    /**
     * Last half-day label from updateTimeUnit; updateFontSize shrinks the label font when it
     * equals one of two fixed strings.
     */
    private String unit;
    /**
     * Width of the observer view seen at the last layout pass; it is 0 until the first layout.
     */
    private int currentWidth = 0;
    /**
     * Shake animation on the lock button. It is created in startShakeByPropertyAnim and cancelled
     * by the button's click listener.
     */
    private ObjectAnimator objectAnimator;
    private ImageView lockButton;
    private ConstraintLayout mObserverView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClockItem = getItem();
        if (null != mClockItem) {
            // Only entries with an empty GMT offset trigger the lookup; entries that already hold
            // one are used as stored.
            if (TextUtils.isEmpty(mClockItem.getGmtOffset())) {
                getGmtAndRawOffset();
            }
        }
        EventBus.getDefault().register(this);
        // Read once at creation; later changes to the preference are not picked up by this
        // fragment.
        isLockScreenStatus = SharePreferenceUtil.getBoolean(Constants.IS_LOCK_SCREEN_STATUS);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_clock_new, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Binds every view, hides the offset and location views until initData decides what to show,
     * then fills them. initData has to run last because it writes into all of these fields.
     */
    private void initView(View rootView) {
        Log.d(TAG, "initView: 111111");
        mFragmentContainer = rootView.findViewById(R.id.fragment_container_led);
        mObserverView = rootView.findViewById(R.id.cl_font_size_observer);
        // Each layout pass of this view reaches onGlobalLayoutListener, which resizes the clock
        // fonts when the width changes.
        mObserverView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        mWeatherContainer = rootView.findViewById(R.id.weather_container_led);
        mWeatherContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTemperatureUnit();
            }
        });
        mWeatherIv = rootView.findViewById(R.id.weather_icon_led_iv);
        mTemperatureTv = rootView.findViewById(R.id.weather_temperature_led_tv);

        mPowerIv = rootView.findViewById(R.id.power_icon_led_iv);
        mPowerTv = rootView.findViewById(R.id.power_text_led_tv);
        mPowerContainer = rootView.findViewById(R.id.power_container_led);

        mHourAndMinuteTv = rootView.findViewById(R.id.hour_and_minute_time_led_tv);
        mHourAndMinuteBgTv = rootView.findViewById(R.id.hour_and_minute_bg_led);

        mMaoHaoLv = rootView.findViewById(R.id.second_time_maohao_led_lv);
        mMaohaoBgLv = rootView.findViewById(R.id.second_time_maohao_bg_led_lv);
        mSecondTv = rootView.findViewById(R.id.second_time_led_tv);
        mSecondBgTv = rootView.findViewById(R.id.second_time_bg_led);


        mTimeUnit = rootView.findViewById(R.id.am_pm_led_tv);

        mLocationIv = rootView.findViewById(R.id.location_led_iv);
        mLocationHolderIv = rootView.findViewById(R.id.location_holder_iv);
        mLocationTv = rootView.findViewById(R.id.location_led_tv);
        mTimeOffsetTv = rootView.findViewById(R.id.time_offset_led_led_tv);
        // Kept hidden here; initData shows it for entries whose index is not 5213.
        mTimeOffsetTv.setVisibility(View.INVISIBLE);

        mMiddleClockContainer = rootView.findViewById(R.id.clock_time);
        mMiddleNumberContainer = rootView.findViewById(R.id.middle_led_clock_container);
        mClockBgIv = rootView.findViewById(R.id.middle_clock_bg);
        middleHourIv = rootView.findViewById(R.id.middle_hour_iv);
        middleMinuteIv = rootView.findViewById(R.id.middle_minute_iv);
        middleSecondIv = rootView.findViewById(R.id.middle_second_iv);
        middleCenterIv = rootView.findViewById(R.id.middle_center_iv);

        mCurrentDateTv = rootView.findViewById(R.id.current_date_led_tv);
        mCurrentWeekTv = rootView.findViewById(R.id.current_week_led_tv);

        mAlarmIconIv = rootView.findViewById(R.id.alarm_icon_iv);
        mAlarmTimeTv = rootView.findViewById(R.id.alarm_time_tv);
        mAlarmWeekTv = rootView.findViewById(R.id.alarm_week_tv);

        // Default state for an entry without a city name; initData and setAddress reveal these
        // when there is text to show.
        mLocationTv.setVisibility(View.INVISIBLE);
        mLocationIv.setVisibility(View.GONE);
        mLocationHolderIv.setVisibility(View.GONE);
        mTopContentView = rootView.findViewById(R.id.top_led);
        lockButton = rootView.findViewById(R.id.lock_container_led_iv);
        initData();
    }

    /**
     * Returns the Parcelable stored under "SELECTED_CLOCK_ITEM", or null when the fragment has no
     * arguments.
     */
    private ClockItem getItem() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            return bundle.getParcelable("SELECTED_CLOCK_ITEM");
        }
        return null;
    }

    /**
     * Runs the offset XML parse on a new thread so the lookup stays off the main thread. The DST
     * value given to the callback is dropped; only the GMT and raw offsets reach updateData, which
     * may therefore run on a worker thread.
     */
    private void getGmtAndRawOffset() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XmlParserUtil.parserTimeOffsetXml(mClockItem.getCityAndCountryName(), mClockItem.getLatitude(), mClockItem.getLongitude(), new XmlParserUtil.OnResult() {
                    @Override
                    public void onResult(String gmtOffset, String rawOffset, String dstOffset) {
                        updateData(gmtOffset, rawOffset);
                    }
                });
            }
        }).start();
    }

    /**
     * Uses a fresh ClockItem only as a carrier for the two offsets, so updateAll writes just those
     * columns to every row whose cityAndCountryName matches this entry. It then copies them into
     * the in-memory entry and refreshes the offset label.
     */
    private void updateData(String gmtOffset, String rawOffset) {
        ClockItem clockItem = new ClockItem();
        clockItem.setGmtOffset(gmtOffset);
        clockItem.setRawOffset(rawOffset);
        clockItem.updateAll("cityAndCountryName = ?", mClockItem.getCityAndCountryName());
        // The in-memory entry is updated separately because the database update does not touch
        // mClockItem.
        mClockItem.setRawOffset(rawOffset);
        mClockItem.setGmtOffset(gmtOffset);
        setupTimeOffset();
    }


    @Override
    public void onResume() {
        super.onResume();
        updateClockBg(previousHour);
        // Uses the larger of the last recorded width and the current width: before any layout
        // currentWidth is 0, so a 1080 px observer view gives updateFontSize(1080).
        updateFontSize(currentWidth < mObserverView.getWidth() ? mObserverView.getWidth() : currentWidth);
        setSkin(isCurrentDayOrNight, getDesDayOrNight());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EmptyEvent event) {
        if (event != null) {
            if (event instanceof TimeUpdateEvent) {
                updateTime((TimeUpdateEvent) event);
            }
        }
    }

    /**
     * Public access to the entry; several methods here go through this instead of mClockItem and
     * rely on it being non-null.
     */
    public ClockItem getClockItem() {
        return mClockItem;
    }

    /**
     * Per-tick update. The hour is built from its two digits, so digits 1 and 7 give 17.
     */
    private void updateTime(TimeUpdateEvent event) {
        int hour = event.getHourTenDigits() * 10 + event.getHourSingleDigits();
        int minute = event.getMinTenDigits() * 10 + event.getMinSingleDigits();
        // The analog hands and hourly background move only when the entry has an offset and a time
        // offset could be computed; otherwise hour and minute stay as the unshifted event gave
        // them.
        if (null != mClockItem && !TextUtils.isEmpty(mClockItem.getOffset()) && !TextUtils.isEmpty(getTimeOffset())) {
            String timeOffset = getTimeOffset();
            if (null == timeOffset || timeOffset.length() == 0) {
                timeOffset = "0";
            }
            // The digits of the event returned by setTimeOffset are used for the hands, so the
            // dial shows the entry's local time rather than the device's.
            TimeUpdateEvent newEvent = event.setTimeOffset(Double.parseDouble(timeOffset));
            hour = newEvent.getHourTenDigits() * 10 + newEvent.getHourSingleDigits();
            minute = newEvent.getMinTenDigits() * 10 + newEvent.getMinSingleDigits();
            int second = newEvent.getSecTenDigits() * 10 + newEvent.getSecSingleDigits();
            // Hands snap to whole units: at 15:30:45 the hour hand sits at 450 degrees (the 3
            // position), the minute hand at 180 and the second hand at 270, with no creep of the
            // hour hand between hours.
            middleHourIv.setRotation(hour * DEGREE_PER_HOUR);
            middleMinuteIv.setRotation(minute * DEGREE_PER_MINUTE);
            middleSecondIv.setRotation(second * DEGREE_PER_SECOND);
            // The background drawable depends only on the hour, so it is reloaded only when the
            // hour changes.
            if (hour != previousHour) {
                updateClockBg(hour);
            }
            previousHour = hour;
        }
        // Day/night and battery are refreshed once per minute change. previousMinute starts at 0,
        // so the first tick at any minute other than 0 triggers a refresh.
        if (minute != previousMinute) {
            DateUtil.getDayOrNight(mClockItem, getTimeOffset(), new DateUtil.OnResult() {
                @Override
                public void onResult(final boolean isCurrentDayOrNight, final boolean isDesDayOrNight) {
                    // The result may arrive off the main thread, so both flags are stored and the
                    // skin redraw is posted with runOnUiThread.
                    if (isCurrentDayOrNight != mDesDayOrNight || isDesDayOrNight != mCurrentDayOrNight) {
                        mCurrentDayOrNight = isCurrentDayOrNight;
                        mDesDayOrNight = isDesDayOrNight;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setSkin(isCurrentDayOrNight, isDesDayOrNight);
                            }
                        });
                    }
                }
            });
            // Battery level is a fraction scaled to a whole percent and truncated: 0.457 becomes
            // 45 and is shown as "45%" with the matching icon.
            int power = (int) (GlobalConfigure.getInstance().getBattery() * 100);
            mPowerTv.setText(power + "%");
            mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(power));
        }
        previousMinute = minute;
        String isFOrC = SharePreferenceUtil.getString(SharePreferenceUtil.IS_F_OR_C);
        boolean isCOrF = GlobalConfigure.getInstance().isCOrF();
        // The temperature text is redrawn only when the global unit setting differs from mIsFOrC,
        // and mIsFOrC then takes the new value.
        if (mIsFOrC != isCOrF) {
            mIsFOrC = isCOrF;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String tempValue = mClockItem.getTemp();
                    String tempString;
                    if (mIsFOrC) {
                        tempString = com.mellario.linkworldclock.util.ResourceUtil.getFTempString(tempValue);
                    } else {
                        tempString = com.mellario.linkworldclock.util.ResourceUtil.getCTempString(tempValue);
                    }
                    mTemperatureTv.setText(tempString);
                }
            });
        }
        String isDigital = SharePreferenceUtil.getString(SharePreferenceUtil.IS_DIGITAL_OR_CLOCK_KEY);
        // equals is called on the returned string, so this relies on getString returning a
        // non-null value for the key.
        boolean isDigitalClock = isDigital.equals("true");
        // setTimeStyle also calls updateColorSkin, so it is called only when the preference
        // actually changed rather than on every tick.
        if (mIsDigital != isDigitalClock) {
            mIsDigital = isDigitalClock;
            setTimeStyle(mIsDigital);
        }
        String timeOffset = getTimeOffset();
        // An entry with no offset gives an empty string, which parseDouble would reject; "0" keeps
        // the LED path working.
        if (null == timeOffset || timeOffset.length() == 0) {
            timeOffset = "0";
        }
        event = event.setTimeOffset(Double.parseDouble(timeOffset));
        updateTimeLed(event);
    }

    /**
     * Only the analog dial with background position 0 gets an hour-dependent image; other
     * positions keep the image set by updateColorSkin. A null drawable leaves the current image in
     * place.
     */
    private void updateClockBg(int hour) {
        if (null != mClockBgIv) {
            int index = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
            String isDigital = SharePreferenceUtil.getString(SharePreferenceUtil.IS_DIGITAL_OR_CLOCK_KEY);
            boolean isDigitalClock = isDigital.equals("true");
            if (!isDigitalClock) {
                if (index == 0) {
                    Drawable drawable = com.mellario.linkworldclock.util.ResourceUtil.getClockBackground(hour);
                    if (drawable != null) {
                        mClockBgIv.setImageDrawable(drawable);
                    }
                }
            }
        }
    }

    /**
     * Computes lazily, and then caches, the entry's offset minus the device zone's current offset,
     * in hours. For an entry offset "9" on a UTC+8 device the result is 9 - 8 = 1.0, stored as
     * "1.0". It returns the empty string when there is no entry or the entry has no offset.
     */
    private String getTimeOffset() {
        if (!TextUtils.isEmpty(timeOffset)) {
            return timeOffset;
        } else {
            if (null != mClockItem && !TextUtils.isEmpty(mClockItem.getOffset())) {
                Calendar calendar = Calendar.getInstance();
                TimeZone timeZone = calendar.getTimeZone();
                // The zone's current offset in milliseconds, with daylight saving; dividing by
                // 3600 and by 1000 gives hours. A device at UTC+8 reports
                // 28,800,000 ms, which becomes 8.0.
                double currentOffset = timeZone.getOffset(System.currentTimeMillis()) * 1.0 / 3600.0 / 1000;
                double desRawOffset = Double.parseDouble(mClockItem.getOffset());
                // Concatenating a double with "" gives text such as "1.0" or "-13.5", which
                // Double.parseDouble reads back unchanged.
                timeOffset = desRawOffset - currentOffset + "";
                return timeOffset;
            }
        }
        return timeOffset;
    }

    /**
     * Same difference as the cached getTimeOffset but for a given offset string and without
     * storing it. Null or empty input returns "". For "-5" on a UTC+8 device it returns "-13.0".
     */
    private String getTimeOffset(String clockItemOffset) {
        String timeOffset = "";
        if (null != clockItemOffset) {
            if (!TextUtils.isEmpty(clockItemOffset)) {
                Calendar calendar = Calendar.getInstance();
                TimeZone timeZone = calendar.getTimeZone();
                double currentOffset = timeZone.getOffset(System.currentTimeMillis()) * 1.0 / 3600.0 / 1000;
                double desRawOffset = Double.parseDouble(clockItemOffset);
                timeOffset = desRawOffset - currentOffset + "";
                return timeOffset;
            }
        }
        return timeOffset;
    }

    /**
     * Toggles the unit and writes it to two preference stores, a boolean under "IS_C_OR_F" and "F"
     * or "C" under IS_F_OR_C. It then redraws the temperature from the entry's cached value.
     */
    private void changeTemperatureUnit() {
        mIsFOrC = !mIsFOrC;
        mellario.com.digitalclockdomo.utils.SharePreferenceUtil.putBoolean("IS_C_OR_F", mIsFOrC);
        SharePreferenceUtil.putString(SharePreferenceUtil.IS_F_OR_C, mIsFOrC ? "F" : "C");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tempValue = mClockItem.getTemp();
                String tempString;
                if (mIsFOrC) {
                    tempString = com.mellario.linkworldclock.util.ResourceUtil.getFTempString(tempValue);
                } else {
                    tempString = com.mellario.linkworldclock.util.ResourceUtil.getCTempString(tempValue);
                }
                mTemperatureTv.setText(tempString);
            }
        });
    }

    /**
     * Fills the views for the entry and does nothing when there is none. In order it sets the
     * location and offset views, draws the first time, applies style and colors, sets the half-day
     * label, starts a weather lookup and the battery readout, and arms the lock button.
     */
    private void initData() {
        if (null != mClockItem) {
            String cityName = mClockItem.getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                mLocationTv.setVisibility(View.VISIBLE);
                // Index 5213 follows the location setting for its location views and shows the
                // lock button until the lock screen is turned on. Every other entry shows the
                // offset label and never the lock button.
                if (getClockItem().getIndex() == 5213) {
                    mLocationIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
                    mLocationHolderIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
                    mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
                    mTimeOffsetTv.setVisibility(View.INVISIBLE);
                    lockButton.setVisibility(GlobalConfigure.getInstance().isOpenLockScreen() ? View.GONE : View.VISIBLE);
                } else {
                    mTimeOffsetTv.setVisibility(View.VISIBLE);
                    lockButton.setVisibility(View.GONE);
                }
                mLocationTv.setText(cityName);
                // The weather row is hidden for the entry whose city name equals the literal on
                // this line; updateWeatherInfo repeats the same test against the location label.
                mWeatherContainer.setVisibility(cityName.equals("当前时间") ? View.GONE : View.VISIBLE);
            } else {
                mLocationTv.setVisibility(View.INVISIBLE);
                mLocationIv.setVisibility(View.GONE);
                mLocationHolderIv.setVisibility(View.GONE);
            }
            setupTimeOffset();
            TimeUpdateEvent event = TimeUpdateEvent.getCurrentTimeUpdateEvent();
            // With an offset present, getTimeOffset returns a non-empty number, so parseDouble
            // does not throw here.
            if (TextUtils.isEmpty(mClockItem.getOffset())) {
                updateTime(event);
            } else {
                TimeUpdateEvent newEvent = event.setTimeOffset(Double.parseDouble(getTimeOffset()));
                updateTime(newEvent);
            }
            String isDigital = SharePreferenceUtil.getString(SharePreferenceUtil.IS_DIGITAL_OR_CLOCK_KEY);
            mIsDigital = isDigital.equals("true");
            setTimeStyle(mIsDigital);

            mIsFOrC = GlobalConfigure.getInstance().isCOrF();
            String day = CalendarUtil.getCurrentDate();
            String week = CalendarUtil.getWeekString();
            // Built by joining digits: tens 0 and units 7 give "07".
            String second = "" + event.getSecTenDigits() + event.getSecSingleDigits();

            // Raw 24-hour digits such as "09:05". updateColorSkin below rewrites the text through
            // updateTimeStyle, which applies the 12- or 24-hour setting.
            String hourAndMinute = "" + event.getHourTenDigits() + event.getHourSingleDigits() + ":" + event.getMinTenDigits() + event.getMinSingleDigits();
            mHourAndMinuteTv.setText(hourAndMinute);
            mSecondTv.setText(second);

            // Seeds the trackers that updateTimeLed compares against: at 10:25 they hold 5 and 0,
            // which differ from the full values 25 and 10, so the first tick redraws the minute
            // text and the half-day label.
            mPreviousMinSingleDigits = event.getMinSingleDigits();
            mPreviousHourSingleDigits = event.getHourSingleDigits();
            updateColorSkin();
            updateTimeUnit(TimeUpdateEvent.getCurrentTimeUpdateEvent());
            // The located entry takes country and city from its geocoded address and is skipped
            // until setAddress supplies one. Other entries use their cached or fetched city
            // weather.
            if (getClockItem().getIndex() == 5213) {
                if (getClockItem().getAddress() != null) {
                    Log.d(TAG, "Address" + getClockItem().getAddress());
                    String city = getClockItem().getAddress().city;
                    String country = getClockItem().getAddress().country;
                    getWeatherInfo(country, city);
                }
            } else {
                getWeatherInfo();
            }
            int power = (int) (GlobalConfigure.getInstance().getBattery() * 100);
            mPowerTv.setText(power + "%");
            mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(power));

            // Rocks the button up to 25 degrees either way over a 2-second cycle that repeats
            // without end, even when the button is hidden.
            startShakeByPropertyAnim(lockButton, 25, 2000);

            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling leaves the view at whatever angle the animation had reached, so
                    // the rotation is reset to upright before the dialog opens.
                    objectAnimator.cancel();
                    lockButton.setRotation(0);
                    showClockTipeDialog();
                }
            });
        }
    }

    /**
     * Opens the lock-screen prompt. Confirming hides the lock button and stores OPEN_LOCK_SCREEN
     * as true; declining keeps it visible. Either way a follow-up dialog is shown with the same
     * confirm flag, and it closes on back or on an outside touch.
     */
    private void showClockTipeDialog() {
        LockTipeDialog lockTipeDialog = new LockTipeDialog(getContext(), R.style.dialog, new LockTipeDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    lockButton.setVisibility(View.GONE);
                    mellario.com.digitalclockdomo.utils.SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", true);
                } else {
                    lockButton.setVisibility(View.VISIBLE);
                }
                LockTipeDialogOk lockTipeDialogOk = new LockTipeDialogOk(getContext(), R.style.dialog, confirm, new LockTipeDialogOk.OnDialogCloseListener() {
                    @Override
                    public void onClick() {

                    }
                });
                lockTipeDialogOk.setCancelable(true);
                lockTipeDialogOk.setCanceledOnTouchOutside(true);
                lockTipeDialogOk.getWindow().setWindowAnimations(R.style.lockTipeDialogAnim);
                lockTipeDialogOk.show();
            }
        });
        lockTipeDialog.getWindow().setWindowAnimations(R.style.lockTipeDialogAnim);
        lockTipeDialog.show();
    }

    /**
     * Builds 11 rotation keyframes at tenths of the duration, alternating between -shakeDegrees
     * and +shakeDegrees and starting and ending at 0 so each repeat joins smoothly. With 25 and
     * 2000 each swing lasts 200 ms. A null view leaves objectAnimator unchanged.
     */
    private void startShakeByPropertyAnim(View view, float shakeDegrees, long duration) {
        if (null != view) {
            PropertyValuesHolder rotateValuesHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0f, 0),
                    Keyframe.ofFloat(0.1f, -shakeDegrees),
                    Keyframe.ofFloat(0.2f, shakeDegrees),
                    Keyframe.ofFloat(0.3f, -shakeDegrees),
                    Keyframe.ofFloat(0.4f, shakeDegrees),
                    Keyframe.ofFloat(0.5f, -shakeDegrees),
                    Keyframe.ofFloat(0.6f, shakeDegrees),
                    Keyframe.ofFloat(0.7f, -shakeDegrees),
                    Keyframe.ofFloat(0.8f, shakeDegrees),
                    Keyframe.ofFloat(0.9f, -shakeDegrees),
                    Keyframe.ofFloat(1.0f, 0));

            objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                    rotateValuesHolder);
            objectAnimator.setDuration(duration);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.start();
        }
    }

    /**
     * Public entry point for the host. It is a no-op until the alarm views are bound, and empty
     * time or week strings keep the text already shown.
     */
    public void updateAlarmInfo(boolean visibility, String alarmTime, String week) {
        if (null != mAlarmIconIv && null != mAlarmTimeTv && null != mAlarmWeekTv) {
            if (visibility) {
                mAlarmIconIv.setVisibility(View.VISIBLE);
                mAlarmTimeTv.setVisibility(View.VISIBLE);
                mAlarmWeekTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(alarmTime)) {
                    mAlarmTimeTv.setText(alarmTime);
                }
                if (!TextUtils.isEmpty(week)) {
                    mAlarmWeekTv.setText(week);
                }
            } else {
                mAlarmIconIv.setVisibility(View.GONE);
                mAlarmTimeTv.setVisibility(View.GONE);
                mAlarmWeekTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recolors every view from the global configuration. Digital mode uses the global skin color,
     * while analog mode uses the color tied to the selected dial background and also swaps the
     * dial, hand and center images. The null check skips all of this before the views are bound.
     */
    public void updateColorSkin() {
        String isDigital = SharePreferenceUtil.getString(SharePreferenceUtil.IS_DIGITAL_OR_CLOCK_KEY);
        boolean digitalClock = isDigital.equals("true");
        int skinColor = GlobalConfigure.getInstance().getSkinColor();
        if (!digitalClock) {
            int simulation = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
            skinColor = GlobalConfigure.getInstance().getSimulationSkinColor(simulation);
        }
        // Faded variant of the skin color, used for the background LED copies drawn behind the
        // digits.
        int alphaSkinColor = GlobalConfigure.getInstance().getSkinColor(34);
        if (null != mHourAndMinuteBgTv) {
            mHourAndMinuteTv.setTextColor(skinColor);
            // With halo on, the digits get a 25-pixel glow in their own color; a radius of 0
            // removes the shadow.
            int shadow_radius = GlobalConfigure.getInstance().hasHalo() ? 25 : 0;
            if (!digitalClock) {
                int simulationPosition = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
                mClockBgIv.setImageResource(GlobalConfigure.getInstance().getSimulationImageRes(simulationPosition));
                middleHourIv.setImageResource(GlobalConfigure.getInstance().getSimulationHourImageRes(simulationPosition));
                middleMinuteIv.setImageResource(GlobalConfigure.getInstance().getSimulationMinImageRes(simulationPosition));
                middleSecondIv.setImageResource(GlobalConfigure.getInstance().getSimulationSecImageRes(simulationPosition));
                middleCenterIv.setImageResource(GlobalConfigure.getInstance().getSimulationCenterPointRes(simulationPosition));
            }
            mWeatherIv.setColorFilter(skinColor);
            mHourAndMinuteTv.setShadowLayer(shadow_radius, 0, 0, skinColor);
            mSecondTv.setShadowLayer(shadow_radius, 0, 0, skinColor);
            mMaoHaoLv.setShadowLayer(shadow_radius, 0, 0, skinColor);
            // With shadow on, the background copies are shown in the faded color behind the live
            // digits; otherwise they are removed from layout.
            if (GlobalConfigure.getInstance().hasShadow()) {
                mHourAndMinuteBgTv.setVisibility(View.VISIBLE);
                mSecondBgTv.setVisibility(View.VISIBLE);
                mMaohaoBgLv.setVisibility(View.VISIBLE);
                mHourAndMinuteBgTv.setTextColor(alphaSkinColor);
                mSecondBgTv.setTextColor(alphaSkinColor);
                mMaohaoBgLv.setTextColor(alphaSkinColor);
            } else {
                mHourAndMinuteBgTv.setVisibility(View.GONE);
                mSecondBgTv.setVisibility(View.GONE);
                mMaohaoBgLv.setVisibility(View.GONE);
            }

            mSecondTv.setTextColor(skinColor);
            mMaoHaoLv.setTextColor(skinColor);
            mTimeUnit.setTextColor(skinColor);
            mTemperatureTv.setTextColor(skinColor);
            mPowerTv.setTextColor(skinColor);
            mLocationTv.setTextColor(skinColor);
            mTimeOffsetTv.setTextColor(skinColor);

            mCurrentDateTv.setTextColor(skinColor);
            mCurrentWeekTv.setTextColor(skinColor);
            mAlarmIconIv.setColorFilter(skinColor);
            mAlarmWeekTv.setTextColor(skinColor);
            mAlarmTimeTv.setTextColor(skinColor);

            mLocationIv.setColorFilter(skinColor);
            mWeatherIv.setColorFilter(skinColor);
            mPowerIv.setColorFilter(skinColor);

            lockButton.setColorFilter(skinColor);
            // Redraws the temperature from the global value each time the colors change, so unit
            // and visibility follow the current settings.
            String temp = GlobalConfigure.getInstance().getTemperature();
            boolean isCOrF = GlobalConfigure.getInstance().isCOrF();
            updateTemperature(temp, isCOrF);

            Log.d(TAG, "updateColorSkin: 更新皮肤");
            // INVISIBLE rather than GONE keeps the half-day label's space, so the digits do not
            // shift when switching to 24-hour style.
            mTimeUnit.setVisibility(GlobalConfigure.getInstance().is24HourStyle() ? View.INVISIBLE : View.VISIBLE);
            mPowerContainer.setVisibility(GlobalConfigure.getInstance().hasPower() ? View.VISIBLE : View.GONE);
            mCurrentWeekTv.setVisibility(GlobalConfigure.getInstance().isShowWeekString() ? View.VISIBLE : View.GONE);
            mCurrentDateTv.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);

            // Rewrites the time and date text for the last drawn event, so a style or format
            // change shows without waiting for the next tick.
            updateTimeStyle(mCurrentEvent);
        }
    }

    /**
     * Formats hh:mm for the chosen clock style and sets the date and week for the entry. In
     * 12-hour style 15 shows as 03, and both 0 and 12 show as 00.
     */
    private void updateTimeStyle(TimeUpdateEvent event) {
        if (null == event) {
            event = TimeUpdateEvent.getCurrentTimeUpdateEvent();
        }
        int hour = event.getHourTenDigits() * 10 + event.getHourSingleDigits();
        int minute = event.getMinTenDigits() * 10 + event.getMinSingleDigits();
        int second = event.getSecTenDigits() * 10 + event.getSecSingleDigits();

        String hourAndMinute = "";
        if (GlobalConfigure.getInstance().is24HourStyle()) {
            hourAndMinute = String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute);
        } else {
            int displayHour = hour < 12 ? hour : hour - 12;
            hourAndMinute = String.format(Locale.getDefault(), "%02d", displayHour) + ":" + String.format(Locale.getDefault(), "%02d", minute);
        }
        if (!TextUtils.isEmpty(hourAndMinute)) {
            mHourAndMinuteTv.setText(hourAndMinute);
        }
        // An entry without an offset is treated as "0". On a UTC+8 device getTimeOffset("0") then
        // gives "-8.0", and that shift is what the date and week are computed with.
        String timeOffset = getClockItem().getOffset();
        if (TextUtils.isEmpty(timeOffset)) {
            timeOffset = "0";
        }
        int hourOffset = TimeStringUtil.makeTimeOffset(Double.parseDouble(getTimeOffset(timeOffset)));
        String currentDate = CalendarUtil.getCurrentDate(hourOffset);
        mCurrentDateTv.setText(currentDate);
        mCurrentWeekTv.setText(CalendarUtil.getWeekString(hourOffset));
    }

    /**
     * An empty value hides the label. Otherwise the stored integer is shown as °F, or converted
     * with F2C and shown as °C when isCOrF is true. parseInt throws on values such as "77.5".
     */
    private void updateTemperature(String temperature, boolean isCOrF) {
        if (TextUtils.isEmpty(temperature)) {
            mTemperatureTv.setVisibility(View.INVISIBLE);
        } else {
            int degrees = Integer.parseInt(temperature);
            String unit = "°F";
            if (isCOrF) {
                degrees = TemperatureUtil.F2C(temperature);
                unit = "°C";
            }
            String tempString = degrees + unit;
            mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.INVISIBLE);
            mTemperatureTv.setText(tempString);
        }
    }

    /**
     * Draws the LED readout for one tick and records the event for updateTimeStyle. Minute text,
     * the day/night check and the half-day label change only when the minute differs from the
     * tracker, while seconds and the blinking colon update on every call.
     */
    private void updateTimeLed(TimeUpdateEvent event) {
        mCurrentEvent = event;
        isBlankOrDot = !isBlankOrDot;
        int hour = event.getHourTenDigits() * 10 + event.getHourSingleDigits();
        int minute = event.getMinTenDigits() * 10 + event.getMinSingleDigits();
        int second = event.getSecTenDigits() * 10 + event.getSecSingleDigits();
        String hourAndMinute = "";
        if (GlobalConfigure.getInstance().is24HourStyle()) {
            hourAndMinute = String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute);
        } else {
            int displayHour = hour < 12 ? hour : hour - 12;
            hourAndMinute = String.format(Locale.getDefault(), "%02d", displayHour) + ":" + String.format(Locale.getDefault(), "%02d", minute);
        }
        // After the first redraw the tracker holds the full minute, so later comparisons are
        // minute against minute.
        if (mPreviousMinSingleDigits != minute) {
            if (!TextUtils.isEmpty(hourAndMinute)) {
                mHourAndMinuteTv.setText(hourAndMinute);
            }
            String sunriseTimeString = mellario.com.digitalclockdomo.utils.SharePreferenceUtil.getString(Constants.SUNRISE_TIME_KEY);
            String sunsetTimeString = mellario.com.digitalclockdomo.utils.SharePreferenceUtil.getString(Constants.SUNSET_TIME_KEY);
            boolean currentTimeDayOrNight = mellario.com.digitalclockdomo.utils.DateUtil.isCurrentTimeDayOrNight(sunriseTimeString, sunsetTimeString);
            // Equivalent to an exclusive-or: the stored flag takes the freshly computed value only
            // when it is crossing between day and night.
            if ((isCurrentDayOrNight && !currentTimeDayOrNight) || (!isCurrentDayOrNight && currentTimeDayOrNight)) {
                String weather_data = mellario.com.digitalclockdomo.utils.SharePreferenceUtil.getString(Constants.WEATHER_DATA);
                String temperature_data = mellario.com.digitalclockdomo.utils.SharePreferenceUtil.getString(Constants.TEMPERATURE_DATA);
                isCurrentDayOrNight = currentTimeDayOrNight;
            }
            mPreviousMinSingleDigits = minute;
            // The half-day label is refreshed only when the hour changes, which is when AM and PM
            // can switch.
            if (mPreviousHourSingleDigits != hour) {
                updateTimeUnit(event);
                mPreviousHourSingleDigits = hour;
            }
        }
        mSecondTv.setText(String.format(Locale.getDefault(), "%02d", second));
        // INVISIBLE keeps the colon's width, so the seconds do not move as it blinks.
        mMaoHaoLv.setVisibility(isBlankOrDot ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The label is stored in the field even when empty so updateFontSize sees the latest value; an
     * empty label leaves the text shown unchanged.
     */
    private void updateTimeUnit(TimeUpdateEvent event) {
        unit = event.getCurrentTimeUnit();
        if (!TextUtils.isEmpty(unit)) {
            mTimeUnit.setText(unit);
        }
    }

    /**
     * Applies the skin from cached data first, then does nothing more without a network. Cached
     * weather that has a creation time and is not out of date is shown directly. Otherwise it
     * fetches by the city and country looked up from the entry's index and saves the result to the
     * entry, the database and the views.
     */
    private void getWeatherInfo() {
        initSkin();
        if (NetWorkUtils.isNetworkConnected(getActivity())) {
            final String creationDate = mClockItem.getCreateTime();
            if (!TextUtils.isEmpty(creationDate) && !WeatherUtil.isCurrentWeatherInfoOutOfDate(creationDate)) {
                Log.d(TAG, "getWeatherInfo: 数据并没有过期,使用原始数据即可");
                String weather = mClockItem.getWeather();
                String temp = mClockItem.getTemp();
                updateWeatherInfo(weather, temp);
            } else {
                Log.d(TAG, "getWeatherInfo: 数据初始化,或者数据已经过期需要重新获取");
                // The lookup uses the entry's index rather than its display name.
                String cityName = com.mellario.linkworldclock.util.ResourceUtil.getSearchCity(mClockItem.getIndex());
                String country = com.mellario.linkworldclock.util.ResourceUtil.getSearchCountry(mClockItem.getIndex());
                OKHttpHelper.getWeatherInformation(cityName, country, new OKHttpHelper.WeatherResult() {
                    @Override
                    public void onWeatherResult(String weather, String sunrise, String sunset, String createTime, String temp) {
                        mClockItem.setCreateTime(createTime);
                        mClockItem.setSunrise(sunrise);
                        mClockItem.setSunset(sunset);
                        mClockItem.setWeather(weather);
                        mClockItem.setTemp(temp);
                        updateItemInDB(weather, sunrise, sunset, createTime, temp);
                        updateWeatherInfo(weather, temp);
                        Log.d(TAG, "onWeatherResult: " + weather + " sunrise:" + sunrise + "sunset:" + sunset + " createTime: " + createTime + temp);
                    }
                });
            }
        }
    }

    /**
     * Takes a geocoded address for the located entry and builds the label from city then district,
     * so city "A" and district "B" give "AB". It saves the name with the suffix shown here and
     * fetches weather for the address. The address must be non-null because its fields are read
     * directly.
     */
    public void setAddress(Address address) {
        getClockItem().setAddress(address);
        String addressString = "";
        String city = address.city;
        if (!TextUtils.isEmpty(city)) {
            addressString += city;
        }
        String subLocality = address.district;
        if (!TextUtils.isEmpty(subLocality)) {
            addressString += subLocality;
        }
        if (!TextUtils.isEmpty(addressString)) {
            mLocationTv.setVisibility(View.VISIBLE);
            if (getClockItem().getIndex() == 5213) {
                mLocationIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
                mLocationHolderIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
                mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
            }
            mLocationTv.setText(addressString);
        } else {
            mLocationTv.setVisibility(View.INVISIBLE);
            mLocationIv.setVisibility(View.GONE);
            mLocationHolderIv.setVisibility(View.GONE);
        }
        // The stored name is the key updateItemInDB and updateData use to find this entry's rows.
        getClockItem().setCityAndCountryName(addressString + ", 中国");
        getClockItem().save();
        getWeatherInfo(address.country, address.city);
    }

    /**
     * Same flow as setAddress for a platform Address, using locality then sub-locality with no
     * suffix on the stored name.
     */
    public void setAddressFromGPRS(android.location.Address address) {
        String addressString = "";
        String city = address.getLocality();
        if (!TextUtils.isEmpty(city)) {
            addressString += city;
        }
        String subLocality = address.getSubLocality();
        if (!TextUtils.isEmpty(subLocality)) {
            addressString += subLocality;
        }
        if (!TextUtils.isEmpty(addressString)) {
            mLocationTv.setVisibility(View.VISIBLE);
            if (getClockItem().getIndex() == 5213) {
                mLocationIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
                mLocationHolderIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
                mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
            }
            mLocationTv.setText(addressString);
        } else {
            mLocationTv.setVisibility(View.INVISIBLE);
            mLocationIv.setVisibility(View.GONE);
            mLocationHolderIv.setVisibility(View.GONE);
        }
        getClockItem().setCityAndCountryName(addressString);
        getClockItem().save();
        getWeatherInfo(address.getCountryName(), address.getLocality());
    }

    /**
     * Weather for a located entry is cached in shared preferences rather than on the entry. Data
     * created on the current calendar day is reused; otherwise it is fetched, saved to
     * preferences, written to the database and shown. Callers pass country then city, and the
     * request takes them as locality then admin area.
     */
    private void getWeatherInfo(String adminArea, final String locality) {
        String weatherCreationTime_key = mellario.com.digitalclockdomo.utils.SharePreferenceUtil.getString(Constants.WEATHER_CREATION_TIME_KEY);
        Calendar instance = mellario.com.digitalclockdomo.utils.DateUtil.stringToCalendar(weatherCreationTime_key);
        // The cache counts as valid only when the creation time is non-empty and falls on the same
        // calendar day as now; a fetch after midnight refreshes it.
        if (!TextUtils.isEmpty(weatherCreationTime_key) && mellario.com.digitalclockdomo.utils.DateUtil.isSameDay(instance, CalendarUtil.getCurrentCalendar())) {
            String weather_data = mellario.com.digitalclockdomo.utils.SharePreferenceUtil.getString(Constants.WEATHER_DATA);
            String sunriseTimeString = mellario.com.digitalclockdomo.utils.SharePreferenceUtil.getString(Constants.SUNRISE_TIME_KEY);
            String sunsetTimeString = mellario.com.digitalclockdomo.utils.SharePreferenceUtil.getString(Constants.SUNSET_TIME_KEY);
            String temperature_data = mellario.com.digitalclockdomo.utils.SharePreferenceUtil.getString(Constants.TEMPERATURE_DATA);
            isCurrentDayOrNight = mellario.com.digitalclockdomo.utils.DateUtil.isCurrentTimeDayOrNight(sunriseTimeString, sunsetTimeString);
            updateWeatherInfo(weather_data, temperature_data);
            Log.d(TAG, "通过本地数据进行更新");
        } else {
            mellario.com.digitalclockdomo.utils.OKHttpHelper.getWeatherInformation(locality, adminArea, new mellario.com.digitalclockdomo.utils.OKHttpHelper.WeatherResult() {
                @Override
                public void onWeatherResult(String weather, String sunrise, String sunset, String createTime, String temp) {
                    mellario.com.digitalclockdomo.utils.SharePreferenceUtil.putString(Constants.WEATHER_DATA, weather);
                    mellario.com.digitalclockdomo.utils.SharePreferenceUtil.putString(Constants.SUNRISE_TIME_KEY, sunrise);
                    mellario.com.digitalclockdomo.utils.SharePreferenceUtil.putString(Constants.SUNSET_TIME_KEY, sunset);
                    mellario.com.digitalclockdomo.utils.SharePreferenceUtil.putString(Constants.WEATHER_CREATION_TIME_KEY, createTime);
                    mellario.com.digitalclockdomo.utils.SharePreferenceUtil.putString(Constants.TEMPERATURE_DATA, temp);
                    // The day/night flag comes from the fetched sunrise and sunset, which
                    // updateTimeLed later re-reads from preferences.
                    isCurrentDayOrNight = mellario.com.digitalclockdomo.utils.DateUtil.isCurrentTimeDayOrNight(sunrise, sunset);
                    updateItemInDB(weather, sunrise, sunset, createTime, temp);
                    updateWeatherInfo(weather, temp);
                    Log.d(TAG, "通过网络更新数据");
                }
            });
        }
    }

    /**
     * Sets the day/night flags and weather icon from the entry before any fetch. A cached
     * temperature is shown only when it is not out of date, and an empty formatted string leaves
     * the current text.
     */
    private void initSkin() {
        DateUtil.getDayOrNight(mClockItem, getTimeOffset(), new DateUtil.OnResult() {
            @Override
            public void onResult(final boolean isCurrentDayOrNight, final boolean isDesDayOrNight) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDesDayOrNight = isDesDayOrNight;
                        mCurrentDayOrNight = isCurrentDayOrNight;
                        if (!WeatherUtil.isCurrentWeatherInfoOutOfDate(mClockItem.getCreateTime())) {
                            String tempString = com.mellario.linkworldclock.util.ResourceUtil.getTemperatureString(mClockItem.getTemp(), mIsFOrC);
                            if (!TextUtils.isEmpty(tempString)) {
                                mTemperatureTv.setText(tempString);
                            }
                        }
                        setSkin(isCurrentDayOrNight, isDesDayOrNight);
                    }
                });
            }
        });
    }

    /**
     * Stores weather and temperature on the entry and persists them with save, then asks for
     * day/night. The UI step is skipped if the fragment has no activity by the time the callback
     * runs.
     */
    private void updateWeatherInfo(final String weather, final String temp) {
        getClockItem().setWeather(weather);
        getClockItem().setTemp(temp);
        getClockItem().save();
        DateUtil.getDayOrNight(mClockItem, getTimeOffset(), new DateUtil.OnResult() {
            @Override
            public void onResult(final boolean isCurrentDayOrNight, final boolean isDesDayOrNight) {
                if (null != getActivity()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked here because setAddress may have replaced the location
                            // text since initData ran.
                            mWeatherContainer.setVisibility(mLocationTv.getText().toString().equals("当前时间") ? View.GONE : View.VISIBLE);
                            mDesDayOrNight = isDesDayOrNight;
                            mCurrentDayOrNight = isCurrentDayOrNight;
                            mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.INVISIBLE);
                            String tempString = com.mellario.linkworldclock.util.ResourceUtil.getTemperatureString(temp, mIsFOrC);
                            mTemperatureTv.setText(tempString);
                            setSkin(isCurrentDayOrNight, isDesDayOrNight);
                        }
                    });
                }
            }
        });
    }

    /**
     * Like updateData, uses a fresh ClockItem so that updateAll writes only the five weather
     * columns to rows whose cityAndCountryName matches this entry.
     */
    private void updateItemInDB(String weather, String sunrise, String sunset, String createTime, String temp) {
        ClockItem clockItem = new ClockItem();
        clockItem.setCreateTime(createTime);
        clockItem.setSunrise(sunrise);
        clockItem.setSunset(sunset);
        clockItem.setWeather(weather);
        clockItem.setTemp(temp);
        clockItem.updateAll("cityAndCountryName = ?", mClockItem.getCityAndCountryName());
    }

    public boolean getDesDayOrNight() {
        return mDesDayOrNight;
    }

    /**
     * The icon is chosen from the entry's stored weather and getDesDayOrNight(). It is shown only
     * when a drawable exists and weather display is on; INVISIBLE keeps its space in the row.
     */
    public void setSkin(boolean isCurrentDayOrNight, boolean isDesDayOrNight) {
        Drawable drawable = WeatherUtil.getWeatherIcon(mClockItem.getWeather(), getDesDayOrNight());
        mWeatherIv.setVisibility(null != drawable && GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.INVISIBLE);
        mWeatherIv.setImageDrawable(drawable);
        Log.d(TAG, "setSkin: " + getClockItem().getCityAndCountryName());
    }

    /**
     * Builds the offset label once and posts it to the UI thread, since updateData can call this
     * from the parser's worker thread. Nothing is set while the fragment is detached or the offset
     * is still unknown.
     */
    private void setupTimeOffset() {
        if (TextUtils.isEmpty(timeOffsetString)) {
            if (!TextUtils.isEmpty(getTimeOffset())) {
                timeOffsetString = TimeStringUtil.makeTimeOffsetString(Double.parseDouble(getTimeOffset()));
            }
        }
        final android.app.Activity activity = getActivity();
        if (!TextUtils.isEmpty(timeOffsetString) && null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: " + timeOffsetString + mClockItem.getCityAndCountryName());
                    mTimeOffsetTv.setText(timeOffsetString);
                }
            });

        }
    }

    /**
     * Public hook for the host: re-reads the digital-or-clock preference and reapplies the style
     * and colors.
     */
    public void changeTimeStyle() {
        String isDigital = SharePreferenceUtil.getString(SharePreferenceUtil.IS_DIGITAL_OR_CLOCK_KEY);
        mIsDigital = isDigital.equals("true");
        setTimeStyle(mIsDigital);
    }

    /**
     * Shows exactly one of the digital and analog containers, then recolors, because analog mode
     * also needs its dial images loaded.
     */
    public void setTimeStyle(boolean isDigital) {
        if (null != mMiddleNumberContainer) {
            mMiddleNumberContainer.setVisibility(isDigital ? View.VISIBLE : View.GONE);
        }
        if (null != mMiddleClockContainer) {
            mMiddleClockContainer.setVisibility(isDigital ? View.GONE : View.VISIBLE);
        }
        updateColorSkin();
    }

    /**
     * Scales the fonts to the observer width after converting it to sp. With 360 sp the hour text
     * is 360 / 3.3 ≈ 109.1, the seconds and colon 360 / 6.55 ≈ 55.0, and the half-day label 360 /
     * 20 = 18. It does nothing while detached from a context.
     */
    private void updateFontSize(int viewWidth) {

        if (null != getContext()) {
            Log.d(TAG, "onGlobalLayout: width：" + viewWidth);
            final float spWidth = ViewSizeUtil.px2sp(getContext(), viewWidth);
            Log.d(TAG, "onGlobalLayout: spWidth:" + spWidth);

            float hourFontSize = spWidth / (3.3f);
            Log.d(TAG, "onGlobalLayout: hourFontSize:" + hourFontSize);
            mHourAndMinuteTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, hourFontSize);
            mHourAndMinuteBgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, hourFontSize);

            float secondTvfontSize = spWidth / (6.55f);
            Log.d(TAG, "onGlobalLayout: secondTvfontSize:" + secondTvfontSize);
            mMaoHaoLv.setTextSize(TypedValue.COMPLEX_UNIT_SP, secondTvfontSize);
            mMaohaoBgLv.setTextSize(TypedValue.COMPLEX_UNIT_SP, secondTvfontSize);
            mSecondTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, secondTvfontSize);
            mSecondBgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, secondTvfontSize);

            float timeUnitFontSize = spWidth / (20f);
            // When the half-day label is one of the two literals here, that label drops to width /
            // 30 (12 sp at 360), and the week and alarm-week labels switch to the default typeface
            // at 17 sp.
            if (!TextUtils.isEmpty(unit) && (unit.equals("上午") || unit.equals("下午"))) {
                timeUnitFontSize = spWidth / (30f);
                mCurrentWeekTv.setTypeface(Typeface.DEFAULT);
                mCurrentWeekTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);

                mAlarmWeekTv.setTypeface(Typeface.DEFAULT);
                mAlarmWeekTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            }
            Log.d(TAG, "onGlobalLayout: timeUnitFontSize:" + timeUnitFontSize);
            mTimeUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, timeUnitFontSize);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on every layout pass but resizes fonts only when the width changes. It records the
     * width so onResume can compare against it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int width = mObserverView.getWidth();
            if (currentWidth != width) {
                updateFontSize(width);
            }
            currentWidth = width;
        }
    };
}
