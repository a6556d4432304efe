/*
 * Runs a lock-screen clock fragment that shows either a digital text clock or an analog face with
 * rotating hands, chosen by GlobalConfigure.isDigitalTheme(), plus _hengping copies of most
 * widgets that are shown when StatusBarUtils.isShuPing() is false. TimeUpdateEvents from EventBus
 * reach updateTime, which redraws the time and countdown and re-requests location once per hour.
 * Location flows from requestPermissions through LocationUtil, FetchAddressIntentService,
 * AddressResultReceiver and mUpdateHandler to setAddress, which saves mClockItem and loads
 * weather, cached per day in SharePreferenceUtil. A BatteryReceiver drives the power icon, and a
 * GradientAnimator built in each onStart colours the views until onStop.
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
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.cysano.gradientcolorview.animator.DelegatingGradientAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorImageView;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.AppPrefs;
import com.mellario.linkworldclock.util.CityResources;
import com.mellario.linkworldclock.util.DayTimeChecker;
import com.mellario.linkworldclock.util.WeatherUtil;
import com.cyvirel.CountdownEvent;
import com.cyvirel.TimeFormatter;
import com.wm.common.user.UserManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.googleioclock.event.EmptyEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.receiver.BatteryReceiver;
import mellario.com.digitalclockdomo.service.FetchAddressIntentService;
import mellario.com.digitalclockdomo.utils.BdLocationUtil;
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
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Lifecycle order matters here: onCreate loads mClockItem and mCityName and registers the battery
 * listener, onCreateView inflates and binds views and draws the first frame through initView and
 * initData, and onStart then creates the gradient animator and attaches the already-bound views to
 * it. Fields for the theme that is not in use stay null, so code shared by both themes guards or
 * branches on isDigitalTheme() before touching them.
 */
public class LockScreenClockFragement extends Fragment {
    private final static String TAG = LockScreenClockFragement.class.getSimpleName();
    /**
     * 时钟背景
     */
    private ImageView mClockBgIv;

    //logo
    private GradientColorImageView mLocationIv;
    /**
     * Battery-state icon; the battery listener swaps its drawable, runs the charging
     * FrameAnimation on it, or makes it blink through batteryAlphaAnimation when the level is low.
     */
    private GradientColorImageView mPowerIv;
    private GradientColorImageView mWeatherIv;
    private GradientColorImageView mHumidityIv;
    private GradientColorImageView mCurrentDateIv;
    private GradientColorImageView mPowerIv_hengping;
    private GradientColorImageView mWeatherIv_hengping;
    private GradientColorImageView mHumidityIv_hengping;
    private GradientColorImageView mCurrentDateIv_hengping;

    //日期
    private GradientColorTextView mCurrentDateTv;
    private GradientColorTextView mCurrentLunarTv;
    /**
     * The seven weekday labels are bound only in the digital layout and stay null in the analog
     * theme, which is why changeCurrentWeekAlpha null-checks each one before setting its alpha.
     */
    private GradientColorTextView mWeekMonTv;
    private GradientColorTextView mWeekTueTv;
    private GradientColorTextView mWeekWedTv;
    private GradientColorTextView mWeekThuTv;
    private GradientColorTextView mWeekFriTv;
    private GradientColorTextView mWeekStaTv;
    private GradientColorTextView mWeekSunTv;

    private GradientColorTextView mTemperatureTv_hengping;
    private GradientColorTextView mHumidityTv_hengping;
    private GradientColorTextView mTimePM_hengping;
    private GradientColorTextView mTimeAM_hengping;
    /**
     * Single weekday text that replaces the row of seven labels when isShuPing() is false;
     * changeCurrentWeekAlpha fills it from CalendarUtil.getWeekString(0).
     */
    private GradientColorTextView mWeekText;

    //日期
    private GradientColorTextView mCurrentDateTv_hengping;
    /**
     * The _hengping date views are bound from digital_ or simulation_ ids depending on the theme,
     * so one field serves both layouts and every later update can target it without branching.
     */
    private GradientColorTextView mCurrentLunarTv_hengping;
    /**
     * Main digital time text, rewritten on every tick by updateTimeLed and once at start by
     * updateTimeStyle; updateFontSize derives its size from the middle container width.
     */
    private GradientColorTextView mHourAndMinuteTv;

    /**
     * Faint 88:88 or 88:88:88 backdrop drawn behind mHourAndMinuteTv when hasShadow() is true; it
     * gets the same size and span layout as the live digits.
     */
    private GradientColorTextView mHourAndMinuteBgTv;
    //位置
    private GradientColorTextView mLocationTv;

    private GradientColorTextView mPowerTv;
    private GradientColorTextView mPowerTv_hengping;

    private GradientColorTextView mTemperatureTv;
    private GradientColorTextView mHumidityTv;
    private GradientColorTextView mTimeAM, mTimePM;  //上午 下午
    private GradientColorTextView mCountdownTitle;
    private GradientColorTextView mCountdowndate;    //倒数日时间
    private GradientColorTextView mCountdownTitle_hengping;
    private GradientColorTextView mCountdowndate_hengping;
    private GradientColorTextView mZhuanzhuTitle;
    private GradientColorTextView mZhuanzhuDate;  //专注详情
    private GradientColorTextView mZhuanzhuTitleHp;
    private GradientColorTextView mZhuanzhuDateHp;


    //天气的内嵌布局
    private LinearLayout mHumidityContainer;
    private LinearLayout mWeatherContainer;
    private LinearLayout mPowerContainer;
    private LinearLayout mCurrentDateContainer;
    /**
     * Top and bottom containers are swapped by alpha, not visibility, in initData and
     * onConfigurationChanged: the bottom one is opaque when isShuPing() is true and the top one
     * otherwise, so both keep their layout space.
     */
    private LinearLayout topContainer;
    private LinearLayout bottomContainer;
    private LinearLayout mTimeUnitContainer;
    private LinearLayout mWeatherContainer_hengping;
    private LinearLayout mTimeUnitContainer_hengping;
    private LinearLayout mPowerContainer_hengping;
    private LinearLayout mHumidityContainer_hengping;
    private LinearLayout mCurrentDateContainer_hengping;
    private LinearLayout mCurrentWeekContainer;
    /**
     * Digital-theme date block made opaque only when isShuPing() is false; onConfigurationChanged
     * also animates it up by 20 pixels in that case.
     */
    private LinearLayout digitalDateContainer;
    /**
     * Analog face container, scaled to 0.6 when not in portrait and shifted left by 200 pixels
     * when a _hengping countdown has text.
     */
    private ConstraintLayout mMiddleClockContainer;
    private View rootView;
    /**
     * Half-second timer created by onStart to restore the animator's saved speed; onStop cancels
     * it so it cannot fire on a stopped animator.
     */
    private CountDownTimer countDownTimer;
    /**
     * Orientation captured once in onCreate; initData uses it to choose the height multipliers
     * (1.0 or 0.63, 1.6 or 1.0) for the AM/PM containers.
     */
    private boolean startFromShuping;
    /**
     * Replaced on every onStart by ready(); it is null before the first onStart, which is why
     * addTargets and removeTargets return early when it is missing.
     */
    private GradientAnimator gradientAnimator;
    /**
     * 电量低时的闪烁动画
     */
    private AlphaAnimation batteryAlphaAnimation = null;
    /**
     * Middle container whose width, read in the global-layout listener and in onResume, feeds
     * updateFontSize.
     */
    private RelativeLayout mObserverView;
    private RelativeLayout lockscreen_digital;
    private RelativeLayout lockscreen_simulation;
    /**
     * Analog hand images rotated by updateTime and loaded by updateClockSkin; they are bound only
     * when the theme is not digital.
     */
    private ImageView middleHourIv;
    private ImageView middleMinuteIv;
    private ImageView middleSecondIv;
    private ImageView middleCenterIv;


    /**
     * A full turn of 360 degrees over 12 hours gives 30 per hour, and over 60 minutes or seconds
     * gives 6. updateTime multiplies without wrapping, so at 15:00 the hour hand is set to 450
     * degrees, which draws the same as 90.
     */
    public static final float DEGREE_PER_HOUR = 30f;     //每个小时度数
    public static final float DEGREE_PER_MINUTE = 6f;    //每分钟度数
    public static final float DEGREE_PER_SECOND = 6f;    //每秒钟度数

    /**
     * Set in onCreate by splitting the saved city-and-country string on commas; mCityName becomes
     * the first location label, and an empty one makes initData start a location request.
     */
    private String mCityName;
    private String mLocality;
    /**
     * AM/PM text from the last TimeUpdateEvent seen by updateTimeUnit; compared with
     * R.string.time_am to decide which label is lit, here and in onConfigurationChanged.
     */
    private String mCurrentTimeUnit;
    /**
     * Weather, temperature and humidity copied from mClockItem in onCreate; the no-argument
     * updateWeatherInfo shows these, while freshly fetched values go straight to the
     * three-argument overload.
     */
    private String mWeatherString = null;
    private String mTempValue = null;
    private String mHumitidy = null;

    /**
     * Flipped on each updateTimeLed call, so the separator between hours and minutes alternates
     * between colon and space on successive ticks when seconds are hidden, and the seconds
     * separator alternates when they are shown.
     */
    private boolean isBlankOrDot = false;

    /**
     * Starts at 12 so that the first minute change at any other hour counts as an hour change in
     * updateTime; onResume also passes it to updateClockBg to restore the face image.
     */
    private int previousHour = 12;
    /**
     * 动画
     */
    private FrameAnimation frameAnimation = null;
    /**
     * Temperature unit flag read once in initData and passed to CityResources.formatTemperature by
     * both weather update paths.
     */
    private boolean mIsFOrC;
    private IntentFilter mIntentFilter = null;

    //电量状态
    private BatteryReceiver mBatteryReceiver = null;
    //当前时钟的属性
    private ClockItem mClockItem;

    /**
     * Last width seen by the layout listener; updateFontSize is skipped when a layout pass leaves
     * the width unchanged, and onResume uses the larger of this and the live width.
     */
    private int currentWidth = 0;
    /**
     * Fires on every global layout of mObserverView. Font sizes are recomputed only when the width
     * differs from the previous pass, for example after a rotation, so repeated passes at the same
     * width cost one comparison.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onMiddleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int width = mObserverView.getWidth();
            if (currentWidth != width) {
                updateFontSize(width);
            }
            currentWidth = width;

        }
    };


    /**
     * Attaches every coloured view to the gradient animator; onStart calls it right after ready()
     * builds a new animator. Digital-only views are added only in the digital theme, because they
     * remain null in the analog layout. removeTargets mirrors this list, so any view added here
     * must also be removed there to keep the two in step.
     */
    private void addTargets() {
        if (gradientAnimator == null) return;
        //基本都要添加的
        gradientAnimator.addTarget(mLocationTv);
        gradientAnimator.addTarget(mPowerTv);
        gradientAnimator.addTarget(mTemperatureTv);
        gradientAnimator.addTarget(mHumidityTv);
        gradientAnimator.addTarget(mCurrentDateTv);
        gradientAnimator.addTarget(mCurrentLunarTv);

        gradientAnimator.addTarget(mCountdownTitle);
        gradientAnimator.addTarget(mCountdowndate);
        gradientAnimator.addTarget(mZhuanzhuTitle);
        gradientAnimator.addTarget(mZhuanzhuDate);


        gradientAnimator.addTarget(mLocationIv);
        gradientAnimator.addTarget(mPowerIv);
        gradientAnimator.addTarget(mWeatherIv);
        gradientAnimator.addTarget(mHumidityIv);
        gradientAnimator.addTarget(mCurrentDateIv);

        //横屏幕
        gradientAnimator.addTarget(mTemperatureTv_hengping);
        gradientAnimator.addTarget(mHumidityTv_hengping);
        gradientAnimator.addTarget(mCurrentDateTv_hengping);
        gradientAnimator.addTarget(mCurrentLunarTv_hengping);

        gradientAnimator.addTarget(mWeatherIv_hengping);
        gradientAnimator.addTarget(mHumidityIv_hengping);
        gradientAnimator.addTarget(mCurrentDateIv_hengping);
        gradientAnimator.addTarget(mCountdownTitle_hengping);
        gradientAnimator.addTarget(mCountdowndate_hengping);

        gradientAnimator.addTarget(mZhuanzhuTitleHp);
        gradientAnimator.addTarget(mZhuanzhuDateHp);

        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            gradientAnimator.addTarget(mHourAndMinuteTv);
            gradientAnimator.addTarget(mHourAndMinuteBgTv);
            gradientAnimator.addTarget(mTimeAM);
            gradientAnimator.addTarget(mTimePM);
            gradientAnimator.addTarget(mWeekMonTv);
            gradientAnimator.addTarget(mWeekTueTv);
            gradientAnimator.addTarget(mWeekWedTv);
            gradientAnimator.addTarget(mWeekThuTv);
            gradientAnimator.addTarget(mWeekFriTv);
            gradientAnimator.addTarget(mWeekStaTv);
            gradientAnimator.addTarget(mWeekSunTv);
            gradientAnimator.addTarget(mWeekText);


            gradientAnimator.addTarget(mTimeAM_hengping);
            gradientAnimator.addTarget(mTimePM_hengping);
        }
    }

    /**
     * Rewrites the solar and lunar date in both orientation copies; updateTime calls it during the
     * first minute after midnight so the display rolls over to the new day.
     */
    private void changeCurerntDate() {
        String currentDate = CalendarUtil.getCurrentDate();
        mCurrentDateTv.setText(currentDate);
        mCurrentDateTv_hengping.setText(currentDate);
        mCurrentLunarTv.setText(LunarCalendar.getInstance().getLunarDate());
        mCurrentLunarTv_hengping.setText(LunarCalendar.getInstance().getLunarDate());
    }


    /**
     * First dims all seven weekday labels, to 0.2 alpha when hasShadow() is true and 0 otherwise,
     * then raises to 1 the one whose localized name equals CalendarUtil.getWeekString(0). For
     * example, when that returns the R.string.Wed text, only mWeekWedTv ends fully opaque. If no
     * name matches, every label stays dim. The null checks let this run in the analog theme, where
     * the labels are never bound.
     */
    private void changeCurrentWeekAlpha() {
        if (mWeekMonTv != null) {
            mWeekMonTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
        }
        if (mWeekTueTv != null) {
            mWeekTueTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
        }
        if (mWeekWedTv != null) {
            mWeekWedTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
        }
        if (mWeekThuTv != null) {
            mWeekThuTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
        }
        if (mWeekFriTv != null) {
            mWeekFriTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
        }
        if (mWeekStaTv != null) {
            mWeekStaTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
        }
        if (mWeekSunTv != null) {
            mWeekSunTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
        }
        if (CalendarUtil.getWeekString(0).equals(CityResources.getString(R.string.Mon))) {
            if (mWeekMonTv != null) {
                mWeekMonTv.setAlpha(1f);
            }
        } else if (CalendarUtil.getWeekString(0).equals(CityResources.getString(R.string.Tue))) {
            if (mWeekTueTv != null) {
                mWeekTueTv.setAlpha(1f);
            }
        } else if (CalendarUtil.getWeekString(0).equals(CityResources.getString(R.string.Wed))) {
            if (mWeekWedTv != null) {
                mWeekWedTv.setAlpha(1f);
            }
        } else if (CalendarUtil.getWeekString(0).equals(CityResources.getString(R.string.Thu))) {
            if (mWeekThuTv != null) {
                mWeekThuTv.setAlpha(1f);
            }
        } else if (CalendarUtil.getWeekString(0).equals(CityResources.getString(R.string.Fri))) {
            if (mWeekFriTv != null) {
                mWeekFriTv.setAlpha(1f);
            }
        } else if (CalendarUtil.getWeekString(0).equals(CityResources.getString(R.string.Sat))) {
            if (mWeekStaTv != null) {
                mWeekStaTv.setAlpha(1f);
            }
        } else if (CalendarUtil.getWeekString(0).equals(CityResources.getString(R.string.Sun))) {
            if (mWeekSunTv != null) {
                mWeekSunTv.setAlpha(1f);
            }
        }
        if (mWeekText != null) {
            mWeekText.setText(CalendarUtil.getWeekString(0));
        }
    }

    /**
     * Applies ColorfulUtil's gradient text setup to the text views before initData fills them; it
     * returns at once without a context, and the digital-only views are configured only in the
     * digital theme.
     */
    private void configerTextViewFont(Context context) {
        if (context == null) {
            return;
        }
        if (context != null) {
            ColorfulUtil.gradientAnimatorTextViewConfiger(mPowerTv, context);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mTemperatureTv, context);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mHumidityTv, context);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentDateTv, context);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentLunarTv, context);
            //横屏

            ColorfulUtil.gradientAnimatorTextViewConfiger(mTimeAM_hengping, context);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mTimePM_hengping, context);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mTemperatureTv_hengping, context);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mHumidityTv_hengping, context);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentDateTv_hengping, context);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentLunarTv_hengping, context);

            //距离倒数
            ColorfulUtil.gradientAnimatorTextViewConfiger(mCountdowndate, context);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mZhuanzhuDate, context);

            ColorfulUtil.gradientAnimatorTextViewConfiger(mCountdowndate_hengping, context);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mZhuanzhuDateHp, context);

            if (GlobalConfigure.getInstance().isDigitalTheme()) {
                ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteTv, context);
                ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteBgTv, context);
                ColorfulUtil.gradientAnimatorTextViewConfiger(mTimeAM, context);
                ColorfulUtil.gradientAnimatorTextViewConfiger(mTimePM, context);
                ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekMonTv, context);
                ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekTueTv, context);
                ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekWedTv, context);
                ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekThuTv, context);
                ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekFriTv, context);
                ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekStaTv, context);
                ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekSunTv, context);
                ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekText, context);
            }
        }
    }


    /*自定义接收器，继承ResultReceiver，实现onReceiveResult方法*/
    private class AddressResultReceiver extends ResultReceiver {
        /**
         * Receives the reply from FetchAddressIntentService. Its Handler is created during field
         * initialization, so onReceiveResult runs on the looper of the thread that constructed
         * this fragment. The result is forwarded rather than applied directly, so setAddress runs
         * from mUpdateHandler.
         */
        private AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            Address address = resultData.getParcelable(Constants.RESULT_ADDRESS_DATA_KEY);
            // A success result with a non-null Address is forwarded with its whole bundle as
            // message 10011; a failure result only logs its message text, and other codes are
            // ignored.
            if (resultCode == Constants.SUCCESS_RESULT) {
                if (address != null) {
                    Message updateMessage = new Message();
                    // 10011 is the single code that mUpdateHandler's switch handles, so the two
                    // values must match.
                    updateMessage.what = 10011;
                    updateMessage.setData(resultData);
                    mUpdateHandler.sendMessage(updateMessage);
                }
            } else if (resultCode == Constants.FAILURE_RESULT) {
                String message = resultData.getString(Constants.RESULT_DATA_KEY);
                Log.d(TAG, "onReceiveResult: " + message);

            }
        }
    }


    //用来传递异步线程的执行结果
    private AddressResultReceiver mResultReceiver = new AddressResultReceiver(new Handler());


    /**
     * Unpacks message 10011 and hands its Address to setAddress(Address). Returning false lets the
     * Handler go on to its own handleMessage, which is empty for a plain Handler.
     */
    private Handler mUpdateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 10011:
                    if (data != null) {
                        Address address = data.getParcelable(Constants.RESULT_ADDRESS_DATA_KEY);
                        if (address != null) {
                            //显示地址
                            setAddress(address);
                        }
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Builds the label by joining city and district with no separator, so city "A" and district
     * "B" give "AB". The address object is stored on mClockItem first, so mClockItem must already
     * be set by onCreate. An empty label leaves the display, the saved item and the weather
     * untouched.
     */
    public void setAddress(com.baidu.location.Address bdLocation) {
        mClockItem.setAddress(bdLocation);
        String address = "";
        if (!TextUtils.isEmpty(bdLocation.city)) {
            address += bdLocation.city;
        }
        if (!TextUtils.isEmpty(bdLocation.district)) {
            address += bdLocation.district;
        }
        if (!TextUtils.isEmpty(address)) {
            // Visibility is refreshed only for the item with index 5213, the same item onCreate
            // selects, and follows the hasLocation() setting.
            if (mClockItem.getIndex() == 5213) {
                mLocationIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
                mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation()?View.VISIBLE:View.GONE);
            }
            mLocationTv.setText(address);

            String countryName = TextUtils.isEmpty(bdLocation.country) ? "" : bdLocation.country;
            // Saved as label, comma, space, country; for example "AB, C", or "AB, " with no
            // country. onCreate later splits this on the comma into mCityName and mLocality, which
            // keeps the leading space.
            mClockItem.setCityAndCountryName(address+", "+countryName);
            // Persists the item so the next onCreate query reads the new name; the weather lookup
            // that follows uses the same mClockItem.
            mClockItem.save();
            //显示天气信息
            getWeatherInfo(countryName, bdLocation.city);
        }

    }


    /**
     * Handles the platform Address from FetchAddressIntentService: joins locality and sub-locality
     * without a separator, stores the same "label, country" format and then requests weather for
     * the locality. A null mClockItem skips the visibility check and the save, but the label and
     * weather request still proceed.
     */
    public void setAddress(Address address) {
        String address_result = "";
        String locality = address.getLocality();
        if (!TextUtils.isEmpty(locality)) {
            address_result += locality;
        }

        String subLocality = address.getSubLocality();
        if (!TextUtils.isEmpty(subLocality)) {
            address_result += subLocality;
        }

        if (!TextUtils.isEmpty(address_result)) {
            if (mClockItem != null && mClockItem.getIndex() == 5213) {
                mLocationIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
                mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
            }
            mLocationTv.setText(address_result);
            String countryName = TextUtils.isEmpty(address.getCountryName())?"":address.getCountryName();
            if (mClockItem != null) {
                mClockItem.setCityAndCountryName(address_result+", "+countryName);
                mClockItem.save();
            }
            getWeatherInfo(countryName, address.getLocality());
        }

    }


    /*传递来定位数据intent 为地址编码创建异步线程 并传递回主线程地址接收器 并携带位置信息（Address）更新ui*/
    protected void startIntentService(Location mLocation) {
        // Hands the location and mResultReceiver to FetchAddressIntentService. On Android O and
        // later it is started as a foreground service, which the platform requires of services
        // started from the background, so the service has to call startForeground soon after
        // starting. A detached fragment returns before building the intent.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);
        intent.putExtra(Constants.RECEIVER, mResultReceiver);
        intent.putExtra(Constants.LOCATION_DATA_EXTRA, mLocation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent); //后台服务 通知成为前台 后台服务继续执行
        } else {
            getActivity().startService(intent);
        }

    }


    /*根据地理信息获取天气信息*/
    private void getWeatherInfo(final String countryName, final String localtion) {
        // Reuses cached weather when the stored creation time equals TimeFormatter.formatDate of
        // the current time, reading weather, temperature and humidity from SharePreferenceUtil.
        // Otherwise OKHttpHelper fetches fresh data for mClockItem and the callback caches it, so
        // the next call on the same day hits the cache only if the server's creationTime uses that
        // same format.
        String creationTime = SharePreferenceUtil.getString(Constants.WEATHER_CREATION_TIME_KEY);
        String todayTime = TimeFormatter.formatDate(System.currentTimeMillis());
        if (!TextUtils.isEmpty(creationTime) && creationTime.equals(todayTime)) {
            updateWeatherInfo(SharePreferenceUtil.getString(Constants.WEATHER_DATA),
                    SharePreferenceUtil.getString(Constants.TEMPERATURE_DATA),
                    SharePreferenceUtil.getString(Constants.HUMIDITY));
            Log.d(TAG, "通过本地数据进行更新");
            return;
        }
        // Sunrise, sunset and creation time are cached alongside the displayed values; the
        // creation time is what the date comparison above checks on the next call.
        OKHttpHelper.getWeatherInformation(mClockItem, new OKHttpHelper.WeatherResult() {
            @Override
            public void onWeatherResult(String weatherResult, String sunrise, String sunset, String creationTime, String temperture, String humidity) {

                SharePreferenceUtil.putString(Constants.WEATHER_DATA, weatherResult);
                SharePreferenceUtil.putString(Constants.SUNRISE_TIME_KEY, sunrise);
                SharePreferenceUtil.putString(Constants.SUNSET_TIME_KEY, sunset);
                SharePreferenceUtil.putString(Constants.WEATHER_CREATION_TIME_KEY, creationTime);
                SharePreferenceUtil.putString(Constants.TEMPERATURE_DATA, temperture);
                SharePreferenceUtil.putString(Constants.HUMIDITY, humidity);
                updateWeatherInfo(weatherResult, temperture, humidity);
                Log.d(TAG, "通过网络更新数据");
            }

        });
    }

    /**
     * Records the coordinate as "latitude,longitude", for example "31.2,121.5", on mClockItem
     * before reverse geocoding starts; a null location is ignored and starts nothing.
     */
    private void getAddress(final Location mLocation) {
        if (mLocation != null) {
            String coordinate = mLocation.getLatitude() + "," + mLocation.getLongitude();
            if (mClockItem != null) {
                mClockItem.setCoordinate(coordinate);
            }
            startIntentService(mLocation);
        }
    }

    /*通过百度定位请求位置*/
    private void getLocation(boolean isFromLocationIcon) {

        // Does anything only when isFromLocationIcon is true. A null address, an empty coordinate
        // or city, or a city equal to the literal "nullnull" falls back to requestPermissions,
        // which goes through LocationUtil and the geocoding service instead.
        if (isFromLocationIcon) {
            BdLocationUtil.getInstance().requestLocation(new BdLocationUtil.MyLocationListener() {
                @Override
                public void myLocation(com.baidu.location.Address location, String coordinate, String city) {
                    if (location == null || TextUtils.isEmpty(coordinate) || TextUtils.isEmpty(city) || city.equals("nullnull")) {
                        requestPermissions();
                    } else {
                        mClockItem.setCoordinate(coordinate); //位置情况
                        setAddress(location);
                    }
                }
            });
        }

    }

    /*相对本地时区的时差（小时）*/
    private String getTimeOffset(String offset) {
        // Converts the local zone offset from milliseconds to hours by dividing by 3600 and 1000,
        // then subtracts it from the parsed offset. An offset of "9" on a device at UTC+8 returns
        // "1.0". Null or empty input returns an empty string; non-numeric input makes parseDouble
        // throw NumberFormatException.
        if (offset != null && !TextUtils.isEmpty(offset)) {
            double localOffset = Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) * 1.0 / 3600.0 / 1000.0;
            return "" + (Double.parseDouble(offset) - localOffset);
        }
        return "";
    }


    /**
     * 按小时更新时钟背景
     *
     * @param hourInt
     */
    private void updateClockBg(int hourInt) {

        // Returns at once when the face image is not bound, as in the digital theme. The per-hour
        // image from CityResources is applied only when the digitalOrClockKey preference is not
        // "true" and background position 0 is selected; a null drawable leaves the current image.
        if (mClockBgIv == null) return;
        int bgPosition = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();

        if (!AppPrefs.getString3(AppPrefs.digitalOrClockKey).equals("true") && bgPosition == 0) {
            Drawable d = CityResources.getClockNumberIcon(hourInt);
            if (d != null) {
                mClockBgIv.setImageDrawable(d);
            }
        }

    }

    /**
     * Sizes fonts from the middle container width. The digital time text, the AM/PM labels and the
     * weekday labels are sized in the digital theme, and the typeface is set when
     * LocationUtil.isZh is true; in the analog theme only the location typeface changes.
     */
    private void updateFontSize(int width) {
        if (getContext() == null) {
            return;
        }
        // The width is converted from pixels to sp so the text scales with the container; for
        // example, 310 sp with seconds and a non-italic face gives a time size of 310 / 3.1 = 100
        // sp.
        float viewWidth = ViewSizeUtil.px2sp(getContext(), width);
        // The divisor is 3.1 with seconds and 2.6 without; an italic face uses slightly smaller
        // divisors, which give larger text, and those also differ by isShuPing(): 2.99 or 2.97
        // with seconds, 2.51 or 2.48 without.
        float base = viewWidth / (GlobalConfigure.getInstance().hasSecond() ? (GlobalConfigure.getInstance().isItalicTypeface() ? (StatusBarUtils.isShuPing() ? 2.99f : 2.97f) : 3.1f) : (GlobalConfigure.getInstance().isItalicTypeface() ? (StatusBarUtils.isShuPing() ? 2.51f : 2.48f) : 2.6f));
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            if (mHourAndMinuteTv != null && mHourAndMinuteBgTv != null) {
                mHourAndMinuteTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, base);
                mHourAndMinuteBgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, base);
            }
            // AM/PM labels are width/29 in seconds mode when isZh is true, for example 290 sp
            // gives 10 sp, and a fixed 18 sp without seconds; other locales always use width/20.
            final float factorSignal = viewWidth / 29;
            final float factor12 = viewWidth / 20;
            if (LocationUtil.isZh(getContext())) {
                // isItalicTypeface() true selects Typeface.DEFAULT and false selects the italic
                // default style, applied to the location, AM/PM and weekday text alike.
                Typeface typeface = GlobalConfigure.getInstance().isItalicTypeface() ? Typeface.DEFAULT : Typeface.defaultFromStyle(Typeface.ITALIC);
                mLocationTv.setTypeface(typeface);
                mTimeAM.setTypeface(typeface);
                mTimePM.setTypeface(typeface);
                mTimeAM.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? factorSignal : 18);
                mTimePM.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? factorSignal : 18);

                mTimeAM_hengping.setTypeface(typeface);
                mTimePM_hengping.setTypeface(typeface);
                mTimeAM_hengping.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? factorSignal : 18);
                mTimePM_hengping.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? factorSignal : 18);

                mWeekMonTv.setTypeface(typeface);
                // setTextSize without a unit uses sp, so the weekday labels are 15 sp when
                // isShuPing() is true and 18 sp otherwise, independent of the container width.
                mWeekMonTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekTueTv.setTypeface(typeface);
                mWeekTueTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekWedTv.setTypeface(typeface);
                mWeekWedTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekThuTv.setTypeface(typeface);
                mWeekThuTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekFriTv.setTypeface(typeface);
                mWeekFriTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekStaTv.setTypeface(typeface);
                mWeekStaTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekSunTv.setTypeface(typeface);
                mWeekSunTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
            } else {
                mTimeAM.setTextSize(TypedValue.COMPLEX_UNIT_SP, factor12);
                mTimePM.setTextSize(TypedValue.COMPLEX_UNIT_SP, factor12);
                mTimeAM_hengping.setTextSize(TypedValue.COMPLEX_UNIT_SP, factor12);
                mTimePM_hengping.setTextSize(TypedValue.COMPLEX_UNIT_SP, factor12);
            }
        } else {
            if (LocationUtil.isZh(getContext())) {
                Typeface typeface = GlobalConfigure.getInstance().isItalicTypeface() ? Typeface.DEFAULT : Typeface.defaultFromStyle(Typeface.ITALIC);
                mLocationTv.setTypeface(typeface);
            }
        }
    }

    /**
     * Starts at 0, so the hour-change block in updateTime does not run while the minute is still
     * 0.
     */
    private int previousMinute = 0;

    /*更新时钟信息*/
    private void updateTime(TimeUpdateEvent timeInfo) {
        // Rebuilds hour, minute and second from their tens and units digits, so digits 1 and 5
        // give hour 15. All view work is posted to the UI thread, and nothing is done once the
        // fragment has no activity.
        final int hour = timeInfo.getHourTenDigits() * 10 + timeInfo.getHourSingleDigits();
        final int min = timeInfo.getMinTenDigits() * 10 + timeInfo.getMinSingleDigits();
        final int second = timeInfo.getSecTenDigits() * 10 + timeInfo.getSecSingleDigits();
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty countdown string from CalendarUtil fills both countdown views; an
                // empty one hides whichever pair is visible.
                if (!TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis()))) {
                    //仅以日期差计算
                    String countDown = CalendarUtil.getCountdownString(getTimeInMillis());
                    countDownDate = new SpannableString(countDown);
                    // Each of the four unit strings R.string.tian, shi, feng and miao is located
                    // with indexOf and that single character is shrunk to 60%, leaving the digits
                    // at full size.
                    countDownDate.setSpan(new RelativeSizeSpan(0.6f), countDown.indexOf(getString(R.string.tian)), countDown.indexOf(getString(R.string.tian)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    countDownDate.setSpan(new RelativeSizeSpan(0.6f), countDown.indexOf(getString(R.string.shi)), countDown.indexOf(getString(R.string.shi)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    countDownDate.setSpan(new RelativeSizeSpan(0.6f), countDown.indexOf(getString(R.string.feng)), countDown.indexOf(getString(R.string.feng)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    countDownDate.setSpan(new RelativeSizeSpan(0.6f), countDown.indexOf(getString(R.string.miao)), countDown.indexOf(getString(R.string.miao)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mCountdowndate.setText(countDownDate);
                    mCountdowndate_hengping.setText(countDownDate);
                } else {
                    if (mCountdownTitle.getVisibility() == View.VISIBLE) {
                        mCountdownTitle.setVisibility(View.GONE);
                        mCountdowndate.setVisibility(View.GONE);
                    }
                    if (mCountdownTitle_hengping.getVisibility() == View.VISIBLE) {
                        mCountdownTitle_hengping.setVisibility(View.GONE);
                        mCountdowndate_hengping.setVisibility(View.GONE);
                    }
                }
                //检查改变日期数据 就是归0的时候 午夜零点
                if (hour == 0 && min == 0 && second <= 60) {
                    // Runs on every tick of the 00:00 minute, so the date text and weekday
                    // highlight switch to the new day within the first minute after midnight.
                    changeCurerntDate();
                    changeCurrentWeekAlpha();
                }

                if (GlobalConfigure.getInstance().isDigitalTheme()) {      //电子钟的情况
                    updateTimeLed(hour, min, second);
                } else {      //支持竖屏的模拟钟
                    // The hour angle adds 6 degrees for each full 12 minutes through integer
                    // division; at 3:30 it is 3*30 + (30/12)*6 = 90 + 12 = 102 degrees, so the
                    // hour hand moves in steps rather than smoothly.
                    middleHourIv.setRotation(hour * DEGREE_PER_HOUR + min / 12 * DEGREE_PER_MINUTE);
                    middleMinuteIv.setRotation(min * DEGREE_PER_MINUTE);//求取距离十二点标线的位置
                    middleSecondIv.setRotation(second * DEGREE_PER_SECOND);
                }

                //还是判断一下吧 m即使没变化 上下午可能跟这改变（12点和0点）
                if (min != previousMinute) {
                    // The hour is checked only when the minute changes, so the check runs at most
                    // once a minute; the first such tick in a new hour requests location again and
                    // updates either the analog face image or the digital AM/PM labels.
                    previousMinute = min;
                    if (hour != previousHour) {
                        previousHour = hour;
                        //检查一下位置情况
                        //当前时间是否改变位置
                        requestPermissions();
                        //每小时换张图片
                        if (!GlobalConfigure.getInstance().isDigitalTheme()) {
                            updateClockBg(hour);   //更新并显示时钟背景
                        } else {
                            updateTimeUnit(timeInfo);   //数字钟更新上下午
                        }
                    }
                }
            }
        });
    }


    /**
     * 修改时间显示
     */
    private void updateTimeLed(int hour, int min, int second) {
        // Toggles the blink flag first, so successive ticks alternate. In 12-hour mode 13 to 23
        // become 01 to 11, while 0 and 12 print as 00 and 12. With seconds the hour-minute
        // separator is always a colon, the seconds separator blinks, and the last three characters
        // are set to half size, so "09:05:07" shows ":07" small; without seconds only "HH:MM" or
        // "HH MM" is shown.
        isBlankOrDot = !isBlankOrDot;
        String timeString = "";
        if (GlobalConfigure.getInstance().is24HourStyle()) {
            timeString += "" + String.format(Locale.getDefault(), "%02d", hour);
        } else {
            if (hour > 12) {
                hour = hour - 12;
            }
            timeString += "" + String.format(Locale.getDefault(), "%02d", hour);
        }
        if (GlobalConfigure.getInstance().hasSecond() || isBlankOrDot) {
            timeString += ":";
        } else {
            timeString += " ";
        }
        timeString += String.format(Locale.getDefault(), "%02d", min);
        if (!TextUtils.isEmpty(timeString)) {
            SpannableString s_h_m = new SpannableString(timeString + (isBlankOrDot ? ":" : " ") + String.format(Locale.getDefault(), "%02d", second));
            // length() - 3 spans the seconds separator plus the two second digits, matching the
            // span on the 88:88:88 backdrop set up in initData.
            s_h_m.setSpan(new RelativeSizeSpan(0.5f), s_h_m.length() - 3, s_h_m.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHourAndMinuteTv.setText(GlobalConfigure.getInstance().hasSecond() ? s_h_m : timeString);
        }
    }


    /*更新电子钟时间显示*/
    private void updateTimeStyle(TimeUpdateEvent timeInfo) {
        // Same formatting as updateTimeLed, but it does not toggle isBlankOrDot and always puts a
        // colon before the seconds; initData calls it to draw the first frame. A null event falls
        // back to the current local time.
        if (timeInfo == null) {
            timeInfo = TimeUpdateEvent.getLocalTimeUpdateEvent(); //只有切换的时候走这里
        }
        final int hour = timeInfo.getHourTenDigits() * 10 + timeInfo.getHourSingleDigits();
        final int min = timeInfo.getMinTenDigits() * 10 + timeInfo.getMinSingleDigits();
        final int second = timeInfo.getSecTenDigits() * 10 + timeInfo.getSecSingleDigits();
        String timeString = "";
        if (GlobalConfigure.getInstance().is24HourStyle()) {
            timeString += "" + String.format(Locale.getDefault(), "%02d", hour);
        } else {
            if (hour > 12) {
                timeString += "" + String.format(Locale.getDefault(), "%02d", hour - 12);
            } else {
                timeString += "" + String.format(Locale.getDefault(), "%02d", hour);
            }
        }
        if (GlobalConfigure.getInstance().hasSecond() || isBlankOrDot) {
            timeString += ":";
        } else {
            timeString += " ";
        }
        timeString += String.format(Locale.getDefault(), "%02d", min);

        if (!TextUtils.isEmpty(timeString)) {
            SpannableString s_h_m = new SpannableString(timeString + ":" + String.format(Locale.getDefault(), "%02d", second));
            s_h_m.setSpan(new RelativeSizeSpan(0.5f), s_h_m.length() - 3, s_h_m.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHourAndMinuteTv.setText(GlobalConfigure.getInstance().hasSecond() ? s_h_m : timeString);
        }
    }


    /*获取毫秒数*/
    private long getTimeInMillis() {
        // The countdown uses CalendarUtil's current calendar rather than System.currentTimeMillis,
        // so every countdown check in this fragment reads its time from that one source.
        Calendar calendar = CalendarUtil.getCurrentCalendar();
        return calendar.getTimeInMillis();
    }

    /*倒数日*/
    private SpannableString countDownDate;   //缓存改变的日期

    /**
     * Lights the AM or PM label in both copies and leaves the other at 0.2 alpha when hasShadow()
     * is true or 0 otherwise; in 24-hour mode both stay dim. The _hengping labels stay visible
     * when seconds are on or isShuPing() is true; otherwise only the lit one remains. An empty
     * unit string leaves every label as it was.
     */
    private void updateTimeUnit(TimeUpdateEvent timeInfo) {
        if (!GlobalConfigure.getInstance().isDigitalTheme()) {   //模拟时钟没配这个东西
            return;
        }
        mCurrentTimeUnit = timeInfo.getCurrentTimeUnit();
        if (TextUtils.isEmpty(mCurrentTimeUnit)) {
            return;
        } else {
            if (GlobalConfigure.getInstance().is24HourStyle()) {
                mTimeAM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
                mTimePM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
                mTimeAM_hengping.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
                mTimePM_hengping.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
                mTimeAM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
                mTimePM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
            } else {
                // Any unit string other than R.string.time_am is treated as PM.
                if (mCurrentTimeUnit.equals(CityResources.getString(R.string.time_am))) {
                    mTimeAM.setAlpha(1f);
                    mTimePM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
                    mTimeAM_hengping.setAlpha(1f);
                    mTimePM_hengping.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
                    mTimeAM_hengping.setVisibility(View.VISIBLE);
                    mTimePM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
                } else {
                    mTimeAM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
                    mTimePM.setAlpha(1f);
                    mTimeAM_hengping.setAlpha(GlobalConfigure.getInstance().hasShadow() ? .2f : 0f);
                    mTimePM_hengping.setAlpha(1f);
                    mTimePM_hengping.setVisibility(View.VISIBLE);
                    mTimeAM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /*    onConfigurationChanged  横屏竖屏切换*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the gradient config so the colours are redrawn after the change, then swaps
        // the top and bottom containers by alpha before adjusting the theme-specific widgets.
        super.onConfigurationChanged(newConfig);
        //颜色更新
        if (gradientAnimator != null && gradientAnimator.getConfig() != null) {
            gradientAnimator.getConfig().apply();
        }
        if (StatusBarUtils.isShuPing()) {      //竖屏
            topContainer.setAlpha(0f);
            bottomContainer.setAlpha(1f);
        } else {
            topContainer.setAlpha(1f);  //横屏
            bottomContainer.setAlpha(0f);
        }

        // In the digital theme the AM/PM containers, the date block and the weekday widgets swap
        // with isShuPing(). In 12-hour mode the unlit _hengping label is hidden unless seconds are
        // on, which requires mCurrentTimeUnit to have been set earlier by updateTimeUnit.
        if (GlobalConfigure.getInstance().isDigitalTheme()) {   //电子钟的情况 时间底部坐标改变
            if (StatusBarUtils.isShuPing()) {
                mTimeUnitContainer.setAlpha(1f);
                mTimeUnitContainer_hengping.setAlpha(0f);
                digitalDateContainer.setAlpha(0f);
                if (GlobalConfigure.getInstance().isShowWeekString()) {
                    mCurrentWeekContainer.setVisibility(View.VISIBLE);
                    mWeekText.setVisibility(View.GONE);
                }
                //日期和星期隐藏掉
                mCurrentLunarTv_hengping.setVisibility(View.GONE);
                mCurrentDateTv_hengping.setVisibility(View.GONE);
            } else {
                mTimeUnitContainer.setAlpha(0f);
                mTimeUnitContainer_hengping.setAlpha(1f);
                digitalDateContainer.setAlpha(1f);
                digitalDateContainer.animate().translationY(-20);
                if (GlobalConfigure.getInstance().isShowWeekString()) {
                    mCurrentWeekContainer.setVisibility(View.GONE);
                    mWeekText.setVisibility(View.VISIBLE);
                }
                //日期和星期显示出来
                mCurrentLunarTv_hengping.setVisibility(View.VISIBLE);
                mCurrentDateTv_hengping.setVisibility(View.VISIBLE);

                if (GlobalConfigure.getInstance().is24HourStyle()) {
                    mTimeAM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() ? View.VISIBLE : View.GONE);
                    mTimePM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() ? View.VISIBLE : View.GONE);
                } else {
                    if (mCurrentTimeUnit.equals(CityResources.getString(R.string.time_am))) {
                        mTimePM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() ? View.VISIBLE : View.GONE);
                    } else {
                        mTimeAM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() ? View.VISIBLE : View.GONE);
                    }
                }
            }
        } else {
            // The analog face is scaled to 60% in landscape, and when not in portrait it moves
            // left 200 pixels only if the _hengping countdown has text.
            mMiddleClockContainer.setScaleX(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? .6f : 1.0f);
            mMiddleClockContainer.setScaleY(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? .6f : 1.0f);
            if (GlobalConfigure.getInstance().isShowDateString()) {
                mCurrentDateContainer_hengping.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);
            }
            mMiddleClockContainer.setTranslationX(newConfig.orientation != Configuration.ORIENTATION_PORTRAIT ? (TextUtils.isEmpty(mCountdowndate_hengping.getText()) ? 0 : -200) : 0);
        }
        // Each portrait view and its _hengping copy are shown in opposite orientations: the
        // portrait pair only in portrait with non-empty text, the _hengping pair only outside
        // portrait with non-empty text. The countdown pairs test CalendarUtil's string; the
        // mZhuanzhu pairs test their own current text.
        mCountdownTitle.setVisibility((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis()))) ? View.VISIBLE : View.GONE);
        mCountdowndate.setVisibility((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis()))) ? View.VISIBLE : View.GONE);
        mCountdownTitle_hengping.setVisibility((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis()))) ? View.GONE : View.VISIBLE);
        mCountdowndate_hengping.setVisibility((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis()))) ? View.GONE : View.VISIBLE);

        mZhuanzhuTitle.setVisibility((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(mZhuanzhuDate.getText())) ? View.VISIBLE : View.GONE);
        mZhuanzhuDate.setVisibility((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(mZhuanzhuDate.getText())) ? View.VISIBLE : View.GONE);

        mZhuanzhuTitleHp.setVisibility((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || TextUtils.isEmpty(mZhuanzhuDateHp.getText())) ? View.GONE : View.VISIBLE);
        mZhuanzhuDateHp.setVisibility((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || TextUtils.isEmpty(mZhuanzhuDateHp.getText())) ? View.GONE : View.VISIBLE);


    }


    public void onClickAd() {
    }


    /**
     * Uses the last known location when there is one; otherwise it subscribes for updates and
     * unsubscribes after the first callback, so each call leads to at most one address lookup from
     * this path.
     */
    public void getLocation() {
        //先获取当前坐标
        Location mLocation = LocationUtil.getInstance().getLastKnownLocation();
        if (mLocation != null) {
            getAddress(mLocation);
        } else {     //频繁获取位置 无网络也没gps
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
     * With fine location already granted it goes straight to getLocation(); otherwise it asks the
     * activity with request code 10010. onRequestPermissionsResult only passes to super, so a new
     * grant is acted on the next time this runs, such as the next hour change in updateTime or the
     * next initData with no saved city.
     */
    private void requestPermissions() {

        if (getActivity() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10010);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Loads all clock items ordered by showIndex and then id and keeps the first with index 5213.
     * Its saved name is split on commas, so "AB, C" gives mCityName "AB" and mLocality " C"; a
     * name without a comma leaves mLocality null. Orientation is recorded only inside the non-null
     * list branch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ClockItem> allClock = DataSupport.order("showIndex asc, id asc").find(ClockItem.class);
        if (allClock != null) {
            //只获取本地时间的信息
            for (int i = 0; i < allClock.size(); i++) {
                ClockItem clockItem = allClock.get(i);
                if (clockItem.getIndex() == 5213) {
                    String[] cityCountry = clockItem.getCityAndCountryName().split(",");
                    mClockItem = clockItem;
                    mCityName = cityCountry[0];
                    if (cityCountry.length > 1) {
                        mLocality = cityCountry[1];
                    }
                    //天气
                    mWeatherString = clockItem.getWeather();
                    //温度
                    mTempValue = clockItem.getTemp();
                    mHumitidy = clockItem.getHumidity();
                    break;
                }
            }
            startFromShuping = StatusBarUtils.isShuPing();


        }
        if (getActivity() != null) {
            //电池状态更新
            mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mBatteryReceiver = new BatteryReceiver();
            getActivity().registerReceiver(mBatteryReceiver, mIntentFilter);//开启广播，接收电池变化数据信息 即充电与饱和状态
            mBatteryReceiver.setMyBatteryListener(new BatteryReceiver.MyBatteryListener() {
                @Override
                public void onListener(boolean isCharging, boolean isPowerFull, int level) {
                    //横竖屏的电量文字同步更新
                    if (!mPowerTv.getText().equals(level + "%")) {
                        mPowerTv.setText(level + "%");
                        mPowerTv_hengping.setText(level + "%");
                    }

                    // While charging, any low-battery blink is cancelled. Below full, a
                    // FrameAnimation over getPowerBgRes() is created the first time and restarted
                    // on later broadcasts; at full or level 100 it is paused and released and the
                    // static icon for the level is shown.
                    if (isCharging) {
                        ////电池充电
                        if (batteryAlphaAnimation != null) {
                            batteryAlphaAnimation.cancel();
                            batteryAlphaAnimation = null;
                        }
                        if (!isPowerFull && level != 100) {
                            if (frameAnimation == null) {
                                frameAnimation = new FrameAnimation(mPowerIv, GlobalConfigure.getInstance().getPowerBgRes(), 600, true);
                            } else {         //延续动画
                                frameAnimation.restartAnimation();
                            }
                        } else {
                            //已经充满电
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                                frameAnimation.release();
                            }
                            mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(level));
                        }
                    } else {
                        //电量不大于20%提示用户充电
                        mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(level));
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                            frameAnimation.release();
                        }
                        // At 20% or less while not charging, the icon fades from opaque to clear
                        // over 500 ms and back indefinitely; level 15 blinks, level 21 cancels any
                        // running blink. A new animation is started on each broadcast at or below
                        // 20%.
                        if (level <= 20) {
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
        // The layout is chosen by hasSecond(), so changing the seconds setting needs the view to
        // be recreated; initView then binds views and draws the first frame from this root.
        rootView = inflater.inflate(GlobalConfigure.getInstance().hasSecond() ? R.layout.fragment_clock_lockscreen : R.layout.fragment_clock_lockscreen_simple, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // Binds the widgets shared by both themes, then only the chosen theme's set, so fields for
        // the other theme stay null. The layout listener is attached first so the first measure
        // pass can size the fonts.
        mObserverView = rootView.findViewById(R.id.middle_container); //父布局
        mObserverView.getViewTreeObserver().addOnGlobalLayoutListener(onMiddleLayoutListener);
        lockscreen_digital = rootView.findViewById(R.id.lockscreen_digital);
        //专注模式
        mZhuanzhuTitle = rootView.findViewById(R.id.tv_zhuanzhu_title);  //专注中
        mZhuanzhuDate = rootView.findViewById(R.id.tv_zhuanzhu_date);    //专注详情

        // The theme decides which _hengping id to bind, so later code can update one field for
        // either layout.
        mZhuanzhuTitleHp = rootView.findViewById(GlobalConfigure.getInstance().isDigitalTheme() ? R.id.digital_zhuanzhu_title_hengping : R.id.simulation_zhuanzhu_title_hengping);  //专注中
        mZhuanzhuDateHp = rootView.findViewById(GlobalConfigure.getInstance().isDigitalTheme() ? R.id.digital_zhuanzhu_date_hengping : R.id.simulation_zhuanzhu_date_hengping);    //专注详情


        //倒数日
        mCountdownTitle = rootView.findViewById(R.id.countdown_title);  //倒数日标题
        mCountdowndate = rootView.findViewById(R.id.countdown_date);    //倒数日时间

        mCountdownTitle_hengping = rootView.findViewById(GlobalConfigure.getInstance().isDigitalTheme() ? R.id.digital_countdown_title_hengping : R.id.simulation_countdown_title_hengping);  //倒数日标题
        mCountdowndate_hengping = rootView.findViewById(GlobalConfigure.getInstance().isDigitalTheme() ? R.id.digital_countdown_date_hengping : R.id.simulation_countdown_date_hengping);    //倒数日时间


        //位置
        mLocationIv = rootView.findViewById(R.id.digital_location_led_iv);  //位置
        mLocationTv = rootView.findViewById(R.id.digital_location_led_tv);


        //电量
        // 数字时钟横竖屏切换需要用到的
        mPowerContainer = rootView.findViewById(R.id.digital_power_container);
        mPowerIv = rootView.findViewById(R.id.digital_power_icon_led_iv);
        mPowerTv = rootView.findViewById(R.id.digital_power_text_led_tv);


        bottomContainer = rootView.findViewById(R.id.digital_bottom_container);
        //天气
        mWeatherContainer = rootView.findViewById(R.id.digital_weather_container);
        mWeatherIv = rootView.findViewById(R.id.digital_weather_icon_led_iv);
        mTemperatureTv = rootView.findViewById(R.id.digital_weather_temperature_led_tv);
        //---
        mHumidityContainer = rootView.findViewById(R.id.digital_humidity_container);
        mHumidityIv = rootView.findViewById(R.id.digital_weather_humidity_iv);
        mHumidityTv = rootView.findViewById(R.id.digital_weather_humidity_tv);
        //------
        mCurrentDateContainer = rootView.findViewById(R.id.digital_current_date_container);  //当前日期内嵌布局
        mCurrentDateIv = rootView.findViewById(R.id.digital_current_date_led_iv);
        mCurrentDateTv = rootView.findViewById(R.id.digital_current_date_led_tv);  //年月日
        mCurrentLunarTv = rootView.findViewById(R.id.digital_current_date_lunar_tv); //农历


        //横屏的

        topContainer = rootView.findViewById(R.id.digital_top_container__hengping);

        mWeatherContainer_hengping = rootView.findViewById(R.id.digital_weather_container_hengping);
        mWeatherIv_hengping = rootView.findViewById(R.id.digital_weather_icon_led_iv_hengping);
        mTemperatureTv_hengping = rootView.findViewById(R.id.digital_weather_temperature_led_tv_hengping);
        //---
        mHumidityContainer_hengping = rootView.findViewById(R.id.digital_humidity_container_hengping);

        mHumidityIv_hengping = rootView.findViewById(R.id.digital_weather_humidity_iv_hengping);
        mHumidityTv_hengping = rootView.findViewById(R.id.digital_weather_humidity_tv_hengping);
        //------
        mTimeUnitContainer_hengping = rootView.findViewById(R.id.am_pm_container_hengping);
        mTimeAM_hengping = rootView.findViewById(R.id.am_led_tv_hengping);
        mTimePM_hengping = rootView.findViewById(R.id.pm_led_tv_hengping);


        mPowerContainer_hengping = rootView.findViewById(R.id.digital_power_container_hengping);
        mPowerIv_hengping = rootView.findViewById(R.id.digital_power_icon_led_iv_hengping);
        mPowerTv_hengping = rootView.findViewById(R.id.digital_power_text_led_tv_hengping);
        //专注模式
        mZhuanzhuTitle.setVisibility(StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
        mZhuanzhuDate.setVisibility(StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
        mZhuanzhuTitleHp.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);
        mZhuanzhuDateHp.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);

        //倒数日
        mCountdownTitle.setVisibility(StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
        mCountdowndate.setVisibility(StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);

        mCountdownTitle_hengping.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);
        mCountdowndate_hengping.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);

        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            // Digital theme: shows the digital block and binds the time, AM/PM, weekday and date
            // widgets that the analog branch leaves null.
            lockscreen_digital.setVisibility(View.VISIBLE);
            //全屏时钟
            mHourAndMinuteTv = rootView.findViewById(R.id.hour_and_minute_time_led_tv); //时钟
            mHourAndMinuteBgTv = rootView.findViewById(R.id.hour_and_minute_bg_led);
            mTimeUnitContainer = rootView.findViewById(R.id.am_pm_container);
            mTimeAM = rootView.findViewById(R.id.am_led_tv);
            mTimePM = rootView.findViewById(R.id.pm_led_tv);
            //---------
            mCurrentWeekContainer = rootView.findViewById(R.id.current_week_container); //星期几内嵌布局
            mWeekMonTv = rootView.findViewById(R.id.week_tv_mon);
            mWeekTueTv = rootView.findViewById(R.id.week_tv_tue);
            mWeekWedTv = rootView.findViewById(R.id.week_tv_wed);
            mWeekThuTv = rootView.findViewById(R.id.week_tv_thu);
            mWeekFriTv = rootView.findViewById(R.id.week_tv_fri);
            mWeekStaTv = rootView.findViewById(R.id.week_tv_sat);
            mWeekSunTv = rootView.findViewById(R.id.week_tv_sun);
            //---
            mWeekText = rootView.findViewById(R.id.digital_current_week_hengping);  //星期几 文字显示

            digitalDateContainer = rootView.findViewById(R.id.digital_bottom_date);  //横屏下需要处理的包裹

            ///横屏
            mCurrentDateContainer_hengping = rootView.findViewById(R.id.digital_current_date_container_hengping);
            mCurrentDateIv_hengping = rootView.findViewById(R.id.digital_current_date_led_iv_hengping);
            mCurrentDateTv_hengping = rootView.findViewById(R.id.digital_current_date_led_tv_hengping);  //年月日
            mCurrentLunarTv_hengping = rootView.findViewById(R.id.digital_current_date_lunar_tv_hengping); //农历
        } else {
            lockscreen_digital.setVisibility(View.GONE);
            lockscreen_simulation = rootView.findViewById(R.id.lockscreen_simulation);
            lockscreen_simulation.setVisibility(View.VISIBLE);
            mMiddleClockContainer = rootView.findViewById(R.id.clock_time);
            mClockBgIv = rootView.findViewById(R.id.middle_clock_bg);

            middleHourIv = rootView.findViewById(R.id.middle_hour_iv);
            middleMinuteIv = rootView.findViewById(R.id.middle_minute_iv);
            middleSecondIv = rootView.findViewById(R.id.middle_second_iv);
            middleCenterIv = rootView.findViewById(R.id.middle_center_iv);

            mCurrentDateContainer_hengping = rootView.findViewById(R.id.simulation_current_date_container_hengping);
            mCurrentDateIv_hengping = rootView.findViewById(R.id.simulation_current_date_led_iv_hengping);
            mCurrentDateTv_hengping = rootView.findViewById(R.id.simulation_current_date_led_tv_hengping);  //年月日
            mCurrentLunarTv_hengping = rootView.findViewById(R.id.simulation_current_date_lunar_tv_hengping); //农历


            // When isShuPing() is false the analog layout starts shifted 200 pixels left, and the
            // portrait countdown and mZhuanzhu text are raised 135 pixels in either orientation.
            mMiddleClockContainer.setTranslationX(StatusBarUtils.isShuPing() ? 0 : -200);
            mCountdownTitle.setTranslationY(-135);  //位置
            mCountdowndate.setTranslationY(-135);  //位置
            mZhuanzhuTitle.setTranslationY(-135);    //专注标题
            mZhuanzhuDate.setTranslationY(-135);    //专注详情

        }

        //配置字体文字样式 颜色渐变样式
        configerTextViewFont(getContext());
        //初始化数据
        initData();


        if (!GooglePayManager.getInstance().isGooglePlay()) {
            init300IP();
        }
    }


    private  void init300IP() {
        UserManager.getInstance().isVip();
    }


    /**
     * Draws the first frame: updateTime for the countdown and hands, then the date text, then
     * theme-specific styling and the location label. It depends on initView having bound the
     * widgets and on onCreate having set mCityName.
     */
    private void initData() {
        mIsFOrC = GlobalConfigure.getInstance().isFOrC();
        //当前时间
        TimeUpdateEvent timeInfo = TimeUpdateEvent.getLocalTimeUpdateEvent();
        updateTime(timeInfo);
        mCurrentDateTv.setText(CalendarUtil.getCurrentDate());
        mCurrentLunarTv.setText(LunarCalendar.getInstance().getLunarDate());
        mCurrentDateIv_hengping.setImageResource(R.drawable.ic_home_rili);
        mCurrentDateTv_hengping.setText(CalendarUtil.getCurrentDate());
        mCurrentLunarTv_hengping.setText(LunarCalendar.getInstance().getLunarDate());


        if (GlobalConfigure.getInstance().isDigitalTheme()) {  //电子钟的情况

            // A halo radius of 25 draws a glow in the skin colour around the digits; radius 0
            // gives no shadow layer.
            int radius = GlobalConfigure.getInstance().hasHalo() ? 25 : 0;
            mHourAndMinuteTv.setShadowLayer(radius, 0, 0, GlobalConfigure.getInstance().getSkinColor()); //设置字体阴影  设置阴影扩散范围和偏移量和阴影颜色 决定了阴影扩散范围及程度 模糊程度
            if (GlobalConfigure.getInstance().hasShadow()) { //文字背景阴影
                // The backdrop uses the same half-size last three characters as the live seconds
                // text, so its digits sit under the live ones.
                SpannableString s_h = new SpannableString("88:88:88");
                s_h.setSpan(new RelativeSizeSpan(0.5f), s_h.length() - 3, s_h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHourAndMinuteBgTv.setText(GlobalConfigure.getInstance().hasSecond() ? s_h : "88:88");
                // Backdrop alpha is 20% of the font alpha in colourful non-overall gradient mode
                // and 10% otherwise; font alpha 0.8 gives 0.16 or 0.08.
                if (GlobalConfigure.getInstance().isColorful() && (GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL)) {
                    mHourAndMinuteBgTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha() * 0.2f);
                } else {
                    mHourAndMinuteBgTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha() * 0.1f);
                }
                mHourAndMinuteBgTv.setVisibility(View.VISIBLE);
            } else {
                mHourAndMinuteBgTv.setVisibility(View.GONE);
            }
            updateTimeStyle(timeInfo);
            updateTimeUnit(timeInfo);
            changeCurrentWeekAlpha();  //Mon:  对应的星期几高亮
            mTimeAM.setText(CityResources.getString(R.string.time_am));
            mTimePM.setText(CityResources.getString(R.string.time_pm));
            mTimeAM_hengping.setText(CityResources.getString(R.string.time_am));
            mTimePM_hengping.setText(CityResources.getString(R.string.time_pm));
            if (StatusBarUtils.isShuPing()) {
                mTimeUnitContainer.setAlpha(1f);
                mTimeUnitContainer_hengping.setAlpha(0f);
                digitalDateContainer.setAlpha(0f);
            } else {
                mTimeUnitContainer.setAlpha(0f);
                mTimeUnitContainer_hengping.setAlpha(1f);
                digitalDateContainer.setAlpha(1f);
            }
            mCurrentDateContainer.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);
            mCurrentLunarTv.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);

            mCurrentDateContainer_hengping.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);
            mCurrentWeekContainer.setVisibility(GlobalConfigure.getInstance().isShowWeekString() ? View.VISIBLE : View.GONE);
            // With seconds, AM/PM container heights follow the time text height: started with
            // isShuPing() true, the portrait container matches it and the _hengping one is 1.6
            // times it; otherwise 0.63 times and equal. A 100 px text started in portrait gives
            // 100 and 160.
            if (GlobalConfigure.getInstance().hasSecond()) {
                RelativeLayout.LayoutParams digitalParam = (RelativeLayout.LayoutParams) mTimeUnitContainer.getLayoutParams();
                digitalParam.height = startFromShuping ? ViewSizeUtil.getViewHeight(mHourAndMinuteTv) : (int) (0.63 * ViewSizeUtil.getViewHeight(mHourAndMinuteTv));
                mTimeUnitContainer.setLayoutParams(digitalParam);//setLayoutParams
                digitalParam = (RelativeLayout.LayoutParams) mTimeUnitContainer_hengping.getLayoutParams();
                digitalParam.height = startFromShuping ? (int) (1.6 * ViewSizeUtil.getViewHeight(mHourAndMinuteTv)) : ViewSizeUtil.getViewHeight(mHourAndMinuteTv);
                mTimeUnitContainer_hengping.setLayoutParams(digitalParam);//setLayoutParams
            }

            mPowerContainer_hengping.setVisibility(GlobalConfigure.getInstance().hasPower() ? View.VISIBLE : View.GONE);
        } else {
            // Analog theme: loads the face images, then scales the face to 1.0 or 0.6 by
            // isShuPing() and shows the _hengping date only when not isShuPing() and the date
            // setting is on.
            updateClockSkin();
            mMiddleClockContainer.setScaleX(StatusBarUtils.isShuPing() ? 1.0f : .6f);
            mMiddleClockContainer.setScaleY(StatusBarUtils.isShuPing() ? 1.0f : .6f);
            mCurrentDateTv.setText(CalendarUtil.getCurrentDate());//设置日期
            mCurrentDateTv.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);//显示
            if (GlobalConfigure.getInstance().isShowDateString()) {

                mCurrentDateContainer_hengping.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);
            }


        }

        if (StatusBarUtils.isShuPing()) {      //竖屏
            topContainer.setAlpha(0f);
            bottomContainer.setAlpha(1f);
        } else {
            topContainer.setAlpha(1f);
            bottomContainer.setAlpha(0f);
        }

        mLocationIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
        mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
        // An empty saved city shows the current_time string instead and starts a location request
        // at once; the no-argument updateWeatherInfo hides weather while this placeholder is the
        // label.
        String locationStr = !TextUtils.isEmpty(mCityName) ? mCityName : CityResources.getString(R.string.current_time);
        mLocationTv.setText(locationStr);
        if (locationStr.equals(CityResources.getString(R.string.current_time))) {
            requestPermissions();
        }
        mPowerContainer.setVisibility(GlobalConfigure.getInstance().hasPower() ? View.VISIBLE : View.GONE);


        // Both countdown titles come from the COUNTDOWN_DATE_TITLE preference; the countdown
        // values themselves are filled per tick by updateTime.
        mCountdownTitle.setText(SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));
        mCountdownTitle_hengping.setText(SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));

    }


    /**
     * Shows weather from the fields loaded in onCreate. The weather rows stay hidden while the
     * location label is the current_time placeholder, and each humidity row is hidden when the
     * value is empty or the literal "null", overriding the setting-based visibility just applied.
     */
    private void updateWeatherInfo() {
        mWeatherContainer.setVisibility(mLocationTv.getText().toString().equals(CityResources.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);

        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
        Drawable weatherDrawable = WeatherUtil.getWeatherIcon(mWeatherString, true, true);
        mWeatherIv.setVisibility(weatherDrawable != null && GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);
        mWeatherIv.setImageDrawable(weatherDrawable);
        String t = CityResources.formatTemperature(mTempValue, mIsFOrC);
        mTemperatureTv.setText(t);
        mHumidityTv.setText(mHumitidy);
        mHumidityIv.setImageResource(R.drawable.ic_home_humidity);
        if (TextUtils.isEmpty(mHumitidy) || mHumitidy.equals("null")) {
            mHumidityContainer.setVisibility(View.GONE);
        }


        mWeatherContainer_hengping.setVisibility(mLocationTv.getText().toString().equals(CityResources.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);
        mTemperatureTv_hengping.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
        mHumidityContainer_hengping.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
        mWeatherIv_hengping.setVisibility(weatherDrawable != null && GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);
        mWeatherIv_hengping.setImageDrawable(weatherDrawable);
        mTemperatureTv_hengping.setText(t);
        mHumidityTv_hengping.setText(mHumitidy);
        mHumidityIv_hengping.setImageResource(R.drawable.ic_home_humidity);
        if (TextUtils.isEmpty(mHumitidy) || mHumitidy.equals("null")) {
            mHumidityContainer_hengping.setVisibility(View.GONE);
        }
    }

    // 热度和湿度  天气更新
    private void updateWeatherInfo(final String weatherString, final String temperate, final String humidity) {


        //先获取时间
        DayTimeChecker.checkIsDaytimeNow(new DayTimeChecker.DayTimeCallback() {
            // The update waits for DayTimeChecker's callback and then posts to the UI thread; a
            // fragment without an activity at that point drops the update.
            @Override
            public void onResult(boolean isDayTimeNow, boolean isDayTime) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the no-argument overload, weather container visibility here
                        // follows only isShowWeather(), not the location label.
                        mWeatherContainer.setVisibility(GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);
                        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
                        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
                        Drawable weatherDrawable = WeatherUtil.getWeatherIcon(weatherString, true, true);
                        mWeatherIv.setVisibility(weatherDrawable != null && GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);
                        mWeatherIv.setImageDrawable(weatherDrawable);
                        String t = CityResources.formatTemperature(temperate, mIsFOrC);
                        // The portrait temperature gets a leading space that the _hengping copy
                        // does not.
                        mTemperatureTv.setText(" " + t);
                        // A "相对湿度" prefix is removed so only the value remains, for example
                        // "相对湿度65%" becomes "65%"; other strings are shown unchanged.
                        if (humidity.contains("相对湿度")) {
                            String h = humidity.replace("相对湿度", "");
                            mHumidityTv.setText(h);
                        } else
                            mHumidityTv.setText(humidity);

                        mHumidityIv.setImageResource(R.drawable.ic_home_humidity);
                        if (TextUtils.isEmpty(humidity) || humidity.equals("null")) {
                            mHumidityContainer.setVisibility(View.GONE);
                        }

                        mWeatherContainer_hengping.setVisibility(GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);
                        mTemperatureTv_hengping.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
                        mHumidityContainer_hengping.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
                        mWeatherIv_hengping.setVisibility(weatherDrawable != null && GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);
                        mWeatherIv_hengping.setImageDrawable(weatherDrawable);
                        mTemperatureTv_hengping.setText(t);
                        if (humidity.contains("相对湿度")) {
                            String h = humidity.replace("相对湿度", "");
                            mHumidityTv_hengping.setText(h);
                        } else
                            mHumidityTv_hengping.setText(humidity);

                        mHumidityIv_hengping.setImageResource(R.drawable.ic_home_humidity);
                        if (TextUtils.isEmpty(humidity) || humidity.equals("null")) {
                            mHumidityContainer_hengping.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });

    }

    /**
     * Builds a new DelegatingGradientAnimator from ColorfulUtil's changeable-mode config and
     * starts it; since onStart calls this each time, the animator stopped in onStop is replaced
     * rather than restarted.
     */
    private GradientAnimator ready() {
        GradientConfig config = ColorfulUtil.getChangeableModeGradientConfig();
        gradientAnimator = new DelegatingGradientAnimator(config);
        gradientAnimator.restart();
        return gradientAnimator;
    }


    /**
     * Subscribes to EmptyEvent and acts only on TimeUpdateEvent instances, reading the current
     * local time through getLocalTimeUpdateEvent rather than the posted event's digit fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EmptyEvent event) {
        if (event == null) {
            return;
        }
        if (event instanceof TimeUpdateEvent) {
            updateTime(TimeUpdateEvent.getLocalTimeUpdateEvent());
        }
    }

    /**
     * Registers with EventBus once, rebuilds the animator and attaches the views. In colourful
     * non-overall mode with animation turned off, it animates briefly at speed 60000 with the skin
     * colours, then after 500 ms turns animation off and restores the saved speed; with animation
     * on it simply reapplies the saved speed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ready();
        addTargets();
        if (GlobalConfigure.getInstance().isColorful() && (GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL)) {
            final int speed = gradientAnimator.getConfig().getSpeed();      //设置过渡色 0.5秒回到原来速度
            if (!GlobalConfigure.getInstance().isEnableanimation()) {
                gradientAnimator.getConfig().setEnableAnimation(true);
                gradientAnimator.getConfig().setColors(GlobalConfigure.getInstance().getSkinColors());
                gradientAnimator.getConfig().setSpeed(60 * 1000);
                gradientAnimator.getConfig().apply();
                // A single 500 ms interval: onTick does nothing and onFinish performs the restore,
                // using the speed captured before it was raised.
                countDownTimer = new CountDownTimer(1 * 500, 500) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        gradientAnimator.getConfig().setEnableAnimation(false);
                        gradientAnimator.getConfig().setSpeed(speed);
                        gradientAnimator.getConfig().apply();
                    }
                };
                countDownTimer.start();
            } else {
                gradientAnimator.getConfig().setSpeed(speed);
                gradientAnimator.getConfig().apply();
            }

        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Unregisters the battery receiver from the activity and stops both power-icon animations, so
     * none keeps running against the destroyed view.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mBatteryReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mBatteryReceiver);
        }
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
            frameAnimation.release();
        }
        if (batteryAlphaAnimation != null) {
            batteryAlphaAnimation.cancel();
            batteryAlphaAnimation = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the weekday row only when isShuPing() and isShowWeekString() both hold, restores the
     * analog face image for previousHour, and resizes fonts with the larger of the cached and the
     * live container width.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(GlobalConfigure.getInstance().isDigitalTheme()){
            mCurrentWeekContainer.setVisibility(StatusBarUtils.isShuPing() && GlobalConfigure.getInstance().isShowWeekString()?View.VISIBLE:View.GONE);
        }

        updateClockBg(previousHour);

        updateFontSize(currentWidth < mObserverView.getWidth() ? mObserverView.getWidth() : currentWidth);
    }


    /**
     * Must list the same views as addTargets; onStop calls it right after stopping the animator,
     * before onStart builds a new one.
     */
    private void removeTargets() {
        if (gradientAnimator == null) return;
        //基本都要移除的
        gradientAnimator.removeTarget(mLocationTv);
        gradientAnimator.removeTarget(mPowerTv);
        gradientAnimator.removeTarget(mTemperatureTv);
        gradientAnimator.removeTarget(mHumidityTv);
        gradientAnimator.removeTarget(mCurrentDateTv);
        gradientAnimator.removeTarget(mCurrentLunarTv);
        gradientAnimator.removeTarget(mCountdownTitle);
        gradientAnimator.removeTarget(mCountdowndate);
        gradientAnimator.removeTarget(mZhuanzhuTitle);
        gradientAnimator.removeTarget(mZhuanzhuDate);


        gradientAnimator.removeTarget(mLocationIv);
        gradientAnimator.removeTarget(mPowerIv);
        gradientAnimator.removeTarget(mWeatherIv);
        gradientAnimator.removeTarget(mHumidityIv);
        gradientAnimator.removeTarget(mCurrentDateIv);

        //横屏幕
        gradientAnimator.removeTarget(mTemperatureTv_hengping);
        gradientAnimator.removeTarget(mHumidityTv_hengping);
        gradientAnimator.removeTarget(mCurrentDateTv_hengping);
        gradientAnimator.removeTarget(mCurrentLunarTv_hengping);

        gradientAnimator.removeTarget(mWeatherIv_hengping);
        gradientAnimator.removeTarget(mHumidityIv_hengping);
        gradientAnimator.removeTarget(mCurrentDateIv_hengping);
        gradientAnimator.removeTarget(mCountdownTitle_hengping);
        gradientAnimator.removeTarget(mCountdowndate_hengping);

        gradientAnimator.removeTarget(mZhuanzhuTitleHp);
        gradientAnimator.removeTarget(mZhuanzhuDateHp);

        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            gradientAnimator.removeTarget(mHourAndMinuteTv);
            gradientAnimator.removeTarget(mHourAndMinuteBgTv);
            gradientAnimator.removeTarget(mTimeAM);
            gradientAnimator.removeTarget(mTimePM);
            gradientAnimator.removeTarget(mWeekMonTv);
            gradientAnimator.removeTarget(mWeekTueTv);
            gradientAnimator.removeTarget(mWeekWedTv);
            gradientAnimator.removeTarget(mWeekThuTv);
            gradientAnimator.removeTarget(mWeekFriTv);
            gradientAnimator.removeTarget(mWeekStaTv);
            gradientAnimator.removeTarget(mWeekSunTv);
            gradientAnimator.removeTarget(mWeekText);


            gradientAnimator.removeTarget(mTimeAM_hengping);
            gradientAnimator.removeTarget(mTimePM_hengping);
        }

    }


    /**
     * Unregisters EventBus, stops the animator and detaches its views, and cancels the
     * speed-restore timer so its onFinish cannot reconfigure a stopped animator.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        if (gradientAnimator != null) {
            gradientAnimator.stop();
            removeTargets();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }


    /**
     * Each CountdownEvent sets both title copies to a fixed label and both date copies to the
     * remaining time; onConfigurationChanged shows the mZhuanzhu views only once their text is
     * non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhuanzhuEvent(CountdownEvent event) {
        if (event != null) {
            if (mZhuanzhuTitle != null) {
                mZhuanzhuTitle.setText("专注剩余时长");
            }
            if (mZhuanzhuTitleHp != null) {
                mZhuanzhuTitleHp.setText("专注剩余时长");
            }
            if (mZhuanzhuDate != null) {
                mZhuanzhuDate.setText(event.getRemainingTime());
            }
            if (mZhuanzhuDateHp != null) {
                mZhuanzhuDateHp.setText(event.getRemainingTime());
            }
        }
    }

    /**
     * Sets the weather icon from a weather string. A missing drawable or disabled weather makes it
     * INVISIBLE, keeping its space, unlike the GONE used in updateWeatherInfo; the _hengping icon
     * is changed only in the digital theme.
     */
    public void setSkin(String weather) {
        Drawable weatherDrawable = WeatherUtil.getWeatherIcon(weather, true, true);
        mWeatherIv.setVisibility(weatherDrawable != null && GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.INVISIBLE);
        mWeatherIv.setImageDrawable(weatherDrawable);
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            mWeatherIv_hengping.setVisibility(weatherDrawable != null && GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.INVISIBLE);
            mWeatherIv_hengping.setImageDrawable(weatherDrawable);
        }
    }

    /**
     * Loads the face, the three hands and the centre point for the selected background index
     * through BitmapUtil; these ImageViews are bound only in the analog theme, and initData calls
     * this only there.
     */
    public void updateClockSkin() {
        int index = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationImageRes(index), mClockBgIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationHourImageRes(index), middleHourIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationMinImageRes(index), middleMinuteIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationSecImageRes(index), middleSecondIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationCenterPointRes(index), middleCenterIv);
    }


}
