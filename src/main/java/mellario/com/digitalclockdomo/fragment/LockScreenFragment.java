/*
 * Shows a clock screen in one of two modes picked by AppConfig.isUnlocked(): a digital LED-style
 * time readout or an analog dial with rotating hands. Around the clock it shows battery level,
 * location name, weather, dates, weekday, a countdown and a TextHolder value posted through
 * EventBus. Time arrives as ClockTime events on the main thread, and refreshTime turns the digits
 * into text or hand angles. Once per hour change, refreshTime also starts a chain that goes from
 * location to address to weather and ends in showWeather. A gradient animator built in onStart
 * colors the bound views until onStop, and the battery receiver lives from onCreate to onDestroy.
 * Most widgets come in pairs: a portrait set and a Hengping set that the code shows when the
 * orientation is not portrait.
 */
package mellario.com.digitalclockdomo.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.DelegatingAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorImageView;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.cysano.paycommon.PriceConfig;
import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.timezone.CityResources;
import com.mellario.linkworldclock.timezone.DaylightUtils;
import com.mellario.linkworldclock.timezone.PreferenceUtils;
import com.mellario.linkworldclock.timezone.TimeOffsetUtils;
import com.mellario.linkworldclock.timezone.WeatherUtils;
import com.cyvirel.DateFormats;
import com.cyvirel.TextHolder;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.AppConfig;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.PrefKeys;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.googleioclock.model.ClockEvent;
import mellario.com.digitalclockdomo.googleioclock.model.ClockTime;
import mellario.com.digitalclockdomo.receiver.BatteryReceiver;
import mellario.com.digitalclockdomo.service.FetchAddressIntentService;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.DateTimeUtils;
import mellario.com.digitalclockdomo.utils.FrameAnimator;
import mellario.com.digitalclockdomo.utils.GradientUtils;
import mellario.com.digitalclockdomo.utils.LocationHelper;
import mellario.com.digitalclockdomo.utils.LunarHelper;
import mellario.com.digitalclockdomo.utils.OrientationUtils;
import mellario.com.digitalclockdomo.utils.PrefsUtils;
import mellario.com.digitalclockdomo.utils.ResourceUtils;
import mellario.com.digitalclockdomo.utils.ScreenUtils;
import mellario.com.digitalclockdomo.utils.WeatherApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * In the simulation (analog) layout, bindViews leaves the digital-only fields null: the time text,
 * AM/PM, weekday row and week text. Every use of those fields is therefore placed behind an
 * AppConfig.isUnlocked() check, and new code touching them must keep that guard.
 */
public class LockScreenFragment extends Fragment {

    /**
     * Container whose width drives all text sizing; bindViews attaches layoutListener to its view
     * tree.
     */
    private RelativeLayout middleContainer;

    /**
     * Copied from the selected ClockItem in onCreate; showWeather gets its values from
     * loadWeatherData instead.
     */
    private String weather = null;
    private String temp = null;
    private String humidity = null;

    /**
     * Hour value at which the hourly work in refreshTime last ran. It starts at 12, so a first
     * tick at any other hour counts as a change. onResume also passes it to updateClockBackground.
     */
    private int hour12 = 12;

    /**
     * Created on the first charging callback and then only paused and resumed, so the same frame
     * animator is reused across charge cycles.
     */
    private FrameAnimator chargingPulse = null;

    /**
     * Non-null only while the low-battery blink or a cancelled one is pending; the code nulls it
     * whenever it is cancelled.
     */
    private AlphaAnimation blinkAnimation = null;

    private IntentFilter batteryFilter = null;

    private BatteryReceiver batteryReceiver = null;

    private SpannableString dateSpannable;

    /**
     * Width seen by the last layout pass. It stays 0 until the first pass, which is why onResume
     * takes the larger of this and the live width.
     */
    private int lastWidth = 0;

    /**
     * Fires on every global layout, but re-runs applyTextSizes only when the width actually
     * changes. Relayouts that keep the width, such as text or visibility updates, therefore cost
     * nothing here, while a rotation that changes the width resizes the text.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int currentWidth = middleContainer.getWidth();
            if (lastWidth != currentWidth) {
                applyTextSizes(currentWidth);
            }
            // Stored after the comparison so the next pass compares against this width, even when
            // nothing was applied.
            lastWidth = currentWidth;
        }
    };

    /**
     * Picks the ClockItem whose index equals 5213 from the LitePal table and caches its names and
     * weather strings, then registers the battery receiver with the host activity. onDestroy
     * unregisters that receiver, so the two must stay paired on the same activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sorted by showIndex, then id. If several rows share index 5213, the first in this order
        // wins because of the break below.
        List<ClockItem> all = DataSupport.order("showIndex asc, id asc").find(ClockItem.class);
        if (all != null) {
            for (int i = 0; i < all.size(); i++) {
                ClockItem bean = all.get(i);
                if (bean.getIndex() == 5213) {
                    String cityAndCountryName = bean.getCityAndCountryName();
                    // onAddressResolved writes this value as "city, country", so the split reads
                    // it back. For example, "Springfield, Utopia" gives cityName "Springfield" and
                    // countryName " Utopia", keeping the space after the comma.
                    String[] split = cityAndCountryName.split(",");
                    currentClockItem = bean;
                    cityName = split[0];
                    countryName = split[1];
                    weather = bean.getWeather();
                    temp = bean.getTemp();
                    humidity = bean.getHumidity();
                    break;
                }
            }
            isWideScreen = OrientationUtils.isPortrait();
        }


        Activity activity = getActivity();
        if (activity != null) {

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // battery state at once rather than waiting for the next change.
            batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            batteryReceiver = new BatteryReceiver();
            getActivity().registerReceiver(batteryReceiver, batteryFilter);
            // The status argument is used as a percentage: it is shown as "status%" and compared
            // against 20 and 100. If integrated is true, the charging path runs; otherwise the
            // icon is static and blinks at 20 or below.
            batteryReceiver.setBatteryListener(new BatteryReceiver.BatteryListener() {
                @Override
                public void onBatteryChanged(boolean integrated, boolean fully, int status) {
                    // 更新电池电量显示
                    if (!powerTextView.getText().equals(status + "%")) {
                        powerTextView.setText(status + "%");
                        powerTextHengpingView.setText(status + "%");
                    }

                    // Any low-battery blink is cancelled first, so a blinking icon never stays
                    // blinking once integrated becomes true.
                    if (integrated) {
                        if (blinkAnimation != null) {
                            blinkAnimation.cancel();
                            blinkAnimation = null;
                        }
                        // A level of 100 is treated as full even if the fully flag is false. The
                        // pulse is paused and the static icon for that level replaces the frames.
                        if (fully || status == 100) {
                            if (chargingPulse != null) {
                                chargingPulse.suspendPlayback();
                                chargingPulse.pause();
                            }
                            // 电池已充满，取消动画
                            powerIconView.setImageDrawable(ResourceUtils.getBatteryIcon(status));
                        } else {
                            // 电池正在充电，播放动画
                            if (chargingPulse == null) {
                                // Uses powerIconView with the frame list from AppConfig; later
                                // charging callbacks only call resume on this instance.
                                chargingPulse = new FrameAnimator(powerIconView, AppConfig.getInstance().getPowerImages(), 600, true);
                            } else {
                                chargingPulse.resume();
                            }
                        }
                    } else {
                        // Not integrated: the static icon for the level is set and any running
                        // charge pulse is paused before the blink check.
                        powerIconView.setImageDrawable(ResourceUtils.getBatteryIcon(status));
                        if (chargingPulse != null) {
                            chargingPulse.suspendPlayback();
                            chargingPulse.pause();
                        }
                        // For example, status 15 starts the blink, while status 21 cancels a
                        // running one. Each callback at 20 or below replaces blinkAnimation with a
                        // new instance and restarts it on the icon.
                        if (status <= 20) {
                            // 电量低，播放闪烁动画
                            blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
                            blinkAnimation.setDuration(500);
                            blinkAnimation.setRepeatCount(Animation.INFINITE);
                            blinkAnimation.setRepeatMode(Animation.REVERSE);
                            powerIconView.startAnimation(blinkAnimation);
                        } else {
                            if (blinkAnimation != null) {
                                blinkAnimation.cancel();
                                blinkAnimation = null;
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Registers for EventBus with a guard, because onStart can run again after onStop without a
     * new instance. It also builds a fresh gradient animator and binds every view to it, in that
     * order, because bindColorController does nothing while colorController is null.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initColorController();
        bindColorController();

        // Animated gradients are set up only when gradients are enabled and the type is not
        // PrefKeys.requestCode5.
        if (AppConfig.getInstance().isGradientColorEnabled()
                && AppConfig.getInstance().getGradientColorType() != PrefKeys.requestCode5) {
            // Captured before any change so both branches, and the timer's onFinish, can put the
            // configured speed back.
            final int preSpeed = colorController.getConfig().getSpeed();
            if (!AppConfig.getInstance().isGradientPreviewShown()) {
                // 短暂播放彩虹渐变动画，结束后恢复原速度
                colorController.getConfig().setEnableAnimation(true);
                colorController.getConfig().setColors(AppConfig.getInstance().getRainbowColors());
                colorController.getConfig().setSpeed(1000 * 60);
                colorController.getConfig().dispatchChange();
                // Total run time is 1000 / 2 = 500 ms with a 500 ms tick interval, so onTick does
                // no useful work and onFinish ends the preview about half a second after start.
                // onStop cancels the timer if the fragment stops first.
                countDownTimer = new CountDownTimer(1000 / 2, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Animation is switched off and the saved speed restored. The colors set
                        // for the preview are not reset here.
                        colorController.getConfig().setEnableAnimation(false);
                        colorController.getConfig().setSpeed(preSpeed);
                        colorController.getConfig().dispatchChange();
                    }
                };
                countDownTimer.start();
            } else {
                colorController.getConfig().setSpeed(preSpeed);
                colorController.getConfig().dispatchChange();
            }
        }
    }

    /**
     * Redraws the analog background for the stored hour and re-applies text sizes. If no layout
     * pass has run yet (lastWidth 0) and the container reports 1080 px, the live width 1080 is
     * used.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateClockBackground(hour12);
        applyTextSizes(lastWidth < middleContainer.getWidth() ? middleContainer.getWidth() : lastWidth);
    }

    /**
     * Derives every text size from the container width. The width is converted by
     * ScreenUtils.pxToSp and then divided by factors that depend on whether seconds are shown, on
     * the italic setting and, for italic, on orientation. Returns early when the fragment is
     * detached, since the conversion needs a Context.
     */
    private void applyTextSizes(int width) {
        if (getContext() == null) {
            return;
        }

        float screenwidthForOtherTest = ScreenUtils.pxToSp(getContext(), width);
        float screenwidthForTimeTest;
        if (AppConfig.getInstance().isSecondShown()) {
            if (AppConfig.getInstance().isItalicTypeface()) {
                // Worked example: if the converted width is 360 sp with seconds shown and no
                // italic, the time is 360 / 3.1 ≈ 116.1 sp. With seconds hidden it is 360 / 2.6 ≈
                // 138.5 sp. Italic uses slightly smaller divisors, giving a slightly larger size.
                screenwidthForTimeTest = screenwidthForOtherTest / (OrientationUtils.isPortrait() ? 2.99f : 2.97f); // 秒显示下数字，斜体后缩放系数
            } else {
                screenwidthForTimeTest = screenwidthForOtherTest / 3.1f; // 秒显示下数字大小
            }
        } else {
            if (AppConfig.getInstance().isItalicTypeface()) {
                screenwidthForTimeTest = screenwidthForOtherTest / (OrientationUtils.isPortrait() ? 2.51f : 2.48f); // 秒不显示下数字，斜体后缩放系数
            } else {
                screenwidthForTimeTest = screenwidthForOtherTest / 2.6f; // 秒不显示下数字大小
            }
        }
        if (AppConfig.getInstance().isUnlocked()) {
            // Both the live time and its backdrop get the same size so the backdrop digits line up
            // under the real ones.
            if (hourMinuteTimeTextView != null && hourMinuteBgView != null) {
                hourMinuteTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, screenwidthForTimeTest);
                hourMinuteBgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, screenwidthForTimeTest);
            }
            // AM/PM labels use width / 29 only when seconds are shown, for example 360 / 29 ≈ 12.4
            // sp; otherwise they are fixed at 18 sp.
            float amPmTextSize = screenwidthForOtherTest / 29;
            if (LocationHelper.isLocationAvailable(getContext())) {
                // When isItalicTypeface() is true the side labels get Typeface.DEFAULT; otherwise
                // they get the italic default.
                Typeface typeface = AppConfig.getInstance().isItalicTypeface() ? Typeface.DEFAULT : Typeface.defaultFromStyle(Typeface.ITALIC);
                locationTextView.setTypeface(typeface);

                amTextView.setTypeface(typeface);
                pmTextView.setTypeface(typeface);
                amTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.getInstance().isSecondShown() ? amPmTextSize : 18);
                pmTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.getInstance().isSecondShown() ? amPmTextSize : 18);

                amTextHengpingView.setTypeface(typeface);
                pmTextHengpingView.setTypeface(typeface);
                amTextHengpingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.getInstance().isSecondShown() ? amPmTextSize : 18);
                pmTextHengpingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.getInstance().isSecondShown() ? amPmTextSize : 18);

                mondayTextView.setTypeface(typeface);
                // The single-argument setTextSize uses sp units, so weekday labels are 15 sp in
                // portrait and 18 sp otherwise, independent of width.
                mondayTextView.setTextSize(OrientationUtils.isPortrait() ? 15 : 18);
                tuesdayTextView.setTypeface(typeface);
                tuesdayTextView.setTextSize(OrientationUtils.isPortrait() ? 15 : 18);
                wednesdayTextView.setTypeface(typeface);
                wednesdayTextView.setTextSize(OrientationUtils.isPortrait() ? 15 : 18);
                thursdayTextView.setTypeface(typeface);
                thursdayTextView.setTextSize(OrientationUtils.isPortrait() ? 15 : 18);
                fridayTextView.setTypeface(typeface);
                fridayTextView.setTextSize(OrientationUtils.isPortrait() ? 15 : 18);
                saturdayTextView.setTypeface(typeface);
                saturdayTextView.setTextSize(OrientationUtils.isPortrait() ? 15 : 18);
                sunTextView.setTypeface(typeface);
                sunTextView.setTextSize(OrientationUtils.isPortrait() ? 15 : 18);
            } else {
                // Without location, the AM/PM labels scale with width / 20 regardless of the
                // seconds setting, for example 360 / 20 = 18 sp.
                float smallTextSize = screenwidthForOtherTest / 20;
                amTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
                pmTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);

                amTextHengpingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
                pmTextHengpingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
            }
        } else {
            // The analog layout only adjusts the location label typeface, since its clock face is
            // images rather than text.
            if (LocationHelper.isLocationAvailable(getContext())) {
                Typeface typeface = AppConfig.getInstance().isItalicTypeface() ? Typeface.DEFAULT : Typeface.defaultFromStyle(Typeface.ITALIC);
                locationTextView.setTypeface(typeface);
            }
        }
    }

    /**
     * Called for each ClockTime event with digits copied from the clock. The UI work runs through
     * runOnUiThread and is skipped entirely while the fragment has no activity.
     */
    private void refreshTime(final ClockTime clockTimeData) {

        final int hourTens = clockTimeData.getHourTens();
        final int hourOnes = clockTimeData.getHourOnes();
        final int minuteTens = clockTimeData.getMinuteTens();
        final int minuteOnes = clockTimeData.getMinuteOnes();
        final int secondTens = clockTimeData.getSecondTens();
        final int secondOnes = clockTimeData.getSecondOnes();

        // Each value is rebuilt from its two digits, for example tens 1 and ones 4 give hour 14.
        final int hour = hourTens * 10 + hourOnes;
        final int minute = minuteTens * 10 + minuteOnes;
        final int second = secondTens * 10 + secondOnes;

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // An empty countdown string hides both countdown pairs; otherwise the text is
                    // rebuilt each tick and written to both the portrait and Hengping date views.
                    String countdown = DateTimeUtils.getCountdown(getCalendarTimeMillis());

                    if (!TextUtils.isEmpty(countdown)) {
                        String time = DateTimeUtils.getCountdown(getCalendarTimeMillis());
                        dateSpannable = new SpannableString(time);
                        dateSpannable.setSpan(new RelativeSizeSpan(0.6f), time.indexOf(""), time.indexOf("") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        dateSpannable.setSpan(new RelativeSizeSpan(0.6f), time.indexOf(""), time.indexOf("") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        dateSpannable.setSpan(new RelativeSizeSpan(0.6f), time.indexOf(""), time.indexOf("") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        dateSpannable.setSpan(new RelativeSizeSpan(0.6f), time.indexOf(""), time.indexOf("") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        countdownDateTextView.setText(dateSpannable);
                        countdownDateHengpingTextView.setText(dateSpannable);
                    } else {
                        // The title's visibility is checked before hiding, so views already gone
                        // are not touched again every tick.
                        if (countdownTitleTextView.getVisibility() == View.VISIBLE) {
                            countdownTitleTextView.setVisibility(View.GONE);
                            countdownDateTextView.setVisibility(View.GONE);
                        }
                        if (countdownTitleHengpingTextView.getVisibility() == View.VISIBLE) {
                            countdownTitleHengpingTextView.setVisibility(View.GONE);
                            countdownDateHengpingTextView.setVisibility(View.GONE);
                        }
                    }

                    // Seconds are two digits, so this refreshes the date and lunar text on every
                    // tick during minute 00:00. The whole first minute after midnight counts, not
                    // just one tick.
                    if (hour == 0 && minute == 0 && second <= 60) {
                        updateDateText();
                    }

                    if (AppConfig.getInstance().isUnlocked()) {
                        updateTimeDisplay(hour, minute, second);
                    } else {
                        // Hand angles use integer math: at 3:47:30 the hour hand is 3 * 30 + 47 /
                        // 12 * 6 = 90 + 18 = 108 degrees, the minute hand 282 and the second hand
                        // 180. The hour hand moves in 6-degree steps every 12 minutes. Hours past
                        // 12 give angles past 360, which rotate to the same position.
                        hourHandView.setRotation(hour * 30 + minute / 12 * 6);
                        minuteHandView.setRotation(minute * 6);
                        secondHandView.setRotation(second * 6);
                    }

                    // Hourly work runs at most once per hour and is checked only when the minute
                    // changes. For example, with the defaults lastMinute 0 and hour12 12, a first
                    // tick at 09:05 passes both tests, while ticks from 12:00 to 12:59 never do.
                    if (minute != lastMinute) {
                        lastMinute = minute;

                        if (hour != hour12) {
                            hour12 = hour;

                            // The location chain ends in the weather fetch, so location and
                            // weather refresh roughly once an hour as well as on start.
                            checkLocationPermission();

                            if (!AppConfig.getInstance().isUnlocked()) {
                                updateClockBackground(hour);
                            } else {
                                updateAmPmAlpha(clockTimeData);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * In analog mode, swaps the dial image for an hour-specific drawable from CityResources. This
     * happens only when the KEY_DIGITAL_OR_CLOCK preference is not "true" and theme index 0 is
     * selected. A null drawable leaves the current image in place.
     */
    private void updateClockBackground(int hour) {
        if (clockBgView != null) {
            int colorIndexTmp = AppConfig.getInstance().getThemeModelIndex();
            if (!PreferenceUtils.getString(PreferenceUtils.KEY_DIGITAL_OR_CLOCK).equals("true")
                    && colorIndexTmp == 0) {
                final Drawable clockNumberDrawable = CityResources.getClockNumberDrawable(hour);
                if (clockNumberDrawable != null) {
                    clockBgView.setImageDrawable(clockNumberDrawable);
                }
            }
        }
    }

    private boolean useMetric;
    private boolean isWideScreen;
    private GradientAnimator colorController;
    private CountDownTimer countDownTimer;

    /**
     * Without the permission, a request is raised with code 10010; with it, the location chain
     * starts at once. Nothing here retries after a grant; the next hour change or updateViews
     * calls this again.
     */
    private void checkLocationPermission() {
        if (getActivity() == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10010);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission result is only passed to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Prefers the cached last location. Only when none exists does it start updates, and the
     * callback stops them after the first fix so a single location is delivered.
     */
    public void requestLocation() {

        Location lastLocation = LocationHelper.getInstance().getLastLocation();
        if (lastLocation != null) {
            saveCoordinate(lastLocation);
        } else {
            LocationHelper.getInstance().startUpdates(new LocationHelper.LocationCallback() {
                @Override
                public void onLocationFound(Location location) {
                    // 获取到位置后保存
                    saveCoordinate(location);
                    // 获取到位置后停止更新
                    LocationHelper.getInstance().stopUpdates();
                }
            });
        }
    }

    /**
     * The coordinate is stored as "lat,lng", for example "31.23,121.47". It is set on
     * currentClockItem but only saved to the database later, by onAddressResolved.
     */
    private void saveCoordinate(Location location) {
        if (location != null) {
            String coordinate = location.getLatitude() + "," + location.getLongitude();
            if (currentClockItem != null) {
                currentClockItem.setCoordinate(coordinate);
            }
            fetchAddress(location);
        }
    }

    /**
     * Hands the location to FetchAddressIntentService, which reports back through
     * addressResultReceiver. The receiver extra and the result keys used in AddressResultReceiver
     * must match the service's keys.
     */
    protected void fetchAddress(Location location) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);
            intent.putExtra("com.example.ledwatch.RECEIVER", addressResultReceiver);
            intent.putExtra("com.example.ledwatch.LOCATION_DATA_EXTRA", location);
            // Android 8.0 and later limit background starts of plain services, so the
            // foreground-service variant is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        }
    }

    /**
     * Builds the display name by joining locality and sub-locality with no separator. For example,
     * "Springfield" and "Downtown" give "SpringfieldDowntown". If both are empty, nothing is
     * shown, saved or fetched.
     */
    public void onAddressResolved(Address address) {

        String addressStr = "";

        String city = address.getLocality();
        if (!TextUtils.isEmpty(city)) {
            addressStr = addressStr + city;
        }
        String district = address.getSubLocality();
        if (!TextUtils.isEmpty(district)) {
            addressStr = addressStr + district;
        }


        //GPS 已经定位成功
        if (!TextUtils.isEmpty(addressStr)) {

            // currentClockItem is only ever assigned the 5213 item in onCreate, so this inner
            // check passes whenever it is non-null.
            if (currentClockItem != null) {
                if (currentClockItem.getIndex() == 5213) {
                    locationIconView.setVisibility(AppConfig.getInstance().isLocationOn() ? View.VISIBLE : View.GONE);
                    locationTextView.setVisibility(AppConfig.getInstance().isLocationOn() ? View.VISIBLE : View.GONE);
                }
            }

            locationTextView.setText(addressStr);

            // A missing country becomes "", so the saved name still has the "city, country" shape
            // that onCreate splits. For example, it becomes "SpringfieldDowntown, " with an empty
            // second part.
            String countryName;
            if (TextUtils.isEmpty(address.getCountryName())) {
                countryName = "";
            } else {
                countryName = address.getCountryName();
            }

            if (currentClockItem != null) {
                currentClockItem.setCityAndCountryName(addressStr + ", " + countryName);
                // save() persists both the new name and the coordinate set earlier by
                // saveCoordinate.
                currentClockItem.save();
            }

            loadWeatherData(countryName, address.getLocality());

        }
    }

    /**
     * Applies weather, temperature and humidity to both view sets. The DaylightUtils callback is
     * waited for first, and the work is re-posted to the UI thread because the callback's thread
     * is not fixed here. It is skipped if the fragment has detached by then.
     */
    private void showWeather(final String weatherData, final String temperatureData, final String humidityData) {
        DaylightUtils.checkDaylightNow(new DaylightUtils.DaylightCallback() {
            @Override
            public void onResult(boolean isDay, boolean isNight) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Visibility follows three separate settings, so weather icon,
                            // temperature and humidity can be toggled independently.
                            weatherContainer.setVisibility(AppConfig.getInstance().isWeatherShown() ? View.VISIBLE : View.GONE);
                            weatherTempTextView.setVisibility(AppConfig.getInstance().isTemperatureShown() ? View.VISIBLE : View.GONE);
                            humidityContainer.setVisibility(AppConfig.getInstance().isHumidityShown() ? View.VISIBLE : View.GONE);

                            Drawable drawable = WeatherUtils.getWeatherIcon(weatherData, true, true);
                            // The icon hides itself when no drawable exists for the weather
                            // string, even if weather display is enabled.
                            weatherIconView.setVisibility(drawable == null ? View.GONE : (AppConfig.getInstance().isWeatherShown() ? View.VISIBLE : View.GONE));
                            weatherIconView.setImageDrawable(drawable);
                            // Converted once and reused for both sets. useMetric is whatever
                            // updateViews last read from isFahrenheit().
                            String trueTemperature = CityResources.formatTemperature(temperatureData, useMetric);
                            weatherTempTextView.setText(" " + trueTemperature);

                            if (humidityData.contains("")) {
                                String str = humidityData.replace("", "");
                                humidityTextView.setText(str);
                            } else {
                                humidityTextView.setText(humidityData);
                            }
                            humidityIconView.setImageResource(R.drawable.ic_home_humidity);
                            // An empty humidity value, or the literal text "null" as stored in
                            // prefs, hides the humidity row. This overrides the visibility set
                            // from the setting above.
                            if (TextUtils.isEmpty(humidityData) || humidityData.equals("null")) {
                                humidityContainer.setVisibility(View.GONE);
                            }

                            weatherContainerHengping.setVisibility(AppConfig.getInstance().isWeatherShown() ? View.VISIBLE : View.GONE);
                            weatherTempHengpingTextView.setVisibility(AppConfig.getInstance().isTemperatureShown() ? View.VISIBLE : View.GONE);
                            humidityContainerHengping.setVisibility(AppConfig.getInstance().isHumidityShown() ? View.VISIBLE : View.GONE);

                            weatherIconHengpingView.setVisibility(drawable == null ? View.GONE : (AppConfig.getInstance().isWeatherShown() ? View.VISIBLE : View.GONE));
                            weatherIconHengpingView.setImageDrawable(drawable);
                            weatherTempHengpingTextView.setText(trueTemperature);

                            if (humidityData.contains("")) {
                                String str = humidityData.replace("", "");
                                humidityTextHengpingView.setText(str);
                            } else {
                                humidityTextHengpingView.setText(humidityData);
                            }
                            humidityIconHengpingView.setImageResource(R.drawable.ic_home_humidity);
                            if (TextUtils.isEmpty(humidityData) || humidityData.equals("null")) {
                                humidityContainerHengping.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            }
        });


    }

    /**
     * Uses the cached values when the stored creation time equals today's
     * DateFormats.formatCompactDate value. Otherwise it calls WeatherApi and writes the results to
     * prefs. The cache hits only if the API's creationTimeString has that same compact-date
     * format.
     */
    private void loadWeatherData(final String country, final String locality) {
        // 当天已获取过天气时使用本地缓存，否则从网络获取
        String weatherCreationTimeString = PrefsUtils.getString5(PrefKeys.weatherCreationTimeKey);
        String curCreationTimeString = DateFormats.formatCompactDate(System.currentTimeMillis());
        if (!TextUtils.isEmpty(weatherCreationTimeString) && weatherCreationTimeString.equals(curCreationTimeString)) {
            String weatherData = PrefsUtils.getString5(PrefKeys.weatherDataKey);
            String temperatureData = PrefsUtils.getString5(PrefKeys.temperatureDataKey);
            String humidityData = PrefsUtils.getString5(PrefKeys.humidityDataKey);
            showWeather(weatherData, temperatureData, humidityData);
            Log.d(TAG, "通过本地数据进行更新");
        } else {
            // The fetch keys off currentClockItem, which carries the coordinate and name set
            // earlier in the chain.
            WeatherApi.fetchWeather(currentClockItem, new WeatherApi.WeatherListener() {
                @Override
                public void onWeatherLoaded(String currentWeatherStatus, String sunriseTimeString,
                                            String sunsetTimeString, String creationTimeString,
                                            String currentTemperature, String currentHumidity) {
                    PrefsUtils.putString(PrefKeys.weatherDataKey, currentWeatherStatus);
                    PrefsUtils.putString(PrefKeys.sunriseTimeKey, sunriseTimeString);
                    PrefsUtils.putString(PrefKeys.sunsetTimeKey, sunsetTimeString);
                    // Stored with the other fields so the next call on the same day can take the
                    // cached branch.
                    PrefsUtils.putString(PrefKeys.weatherCreationTimeKey, creationTimeString);
                    PrefsUtils.putString(PrefKeys.temperatureDataKey, currentTemperature);
                    PrefsUtils.putString(PrefKeys.humidityDataKey, currentHumidity);
                    showWeather(currentWeatherStatus, currentTemperature, currentHumidity);
                    Log.d(TAG, "通过网络更新数据");
                }
            });
        }
    }

    private static final String TAG = LockScreenFragment.class.getSimpleName();

    /**
     * Does the full first render after the views are bound and is called once from bindViews. It
     * runs refreshTime for the current digits, fills dates, and sets the mode-specific layout. It
     * also reads the location name, which may start the location chain.
     */
    private void updateViews() {

        useMetric = AppConfig.getInstance().isFahrenheit();

        // A snapshot of the clock digits is used so this render does not wait for the first
        // ClockTime event.
        ClockTime clockTimeData = ClockTime.copyFromClockDigits();


        refreshTime(clockTimeData);


        currentDateTextView.setText(DateTimeUtils.getDateString());

        lunarDateTextView.setText(LunarHelper.getInstance().getLunarDate());

        currentDateIconHengpingView.setImageResource(R.drawable.ic_home_rili);
        currentDateTextHengpingView.setText(DateTimeUtils.getDateString());

        lunarDateHengpingTextView.setText(LunarHelper.getInstance().getLunarDate());

        if (AppConfig.getInstance().isUnlocked()) {
            // A shadow radius of 25 in the clock color gives the glow; radius 0 removes the shadow
            // layer.
            int shadow = (AppConfig.getInstance().isHaloEnabled() ? 25 : 0);
            hourMinuteTimeTextView.setShadowLayer(shadow, 0, 0,
                    AppConfig.getInstance().getClockColor());

            // The backdrop view shows faint digits behind the time, "88:88" when seconds are
            // hidden. Its alpha is the font alpha times 0.2 with an animated gradient or 0.1
            // otherwise, for example 0.2 or 0.1 at font alpha 1.0.
            if (AppConfig.getInstance().isShadowEnabled()) {
                SpannableString ss1 = new SpannableString("");
                ss1.setSpan(new RelativeSizeSpan(0.5f), ss1.length() - 3, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hourMinuteBgView.setText(AppConfig.getInstance().isSecondShown() ? ss1 : "88:88");
                if (AppConfig.getInstance().isGradientColorEnabled()
                        && AppConfig.getInstance().getGradientColorType() != PrefKeys.requestCode5) {
                    hourMinuteBgView.setAlpha(AppConfig.getInstance().getFontAlpha() * 0.2f);
                } else {
                    hourMinuteBgView.setAlpha(AppConfig.getInstance().getFontAlpha() * 0.1f);
                }
                hourMinuteBgView.setVisibility(View.VISIBLE);
            } else {
                hourMinuteBgView.setVisibility(View.GONE);
            }

            updateDigitalTime(clockTimeData);
            updateAmPmAlpha(clockTimeData);

            updateWeekdayHighlight();

            amTextView.setText(CityResources.getString(R.string.time_am));

            pmTextView.setText(CityResources.getString(R.string.time_pm));

            amTextHengpingView.setText(CityResources.getString(R.string.time_am));
            pmTextHengpingView.setText(CityResources.getString(R.string.time_pm));

            // Orientation switches by alpha rather than visibility, so both AM/PM containers and
            // the bottom date keep their layout space and swapping costs no relayout.
            if (OrientationUtils.isPortrait()) {
                amPmContainer.setAlpha(1.0f);
                amPmContainerHengping.setAlpha(0.0f);
                bottomDateContainer.setAlpha(0.0f);
            } else {
                amPmContainer.setAlpha(0.0f);
                amPmContainerHengping.setAlpha(1.0f);
                bottomDateContainer.setAlpha(1.0f);
            }
            currentDateContainer.setVisibility(AppConfig.getInstance().isDateShown() ? View.VISIBLE : View.GONE);
            lunarDateTextView.setVisibility(AppConfig.getInstance().isDateShown() ? View.VISIBLE : View.GONE);

            currentDateContainerHengping.setVisibility(AppConfig.getInstance().isDateShown() ? View.VISIBLE : View.GONE);

            currentWeekContainer.setVisibility(AppConfig.getInstance().isWeekShown() ? View.VISIBLE : View.GONE);

            // With seconds shown, the AM/PM columns are sized from the measured time height. For a
            // measured height of 200 px, the portrait container is 200 when isWideScreen is true,
            // else (int) (200 * 0.63) = 126. The Hengping container is 320 when isWideScreen is
            // true, else 200.
            if (AppConfig.getInstance().isSecondShown()) {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) amPmContainer.getLayoutParams();
                rl.height = isWideScreen ? ScreenUtils.measureViewHeight(hourMinuteTimeTextView) : (int) (ScreenUtils.measureViewHeight(hourMinuteTimeTextView) * 0.63);
                amPmContainer.setLayoutParams(rl);
                RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) amPmContainerHengping.getLayoutParams();
                rl2.height = isWideScreen ? (int) (ScreenUtils.measureViewHeight(hourMinuteTimeTextView) * 1.6) : ScreenUtils.measureViewHeight(hourMinuteTimeTextView);
                amPmContainerHengping.setLayoutParams(rl2);
            }

            powerContainerHengping.setVisibility(AppConfig.getInstance().isPowerOn() ? View.VISIBLE : View.GONE);


        } else {
            // Analog mode loads the five theme images and shrinks the whole clock to 60 percent
            // when not portrait.
            loadClockImages();
            clockTimeLayout.setScaleX(OrientationUtils.isPortrait() ? 1f : 0.6f);
            clockTimeLayout.setScaleY(OrientationUtils.isPortrait() ? 1f : 0.6f);

            currentDateTextView.setText(DateTimeUtils.getDateString());
            currentDateTextView.setVisibility(AppConfig.getInstance().isDateShown() ? View.VISIBLE : View.GONE);

            if (AppConfig.getInstance().isDateShown()) {
                currentDateContainerHengping.setVisibility(OrientationUtils.isPortrait() ? View.GONE : View.VISIBLE);
            }

        }

        if (OrientationUtils.isPortrait()) {
            topContainerHengping.setAlpha(0.0f);
            digitalBottomContainer.setAlpha(1.0f);
        } else {
            topContainerHengping.setAlpha(1.0f);
            digitalBottomContainer.setAlpha(0.0f);
        }

        // The fallback text R.string.current_time is shown until a city is known; seeing it here
        // starts the location chain immediately rather than waiting for an hour change.
        locationIconView.setVisibility(AppConfig.getInstance().isLocationOn() ? View.VISIBLE : View.GONE);
        locationTextView.setVisibility(AppConfig.getInstance().isLocationOn() ? View.VISIBLE : View.GONE);

        String locationName = TextUtils.isEmpty(cityName) ? CityResources.getString(R.string.current_time) : cityName;
        locationTextView.setText(locationName);

        if (locationName.equals(CityResources.getString(R.string.current_time))) {
            checkLocationPermission();
        }

        powerContainer.setVisibility(AppConfig.getInstance().isPowerOn() ? View.VISIBLE : View.GONE);

        countdownTitleTextView.setText(PrefsUtils.getString5("COUNTDOWN_DATE_TITLE"));
        countdownTitleHengpingTextView.setText(PrefsUtils.getString5("COUNTDOWN_DATE_TITLE"));

    }

    /**
     * Receives the address posted by AddressResultReceiver under what 10011 and calls
     * onAddressResolved. It is created at field initialization, so it runs on the looper of the
     * thread that constructs the fragment.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle msgData = msg.getData();
            switch (msg.what) {
                case 10011:
                    if (msgData != null) {
                        Address address = (Address) msgData.getParcelable("com.example.ledwatch.RESULT_ADDRESS_DATA_KEY");
                        if (address != null) {
                            onAddressResolved(address);
                        }
                    }
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage also run, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Loads dial, hour, minute, second and center images for the current theme index. The views
     * are only bound in analog mode, so this is only called there.
     */
    public void loadClockImages() {
        int colorIndexTmp = AppConfig.getInstance().getThemeModelIndex();
        BitmapUtil.loadImageFromRes(MyApplication.getAppContext2(), AppConfig.getInstance().getColorA(colorIndexTmp), clockBgView);
        BitmapUtil.loadImageFromRes(MyApplication.getAppContext2(), AppConfig.getInstance().getColorB(colorIndexTmp), hourHandView);
        BitmapUtil.loadImageFromRes(MyApplication.getAppContext2(), AppConfig.getInstance().getColorC(colorIndexTmp), minuteHandView);
        BitmapUtil.loadImageFromRes(MyApplication.getAppContext2(), AppConfig.getInstance().getColorD(colorIndexTmp), secondHandView);
        BitmapUtil.loadImageFromRes(MyApplication.getAppContext2(), AppConfig.getInstance().getColorE(colorIndexTmp), centerView);
    }

    /**
     * Dims all seven weekday labels to 0.2 with shadow enabled or 0 without, then lights today's
     * at 1.0. Today's label is found by matching DateTimeUtils.getWeekday against localized names.
     * If no name matches, all stay dim, but the week text still shows the returned string.
     */
    private void updateWeekdayHighlight() {

        // adjustForTimezone("0") yields the negated local UTC offset in hours, for example "-8.0"
        // at UTC+8, before TimeOffsetUtils turns it into an hour offset.
        int hourOffset = TimeOffsetUtils.getHourOffset(Double.parseDouble(adjustForTimezone("0")));

        mondayTextView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);
        tuesdayTextView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);
        wednesdayTextView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);
        thursdayTextView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);
        fridayTextView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);
        saturdayTextView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);
        sunTextView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);

        if (DateTimeUtils.getWeekday(hourOffset).equals(CityResources.getString(R.string.Mon))) {
            mondayTextView.setAlpha(1.0f);
        } else if (DateTimeUtils.getWeekday(hourOffset).equals(CityResources.getString(R.string.Tue))) {
            tuesdayTextView.setAlpha(1.0f);
        } else if (DateTimeUtils.getWeekday(hourOffset).equals(CityResources.getString(R.string.Wed))) {
            wednesdayTextView.setAlpha(1.0f);
        } else if (DateTimeUtils.getWeekday(hourOffset).equals(CityResources.getString(R.string.Thu))) {
            thursdayTextView.setAlpha(1.0f);
        } else if (DateTimeUtils.getWeekday(hourOffset).equals(CityResources.getString(R.string.Fri))) {
            fridayTextView.setAlpha(1.0f);
        } else if (DateTimeUtils.getWeekday(hourOffset).equals(CityResources.getString(R.string.Sat))) {
            saturdayTextView.setAlpha(1.0f);
        } else if (DateTimeUtils.getWeekday(hourOffset).equals(CityResources.getString(R.string.Sun))) {
            sunTextView.setAlpha(1.0f);
        }

        currentWeekTextView.setText(DateTimeUtils.getWeekday(hourOffset));
    }

    /**
     * Refreshes both date and both lunar labels; refreshTime calls this during the first minute
     * after midnight.
     */
    private void updateDateText() {
        String date = DateTimeUtils.getDateString();
        currentDateTextView.setText(date);
        currentDateTextHengpingView.setText(date);
        lunarDateTextView.setText(LunarHelper.getInstance().getLunarDate());
        lunarDateHengpingTextView.setText(LunarHelper.getInstance().getLunarDate());
    }

    /**
     * Returns the given offset minus the device's current UTC offset, as text. For example, input
     * "0" at UTC+5:30 gives 0 - 5.5 = "-5.5". Null or empty input returns an empty string, which
     * Double.parseDouble would reject, but the only caller passes "0".
     */
    private String adjustForTimezone(String reportedOffset) {
        String time = "";
        if (reportedOffset != null && !TextUtils.isEmpty(reportedOffset)) {
            TimeZone tz = Calendar.getInstance().getTimeZone();
            // TimeZone.getOffset includes daylight saving for the current instant, so the result
            // shifts by an hour across DST changes.
            double ourTimezoneOffset = tz.getOffset(System.currentTimeMillis()) * 1.0 / 3600 / 1000;
            double theirOffset = Double.parseDouble(reportedOffset);
            theirOffset -= ourTimezoneOffset;
            time = time + theirOffset;
        }
        return time;
    }

    private ImageView hourHandView, minuteHandView, secondHandView, centerView, clockBgView;
    private ClockItem currentClockItem;
    /**
     * Reads the current time from DateTimeUtils' calendar; every countdown check uses this same
     * source.
     */
    private long getCalendarTimeMillis() {
        Calendar calendar = DateTimeUtils.getCalendar();
        return calendar.getTimeInMillis();
    }

    private String amPmText;

    /**
     * Renders the digital time once from a ClockTime. A null argument falls back to the current
     * clock digits. updateViews uses this for the first render, while later ticks go through
     * updateTimeDisplay.
     */
    private void updateDigitalTime(ClockTime clockTimeData) {

        if (clockTimeData == null) {
            clockTimeData = ClockTime.copyFromClockDigits();
        }

        final int hourTens = clockTimeData.getHourTens();
        final int hourOnes = clockTimeData.getHourOnes();
        final int minuteTens = clockTimeData.getMinuteTens();
        final int minuteOnes = clockTimeData.getMinuteOnes();
        final int secondTens = clockTimeData.getSecondTens();
        final int secondOnes = clockTimeData.getSecondOnes();

        final int hour = hourTens * 10 + hourOnes;
        final int minute = minuteTens * 10 + minuteOnes;
        final int second = secondTens * 10 + secondOnes;

        CharSequence timeNew;
        String timeText;
        if (AppConfig.getInstance().is24HourStyle()) {
            timeText = new StringBuilder().append("").append(String.format(Locale.getDefault(), "", hour))
                    .append(AppConfig.getInstance().isSecondShown() ? ":" : !colonToggle && !"".equalsIgnoreCase("") ? " " : ":")
                    .append(String.format(Locale.getDefault(), "", minute)).toString();
            timeNew = timeText;
        } else {
            int displayHour = hour;
            // In 12-hour style only hours above 12 are reduced, so 13 shows as 1 and 12 and 0 keep
            // their values.
            if (hour > 12) {
                displayHour = hour - 12;
            }

            timeText = new StringBuilder().append("").append(String.format(Locale.getDefault(), "", displayHour))
                    .append(AppConfig.getInstance().isSecondShown() ? ":" : !colonToggle && !"".equalsIgnoreCase("") ? " " : ":")
                    .append(String.format(Locale.getDefault(), "", minute)).toString();
            timeNew = timeText;
        }


        if (!TextUtils.isEmpty(timeNew)) {
            SpannableString ss = new SpannableString(timeText + ":" +
                    String.format(Locale.getDefault(), "", second));
            // RelativeSizeSpan(0.5f) draws the last three characters, the separator and seconds,
            // at half the text size.
            ss.setSpan(new RelativeSizeSpan(0.5f), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            hourMinuteTimeTextView.setText(AppConfig.getInstance().isSecondShown() ? ss : timeNew);

        }
    }

    /**
     * Flipped on every updateTimeDisplay call, so it alternates once per tick.
     */
    private boolean colonToggle = false;

    /**
     * The per-tick digital renderer called from refreshTime. It toggles colonToggle, then builds
     * the same strings as updateDigitalTime with the seconds at half size.
     */
    private void updateTimeDisplay(final int hour, final int minute, final int second) {

        colonToggle = !colonToggle;


        CharSequence timeNew;
        String timeText;
        if (AppConfig.getInstance().is24HourStyle()) {
            timeText = new StringBuilder().append("").append(String.format(Locale.getDefault(), "", hour))
                    .append(AppConfig.getInstance().isSecondShown() ? ":" : !colonToggle && !"".equalsIgnoreCase("") ? " " : ":")
                    .append(String.format(Locale.getDefault(), "", minute)).toString();
            timeNew = timeText;
        } else {
            int displayHour = hour;
            if (hour > 12) {
                displayHour = hour - 12;
            }
            timeText = new StringBuilder().append("").append(String.format(Locale.getDefault(), "", displayHour))
                    .append(AppConfig.getInstance().isSecondShown() ? ":" : !colonToggle && !"".equalsIgnoreCase("") ? " " : ":")
                    .append(String.format(Locale.getDefault(), "", minute)).toString();
            timeNew = timeText;
        }


        if (!TextUtils.isEmpty(timeNew)) {

            SpannableString didong_ss = new SpannableString(!colonToggle && !"".equalsIgnoreCase("") ?
                    timeText + " " +
                            String.format(Locale.getDefault(), "", second)
                    : timeText + ":" + String.format(Locale.getDefault(), "", second));
            didong_ss.setSpan(new RelativeSizeSpan(0.5f), didong_ss.length() - 3, didong_ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            hourMinuteTimeTextView.setText(AppConfig.getInstance().isSecondShown() ? didong_ss : timeNew);
        }

    }

    /**
     * Stores the AM/PM string in amPmText for onConfigurationChanged and sets the label alphas. In
     * 24-hour style both labels are dimmed; in 12-hour style the matching one is fully opaque and
     * the other dimmed. Only the unlocked layout has these views, hence the guard.
     */
    private void updateAmPmAlpha(ClockTime clockTimeData) {
        if (AppConfig.getInstance().isUnlocked()) {
            amPmText = clockTimeData.getAmPm();
            if (!TextUtils.isEmpty(amPmText)) {
                if (AppConfig.getInstance().is24HourStyle()) {
                    amTextView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);
                    pmTextView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);

                    amTextHengpingView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);
                    pmTextHengpingView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);

                    // The Hengping labels stay visible in portrait or when seconds are shown and
                    // are removed otherwise; in 12-hour style only the dimmed one is changed.
                    amTextHengpingView.setVisibility(AppConfig.getInstance().isSecondShown() || OrientationUtils.isPortrait() ? View.VISIBLE : View.GONE);
                    pmTextHengpingView.setVisibility(AppConfig.getInstance().isSecondShown() || OrientationUtils.isPortrait() ? View.VISIBLE : View.GONE);
                } else {
                    // Any string other than R.string.time_am is treated as PM.
                    if (amPmText.equals(CityResources.getString(R.string.time_am))) {
                        amTextView.setAlpha(1.0f);
                        pmTextView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);

                        amTextHengpingView.setAlpha(1.0f);
                        pmTextHengpingView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);

                        pmTextHengpingView.setVisibility(AppConfig.getInstance().isSecondShown() || OrientationUtils.isPortrait() ?
                                View.VISIBLE : View.GONE);
                    } else {
                        amTextView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);
                        pmTextView.setAlpha(1.0f);

                        amTextHengpingView.setAlpha(AppConfig.getInstance().isShadowEnabled() ? 0.2f : 0f);
                        pmTextHengpingView.setAlpha(1.0f);

                        amTextHengpingView.setVisibility(AppConfig.getInstance().isSecondShown() || OrientationUtils.isPortrait() ?
                                View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Two layouts exist, one for seconds shown and a simpler one. A settings change takes
        // effect only after the view is recreated.
        int resId = AppConfig.getInstance().isSecondShown() ? R.layout.fragment_clock_lockscreen : R.layout.fragment_clock_lockscreen_simple;

        rootView = inflater.inflate(resId,
                container, false);

        bindViews(rootView);

        return rootView;
    }

    public void onUpdate() {

    }


    /**
     * EventBus delivers on the main thread, so views are written directly. Each view is
     * null-checked because the event can arrive before onCreateView binds them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhuanzhuEvent(TextHolder textHolder) {
        if (textHolder != null) {
            if(zhuanzhuTitleTextView!=null){
                zhuanzhuTitleTextView.setText("专注剩余时长");
            }
            if(zhuanzhuTitleHengpingTextView!=null){
                zhuanzhuTitleHengpingTextView.setText("专注剩余时长");
            }
            if(zhuanzhuDateTextView!=null){
                zhuanzhuDateTextView.setText(textHolder.getValue());
            }
            if(zhuanzhuDateHengpingTextView!=null){
                zhuanzhuDateHengpingTextView.setText(textHolder.getValue());
            }
        }
    }


    /**
     * Only ClockTime events refresh the display, and the event's own data is ignored in favor of a
     * fresh copy of the clock digits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ClockEvent event) {
        if (event != null) {
            if (event instanceof ClockTime) {
                refreshTime(ClockTime.copyFromClockDigits());
            }
        }
    }


    private RelativeLayout simulationContainer;

    private GradientColorImageView locationIconView;
    private GradientColorImageView weatherIconView;
    private GradientColorImageView humidityIconView;
    private GradientColorImageView powerIconView;
    private GradientColorImageView currentDateIconView;

    private GradientColorTextView locationTextView;
    private GradientColorTextView countdownTitleTextView;
    private GradientColorTextView countdownDateTextView;
    private GradientColorTextView zhuanzhuTitleTextView;
    private GradientColorTextView zhuanzhuDateTextView;

    private GradientColorTextView countdownTitleHengpingTextView;
    private GradientColorTextView countdownDateHengpingTextView;

    private GradientColorTextView zhuanzhuTitleHengpingTextView;
    private GradientColorTextView zhuanzhuDateHengpingTextView;

    private GradientColorImageView weatherIconHengpingView;
    private GradientColorImageView humidityIconHengpingView;
    private GradientColorImageView currentDateIconHengpingView;


    private GradientColorTextView powerTextView;
    private GradientColorTextView weatherTempTextView;
    private GradientColorTextView humidityTextView;
    private GradientColorTextView currentDateTextView;
    private GradientColorTextView lunarDateTextView;
    private GradientColorTextView weatherTempHengpingTextView;
    private GradientColorTextView humidityTextHengpingView;
    private GradientColorTextView currentDateTextHengpingView;
    private GradientColorTextView lunarDateHengpingTextView;

    private GradientColorTextView hourMinuteTimeTextView;
    private GradientColorTextView amTextView;
    private GradientColorTextView pmTextView;
    private GradientColorTextView amTextHengpingView;
    private GradientColorTextView pmTextHengpingView;


    private GradientColorTextView mondayTextView;
    private GradientColorTextView tuesdayTextView;
    private GradientColorTextView wednesdayTextView;
    private GradientColorTextView thursdayTextView;
    private GradientColorTextView fridayTextView;

    private GradientColorTextView saturdayTextView;
    private GradientColorTextView sunTextView;
    private GradientColorTextView currentWeekTextView;

    private LinearLayout digitalBottomContainer;
    private LinearLayout weatherContainer;
    private LinearLayout humidityContainer;
    private LinearLayout currentDateContainer;
    private LinearLayout currentWeekContainer;
    private LinearLayout topContainerHengping;
    private LinearLayout weatherContainerHengping;
    private LinearLayout humidityContainerHengping;
    private LinearLayout currentDateContainerHengping;
    private LinearLayout amPmContainer;
    private LinearLayout amPmContainerHengping;
    private LinearLayout bottomDateContainer;
    private LinearLayout powerContainer;
    private LinearLayout powerContainerHengping;

    private GradientColorTextView hourMinuteBgView;

    private ConstraintLayout clockTimeLayout;


    private View rootView;

    /**
     * Binds views for the current mode and then renders once. Views shared by both modes are
     * looked up first. The Hengping countdown and TextHolder views come from different ids
     * depending on mode, so the same fields work in both layouts. applyFonts and updateViews must
     * come after all lookups.
     */
    private void bindViews(View rootView) {

        middleContainer = rootView.findViewById(R.id.middle_container);
        // The listener is added on every bind and is never removed in the shown code; it is what
        // reacts to width changes after rotation.
        middleContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        digitalContainer = (RelativeLayout) rootView.findViewById(R.id.lockscreen_digital);

        zhuanzhuTitleTextView = rootView.findViewById(R.id.tv_zhuanzhu_title);
        zhuanzhuDateTextView = rootView.findViewById(R.id.tv_zhuanzhu_date);

        zhuanzhuTitleHengpingTextView = rootView.findViewById(AppConfig.getInstance().isUnlocked() ? R.id.digital_zhuanzhu_title_hengping : R.id.simulation_zhuanzhu_title_hengping);
        zhuanzhuDateHengpingTextView = rootView.findViewById(AppConfig.getInstance().isUnlocked() ? R.id.digital_zhuanzhu_date_hengping : R.id.simulation_zhuanzhu_date_hengping);

        countdownTitleTextView = rootView.findViewById(R.id.countdown_title);
        countdownDateTextView = rootView.findViewById(R.id.countdown_date);

        countdownTitleHengpingTextView = rootView.findViewById(AppConfig.getInstance().isUnlocked() ? R.id.digital_countdown_title_hengping : R.id.simulation_countdown_title_hengping);
        countdownDateHengpingTextView = rootView.findViewById(AppConfig.getInstance().isUnlocked() ? R.id.digital_countdown_date_hengping : R.id.simulation_countdown_date_hengping);


        locationIconView = (GradientColorImageView) rootView.findViewById(R.id.digital_location_led_iv);
        locationTextView = (GradientColorTextView) rootView.findViewById(R.id.digital_location_led_tv);
        powerContainer = (LinearLayout) rootView.findViewById(R.id.digital_power_container);
        powerIconView = (GradientColorImageView) rootView.findViewById(R.id.digital_power_icon_led_iv);
        powerTextView = (GradientColorTextView) rootView.findViewById(R.id.digital_power_text_led_tv);

        digitalBottomContainer = (LinearLayout) rootView.findViewById(R.id.digital_bottom_container);
        weatherContainer = (LinearLayout) rootView.findViewById(R.id.digital_weather_container);
        weatherIconView = (GradientColorImageView) rootView.findViewById(R.id.digital_weather_icon_led_iv);
        weatherTempTextView = (GradientColorTextView) rootView.findViewById(R.id.digital_weather_temperature_led_tv);
        humidityContainer = (LinearLayout) rootView.findViewById(R.id.digital_humidity_container);
        humidityIconView = (GradientColorImageView) rootView.findViewById(R.id.digital_weather_humidity_iv);
        humidityTextView = (GradientColorTextView) rootView.findViewById(R.id.digital_weather_humidity_tv);

        currentDateContainer = (LinearLayout) rootView.findViewById(R.id.digital_current_date_container);
        currentDateIconView = (GradientColorImageView) rootView.findViewById(R.id.digital_current_date_led_iv);
        currentDateTextView = (GradientColorTextView) rootView.findViewById(R.id.digital_current_date_led_tv);

        lunarDateTextView = (GradientColorTextView) rootView.findViewById(R.id.digital_current_date_lunar_tv);

        topContainerHengping = (LinearLayout) rootView.findViewById(R.id.digital_top_container__hengping);
        weatherContainerHengping = (LinearLayout) rootView.findViewById(R.id.digital_weather_container_hengping);
        weatherIconHengpingView = (GradientColorImageView) rootView.findViewById(R.id.digital_weather_icon_led_iv_hengping);
        weatherTempHengpingTextView = (GradientColorTextView) rootView.findViewById(R.id.digital_weather_temperature_led_tv_hengping);
        humidityContainerHengping = (LinearLayout) rootView.findViewById(R.id.digital_humidity_container_hengping);
        humidityIconHengpingView = (GradientColorImageView) rootView.findViewById(R.id.digital_weather_humidity_iv_hengping);
        humidityTextHengpingView = (GradientColorTextView) rootView.findViewById(R.id.digital_weather_humidity_tv_hengping);

        amPmContainerHengping = (LinearLayout) rootView.findViewById(R.id.am_pm_container_hengping);
        amTextHengpingView = (GradientColorTextView) rootView.findViewById(R.id.am_led_tv_hengping);
        pmTextHengpingView = (GradientColorTextView) rootView.findViewById(R.id.pm_led_tv_hengping);

        powerContainerHengping = rootView.findViewById(R.id.digital_power_container_hengping);
        powerIconHengpingView = (GradientColorImageView) rootView.findViewById(R.id.digital_power_icon_led_iv_hengping);
        powerTextHengpingView = (GradientColorTextView) rootView.findViewById(R.id.digital_power_text_led_tv_hengping);

        // Initial orientation split: portrait views visible and Hengping views gone, or the
        // reverse. onConfigurationChanged later narrows this by whether each has text.
        zhuanzhuTitleTextView.setVisibility(OrientationUtils.isPortrait() ? View.VISIBLE : View.GONE);
        zhuanzhuDateTextView.setVisibility(OrientationUtils.isPortrait() ? View.VISIBLE : View.GONE);
        zhuanzhuTitleHengpingTextView.setVisibility(OrientationUtils.isPortrait() ? View.GONE : View.VISIBLE);
        zhuanzhuDateHengpingTextView.setVisibility(OrientationUtils.isPortrait() ? View.GONE : View.VISIBLE);

        countdownTitleTextView.setVisibility(OrientationUtils.isPortrait() ? View.VISIBLE : View.GONE);
        countdownDateTextView.setVisibility(OrientationUtils.isPortrait() ? View.VISIBLE : View.GONE);
        countdownTitleHengpingTextView.setVisibility(OrientationUtils.isPortrait() ? View.GONE : View.VISIBLE);
        countdownDateHengpingTextView.setVisibility(OrientationUtils.isPortrait() ? View.GONE : View.VISIBLE);


        if (AppConfig.getInstance().isUnlocked()) {
            digitalContainer.setVisibility(View.VISIBLE);
            hourMinuteTimeTextView = (GradientColorTextView) rootView.findViewById(R.id.hour_and_minute_time_led_tv);
            hourMinuteBgView = (GradientColorTextView) rootView.findViewById(R.id.hour_and_minute_bg_led);

            amPmContainer = (LinearLayout) rootView.findViewById(R.id.am_pm_container);

            amTextView = (GradientColorTextView) rootView.findViewById(R.id.am_led_tv);
            pmTextView = (GradientColorTextView) rootView.findViewById(R.id.pm_led_tv);

            currentWeekContainer = (LinearLayout) rootView.findViewById(R.id.current_week_container);

            mondayTextView = (GradientColorTextView) rootView.findViewById(R.id.week_tv_mon);
            tuesdayTextView = (GradientColorTextView) rootView.findViewById(R.id.week_tv_tue);
            wednesdayTextView = (GradientColorTextView) rootView.findViewById(R.id.week_tv_wed);
            thursdayTextView = (GradientColorTextView) rootView.findViewById(R.id.week_tv_thu);
            fridayTextView = (GradientColorTextView) rootView.findViewById(R.id.week_tv_fri);
            saturdayTextView = (GradientColorTextView) rootView.findViewById(R.id.week_tv_sat);
            sunTextView = (GradientColorTextView) rootView.findViewById(R.id.week_tv_sun);

            currentWeekTextView = rootView.findViewById(R.id.digital_current_week_hengping);

            bottomDateContainer = (LinearLayout) rootView.findViewById(R.id.digital_bottom_date);
            currentDateContainerHengping = (LinearLayout) rootView.findViewById(R.id.digital_current_date_container_hengping);
            currentDateIconHengpingView = (GradientColorImageView) rootView.findViewById(R.id.digital_current_date_led_iv_hengping);
            currentDateTextHengpingView = (GradientColorTextView) rootView.findViewById(R.id.digital_current_date_led_tv_hengping);

            lunarDateHengpingTextView = (GradientColorTextView) rootView.findViewById(R.id.digital_current_date_lunar_tv_hengping);

        } else {
            // Analog mode hides the digital container, shows the simulation one and binds the dial
            // images, which are what refreshTime rotates.
            digitalContainer.setVisibility(View.GONE);
            simulationContainer = (RelativeLayout) rootView.findViewById(R.id.lockscreen_simulation);
            simulationContainer.setVisibility(View.VISIBLE);

            clockTimeLayout = (ConstraintLayout) rootView.findViewById(R.id.clock_time);
            clockBgView = (ImageView) rootView.findViewById(R.id.middle_clock_bg);
            hourHandView = (ImageView) rootView.findViewById(R.id.middle_hour_iv);
            minuteHandView = (ImageView) rootView.findViewById(R.id.middle_minute_iv);
            secondHandView = (ImageView) rootView.findViewById(R.id.middle_second_iv);
            centerView = (ImageView) rootView.findViewById(R.id.middle_center_iv);


            currentDateContainerHengping = (LinearLayout) rootView.findViewById(R.id.simulation_current_date_container_hengping);
            currentDateIconHengpingView = (GradientColorImageView) rootView.findViewById(R.id.simulation_current_date_led_iv_hengping);
            currentDateTextHengpingView = (GradientColorTextView) rootView.findViewById(R.id.simulation_current_date_led_tv_hengping);

            lunarDateHengpingTextView = (GradientColorTextView) rootView.findViewById(R.id.simulation_current_date_lunar_tv_hengping);

            // Translations are in pixels. When not portrait the analog clock shifts left by 200
            // px, and the portrait countdown and TextHolder views are always lifted by 135 px in
            // this mode.
            clockTimeLayout.setTranslationX(OrientationUtils.isPortrait() ? 0 : -200);
            countdownTitleTextView.setTranslationY(-135);
            countdownDateTextView.setTranslationY(-135);

            zhuanzhuTitleTextView.setTranslationY(-135);
            zhuanzhuDateTextView.setTranslationY(-135);
        }

        applyFonts(getContext());

        updateViews();

        if (!GooglePayManager.getInstance().isGooglePlay() &&
                !PriceConfig.sharedInstance.isPurchased(getContext())) {
        }

    }

    private RelativeLayout digitalContainer;

    /**
     * Re-applies orientation-dependent state without rebuilding the view. The gradient config is
     * re-dispatched, alpha-based containers are swapped and, in analog mode, the clock is
     * rescaled. Countdown and TextHolder views are shown only in their own orientation and only
     * when they have content.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (colorController != null) {
            if (colorController.getConfig() != null) {
                colorController.getConfig().dispatchChange();
            }
        }

        if (OrientationUtils.isPortrait()) {
            topContainerHengping.setAlpha(0.0f);
            digitalBottomContainer.setAlpha(1.0f);
        } else {
            topContainerHengping.setAlpha(1.0f);
            digitalBottomContainer.setAlpha(0.0f);
        }

        if (AppConfig.getInstance().isUnlocked()) {

            if (OrientationUtils.isPortrait()) {
                amPmContainer.setAlpha(1.0f);
                amPmContainerHengping.setAlpha(0.0f);
                bottomDateContainer.setAlpha(0.0f);

                // The weekday row and the single week text swap only when week display is on;
                // otherwise both keep their current visibility.
                if (AppConfig.getInstance().isWeekShown()) {
                    currentWeekContainer.setVisibility(View.VISIBLE);
                    currentWeekTextView.setVisibility(View.GONE);
                }


                lunarDateHengpingTextView.setVisibility(View.GONE);
                currentDateTextHengpingView.setVisibility(View.GONE);

            } else {
                amPmContainer.setAlpha(0.0f);
                amPmContainerHengping.setAlpha(1.0f);
                bottomDateContainer.setAlpha(1.0f);
                // In landscape, animate() slides the bottom date up by 20 px instead of jumping.
                bottomDateContainer.animate().translationY(-20);

                if (AppConfig.getInstance().isWeekShown()) {
                    currentWeekContainer.setVisibility(View.GONE);
                    currentWeekTextView.setVisibility(View.VISIBLE);
                }

                lunarDateHengpingTextView.setVisibility(View.VISIBLE);
                currentDateTextHengpingView.setVisibility(View.VISIBLE);

                if (AppConfig.getInstance().is24HourStyle()) {
                    amTextHengpingView.setVisibility(AppConfig.getInstance().isSecondShown() ? View.VISIBLE : View.GONE);
                    pmTextHengpingView.setVisibility(AppConfig.getInstance().isSecondShown() ? View.VISIBLE : View.GONE);
                } else {
                    // Relies on amPmText from updateAmPmAlpha, which updateViews calls from
                    // bindViews in this layout before any configuration change can arrive.
                    if (amPmText.equals(CityResources.getString(R.string.time_am))) {
                        pmTextHengpingView.setVisibility(AppConfig.getInstance().isSecondShown() ? View.VISIBLE : View.GONE);
                    } else {
                        amTextHengpingView.setVisibility(AppConfig.getInstance().isSecondShown() ? View.VISIBLE : View.GONE);
                    }
                }

            }
        } else {
            clockTimeLayout.setScaleX(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.6f : 1f);
            clockTimeLayout.setScaleY(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.6f : 1f);

            if (AppConfig.getInstance().isDateShown()) {
                currentDateContainerHengping.setVisibility(OrientationUtils.isPortrait() ? View.GONE : View.VISIBLE);
            }

            // The analog clock moves 200 px left in landscape only while the Hengping countdown
            // has text, so the face stays centered when there is nothing beside it.
            clockTimeLayout.setTranslationX(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : (TextUtils.isEmpty(countdownDateHengpingTextView.getText()) ? 0 : -200));
        }

        // These four use newConfig.orientation rather than OrientationUtils; each view is shown
        // only in its orientation and only when the countdown string is non-empty.
        countdownTitleTextView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? (TextUtils.isEmpty(DateTimeUtils.getCountdown(getCalendarTimeMillis())) ? View.GONE : View.VISIBLE) : View.GONE);
        countdownDateTextView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? (TextUtils.isEmpty(DateTimeUtils.getCountdown(getCalendarTimeMillis())) ? View.GONE : View.VISIBLE) : View.GONE);

        countdownTitleHengpingTextView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : (TextUtils.isEmpty(DateTimeUtils.getCountdown(getCalendarTimeMillis())) ? View.GONE : View.VISIBLE));
        countdownDateHengpingTextView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : (TextUtils.isEmpty(DateTimeUtils.getCountdown(getCalendarTimeMillis())) ? View.GONE : View.VISIBLE));


        // Visibility here depends on whether onZhuanzhuEvent has already written a value; an empty
        // text keeps both title and value hidden.
        zhuanzhuTitleTextView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? (TextUtils.isEmpty(zhuanzhuDateTextView.getText()) ? View.GONE : View.VISIBLE) : View.GONE);
        zhuanzhuDateTextView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? (TextUtils.isEmpty(zhuanzhuDateTextView.getText()) ? View.GONE : View.VISIBLE) : View.GONE);

        zhuanzhuTitleHengpingTextView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : (TextUtils.isEmpty(zhuanzhuDateHengpingTextView.getText()) ? View.GONE : View.VISIBLE));
        zhuanzhuDateHengpingTextView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : (TextUtils.isEmpty(zhuanzhuDateHengpingTextView.getText()) ? View.GONE : View.VISIBLE));
    }


    /**
     * Undoes onStart: the EventBus subscription ends, the animator is stopped and its targets
     * released, and a pending preview timer is cancelled so onFinish cannot touch a stopped
     * animator.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        if (colorController != null) {
            colorController.stop();
            unbindColorController();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onStop();
    }


    private int lastMinute = 0;

    /**
     * Undoes onCreate: the battery receiver is unregistered from the activity it was registered
     * on, and both battery animations are halted so they hold no running references to the icon
     * view.
     */
    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);

        if (batteryReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(batteryReceiver);
        }

        if (chargingPulse != null) {
            chargingPulse.suspendPlayback();
            chargingPulse.pause();
        }

        if (blinkAnimation != null) {
            blinkAnimation.cancel();
            blinkAnimation = null;
        }

        super.onDestroy();
    }

    /**
     * Creates a new animator each call from GradientUtils.buildGradient() and restarts it. onStart
     * replaces any previous instance in colorController with the new one.
     */
    private GradientAnimator initColorController() {

        GradientConfig gradientConfig = GradientUtils.buildGradient();

        colorController = new DelegatingAnimator(gradientConfig);
        colorController.restart();

        return colorController;
    }

    /**
     * Applies the shared gradient text style to each text view that needs it. The digital-only
     * views are included only in unlocked mode, since they are null in the analog layout.
     */
    private void applyFonts(Context context) {
        if (context != null) {

            GradientUtils.applyTextStyle(powerTextView, context);
            GradientUtils.applyTextStyle(weatherTempTextView, context);
            GradientUtils.applyTextStyle(humidityTextView, context);
            GradientUtils.applyTextStyle(currentDateTextView, context);
            GradientUtils.applyTextStyle(lunarDateTextView, context);


            GradientUtils.applyTextStyle(amTextHengpingView, context);
            GradientUtils.applyTextStyle(pmTextHengpingView, context);


            GradientUtils.applyTextStyle(weatherTempHengpingTextView, context);
            GradientUtils.applyTextStyle(humidityTextHengpingView, context);
            GradientUtils.applyTextStyle(currentDateTextHengpingView, context);
            GradientUtils.applyTextStyle(lunarDateHengpingTextView, context);


            GradientUtils.applyTextStyle(countdownDateTextView, context);
            GradientUtils.applyTextStyle(zhuanzhuDateTextView, context);
            GradientUtils.applyTextStyle(countdownDateHengpingTextView, context);
            GradientUtils.applyTextStyle(zhuanzhuDateHengpingTextView, context);

            if (AppConfig.getInstance().isUnlocked()) {
                GradientUtils.applyTextStyle(hourMinuteTimeTextView, context);
                GradientUtils.applyTextStyle(hourMinuteBgView, context);

                GradientUtils.applyTextStyle(amTextView, context);
                GradientUtils.applyTextStyle(pmTextView, context);


                GradientUtils.applyTextStyle(mondayTextView, context);
                GradientUtils.applyTextStyle(tuesdayTextView, context);
                GradientUtils.applyTextStyle(wednesdayTextView, context);
                GradientUtils.applyTextStyle(thursdayTextView, context);
                GradientUtils.applyTextStyle(fridayTextView, context);
                GradientUtils.applyTextStyle(saturdayTextView, context);
                GradientUtils.applyTextStyle(sunTextView, context);

                GradientUtils.applyTextStyle(currentWeekTextView, context);
            }
        }
    }


    /**
     * Removes each target added by bindColorController. The two lists, including the isUnlocked
     * branch, must stay in step, or a view will keep receiving updates from a stopped animator.
     */
    private void unbindColorController() {
        if (colorController != null) {
            colorController.removeTarget(locationTextView);

            colorController.removeTarget(powerTextView);
            colorController.removeTarget(weatherTempTextView);
            colorController.removeTarget(humidityTextView);
            colorController.removeTarget(currentDateTextView);
            colorController.removeTarget(lunarDateTextView);

            colorController.removeTarget(countdownTitleTextView);
            colorController.removeTarget(countdownDateTextView);

            colorController.removeTarget(zhuanzhuTitleTextView);
            colorController.removeTarget(zhuanzhuDateTextView);


            colorController.removeTarget(locationIconView);

            colorController.removeTarget(powerIconView);
            colorController.removeTarget(weatherIconView);
            colorController.removeTarget(humidityIconView);
            colorController.removeTarget(currentDateIconView);


            colorController.removeTarget(weatherTempHengpingTextView);
            colorController.removeTarget(humidityTextHengpingView);
            colorController.removeTarget(currentDateTextHengpingView);
            colorController.removeTarget(lunarDateHengpingTextView);


            colorController.removeTarget(weatherIconHengpingView);
            colorController.removeTarget(humidityIconHengpingView);
            colorController.removeTarget(currentDateIconHengpingView);

            colorController.removeTarget(countdownTitleHengpingTextView);
            colorController.removeTarget(countdownDateHengpingTextView);

            colorController.removeTarget(zhuanzhuTitleHengpingTextView);
            colorController.removeTarget(zhuanzhuDateHengpingTextView);

            if (AppConfig.getInstance().isUnlocked()) {
                colorController.removeTarget(hourMinuteTimeTextView);
                colorController.removeTarget(hourMinuteBgView);
                colorController.removeTarget(amTextView);
                colorController.removeTarget(pmTextView);

                colorController.removeTarget(mondayTextView);
                colorController.removeTarget(tuesdayTextView);
                colorController.removeTarget(wednesdayTextView);
                colorController.removeTarget(thursdayTextView);
                colorController.removeTarget(fridayTextView);
                colorController.removeTarget(saturdayTextView);
                colorController.removeTarget(sunTextView);

                colorController.removeTarget(currentWeekTextView);

                colorController.removeTarget(amTextHengpingView);
                colorController.removeTarget(pmTextHengpingView);
            }

        }
    }

    /**
     * Registers views as animator targets; both view sets are added so colors stay in sync across
     * orientation changes without rebinding.
     */
    private void bindColorController() {
        if (colorController != null) {
            colorController.addTarget((locationTextView));
            colorController.addTarget(powerTextView);
            colorController.addTarget(weatherTempTextView);
            colorController.addTarget(humidityTextView);
            colorController.addTarget(currentDateTextView);
            colorController.addTarget(lunarDateTextView);

            colorController.addTarget(countdownTitleTextView);
            colorController.addTarget(countdownDateTextView);

            colorController.addTarget(zhuanzhuTitleTextView);
            colorController.addTarget(zhuanzhuDateTextView);

            colorController.addTarget(locationIconView);
            colorController.addTarget(powerIconView);
            colorController.addTarget(weatherIconView);
            colorController.addTarget(humidityIconView);
            colorController.addTarget(currentDateIconView);

            colorController.addTarget(weatherTempHengpingTextView);
            colorController.addTarget(humidityTextHengpingView);
            colorController.addTarget(currentDateTextHengpingView);
            colorController.addTarget(lunarDateHengpingTextView);

            colorController.addTarget(weatherIconHengpingView);
            colorController.addTarget(humidityIconHengpingView);
            colorController.addTarget(currentDateIconHengpingView);

            colorController.addTarget(countdownTitleHengpingTextView);
            colorController.addTarget(countdownDateHengpingTextView);

            colorController.addTarget(zhuanzhuTitleHengpingTextView);
            colorController.addTarget(zhuanzhuDateHengpingTextView);


            if (AppConfig.getInstance().isUnlocked()) {
                colorController.addTarget((hourMinuteTimeTextView));
                colorController.addTarget(hourMinuteBgView);

                colorController.addTarget(amTextView);
                colorController.addTarget(pmTextView);

                colorController.addTarget(mondayTextView);
                colorController.addTarget(tuesdayTextView);
                colorController.addTarget(wednesdayTextView);
                colorController.addTarget(thursdayTextView);
                colorController.addTarget(fridayTextView);
                colorController.addTarget(saturdayTextView);
                colorController.addTarget(sunTextView);

                colorController.addTarget(currentWeekTextView);

                colorController.addTarget(amTextHengpingView);
                colorController.addTarget(pmTextHengpingView);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    private String cityName;
    private String countryName;

    private GradientColorImageView powerIconHengpingView;
    private GradientColorTextView powerTextHengpingView;

    /**
     * Receives the result from FetchAddressIntentService on the handler given at construction and
     * forwards a found address to messageHandler. Code 0 with an address is passed on, code 1 logs
     * the message, and any other code is ignored.
     */
    private class AddressResultReceiver extends ResultReceiver {

        private AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            Address address = resultData.getParcelable("com.example.ledwatch.RESULT_ADDRESS_DATA_KEY");

            if (resultCode == 0) {

                if (address != null) {

                    // The whole result bundle is attached, so handleMessage reads the address
                    // under the same key used here.
                    Message msg = new Message();

                    msg.what = 10011;

                    msg.setData(resultData);

                    messageHandler.sendMessage(msg);
                }

            } else if (resultCode == 1) {
                String str = resultData.getString("com.example.ledwatch.RESULT_DATA_KEY");
                Log.d(TAG, "onReceiveResult: " + str);
            }

        }
    }


    /**
     * Created with the no-argument Handler, so results are delivered on the looper of the thread
     * that constructs the fragment; fetchAddress passes this instance to the service.
     */
    private AddressResultReceiver addressResultReceiver = new AddressResultReceiver(new Handler());


}
