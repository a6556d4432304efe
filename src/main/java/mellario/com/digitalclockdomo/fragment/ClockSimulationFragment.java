/*
 * Turns clock tick events into hand rotations for one clock item and keeps the widgets around the
 * dial current: date, countdown, battery, location, weather and time offset. Ticks arrive through
 * an EventBus subscription. The time is shifted by the gap between the item's offset and the
 * device zone. Location goes from a last known fix or live updates to an address service. Its
 * result returns through a ResultReceiver and a Handler to onAddressResolved, which saves the item
 * and starts a weather refresh cached per day in preferences. The battery receiver lives from
 * onCreate to onDestroy, while EventBus and the gradient targets are attached in onStart and
 * detached in onStop.
 */
package mellario.com.digitalclockdomo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cysano.common.preferences.PreferenceStore;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorImageView;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.timezone.CityResources;
import com.mellario.linkworldclock.timezone.DaylightUtils;
import com.mellario.linkworldclock.timezone.PreferenceUtils;
import com.mellario.linkworldclock.timezone.TimeOffsetParser;
import com.mellario.linkworldclock.timezone.TimeOffsetUtils;
import com.mellario.linkworldclock.timezone.WeatherUtils;

import com.cyvirel.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mellario.com.digitalclockdomo.AnalyticsEvents;
import mellario.com.digitalclockdomo.AppConfig;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.PrefKeys;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.googleioclock.model.ClockEvent;
import mellario.com.digitalclockdomo.googleioclock.model.ClockTime;
import mellario.com.digitalclockdomo.receiver.BatteryReceiver;
import mellario.com.digitalclockdomo.service.FetchAddressIntentService;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.DateTimeUtils;
import mellario.com.digitalclockdomo.utils.FrameAnimator;
import mellario.com.digitalclockdomo.utils.GradientUtils;
import mellario.com.digitalclockdomo.utils.LocationHelper;
import mellario.com.digitalclockdomo.utils.LunarHelper;
import mellario.com.digitalclockdomo.utils.OrientationUtils;
import mellario.com.digitalclockdomo.utils.PrefsUtils;
import mellario.com.digitalclockdomo.utils.ResourceUtils;
import mellario.com.digitalclockdomo.utils.WeatherApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the animation listener only to chain the skin icon blink: each end of a blink
 * schedules the next round.
 */
public class ClockSimulationFragment extends Fragment implements Animation.AnimationListener {
    private static final String TAG = ClockSimulationFragment.class.getName();
    private GradientColorImageView reminderIcon;
    private ClockItem clockItem;
    /**
     * Temperature unit for this fragment, seeded from AppConfig in refreshViews and flipped by
     * tapping the weather row; refreshTemperature reads AppConfig directly instead.
     */
    private boolean useFahrenheit;
    /**
     * Shared gradient animator fetched in each onStart; null before that, so the helpers that use
     * it check it first.
     */
    private GradientAnimator gradientHelper;
    private SpannableString dateSpannable;
    private GradientColorImageView locationIcon;
    private GradientColorTextView locationText;
    private GradientColorTextView timeOffsetText;
    private LinearLayout weatherContainer;
    private GradientColorImageView weatherIcon;
    private GradientColorTextView weatherTemperatureText;
    private LinearLayout currentDateContainer;
    private LinearLayout humidityContainer;
    private GradientColorImageView weatherHumidityIcon;
    private GradientColorTextView weatherHumidityText;
    private LinearLayout powerContainer;
    private GradientColorImageView powerIcon;
    private GradientColorTextView powerText;
    private GradientColorTextView countdownTitle;
    private GradientColorTextView countdownDate;
    private RelativeLayout clockTime;
    private ImageView clockBg;
    private ImageView hourHand;
    private ImageView minuteHand;
    private ImageView secondHand;
    private ImageView centerIcon;
    private GradientColorImageView currentDateIcon;
    private GradientColorTextView currentDateText;
    private GradientColorTextView lunarDateText;
    private GradientColorImageView homeSkinImage;
    /**
     * Hours between the item's offset and the device zone, as a decimal string; empty means not
     * yet computed, and once filled by getOffsetValue it is reused for the fragment's life.
     */
    private String cachedOffset = "";
    /**
     * Formatted label for the offset gap, built once by updateOffsetDisplay and reused afterwards.
     */
    private String displayOffset = "";
    /**
     * Hour whose skin drawable is on the dial; starts at 12 so onResume has an hour to paint
     * before any tick, and updateTime replaces it when the hour changes.
     */
    private int lastHour = 12;
    /**
     * Frame animation of the battery icon while charging below full; set back to null whenever it
     * is stopped, so the next charge builds a fresh one.
     */
    private FrameAnimator chargingAnimator = null;
    /**
     * Endless fade on the battery icon at 20 percent or below while unplugged; null when no fade
     * is running.
     */
    private AlphaAnimation blinkAnimation = null;
    private IntentFilter batteryFilter = null;
    private BatteryReceiver batteryReceiver = null;
    /**
     * Widgets that take the shared gradient: filled in bindViews, added to the animator in onStart
     * and removed in onStop, so a new gradient widget must be listed here or below.
     */
    private List<GradientColorTextView> textViews = new ArrayList<>();
    private List<GradientColorImageView> imageViews = new ArrayList<>();
    /**
     * Minute seen on the previous tick; the hour skin is checked only when this changes.
     */
    private int lastMinute = 0;
    /**
     * Sent with each address service start; its Handler is created with the fragment, so results
     * are delivered on that thread's looper.
     */
    private AddressResultReceiver resultReceiver = new AddressResultReceiver(new Handler());
    /**
     * Second hop for address results: message code 10011 carries the bundle from the receiver, and
     * a non-null Address in it goes to onAddressResolved. Other codes are ignored, and returning
     * false lets Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 10011:
                    if (bundle != null) {
                        // Same key the receiver read from, because the whole result bundle is
                        // passed along as the message data.
                        Address address = (Address) bundle.getParcelable("com.example.ledwatch.RESULT_ADDRESS_DATA_KEY");
                        if (address != null) {
                            ClockSimulationFragment.this.onAddressResolved(address);
                            break;
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Result code 0 with an Address forwards the bundle to handler; code 1 only logs the text
     * stored under the result data key; any other code is dropped.
     */
    private class AddressResultReceiver extends ResultReceiver {
        private AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            Address address = (Address) resultData.getParcelable("com.example.ledwatch.RESULT_ADDRESS_DATA_KEY");
            if (resultCode == 0) {
                if (address != null) {
                    // Forwarding through the handler moves the UI work into handleMessage instead
                    // of touching views from this callback.
                    Message message = new Message();
                    message.what = 10011;
                    message.setData(resultData);
                    ClockSimulationFragment.this.handler.sendMessage(message);
                }
            } else if (resultCode == 1) {
                // Code 1 carries a text message rather than an address, so it is only logged.
                String mAddressOutput = resultData.getString("com.example.ledwatch.RESULT_DATA_KEY");
                Log.d(ClockSimulationFragment.TAG, "onReceiveResult: " + mAddressOutput);
            }
        }
    }

    /**
     * Loads the item from the arguments, starts an offset lookup when it has no GMT offset yet,
     * joins EventBus and registers the battery receiver with a listener that drives the power
     * widgets.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.clockItem = loadClockItem();
        if (this.clockItem != null && TextUtils.isEmpty(this.clockItem.getGmtOffset())) {
            fetchTimeZone();
        }
        // The guard matters because onStart registers as well and EventBus throws when a
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getActivity() != null) {
            this.batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            this.batteryReceiver = new BatteryReceiver();
            getActivity().registerReceiver(this.batteryReceiver, this.batteryFilter);
            this.batteryReceiver.setBatteryListener(new BatteryReceiver.BatteryListener() {
                @Override
                public void onBatteryChanged(boolean isCharging, boolean isFull, int level) {
                    // Compared as text so a callback that only changes the charging flag does not
                    // reset the same label.
                    if (!ClockSimulationFragment.this.powerText.getText().equals(level + "%")) {
                        ClockSimulationFragment.this.powerText.setText(level + "%");
                    }
                    if (isCharging) {
                        // Any charging callback first cancels the low-battery fade.
                        if (ClockSimulationFragment.this.blinkAnimation != null) {
                            ClockSimulationFragment.this.blinkAnimation.cancel();
                            ClockSimulationFragment.this.blinkAnimation = null;
                        }
                        if (isFull || level == 100) {
                            if (ClockSimulationFragment.this.chargingAnimator != null) {
                                ClockSimulationFragment.this.chargingAnimator.pause();
                                ClockSimulationFragment.this.chargingAnimator = null;
                            }
                            ClockSimulationFragment.this.powerIcon.setImageDrawable(ResourceUtils.getBatteryIcon(level));
                            return;
                        } else if (ClockSimulationFragment.this.chargingAnimator == null) {
                            // Frames come from the AppConfig power images at 600 ms each; while
                            // this animator exists, later charging callbacks only call resume on
                            // it.
                            ClockSimulationFragment.this.chargingAnimator = new FrameAnimator(ClockSimulationFragment.this.powerIcon, AppConfig.getInstance().getPowerImages(), 600, true);
                            return;
                        } else {
                            ClockSimulationFragment.this.chargingAnimator.resume();
                            return;
                        }
                    }
                    ClockSimulationFragment.this.powerIcon.setImageDrawable(ResourceUtils.getBatteryIcon(level));
                    if (ClockSimulationFragment.this.chargingAnimator != null) {
                        ClockSimulationFragment.this.chargingAnimator.pause();
                        ClockSimulationFragment.this.chargingAnimator = null;
                    }
                    // The fade goes from opaque to clear and back, one direction per 500 ms,
                    // repeating without end until a charge or a level above 20 cancels it.
                    if (level <= 20) {
                        ClockSimulationFragment.this.blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
                        ClockSimulationFragment.this.blinkAnimation.setDuration(500L);
                        ClockSimulationFragment.this.blinkAnimation.setRepeatCount(Animation.INFINITE);
                        ClockSimulationFragment.this.blinkAnimation.setRepeatMode(Animation.REVERSE);
                        ClockSimulationFragment.this.powerIcon.startAnimation(ClockSimulationFragment.this.blinkAnimation);
                    } else if (ClockSimulationFragment.this.blinkAnimation != null) {
                        ClockSimulationFragment.this.blinkAnimation.cancel();
                        ClockSimulationFragment.this.blinkAnimation = null;
                    }
                }
            });
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View clockView = inflater.inflate(R.layout.fragment_clock_simulation, container, false);
        bindViews(clockView);
        loadClockBackgrounds();
        requestLocationPermission();
        return clockView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onResume() {
        // Repaints the dial face for the last hour recorded by updateTime, or 12 before any tick.
        super.onResume();
        applyClockSkin(this.lastHour);
    }

    @Override
    public void onStart() {
        // Rejoins EventBus after onStop, fetches the shared gradient and, once the posted task
        // runs, adds the widgets as gradient targets.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.gradientHelper = GradientUtils.getGradient();
        // Posting through clockBg runs this later on the main thread queue, after the view built
        // in onCreateView is attached.
        this.clockBg.post(new Runnable() {
            @Override
            public void run() {
                ClockSimulationFragment.this.registerGradientViews();
                // Runs only with shadow on and a font size other than gradientFontSize;
                // refreshTemperature handles the equal case by restarting the animator.
                if (AppConfig.getInstance().isShadowOn() && AppConfig.getInstance().getFontSize() != PrefKeys.gradientFontSize) {
                    final int savedDuration = ClockSimulationFragment.this.gradientHelper.getConfig().getDuration();
                    // Without halo, plays a rainbow sweep with a 60000 ms cycle for one second,
                    // then disables the gradient and restores the saved duration. With halo, only
                    // the saved duration is re-applied.
                    if (!AppConfig.getInstance().isHaloOn()) {
                        ClockSimulationFragment.this.gradientHelper.getConfig().setEnabled(true);
                        ClockSimulationFragment.this.gradientHelper.getConfig().setColors(AppConfig.getInstance().getRainbowColors());
                        ClockSimulationFragment.this.gradientHelper.getConfig().setDuration(60000);
                        ClockSimulationFragment.this.gradientHelper.getConfig().apply();
                        ClockSimulationFragment.this.clockBg.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ClockSimulationFragment.this.gradientHelper.getConfig().setEnabled(false);
                                ClockSimulationFragment.this.gradientHelper.getConfig().setDuration(savedDuration);
                                ClockSimulationFragment.this.gradientHelper.getConfig().apply();
                            }
                        }, 1000L);
                        return;
                    }
                    ClockSimulationFragment.this.gradientHelper.getConfig().setDuration(savedDuration);
                    ClockSimulationFragment.this.gradientHelper.getConfig().apply();
                }
            }
        });
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterGradientViews();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.batteryReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(this.batteryReceiver);
        }
        if (this.chargingAnimator != null) {
            this.chargingAnimator.pause();
            this.chargingAnimator = null;
        }
        if (this.blinkAnimation != null) {
            this.blinkAnimation.cancel();
            this.blinkAnimation = null;
        }
        super.onDestroy();
    }

    /**
     * Binds every widget, collects the gradient targets, wires the taps and fills in first values
     * through refreshViews; every method that touches the views relies on this having run.
     */
    private void bindViews(View view) {
        this.locationIcon = (GradientColorImageView) view.findViewById(R.id.location_led_iv);
        this.locationText = (GradientColorTextView) view.findViewById(R.id.location_led_tv);
        this.timeOffsetText = (GradientColorTextView) view.findViewById(R.id.time_offset_led_led_tv);
        this.weatherContainer = (LinearLayout) view.findViewById(R.id.weather_container_led);
        // Tapping anywhere on the weather row switches between Fahrenheit and Celsius.
        this.weatherContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClockSimulationFragment.this.toggleTemperatureUnit();
            }
        });
        this.weatherIcon = (GradientColorImageView) view.findViewById(R.id.weather_icon_led_iv);
        this.weatherTemperatureText = (GradientColorTextView) view.findViewById(R.id.weather_temperature_led_tv);
        this.currentDateContainer = (LinearLayout) view.findViewById(R.id.current_date_container);
        this.humidityContainer = (LinearLayout) view.findViewById(R.id.humidity_container);
        this.weatherHumidityIcon = (GradientColorImageView) view.findViewById(R.id.weather_humidity_iv);
        this.weatherHumidityText = (GradientColorTextView) view.findViewById(R.id.weather_humidity_tv);
        this.powerContainer = (LinearLayout) view.findViewById(R.id.power_container_led);
        this.powerIcon = (GradientColorImageView) view.findViewById(R.id.power_icon_led_iv);
        this.powerText = (GradientColorTextView) view.findViewById(R.id.power_text_led_tv);
        this.countdownTitle = (GradientColorTextView) view.findViewById(R.id.countdown_title);
        this.countdownDate = (GradientColorTextView) view.findViewById(R.id.countdown_date);
        this.clockTime = (RelativeLayout) view.findViewById(R.id.clock_time);
        this.clockBg = (ImageView) view.findViewById(R.id.middle_clock_bg);
        this.hourHand = (ImageView) view.findViewById(R.id.middle_hour_iv);
        this.minuteHand = (ImageView) view.findViewById(R.id.middle_minute_iv);
        this.secondHand = (ImageView) view.findViewById(R.id.middle_second_iv);
        this.centerIcon = (ImageView) view.findViewById(R.id.middle_center_iv);
        this.currentDateIcon = (GradientColorImageView) view.findViewById(R.id.current_date_led_iv);
        this.currentDateText = (GradientColorTextView) view.findViewById(R.id.current_date_led_tv);
        this.lunarDateText = (GradientColorTextView) view.findViewById(R.id.current_date_lunar_tv);
        this.reminderIcon = (GradientColorImageView) view.findViewById(R.id.reminder_iv);
        this.homeSkinImage = (GradientColorImageView) view.findViewById(R.id.homeSkinImage);
        this.textViews.add(this.timeOffsetText);
        this.textViews.add(this.locationText);
        this.textViews.add(this.powerText);
        this.textViews.add(this.countdownTitle);
        this.textViews.add(this.countdownDate);
        this.textViews.add(this.weatherTemperatureText);
        this.textViews.add(this.weatherHumidityText);
        this.textViews.add(this.currentDateText);
        this.textViews.add(this.lunarDateText);
        this.imageViews.add(this.locationIcon);
        this.imageViews.add(this.powerIcon);
        this.imageViews.add(this.weatherIcon);
        this.imageViews.add(this.weatherHumidityIcon);
        this.imageViews.add(this.currentDateIcon);
        this.imageViews.add(this.homeSkinImage);
        this.imageViews.add(this.reminderIcon);
        LinearLayout homeSkin = (LinearLayout) view.findViewById(R.id.homeSkinLayout);
        // Opening the skin screen with request code 1000 also clears the skinAnim flag, so later
        // binds no longer start the blink.
        homeSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.ThemeSkinEvents.trackSkinShortcut(ClockSimulationFragment.this.getContext());
                SkinActivity.start(ClockSimulationFragment.this.getActivity(), 1000);
                PreferenceStore.getInstance().put("skinAnim", Boolean.valueOf(false));
            }
        });
        // skinAnim defaults to true, so the skin icon blinks on each bind until the skin screen
        // has been opened once.
        if (((Boolean) PreferenceStore.getInstance().get("skinAnim", Boolean.valueOf(true))).booleanValue()) {
            startBlink(this.homeSkinImage, this);
        }
        applyFontStyle(getContext());
        // Tap-to-swap is wired only when the lunar label is visible at bind time and LunarHelper
        // offers alternate text; each tap shows whichever of the two texts is not currently shown.
        if (this.lunarDateText.getVisibility() == View.VISIBLE && LunarHelper.getInstance().hasAlternateText()) {
            this.lunarDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClockSimulationFragment.this.lunarDateText.getText().equals(LunarHelper.getInstance().getAlternateText())) {
                        ClockSimulationFragment.this.lunarDateText.setText(LunarHelper.getInstance().getLunarDate());
                    } else {
                        ClockSimulationFragment.this.lunarDateText.setText(LunarHelper.getInstance().getAlternateText());
                    }
                }
            });
        }
        // Landscape shifts the dial 250 px right at bind time; onConfigurationChanged applies its
        // own rule on later rotations.
        this.clockTime.setTranslationX(OrientationUtils.isPortrait() ? 0.0f : 250.0f);
        applyTypeface();
        refreshViews();
    }

    /**
     * Six reverse-mode repeats give seven 500 ms passes, a 3.5 s blink that ends faded out;
     * without fillAfter the view then draws normally, and the listener's onAnimationEnd schedules
     * the next round.
     */
    private void startBlink(GradientColorImageView view, Animation.AnimationListener listener) {
        AlphaAnimation blinkAnim = new AlphaAnimation(1.0f, 0.0f);
        blinkAnim.setDuration(500L);
        blinkAnim.setRepeatCount(6);
        blinkAnim.setRepeatMode(Animation.REVERSE);
        blinkAnim.setAnimationListener(listener);
        view.startAnimation(blinkAnim);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new CountDownTimer(5000L, 5000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ClockSimulationFragment.this.startBlink(ClockSimulationFragment.this.homeSkinImage, ClockSimulationFragment.this);
            }
        }.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Returns null when the fragment has no arguments; otherwise whatever was stored under
     * SELECTED_CLOCK_ITEM.
     */
    private ClockItem loadClockItem() {
        Bundle args = getArguments();
        if (args != null) {
            return (ClockItem) args.getParcelable("SELECTED_CLOCK_ITEM");
        }
        return null;
    }

    /**
     * Looks up the offset on the shared thread pool from the item's name and coordinates; the
     * result reaches the label only through saveOffset, which posts to the UI thread.
     */
    private void fetchTimeZone() {
        AppConfig.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TimeOffsetParser.getTimeOffset(ClockSimulationFragment.this.clockItem.getCityAndCountryName(), ClockSimulationFragment.this.clockItem.getLatitude(), ClockSimulationFragment.this.clockItem.getLongitude(), new TimeOffsetParser.TimeOffsetCallback() {
                    @Override
                    public void onTimeOffset(String gmtOffset, String rawOffset, String dstOffset) {
                        ClockSimulationFragment.this.saveOffset(gmtOffset, rawOffset);
                    }
                });
            }
        });
    }

    /**
     * Persists first to the stored rows matching the item's cityAndCountryName, then mirrors the
     * values onto the in-memory item and refreshes the label. The label is built from
     * getOffsetValue and the item's offset field, not from these GMT values, and is only formatted
     * once.
     */
    private void saveOffset(String gmtOffset, String rawOffset) {
        ClockItem item = new ClockItem();
        item.setGmtOffset(gmtOffset);
        item.setRawOffset(rawOffset);
        item.updateAll("cityAndCountryName = ?", this.clockItem.getCityAndCountryName());
        this.clockItem.setRawOffset(rawOffset);
        this.clockItem.setGmtOffset(gmtOffset);
        updateOffsetDisplay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ClockEvent clockDigits) {
        if (clockDigits != null) {
            if (!(clockDigits instanceof ClockTime)) {
                return;
            }
            if (PrefsUtils.getInt("showIndex") == this.clockItem.getShowIndex()) {
                if (this.clockItem.getShowIndex() == 0) {
                    updateTime(ClockTime.copyFromClockDigits());
                } else {
                    updateTime(ClockTime.copyFromNetworkClock());
                }
            }
        }
    }

    public ClockItem getClockItem() {
        return this.clockItem;
    }

    /**
     * Rebuilds hour, minute and second from digit pairs, e.g. tens 1 and ones 4 give hour 14. The
     * hands move only when the item has an offset and the offset gap is non-empty; the skin and
     * countdown updates run either way.
     */
    private void updateTime(ClockTime clockTime) {
        int hour = (clockTime.getHourTens() * 10) + clockTime.getHourOnes();
        int minute = (clockTime.getMinuteTens() * 10) + clockTime.getMinuteOnes();
        int second = (clockTime.getSecondTens() * 10) + clockTime.getSecondOnes();
        if (this.clockItem != null && !TextUtils.isEmpty(this.clockItem.getOffset()) && !TextUtils.isEmpty(getOffsetValue())) {
            String offsetValue = getOffsetValue();
            if (offsetValue == null || offsetValue.length() == 0) {
                offsetValue = "";
            }
            // Seconds run 0 to 59, so this holds for the whole first minute after midnight and
            // refreshes the date on every tick in it.
            if (hour == 0 && minute == 0 && second <= 60) {
                updateDateText();
            }
            // Only non-zero show indexes are shifted; adjustByHours receives the decimal gap, e.g.
            // "1.0" for an item one hour ahead of the device zone.
            if (this.clockItem.getShowIndex() != 0) {
                ClockTime ntpClock = clockTime.adjustByHours(Double.parseDouble(offsetValue));
                hour = (ntpClock.getHourTens() * 10) + ntpClock.getHourOnes();
                minute = (ntpClock.getMinuteTens() * 10) + ntpClock.getMinuteOnes();
                second = (ntpClock.getSecondTens() * 10) + ntpClock.getSecondOnes();
            }
            // Thirty degrees per hour plus six per twelve minutes, with integer division: 3:30
            // gives 90 + 6 * 2 = 102 degrees, and 15:30 gives 462, the same position. The minute
            // and second hands turn six degrees per unit.
            this.hourHand.setRotation((30.0f * hour) + (6.0f * (minute / 12)));
            this.minuteHand.setRotation(6.0f * minute);
            this.secondHand.setRotation(6.0f * second);
        }
        // The skin is checked at most once a minute, and the drawable changes only when the hour
        // also differs from lastHour.
        if (minute != this.lastMinute) {
            this.lastMinute = minute;
            if (hour != this.lastHour) {
                this.lastHour = hour;
                applyClockSkin(hour);
            }
        }
        // The countdown is computed for the offset-adjusted date; a non-empty string shows title
        // and value, and an empty one hides both.
        if (!TextUtils.isEmpty(DateTimeUtils.getCountdown(getDateMillis()))) {
            String countdownTime = DateTimeUtils.getCountdown(getDateMillis());
            this.dateSpannable = new SpannableString(countdownTime);
            this.dateSpannable.setSpan(new RelativeSizeSpan(0.6f), countdownTime.indexOf(""), countdownTime.indexOf("") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.dateSpannable.setSpan(new RelativeSizeSpan(0.6f), countdownTime.indexOf(""), countdownTime.indexOf("") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.dateSpannable.setSpan(new RelativeSizeSpan(0.6f), countdownTime.indexOf(""), countdownTime.indexOf("") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.dateSpannable.setSpan(new RelativeSizeSpan(0.6f), countdownTime.indexOf(""), countdownTime.indexOf("") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.countdownDate.setText(this.dateSpannable);
            // Visibility flips only on a change of state, keyed off the title, so both views
            // always switch together.
            if (this.countdownTitle.getVisibility() == View.GONE) {
                this.countdownTitle.setVisibility(View.VISIBLE);
                this.countdownDate.setVisibility(View.VISIBLE);
            }
        } else if (this.countdownTitle.getVisibility() == View.VISIBLE) {
            this.countdownTitle.setVisibility(View.GONE);
            this.countdownDate.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the dial face for the given hour only in theme 0 and when the digital-or-clock
     * preference is not "true"; a null drawable keeps the current face, and nothing happens before
     * clockBg is bound.
     */
    private void applyClockSkin(int hour) {
        if (this.clockBg != null) {
            int theme = AppConfig.getInstance().getThemeModelIndex();
            String isDigitalClock = PreferenceUtils.getString(PreferenceUtils.KEY_DIGITAL_OR_CLOCK);
            if (!isDigitalClock.equals("true") && theme == 0) {
                Drawable bgImage = CityResources.getClockNumberDrawable(hour);
                if (bgImage != null) {
                    this.clockBg.setImageDrawable(bgImage);
                }
            }
        }
    }

    /**
     * Returns the item offset minus the device zone's current offset, in hours, as a string. The
     * zone offset is in milliseconds and is divided by 3600 and then by 1000: a device at UTC+8
     * gives 28800000 / 3600 / 1000 = 8, so an item offset "9" yields "1.0". The first non-empty
     * result is cached; while the item has no offset, the result stays empty.
     */
    private String getOffsetValue() {
        if (!TextUtils.isEmpty(this.cachedOffset)) {
            return this.cachedOffset;
        }
        if (this.clockItem != null && !TextUtils.isEmpty(this.clockItem.getOffset())) {
            double defaultOffset = (Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) * 1.0d) / 3600.0d;
            this.cachedOffset = "" + (Double.parseDouble(this.clockItem.getOffset()) - (defaultOffset / 1000.0d));
            return this.cachedOffset;
        }
        return this.cachedOffset;
    }

    /**
     * Current calendar moved by the whole hours TimeOffsetUtils derives from the offset gap; an
     * empty item offset counts as "0", which on a UTC+8 device becomes a gap of -8.0.
     */
    private long getDateMillis() {
        String offset = this.clockItem.getOffset();
        if (TextUtils.isEmpty(offset)) {
            offset = "0";
        }
        int offsetHours = TimeOffsetUtils.getHourOffset(Double.parseDouble(computeOffset(offset)));
        Calendar calendar = DateTimeUtils.getCalendar();
        calendar.add(Calendar.HOUR_OF_DAY, offsetHours);
        return calendar.getTimeInMillis();
    }

    /**
     * Same arithmetic as getOffsetValue without caching, for any offset string. Null or empty
     * input returns "", which parseDouble rejects, so the callers here substitute "0" first.
     */
    private String computeOffset(String offset) {
        String newOffset = "";
        if (offset != null && !TextUtils.isEmpty(offset)) {
            double defaultOffset = (Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) * 1.0d) / 3600.0d;
            newOffset = "" + (Double.parseDouble(offset) - (defaultOffset / 1000.0d));
        }
        return newOffset;
    }

    /**
     * Rewrites only the calendar date for the offset-adjusted hour; updateDate also refreshes the
     * lunar label.
     */
    private void updateDateText() {
        String offset = this.clockItem.getOffset();
        if (TextUtils.isEmpty(offset)) {
            offset = "0";
        }
        int offsetHours = TimeOffsetUtils.getHourOffset(Double.parseDouble(computeOffset(offset)));
        String currentDate = DateTimeUtils.getDateAfterHours(offsetHours);
        this.currentDateText.setText(currentDate);
    }

    /**
     * Flips the unit, stores it and re-renders the item's stored temperature with the matching
     * converter, on the UI thread and with the same leading space used elsewhere.
     */
    private void toggleTemperatureUnit() {
        this.useFahrenheit = !this.useFahrenheit;
        PrefsUtils.putBoolean("", this.useFahrenheit);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String temp = ClockSimulationFragment.this.clockItem.getTemp();
                    String convertedTemp = ClockSimulationFragment.this.useFahrenheit ? CityResources.toFahrenheit(temp) : CityResources.toCelsius(temp);
                    ClockSimulationFragment.this.weatherTemperatureText.setText(" " + convertedTemp);
                }
            });
        }
    }

    /**
     * Fills every widget from the clock item and AppConfig, and does nothing without an item. Item
     * index 5213 gets the location-driven layout: weather, reminder, location label and a saved
     * display name. Any other index gets a plain city label with weather, reminder and location
     * icon hidden.
     */
    private void refreshViews() {
        if (this.clockItem != null) {
            this.useFahrenheit = AppConfig.getInstance().isFahrenheit();
            // Battery level is a fraction, so 0.57 becomes 57 for both the text and the icon
            // choice.
            int batteryLevel = (int) (AppConfig.getInstance().getBatteryLevel() * 100.0f);
            this.powerText.setText(batteryLevel + "%");
            this.powerIcon.setImageDrawable(ResourceUtils.getBatteryIcon(batteryLevel));
            updateOffsetDisplay();
            updateTemperature(AppConfig.getInstance().getLanguageTag());
            // Same source choice as onEventMain, so the first frame matches what later ticks will
            // show.
            ClockTime time = this.clockItem.getShowIndex() == 0 ? ClockTime.copyFromClockDigits() : ClockTime.copyFromNetworkClock();
            updateTime(time);
            updateDate();
            // First pass: the lunar date shows only when dates are on and the item's country name
            // is empty; the 5213 branch replaces this with a locale check.
            this.lunarDateText.setVisibility((!AppConfig.getInstance().isDateShown() || !this.clockItem.getCountryName().equals("")) ? View.GONE : View.VISIBLE);
            if (this.clockItem.getIndex() == 5213) {
                if (this.clockItem.getAddress() != null) {
                    String cityName = this.clockItem.getAddress().city;
                    updateWeatherData(this.clockItem.getAddress().country, cityName);
                }
                // The reminder icon appears once at least one reminder time is stored.
                this.reminderIcon.setVisibility(PrefsUtils.getInt(ReminderActivity.reminderTimesKey) > 0 ? View.VISIBLE : View.GONE);
                this.locationIcon.setVisibility(AppConfig.getInstance().isLocationOn() ? View.VISIBLE : View.GONE);
                this.locationText.setVisibility(AppConfig.getInstance().isLocationOn() ? View.VISIBLE : View.GONE);
                this.timeOffsetText.setVisibility(View.GONE);
                // Without a city name, the current-time string stands in as both label and display
                // name.
                String displayName = this.clockItem.getCityName();
                if (!TextUtils.isEmpty(displayName)) {
                    this.locationText.setText(displayName);
                } else {
                    String currentString = CityResources.getString(R.string.current_time);
                    this.locationText.setText(currentString);
                    displayName = currentString;
                }
                // The display name becomes the cityAndCountryName that later updateAll calls match
                // on, and is saved at once.
                this.clockItem.setCityAndCountryName(displayName + "");
                this.clockItem.save();
                // When the fallback label shows there is no place to report weather for, so the
                // row is hidden; saveWeather repeats this test on the label text.
                this.weatherContainer.setVisibility(displayName.equals(CityResources.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);
                onDisplayRefresh();
                this.lunarDateText.setVisibility((!AppConfig.getInstance().isDateShown() || !LocationHelper.isChineseLocale(getContext())) ? View.GONE : View.VISIBLE);
            } else {
                this.locationText.setText(this.clockItem.getCityName());
                this.locationIcon.setVisibility(View.GONE);
                this.reminderIcon.setVisibility(View.GONE);
                this.weatherContainer.setVisibility(View.GONE);
                this.humidityContainer.setVisibility(View.GONE);
            }
            // These run after both branches, so the humidity row follows the setting even for
            // items whose branch hid it.
            this.powerContainer.setVisibility(AppConfig.getInstance().isPowerOn() ? View.VISIBLE : View.GONE);
            this.currentDateText.setVisibility(AppConfig.getInstance().isDateShown() ? View.VISIBLE : View.GONE);
            this.humidityContainer.setVisibility(AppConfig.getInstance().isHumidityShown() ? View.VISIBLE : View.GONE);
            this.countdownTitle.setText(PrefsUtils.getString("COUNTDOWN_DATE_TITLE"));
        }
    }

    /**
     * Empty hook called at the end of the 5213 refresh; it is public, so a subclass can add work
     * there.
     */
    public void onDisplayRefresh() {
    }

    /**
     * Loads the face, three hands and center cap for the current theme index into the bound views
     * using the application context, so it needs bindViews first.
     */
    public void loadClockBackgrounds() {
        int themeIndex = AppConfig.getInstance().getThemeModelIndex();
        BitmapUtil.loadImageFromPath(MyApplication.getAppContext(), AppConfig.getInstance().getClockBgImage(themeIndex), this.clockBg);
        BitmapUtil.loadImageFromPath(MyApplication.getAppContext(), AppConfig.getInstance().getHourHandImage(themeIndex), this.hourHand);
        BitmapUtil.loadImageFromPath(MyApplication.getAppContext(), AppConfig.getInstance().getMinuteHandImage(themeIndex), this.minuteHand);
        BitmapUtil.loadImageFromPath(MyApplication.getAppContext(), AppConfig.getInstance().getSecondHandImage(themeIndex), this.secondHand);
        BitmapUtil.loadImageFromPath(MyApplication.getAppContext(), AppConfig.getInstance().getCenterImage(themeIndex), this.centerIcon);
    }

    /**
     * Same date computation as updateDateText; the lunar text is refreshed only when its label is
     * visible.
     */
    private void updateDate() {
        String offset = getClockItem().getOffset();
        if (TextUtils.isEmpty(offset)) {
            offset = "0";
        }
        int offsetHours = TimeOffsetUtils.getHourOffset(Double.parseDouble(computeOffset(offset)));
        String currentDate = DateTimeUtils.getDateAfterHours(offsetHours);
        this.currentDateText.setText(currentDate);
        if (this.lunarDateText.getVisibility() == View.VISIBLE) {
            this.lunarDateText.setText(LunarHelper.getInstance().getLunarDate());
        }
    }

    /**
     * Hides the label for an empty string; otherwise it shows according to the temperature switch
     * and is formatted in the fragment's unit with a leading space.
     */
    private void updateTemperature(String temp) {
        if (TextUtils.isEmpty(temp)) {
            this.weatherTemperatureText.setVisibility(View.GONE);
            return;
        }
        this.weatherTemperatureText.setVisibility(AppConfig.getInstance().isTemperatureShown() ? View.VISIBLE : View.GONE);
        String convertedTemp = CityResources.formatTemperature(temp, this.useFahrenheit);
        this.weatherTemperatureText.setText(" " + convertedTemp);
    }

    /**
     * Public refresh that can be called before the view exists. It reads the unit from AppConfig
     * rather than the fragment field, writes no leading space, and restarts the gradient in the
     * shadow-on, gradientFontSize case that onStart leaves alone.
     */
    public void refreshTemperature() {
        if (this.weatherTemperatureText != null) {
            String temp = getClockItem().getTemp();
            if (TextUtils.isEmpty(temp)) {
                this.weatherTemperatureText.setVisibility(View.GONE);
            } else {
                this.weatherTemperatureText.setVisibility(AppConfig.getInstance().isTemperatureShown() ? View.VISIBLE : View.GONE);
                String convertedTemp = CityResources.formatTemperature(temp, AppConfig.getInstance().isFahrenheit());
                this.weatherTemperatureText.setText(convertedTemp);
            }
            if (this.gradientHelper != null && AppConfig.getInstance().isShadowOn() && AppConfig.getInstance().getFontSize() == PrefKeys.gradientFontSize) {
                this.gradientHelper.restart();
            }
        }
    }

    /**
     * With fine location granted (0 is PERMISSION_GRANTED) it goes straight to fetchLocation;
     * otherwise it asks through the activity with request code 10010, and nothing is fetched from
     * here.
     */
    private void requestLocationPermission() {
        if (getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                fetchLocation();
                return;
            }
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 10010);
        }
    }

    /**
     * Prefers the helper's last known location; without one it subscribes and stops updates after
     * the first fix, so each call leads to one address lookup.
     */
    public void fetchLocation() {
        Location lastLocation = LocationHelper.getInstance().getLastLocation();
        if (lastLocation != null) {
            handleLocation(lastLocation);
        } else {
            LocationHelper.getInstance().startUpdates(new LocationHelper.LocationCallback() {
                @Override
                public void onLocationFound(Location location) {
                    ClockSimulationFragment.this.handleLocation(location);
                    LocationHelper.getInstance().stopUpdates();
                }
            });
        }
    }

    /**
     * Writes "lat,lng" onto the item only for index 5213 while show index 0 is active; it is saved
     * later, in onAddressResolved. The address lookup starts for any non-null location.
     */
    private void handleLocation(Location location) {
        if (location != null) {
            String coordinates = location.getLatitude() + "," + location.getLongitude();
            if (PrefsUtils.getInt("showIndex") == 0 && this.clockItem != null && this.clockItem.getIndex() == 5213) {
                this.clockItem.setCoordinate(coordinates);
            }
            startAddressService(location);
        }
    }

    /**
     * Does nothing when detached. From Android O onward the service is started as a foreground
     * service, which Android requires to call startForeground soon after; earlier versions use a
     * plain start.
     */
    protected void startAddressService(Location mLastLocation) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);
            intent.putExtra("com.example.ledwatch.RECEIVER", this.resultReceiver);
            intent.putExtra("com.example.ledwatch.LOCATION_DATA_EXTRA", mLastLocation);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        }
    }

    /**
     * Runs through handler with the resolved address. The location, humidity and weather rows
     * follow the settings; index 5213 shows the address, and other items keep their city name and
     * hide weather and humidity. In every case the item's key becomes "locality, country", its
     * coordinates are copied from the address, it is saved and weather is refreshed.
     */
    public void onAddressResolved(Address address) {
        if (address != null) {
            this.locationText.setVisibility(AppConfig.getInstance().isLocationOn() ? View.VISIBLE : View.GONE);
            this.humidityContainer.setVisibility(AppConfig.getInstance().isHumidityShown() ? View.VISIBLE : View.GONE);
            this.weatherContainer.setVisibility(AppConfig.getInstance().isWeatherShown() ? View.VISIBLE : View.GONE);
            if (this.clockItem.getIndex() == 5213) {
                this.locationText.setText(address.getLocality() != null ? address.getLocality() : "" + address.getThoroughfare() != null ? address.getThoroughfare() : "");
            } else {
                this.locationText.setText(this.clockItem.getCityName() != null ? this.clockItem.getCityName() : "");
                this.weatherContainer.setVisibility(View.GONE);
                this.humidityContainer.setVisibility(View.GONE);
            }
            // A missing country name becomes "", so the key still has the "locality, " form.
            String country = TextUtils.isEmpty(address.getCountryName()) ? "" : address.getCountryName();
            this.clockItem.setCityAndCountryName(address.getLocality() + ", " + country);
            // A missing latitude or longitude leaves that side blank, e.g. "52.5," when only
            // latitude is known.
            this.clockItem.setCoordinate((address.hasLatitude() ? address.getLatitude() : "") + "," + (address.hasLongitude() ? address.getLongitude() : ""));
            this.clockItem.save();
            updateWeatherData(country, address.getLocality());
        }
    }

    /**
     * Serves weather from preferences when the stored creation stamp equals DateUtil.formatDate of
     * now. Otherwise it fetches for the item, stores weather, sunrise, sunset, creation stamp,
     * temperature and humidity, then applies them. A cache hit therefore needs the service's
     * createTime in the same format as DateUtil.formatDate.
     */
    private void updateWeatherData(String country, String locality) {
        String lastTimeInDay = PrefsUtils.getString(PrefKeys.weatherCreationTimeKey);
        String timeInDay = DateUtil.formatDate(System.currentTimeMillis());
        if (!TextUtils.isEmpty(lastTimeInDay) && lastTimeInDay.equals(timeInDay)) {
            String weather = PrefsUtils.getString(PrefKeys.weatherDataKey);
            String temp = PrefsUtils.getString(PrefKeys.temperatureDataKey);
            String humidity = PrefsUtils.getString(PrefKeys.humidityDataKey);
            saveWeather(weather, temp, humidity);
            Log.d(TAG, "通过本地数据进行更新");
            return;
        }
        // Stored before being applied, so a later refresh the same day reads these values without
        // a network call.
        WeatherApi.fetchWeather(this.clockItem, new WeatherApi.WeatherListener() {
            @Override
            public void onWeatherLoaded(String weather, String sunrise, String sunset, String createTime, String temp, String humidity) {
                PrefsUtils.putString(PrefKeys.weatherDataKey, weather);
                PrefsUtils.putString(PrefKeys.sunriseTimeKey, sunrise);
                PrefsUtils.putString(PrefKeys.sunsetTimeKey, sunset);
                PrefsUtils.putString(PrefKeys.weatherCreationTimeKey, createTime);
                PrefsUtils.putString(PrefKeys.temperatureDataKey, temp);
                PrefsUtils.putString(PrefKeys.humidityDataKey, humidity);
                ClockSimulationFragment.this.saveWeatherDetails(weather, sunrise, sunset, createTime, temp, humidity);
                ClockSimulationFragment.this.saveWeather(weather, temp, humidity);
                Log.d(ClockSimulationFragment.TAG, "通过网络更新数据");
            }
        });
    }

    /**
     * Updates and saves the item, then calls DaylightUtils with the current offset gap; its
     * callback redraws the weather row on the UI thread, and nothing is drawn once the fragment is
     * detached.
     */
    private void saveWeather(final String weather, final String temp, final String humidity) {
        this.clockItem.setWeather(weather);
        this.clockItem.setTemp(temp);
        this.clockItem.setHumidity(humidity);
        this.clockItem.save();
        DaylightUtils.checkDaylight(this.clockItem, getOffsetValue(), new DaylightUtils.DaylightCallback() {
            @Override
            public void onResult(boolean isDaylight, boolean canForecast) {
                if (ClockSimulationFragment.this.getActivity() != null) {
                    ClockSimulationFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hidden when the label shows the current-time fallback, matching the
                            // rule in refreshViews.
                            ClockSimulationFragment.this.weatherContainer.setVisibility(ClockSimulationFragment.this.locationText.getText().toString().equals(CityResources.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);
                            ClockSimulationFragment.this.weatherTemperatureText.setVisibility(AppConfig.getInstance().isTemperatureShown() ? View.VISIBLE : View.GONE);
                            ClockSimulationFragment.this.humidityContainer.setVisibility(AppConfig.getInstance().isHumidityShown() ? View.VISIBLE : View.GONE);
                            Drawable weatherImage = WeatherUtils.getWeatherIcon(ClockSimulationFragment.this.clockItem.getWeather(), true, true);
                            GradientColorImageView gradientColorImageView = ClockSimulationFragment.this.weatherIcon;
                            int visibility = weatherImage == null ? View.GONE : View.VISIBLE;
                            // The weather switch overrides a found icon, and an icon that cannot
                            // be resolved hides it anyway.
                            if (!AppConfig.getInstance().isWeatherShown()) {
                                visibility = View.GONE;
                            }
                            gradientColorImageView.setVisibility(visibility);
                            ClockSimulationFragment.this.weatherIcon.setImageDrawable(weatherImage);
                            String convertedTemp = CityResources.formatTemperature(temp, ClockSimulationFragment.this.useFahrenheit);
                            ClockSimulationFragment.this.weatherTemperatureText.setText(" " + convertedTemp);
                            if (humidity.contains("")) {
                                String weatherHumidity = humidity.replace("", "");
                                ClockSimulationFragment.this.weatherHumidityText.setText(weatherHumidity);
                            } else {
                                ClockSimulationFragment.this.weatherHumidityText.setText(humidity);
                            }
                            ClockSimulationFragment.this.weatherHumidityIcon.setImageResource(R.drawable.ic_home_humidity);
                            // Checked last, so an empty or literal "null" humidity hides the row
                            // even when the setting shows it.
                            if (TextUtils.isEmpty(humidity) || humidity.equals("null")) {
                                ClockSimulationFragment.this.humidityContainer.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A blank ClockItem carries the six fetched values into updateAll, matched on the current
     * item's cityAndCountryName, so the stored rows for this place are updated without loading
     * them.
     */
    private void saveWeatherDetails(String weather, String sunrise, String sunset, String createTime, String temp, String humidity) {
        ClockItem item = new ClockItem();
        item.setCreateTime(createTime);
        item.setSunrise(sunrise);
        item.setSunset(sunset);
        item.setWeather(weather);
        item.setTemp(temp);
        item.setHumidity(humidity);
        item.updateAll("cityAndCountryName = ?", this.clockItem.getCityAndCountryName());
    }

    /**
     * Formats the offset gap once into displayOffset, then writes it on the UI thread because
     * saveOffset may call this from the lookup callback. An empty gap leaves the label untouched.
     */
    private void updateOffsetDisplay() {
        if (TextUtils.isEmpty(this.displayOffset) && !TextUtils.isEmpty(getOffsetValue())) {
            this.displayOffset = TimeOffsetUtils.formatTimeOffset(Double.parseDouble(getOffsetValue()));
        }
        if (!TextUtils.isEmpty(this.displayOffset) && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClockSimulationFragment.this.timeOffsetText.setText(ClockSimulationFragment.this.displayOffset);
                }
            });
        }
    }

    /**
     * Only when LocationHelper.isChineseLocale is true: the location and offset labels switch
     * style according to the italic setting, and other locales keep the layout's typeface.
     */
    private void applyTypeface() {
        Typeface newTypeface;
        if (getContext() != null && LocationHelper.isChineseLocale(getContext())) {
            if (AppConfig.getInstance().isItalicTypeface()) {
                newTypeface = Typeface.DEFAULT;
            } else {
                newTypeface = Typeface.defaultFromStyle(Typeface.ITALIC);
            }
            this.locationText.setTypeface(newTypeface);
            this.timeOffsetText.setTypeface(newTypeface);
        }
    }

    /**
     * Applies the gradient text style to the five readout labels; skipped without a context.
     */
    private void applyFontStyle(Context context) {
        if (context != null) {
            GradientUtils.applyTextStyle(this.weatherTemperatureText, context);
            GradientUtils.applyTextStyle(this.weatherHumidityText, context);
            GradientUtils.applyTextStyle(this.powerText, context);
            GradientUtils.applyTextStyle(this.currentDateText, context);
            GradientUtils.applyTextStyle(this.lunarDateText, context);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.clockTime.setTranslationX(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 0.0f : TextUtils.isEmpty(this.countdownDate.getText()) ? 0 : 250);
    }

    /**
     * Adds every collected widget to the animator so one gradient drives them all; nothing is
     * registered before onStart has fetched a helper.
     */
    private void registerGradientViews() {
        if (this.gradientHelper != null) {
            for (GradientColorTextView textView : this.textViews) {
                this.gradientHelper.addTarget(textView);
            }
            for (GradientColorImageView imageView : this.imageViews) {
                this.gradientHelper.addTarget(imageView);
            }
        }
    }

    /**
     * Removes the same widgets registered in onStart, so the animator holds no views while the
     * fragment is stopped.
     */
    private void unregisterGradientViews() {
        if (this.gradientHelper != null) {
            for (GradientColorTextView textView : this.textViews) {
                this.gradientHelper.removeTarget(textView);
            }
            for (GradientColorImageView imageView : this.imageViews) {
                this.gradientHelper.removeTarget(imageView);
            }
        }
    }
}
