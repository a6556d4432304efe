/*
 * Runs the main clock screen: a ViewPager of clock-face fragments built from saved ClockItem rows,
 * a bottom tab bar whose four slots can be remapped from MoreItem rows, and arrow and delete
 * controls that fade in while a config mode is on. onCreate calls setup, which finds the views,
 * loads the pages and applies the skin. onStart and onStop add and remove the receivers and
 * gradient animator targets. Child activities report back through onActivityResult, which reskins
 * or reloads the pages. The static currentPage is read and written by page changes, deletion,
 * resume and result handling, and mUpdateHandler closes config mode after a delay.
 */
package mellario.com.digitalclockdomo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.example.keepalive.KeepLiveManager;
import com.jaeger.library.StatusBarUtil;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import com.cysano.common.BaseActivity;
import com.cysano.common.feedback.activity.WenJuanActivity;
import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.animator.DelegatingGradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorImageView;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.cysano.login.utils.ViewUtils;
import com.cysano.paycommon.PayCommonConfig;
import com.mellario.linkworldclock.FlingListener;
import com.mellario.linkworldclock.activity.MenuActivity;
import com.mellario.linkworldclock.bean.CityIndexItem;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.CityResources;
import com.mellario.linkworldclock.util.ResourceUtil;
import com.cyvirel.zhuanzhu.ZhuanZhuActivity;
import com.tendcloud.tenddata.TCAgent;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mellario.com.digitalclockdomo.ABTest;
import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.DefaultMoreItemConstant;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.ClockFragmentAdapter;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.bean.MoreItem;
import mellario.com.digitalclockdomo.fragment.DigitalClockFragment;
import mellario.com.digitalclockdomo.fragment.SimulationClockFragment;
import mellario.com.digitalclockdomo.googleioclock.event.StandardTimeEvent;
import mellario.com.digitalclockdomo.googleioclock.service.LyClockService;
import mellario.com.digitalclockdomo.service.SetAlarmService;
import mellario.com.digitalclockdomo.timemanage.TimeManageActivity;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.ColorfulUtil;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.ServiceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;
import mellario.com.digitalclockdomo.utils.dialog.LockTipeDialog;
import mellario.com.digitalclockdomo.utils.keyButton.HomeWatcher;
import mellario.com.digitalclockdomo.view.AlarmFragmentDialog;
import mellario.com.digitalclockdomo.view.ClockViewPager;
import mellario.com.digitalclockdomo.view.DragFloatActionButton;
import mellario.com.digitalclockdomo.view.SwipeRightView;

import me.relex.circleindicator.CircleIndicator;

import org.litepal.crud.DataSupport;

/**
 * Overrides BaseActivity's banner, native-view and ad-type getters near the end of the class. The
 * gradient animator is only created in onStart through ready(), so code that touches
 * gradientAnimator without a null check must not run before the first onStart.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult, where an OK result only calls updateAlarmInfo.
     */
    private static final int START_ALARM_MENU_ACTIVITY_CODE = 999;

    private ClockViewPager mViewPager;

    private ViewGroup mContentView;

    //当前所在的页面
    private static int currentPage;

    private static final String TAG = MainActivity.class.getName();
    private static final int START_STOPWATCH_ACTIVITY_FOR_RESULT_CODE = 1011;
    private static final int START_TIMER_ACTIVITY_FOR_RESULT_CODE = 1012;
    /**
     * SettingsActivity is started with this code. On an OK result, onActivityResult posts
     * UPDATE_COLOR_SKIN to mUpdateHandler.
     */
    private static final int START_SETTING_ACTIVITY_FOR_RESULT_CODE = 1010;
    /**
     * MoreActivity is started with this code. On an OK result, onActivityResult reskins the
     * screen, rebuilds every page and reattaches the gradient targets.
     */
    private static final int START_SKIN_ACTIVITY_FOR_RESULT_CODE = 1000;


    /**
     * Handled in mUpdateHandler by an unconditional click on mShowConfigIv, so it flips config
     * mode whichever way it currently is.
     */
    private static final int PERFORM_ARROW_ANIMATION = 8999;
    /**
     * 更新天气数据
     */
    private static final int UPDATE_WEATHER_INFORMATION = 1003;
    /**
     * 更新小时和分钟的时间
     */
    private static final int UPDATE_HOUR_MINUTE_TIME = 1004;
    /**
     * 更新秒时间
     */
    private static final int UPDATE_SECOND_TIME = 1005;

    /**
     * Reused as the request code for the fourth remappable tab in resetThreeTabs, just as 1003 to
     * 1005 serve the first three slots.
     */
    private static final int UPDATE_DATE_TIME = 1006;
    /**
     * 更新颜色皮肤
     */
    private static final int UPDATE_COLOR_SKIN = 1007;

    /**
     * 更新闹钟信息
     */
    private static final int UPDATE_ALARM_INFO = 1009;
    /**
     * Posted 3 seconds after config mode opens. The handler clicks mShowConfigIv only while
     * isShowConfig is still true, so this message can close config mode but never open it. Every
     * sender removes any pending copy first, so only the latest 3-second countdown counts.
     */
    private static final int PERFORM_ARROW_ANIMATION_DELAY = 9000;
    private LinearLayout mMenuContainer;
    private GradientColorTextView mMoreTV;
    private GradientColorTextView mAlarmSettingTV;
    private GradientColorTextView mCountDownTV;
    private GradientColorTextView mStopWatchTV;
    private GradientColorTextView mSettingTV;
    private GradientColorImageView mDeleteCityIv;
    /**
     * Holds all ClockItem rows ordered by showIndex and then id. deleteCity indexes it by page
     * position, so it must stay in step with the adapter's pages.
     */
    private List<ClockItem> mClockItemList;
    private ClockFragmentAdapter mClockAdapter;
    private GradientColorImageView mToRightIb;
    private GradientColorImageView mToLeftIb;
    private GradientColorImageView mShowConfigIv;
    private GradientColorImageView mMoreIb;
    private GradientColorImageView mStopWatchIb;
    private GradientColorImageView mSettingIb;
    private GradientColorImageView mAlarmSettingIb;
    private GradientColorImageView mCountDownIb;
    private LinearLayout mStopWatchLayout;
    private LinearLayout mSettingLayout;
    private LinearLayout mMoreLayout;
    private LinearLayout mAlarmSettingLayout;
    private LinearLayout mCountDownLayout;
    private CircleIndicator mCircleIndicator;


    /**
     * Filled in initView with the five tab icons and then mShowConfigIv. addTargets and
     * removeTargets walk this list, so every icon in it gets the gradient tint.
     */
    private List<GradientColorImageView> bottmbarList = new ArrayList<>();
    private List<GradientColorTextView> bottmbarTextList = new ArrayList<>();
    /**
     * Toggled by each click on mShowConfigIv, including taps on the pager and handler-driven
     * clicks. It decides whether the arrows and delete icon are faded in and whether the delayed
     * message closes config mode.
     */
    private boolean isShowConfig = false;
    private LinearLayout bannerViewContainer;
    private Button bannerRightBtn;
    private TextView bannerTopTextView;
    private TextView bannerCenterTextView;
    private TextView bannerBottomTextView;
    private RelativeLayout mRootView;
    /**
     * Reset to false in each onStart and set on the first qualifying back press, so onKeyDown
     * shows the lock tip at most once per start.
     */
    private boolean isShowTipeDialog = false;
    /**
     * Shared by the 5-second timer in onCreate and by onKeyDown. Each builds the dialog only when
     * this is null. onStop dismisses it and sets it back to null, so the next use creates a new
     * dialog.
     */
    private LockTipeDialog lockTipeDialog = null;
    private ImageView mSettingRedtip;

    /**
     * Created on the first call to ready() and reused afterwards. addTargets, removeTargets,
     * onStop and the observers dereference it without a null check.
     */
    private GradientAnimator gradientAnimator;
    private GradientConfig changeableModeGradientConfig;
    private View floatVipEntry;

    /**
     * Started in onResume and stopped in onPause, so Home presses are only seen while this screen
     * is in the foreground.
     */
    private HomeWatcher mHomeWatcher;
    /**
     * 用于添加城市通知
     */
    private Observer addCityNotification = new Observer() {
        // The request code is matched by its branch in onActivityResult, which reloads or jumps to
        // the chosen page.
        public void update(Observable observable, Object obj) {
            Log.d(TAG, "添加世界时钟");
            MenuActivity.launchActivityForResult(MainActivity.this, Constants.START_MENU_ACTIVITY_CODE);
        }
    };


    /**
     * 用户选择了模拟时钟时更新皮肤
     */
    private Observer onSimulatioinSelectedObserve = new Observer() {
        // Registered in onCreate and removed in onDestroy under the key
        // NOTIFICATION_SIMULATION_SELECTED, and only reskins. Unlike the LED observer below, it
        // leaves the gradient config as it is.
        public void update(Observable observable, Object obj) {
            updateColorSkin();
        }
    };

    /**
     * Copies the changeable gradient settings into the animator's config, applies them with
     * apply(), then reskins. It does nothing while the config is null.
     */
    private Observer onLedClockSelectedObserve = new Observer() {
        public void update(Observable observable, Object obj) {
            if (gradientAnimator.getConfig() != null) {
                gradientAnimator.getConfig().setGradientMode(ColorfulUtil.getChangeableGradientMode());
                gradientAnimator.getConfig().setColors(ColorfulUtil.getChangeableGradientColors());
                gradientAnimator.getConfig().setAngle(ColorfulUtil.getChangeableGradientAngle());
                gradientAnimator.getConfig().setSpeed(ColorfulUtil.getChangeableGradientSpeed());
                gradientAnimator.getConfig().setEnableAnimation(ColorfulUtil.getChangeableGradientIsEnableanimation());
                gradientAnimator.getConfig().apply();
                updateColorSkin();
            }

        }
    };

    /**
     * A strip shown in portrait in place of the bottom tabs. updateColorSkin calls setSkinColor on
     * it without a null check, so it must be found in initView before any reskin.
     */
    SwipeRightView swipeView;
    private Animation tabAnimation;
    private DragFloatActionButton floatingActionButton;
    LinearLayout mBottomTabsLayout;
    private ImageView floatingActionButtonImg1;
    private ImageView floatingActionButtonImg2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen flag is set before setContentView. setup later makes the status bar
        // translucent with alpha 0.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,//全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // The floating VIP entry starts VipActivity with the extra "type" set to 3, records the
        // click through ABTest and hides itself. Because the clicked flag is stored, the check
        // below keeps the entry hidden on later launches.
        floatVipEntry = findViewById(R.id.rl_float_vip_entry);
        floatVipEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(MainActivity.this, VipActivity.class);
                it.putExtra("type", 3);
                startActivity(it);
                ABTest.onEvent("首页-点击浮动VIP入口-跳转VIP页面");
                ABTest.setHomeFloatVipEntryClicked(true);
                v.setVisibility(View.GONE);
            }
        });
        if (!ABTest.isHomeFloatVipEntryClicked()) {
            floatVipEntry.setVisibility(View.VISIBLE);
        } else {
            floatVipEntry.setVisibility(View.GONE);
        }
        ViewUtils.initNotice(this);
        //初始化HomeWatcher来监听用户是否按了Home键。
        mHomeWatcher = new HomeWatcher(this);
        // A Home press finishes this activity. The recent-apps and long-press callbacks only log.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Log.e(TAG, "onHomePressed");//点击了Home键，退出应用程序
                finish();
            }

            @Override
            public void recent() {

                Log.e(TAG, "recent");//点击了虚拟按键中的最近任务列键，在此不进行处理
            }

            @Override
            public void onHomeLongPressed() {
                Log.e(TAG, "onHomeLongPressed");//长按了Home键，在此不进行处理

            }
        });
        FlexibleAdapter.enableLogs(10);


        // Registered in onCreate and unregistered only in onDestroy, so language changes rebuild
        // the pages even while the screen is stopped.
        registerLocalChangeReceiver();
        // Must run before the observers are added, because their callbacks reach mClockAdapter and
        // swipeView, which setup creates.
        setup(getResources().getConfiguration());
        // Each observer is keyed by a string name. onDestroy removes it with the same name, so the
        // keys here and there must match.
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_ADD_CITY", addCityNotification);
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        // Both services are started with startForegroundService on Android O and later. That
        // platform rule requires each service to call startForeground soon after it starts.
        startSetAlarmService();
        StandardTimeEvent.getChinaUpdateEvent(this);
        startService();
        KeepLiveManager.getInstance().startKeepAliveService(this);
        if (!GooglePayManager.getInstance().isGooglePlay() && !PayCommonConfig.sharedCommonConfig.getProductIsValid(this)) {
            if (StatusBarUtils.isShuPing()){

            }
        }

        // A stored value of true for OPEN_LOCK_SCREEN_TIPE means the tip was already answered.
        // When it is false and the digital theme is active, a 5-second CountDownTimer acts as a
        // delay, and onFinish shows the tip unless the activity is finishing.
        boolean isNotShowLockTipeDialog = SharePreferenceUtil.getBoolean("OPEN_LOCK_SCREEN_TIPE");
        boolean canShowTipeDialog = false;
        if (!isNotShowLockTipeDialog) {
            canShowTipeDialog = true;
        }
        if (canShowTipeDialog) {
            if (GlobalConfigure.getInstance().isDigitalTheme()) {
                CountDownTimer downTimer = new CountDownTimer(5 * 1000, 5 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (MainActivity.this != null&&!isFinishing()) {
                            if (lockTipeDialog == null) {
                                // Confirm dismisses the dialog, and both buttons store
                                // OPEN_LOCK_SCREEN_TIPE as true, so neither this timer nor
                                // onKeyDown offers the tip again.
                                lockTipeDialog = new LockTipeDialog(MainActivity.this, R.style.dialog, new LockTipeDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            lockTipeDialog.dismiss();
                                            SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN_TIPE", true);
                                        } else {
                                            SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN_TIPE", true);
                                        }
                                    }
                                });
                                if (MainActivity.this != null&&!isFinishing()) {
                                    lockTipeDialog.getWindow().setWindowAnimations(R.style.lockTipeDialogAnim);
                                    lockTipeDialog.show();
                                }

                            } else {
                                if (MainActivity.this != null&&!isFinishing()) {
                                    lockTipeDialog.show();
                                }

                            }
                        }
                    }
                };
                downTimer.start();

            }
        }
        // The native ad is requested only when the screen starts in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showNativeAd();
        }
    }

    /**
     * Uses startActivity, not startActivityForResult, so no result reaches the caller.
     */
    public static void launchActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on only while the activity is resumed. onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with onPageEnd in onPause under the same label, so usage time is measured only
        // between resume and pause.
        TCAgent.onPageStart(this, "首页使用时长");
        mHomeWatcher.startWatch();
        // On API 19 and below, a pending theme-change flag is consumed here: it is cleared and
        // every page is rebuilt. It is also cleared after a skin result in onActivityResult.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            boolean isThemeChange = SharePreferenceUtil.getBoolean("current_theme_change");
            if (isThemeChange) {
                if (mViewPager != null) {
                    SharePreferenceUtil.putBoolean("current_theme_change", false);
                    removeAllData();
                    resetFragments();
                }
            }
        }
        // Stops the FloatActionController server while the main screen is visible. onNewIntent and
        // onDestroy start it again when the float window is enabled and permission is granted.
        FloatActionController.getInstance().stopMonkServer(this);
        // If config mode was left open, this restarts its 3-second auto-close so it does not stay
        // open after returning.
        if (isShowConfig) {
            mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
            mUpdateHandler.sendEmptyMessageDelayed(PERFORM_ARROW_ANIMATION_DELAY, 3000);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage);
        }
        setUpdateAlarmAndDeleteButtonShow();
        // The red dot on the settings tab shows unless WenJuanActivity reports that this version's
        // questionnaire is done.
        if (WenJuanActivity.isCurrentVersionQuestionnaire(this)) {
            mSettingRedtip.setVisibility(View.GONE);

        } else {
            mSettingRedtip.setVisibility(View.VISIBLE);

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TCAgent.onPageEnd(this, "首页使用时长");
        mHomeWatcher.stopWatch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10010 is handled here. It asks the first page to fetch the location
        // again, casting the page to whichever of the two clock fragment types it is.
        if (mClockAdapter != null && requestCode == 10010) {
            Fragment fragment = mClockAdapter.getItem(0);
            if (fragment instanceof DigitalClockFragment) {
                DigitalClockFragment firstrFragment = (DigitalClockFragment) mClockAdapter.getItem(0);
                firstrFragment.getLocation();
            } else if (fragment instanceof SimulationClockFragment) {
                SimulationClockFragment firstrFragment = (SimulationClockFragment) mClockAdapter.getItem(0);
                firstrFragment.getLocation();
            }
        }
    }

    /**
     * Must run before initData, because resetFragments uses the adapter and mCircleIndicator
     * created here.
     */
    private void initView() {

        mViewPager = (ClockViewPager) findViewById(R.id.cvp_view_pager_main);
        mClockAdapter = new ClockFragmentAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mClockAdapter);
        //viewPage滑动监听
        mViewPager.setOnFlingListener(mViewPagerFlingListener);
        //viewPage切换监听
        mViewPager.addOnPageChangeListener(mViewPagerChangeListener);
        mViewPager.setOnClickListener(mViewPageClickListener);


        mCircleIndicator = (CircleIndicator) findViewById(R.id.ci_indicator_main);
        mCircleIndicator.setViewPager(mViewPager);
        // The indicator listens to the adapter's data set, so its dots follow the pages as they
        // are added and removed.
        mClockAdapter.registerDataSetObserver(mCircleIndicator.getDataSetObserver());


        mCountDownIb = (GradientColorImageView) findViewById(R.id.ib_countdown_iv);
        mAlarmSettingIb = (GradientColorImageView) findViewById(R.id.ib_alarm_setting_main);
        mStopWatchIb = (GradientColorImageView) findViewById(R.id.id_alarm_stopwatch);
        mMoreIb = (GradientColorImageView) findViewById(R.id.ib_more_main);
        mSettingIb = (GradientColorImageView) findViewById(R.id.ib_setting_main);

        mCountDownTV = (GradientColorTextView) findViewById(R.id.ib_countdown_tv);
        mAlarmSettingTV = (GradientColorTextView) findViewById(R.id.ib_alarm_setting_tv);
        mStopWatchTV = (GradientColorTextView) findViewById(R.id.ib_alarm_stopwatch_tv);
        mMoreTV = (GradientColorTextView) findViewById(R.id.ib_more_tv);
        mSettingTV = (GradientColorTextView) findViewById(R.id.ib_setting_tv);
        // Icons and labels are added in the same slot order: countdown, alarm setting, stopwatch,
        // more, setting. addTargets relies only on membership, not on this order.
        bottmbarList.add(mCountDownIb);
        bottmbarList.add(mAlarmSettingIb);
        bottmbarList.add(mStopWatchIb);
        bottmbarList.add(mMoreIb);
        bottmbarList.add(mSettingIb);
        bottmbarTextList.add(mCountDownTV);
        bottmbarTextList.add(mAlarmSettingTV);
        bottmbarTextList.add(mStopWatchTV);
        bottmbarTextList.add(mMoreTV);
        bottmbarTextList.add(mSettingTV);
        mSettingRedtip = (ImageView) findViewById(R.id.ib_setting_main_redtip);

        mToRightIb = (GradientColorImageView) findViewById(R.id.ib_to_right_main);
        mToLeftIb = (GradientColorImageView) findViewById(R.id.ib_to_left_main);
        // Hidden at start because page 0 has no left neighbour. In portrait, onPageSelected shows
        // or hides both arrows.
        mToLeftIb.setVisibility(View.GONE);

        mCountDownLayout = (LinearLayout) findViewById(R.id.ib_countdown_main_container);
        mAlarmSettingLayout = (LinearLayout) findViewById(R.id.ib_alarm_setting_main_container);
        mStopWatchLayout = (LinearLayout) findViewById(R.id.id_alarm_stopwatch_container);
        mMoreLayout = (LinearLayout) findViewById(R.id.ib_more_container);
        mSettingLayout = (LinearLayout) findViewById(R.id.ib_setting_main_container);

        changeTabs();

        mMoreLayout.setOnClickListener(mButtonClickListener);
        // changeTabs above may have given mSettingLayout a database-driven listener. This line
        // replaces it with mButtonClickListener, and onRestart's changeTabs can set the
        // database-driven listener again.
        mSettingLayout.setOnClickListener(mButtonClickListener);
        mToRightIb.setOnClickListener(mButtonClickListener);
        mToLeftIb.setOnClickListener(mButtonClickListener);
        mMenuContainer = (LinearLayout) findViewById(R.id.ll_setting_content_main);
        mDeleteCityIv = (GradientColorImageView) findViewById(R.id.delete_city_iv);
        mDeleteCityIv.setOnClickListener(mButtonClickListener);
        mContentView = (ViewGroup) findViewById(R.id.cl_content_view_main);
        mShowConfigIv = (GradientColorImageView) findViewById(R.id.iv_show_config_main);
        mShowConfigIv.setOnClickListener(mButtonClickListener);
        // Added after the five tab icons so the config toggle is also tinted by the gradient
        // animator. It has no matching label in bottmbarTextList.
        bottmbarList.add(mShowConfigIv);
        mRootView = (RelativeLayout) findViewById(R.id.cl_root_view_main);
         floatingActionButton = (DragFloatActionButton) findViewById(R.id.floatBtn);
         floatingActionButtonImg1 = (ImageView) findViewById(R.id.floatBtn_img1);
         floatingActionButtonImg2 = (ImageView) findViewById(R.id.floatBtn_img2);
         floatingActionButtonImg3 = (ImageView) findViewById(R.id.floatBtn_img3);
        // Stores OPEN_FLOAT_WINDOW as true before asking for permission. The permission callback
        // overwrites it with the user's answer and shows a toast on refusal. When applyFloatWindow
        // returns true, the event is logged and the activity finishes after 500 ms.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
                if (!isOpen) {
                    SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", true);
                }
                boolean isPermission = FloatPermissionManager.getInstance().applyFloatWindow(MainActivity.this, new FloatPermissionManager.OnConfirmResult() {
                    @Override
                    public void confirmResult(boolean confirm) {
                        if (!confirm) {
                            Toast.makeText(MainActivity.this, R.string.open_fail, Toast.LENGTH_SHORT).show();
                        }
                        SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", confirm);
                    }
                });
                if (isPermission) {
                    EventTrackingConfigure.FloatUseEvent.openFloatWindowFromHome(MainActivity.this);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            }
        });
        mBottomTabsLayout = (LinearLayout) findViewById(R.id.ll_bottom_tabs);
        swipeView = (SwipeRightView) findViewById(R.id.srv_ls);
        // Portrait only. Touching the swipe strip brings the bottom tabs up with bottom_up_in, and
        // after 7 seconds they slide out with bottom_up_out and the strip returns.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mBottomTabsLayout != null && swipeView != null) {
                swipeView.setSkinColor();
                swipeView.textView.setText("");
                swipeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mBottomTabsLayout.setVisibility(View.VISIBLE);
                        tabAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bottom_up_in);
                                mBottomTabsLayout.setAnimation(tabAnimation);
                        swipeView.setVisibility(View.GONE);
                        mBottomTabsLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tabAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bottom_up_out);
                                mBottomTabsLayout.setAnimation(tabAnimation);
                                mBottomTabsLayout.setVisibility(View.GONE);
                                swipeView.setVisibility(View.VISIBLE);
                                swipeView.setSkinColor();
                            }
                        }, 7000);
                        return true;
                    }
                });
                // At startup the tabs are visible for 7 seconds and are then replaced by the swipe
                // strip, which is recoloured to the current skin.
                mBottomTabsLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBottomTabsLayout!=null&&swipeView!=null){
                            mBottomTabsLayout.setVisibility(View.GONE);
                            swipeView.setVisibility(View.VISIBLE);
                            swipeView.setSkinColor();
                        }

                    }
                }, 7000);
            }
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the tab mapping from the database, so changes made in other screens show when
        // the user comes back.
        changeTabs();
    }


    /**
     * 根据数据库
     * 动态改变tabs
     */
    private void changeTabs() {
        // Reads MoreItem rows ordered by index. With four or more rows, the first four drive the
        // remappable slots. With fewer rows, no rows, or a failed query, the layout's own labels
        // stay and the slots use mButtonClickListener. If resetThreeTabs throws, for example on an
        // iconId of ICON_ID.length, setDefault replaces all four slots. mMoreLayout is never
        // remapped here.
        List<MoreItem> data = null;
        try {
            data = DataSupport.order("index asc").find(MoreItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            if (data.size() >= 4) {
                Log.e(TAG, "setTab ");
                try {
                    resetThreeTabs(data);
                } catch (Exception e) {
                    setDefault();
                }
            } else {
                mCountDownLayout.setOnClickListener(mButtonClickListener);
                mAlarmSettingLayout.setOnClickListener(mButtonClickListener);
                mStopWatchLayout.setOnClickListener(mButtonClickListener);
                mSettingLayout.setOnClickListener(mButtonClickListener);
            }
        } else {
            mCountDownLayout.setOnClickListener(mButtonClickListener);
            mAlarmSettingLayout.setOnClickListener(mButtonClickListener);
            mStopWatchLayout.setOnClickListener(mButtonClickListener);
            mSettingLayout.setOnClickListener(mButtonClickListener);
        }

    }

    /**
     * Overwrites all four slots, so a resetThreeTabs call that failed partway leaves no mixed
     * labels. The fixed titles, icons and mButtonClickListener targets are applied together.
     */
    private void setDefault() {
        mCountDownTV.setText(getResources().getString(DefaultMoreItemConstant.ZH_TITLE[0]));
        mAlarmSettingTV.setText(getResources().getString(DefaultMoreItemConstant.ZH_TITLE[1]));
        mStopWatchTV.setText(getResources().getString(DefaultMoreItemConstant.ZH_TITLE[2]));
        mSettingTV.setText(getResources().getString(DefaultMoreItemConstant.ZH_TITLE[3]));

        mCountDownIb.setImageResource(R.drawable.ic_n_zz);
        mAlarmSettingIb.setImageResource(R.drawable.ic_n_rcgl);
        mStopWatchIb.setImageResource(R.drawable.ic_n_zdbs);
        mSettingIb.setImageResource(R.drawable.ic_nn_sz);

        mCountDownLayout.setOnClickListener(mButtonClickListener);
        mAlarmSettingLayout.setOnClickListener(mButtonClickListener);
        mStopWatchLayout.setOnClickListener(mButtonClickListener);
        mSettingLayout.setOnClickListener(mButtonClickListener);

    }


    /**
     * Maps rows 0 to 3 onto the countdown, alarm setting, stopwatch and setting slots in that
     * order. It needs at least four rows, which changeTabs checks first. An iconId outside ICON_ID
     * throws to the caller.
     */
    private void resetThreeTabs(List<MoreItem> data) {
        final MoreItem item0 = data.get(0);
        final MoreItem item1 = data.get(1);
        final MoreItem item2 = data.get(2);
        final MoreItem item3 = data.get(3);
        mCountDownTV.setText(item0.getZhTitle());
        mAlarmSettingTV.setText(item1.getZhTitle());
        mStopWatchTV.setText(item2.getZhTitle());
        mSettingTV.setText(item3.getZhTitle());

        mCountDownIb.setImageResource(DefaultMoreItemConstant.ICON_ID[item0.getIconId()]);
        mAlarmSettingIb.setImageResource(DefaultMoreItemConstant.ICON_ID[item1.getIconId()]);
        mStopWatchIb.setImageResource(DefaultMoreItemConstant.ICON_ID[item2.getIconId()]);
        mSettingIb.setImageResource(DefaultMoreItemConstant.ICON_ID[item3.getIconId()]);

        // The target class is resolved by name with Class.forName on each click. A bad name only
        // logs a ClassNotFoundException when the slot is tapped, and no activity opens.
        mCountDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(new Intent(MainActivity.this, Class.forName(item0.getTargetActivityClass())), UPDATE_WEATHER_INFORMATION);
                    overridePendingTransition(R.anim.activity_open, 0);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        mAlarmSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(new Intent(MainActivity.this, Class.forName(item1.getTargetActivityClass())), UPDATE_HOUR_MINUTE_TIME);
                    overridePendingTransition(R.anim.activity_open, 0);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }


            }
        });
        mStopWatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(new Intent(MainActivity.this, Class.forName(item2.getTargetActivityClass())), UPDATE_SECOND_TIME);
                    overridePendingTransition(R.anim.activity_open, 0);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Unlike the other three slots, the fourth launch sets no opening transition.
        mSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(new Intent(MainActivity.this, Class.forName(item3.getTargetActivityClass())), UPDATE_DATE_TIME);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 按钮点击事件监听
     */
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tab clicks act only while mMenuContainer's alpha is above 0. In landscape,
            // landspaceShow fades it to 0 when config mode closes, so the tabs are inert until it
            // opens again. Most branches also cancel the pending config auto-close before leaving.
            if (v == mCountDownLayout) {
                if (mMenuContainer.getAlpha() > 0) {
                    startActivityForResult(new Intent(MainActivity.this, ZhuanZhuActivity.class), UPDATE_WEATHER_INFORMATION);
                    overridePendingTransition(R.anim.activity_open, 0);
                }
            } else if (v == mAlarmSettingLayout) {
                if (mMenuContainer.getAlpha() > 0) {
                    mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
                    startActivityForResult(new Intent(MainActivity.this, TimeManageActivity.class), UPDATE_HOUR_MINUTE_TIME);
                    overridePendingTransition(R.anim.activity_open, 0);
                }
            } else if (v == mStopWatchLayout) {
                if (mMenuContainer.getAlpha() > 0) {
                    mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
                    ReminderActivity.launchActivityForResult(MainActivity.this, UPDATE_SECOND_TIME);
                    overridePendingTransition(R.anim.activity_open, 0);
                }
            } else if (v == mMoreLayout) {
                if (mMenuContainer.getAlpha() > 0) {
                    mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
                    TCAgent.onEvent(MainActivity.this, "更多");
                    startActivityForResult(new Intent(MainActivity.this, MoreActivity.class), START_SKIN_ACTIVITY_FOR_RESULT_CODE);
                    overridePendingTransition(R.anim.activity_open, 0);
                }
            } else if (v == mSettingLayout) {
                // SettingsActivity is launched for a result, and then this activity finishes
                // straight away.
                if (mMenuContainer.getAlpha() > 0) {
                    mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
                    SettingsActivity.launchActivityForResult(MainActivity.this, START_SETTING_ACTIVITY_FOR_RESULT_CODE);
                    finish();
                    overridePendingTransition(R.anim.activity_open, 0);
                }
            } else if (v == mToRightIb) {
                // The right arrow wraps around. With 3 pages on page 2, (2 + 1) % 3 = 0, which
                // returns to the first page. The pageCount check avoids a modulo by zero when
                // there are no pages. The alpha check makes the arrows respond only while faded
                // in.
                if (mToRightIb.getAlpha() > 0) {
                    int pageCount = mClockAdapter.getCount();
                    int tempCurrentPage = mViewPager.getCurrentItem() + 1;
                    if (pageCount != 0) {
                        tempCurrentPage = tempCurrentPage % pageCount;
                        mViewPager.setCurrentItem(tempCurrentPage, true);
                    }
                }

            } else if (v == mToLeftIb) {
                // The left arrow clamps instead of wrapping: on page 0, 0 - 1 = -1 becomes 0, so
                // the pager stays put.
                if (mToLeftIb.getAlpha() > 0) {
                    int pageCount = mClockAdapter.getCount();
                    int tempCurrentPage = mViewPager.getCurrentItem() - 1;
                    if (tempCurrentPage < 0) {
                        tempCurrentPage = 0;
                    }
                    if (pageCount != 0) {
                        tempCurrentPage = tempCurrentPage % pageCount;
                        mViewPager.setCurrentItem(tempCurrentPage, true);
                    }
                }

            } else if (v == mShowConfigIv) {
                // The flag is flipped before setShowConfig, because the portrait and landscape
                // handlers read its new value.
                isShowConfig = !isShowConfig;
                setShowConfig(v);
            } else if (v == mDeleteCityIv) {

                if (mDeleteCityIv.getAlpha() > 0) {
                    deleteCity();
                }

            }
        }
    };


    /**
     * viewpager页面滑动监听
     */
    private FlingListener mViewPagerFlingListener = new FlingListener() {
        @Override
        public void flingUp() {
        }

        @Override
        public void flingDown() {
        }

    };


    /**
     * viewpager切换监听
     */
    private ViewPager.OnPageChangeListener mViewPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stores the page in the static currentPage and in the "showIndex" preference.
            // Deletion, onResume and the delete-icon rule all read currentPage.
            currentPage = position;
            SharePreferenceUtil.putInt("showIndex", position);
            mClockAdapter.changeTemperatureStyle(position);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the first page hides the left arrow and the last page hides the
                // right one. A single page is both, so both arrows are hidden.
                mToLeftIb.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                mToRightIb.setVisibility(position == mClockAdapter.getCount() - 1 ? View.GONE : View.VISIBLE);
            }
            setUpdateAlarmAndDeleteButtonShow();

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private ImageView floatingActionButtonImg3;


    /**
     * 点击事件
     */
    private View.OnClickListener mViewPageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the pager goes through the same path as the config button, so tap and button
            // toggles stay in step.
            mShowConfigIv.performClick();
        }
    };


    /**
     * 处理消息的handle
     */
    @SuppressLint("HandlerLeak")
    private Handler mUpdateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            msg.getData();
            // The what codes handled here are the config auto-close, the reskin and the
            // unconditional toggle. Other codes fall through without action.
            switch (msg.what) {
                case PERFORM_ARROW_ANIMATION_DELAY:
                    if (isShowConfig) {
                        mShowConfigIv.performClick();
                    }
                    break;
                case UPDATE_COLOR_SKIN:
                    updateColorSkin();
                    break;
                case PERFORM_ARROW_ANIMATION:
                    mShowConfigIv.performClick();
                    break;
            }
            // Returning false also passes the message to the Handler's own handleMessage, which
            // does nothing for a plain Handler.
            return false;
        }
    });

    /**
     * 响应公用配置的单例
     */
    private GlobalConfigure globalConfigure = GlobalConfigure.getInstance();
    private GooglePayManager googlePayManager = GooglePayManager.getInstance();


    /**
     * initView comes before initData, and updateColorSkin comes after both, because the reskin
     * notifies the adapter and recolours views created there.
     */
    private void setup(Configuration newConfig) {
        initView();
        initData();
        // In portrait the arrows and delete icon start at alpha 0, so their alpha checks block
        // clicks until config mode fades them in. In landscape the arrows are removed entirely and
        // only the delete icon is faded out.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCircleIndicator.setVisibility(View.GONE);
            mDeleteCityIv.animate().alpha(0);
            mToLeftIb.animate().alpha(0);
            mToRightIb.animate().alpha(0);

        } else {
            mToLeftIb.setVisibility(View.GONE);
            mToRightIb.setVisibility(View.GONE);
            mDeleteCityIv.animate().alpha(0);
        }
        updateColorSkin();
        StatusBarUtil.setTranslucent(this, 0);

    }

    /**
     * 设置点击配置的效果
     *
     * @param v
     */
    private void setShowConfig(View v) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//如果是竖屏
            portraitShow(v);
        } else {
            landspaceShow(v);
        }
    }

    //竖屏的显示
    private void portraitShow(View v) {
        // Portrait config mode shows the delete icon fully and the arrows at 0.5 alpha, which
        // still passes the arrows' alpha > 0 check. Opening schedules the 3-second auto-close and
        // replaces any pending one.
        if (mMenuContainer == null) {
            return;
        }
        if (isShowConfig) {
            mDeleteCityIv.animate().alpha(1);
            mToLeftIb.animate().alpha(0.5f);
            mToRightIb.animate().alpha(0.5f);
            mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
            mUpdateHandler.sendEmptyMessageDelayed(PERFORM_ARROW_ANIMATION_DELAY, 3 * 1000);
        } else {
            mDeleteCityIv.animate().alpha(0);
            mToLeftIb.animate().alpha(0);
            mToRightIb.animate().alpha(0);
        }
    }

    //横屏的显示
    private void landspaceShow(View v) {
        if (mMenuContainer == null) {
            return;
        }
        if (mContentView == null) {
            return;
        }
        // The menu width drives every offset. With a width of 200 px, opening moves the content to
        // -200 and the delete icon to +200 and brings the menu in to 0. Closing moves the menu
        // back out to +200 and returns the other two views to 0.
        int width = ViewSizeUtil.getViewWidth(mMenuContainer);
        Log.i("cainidedan", "width :" + width);
        // The indicator fades with config mode only in colourful mode, and opening starts the same
        // 3-second auto-close as in portrait.
        if (isShowConfig) {//点击进入配置模式
            mMenuContainer.animate().alpha(1).translationX(0);
            mDeleteCityIv.animate().alpha(1).translationX(width);
            mContentView.animate().translationX(-width);
            mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
            mUpdateHandler.sendEmptyMessageDelayed(PERFORM_ARROW_ANIMATION_DELAY, 3 * 1000);
            if (GlobalConfigure.getInstance().isColorful()) {
                mCircleIndicator.animate().alpha(1);
            }
        } else {
            mMenuContainer.animate().alpha(0).translationX(width);
            mContentView.animate().translationX(0);
            mDeleteCityIv.animate().alpha(0).translationX(0);
            if (GlobalConfigure.getInstance().isColorful()) {
                mCircleIndicator.animate().alpha(0);
            }
        }
    }

    /**
     * 添加钟表Fragment
     *
     * @param clockItem
     */
    private void addClockFragment(ClockItem clockItem) {
        // Sets showIndex to the current page count and saves the row, so the item sorts after
        // every page shown. After removeAll the count is 0, so the item rebuilt by resetFragments
        // is saved with showIndex 0. The fragment type follows the current theme, and the item
        // travels in the bundle as "SELECTED_CLOCK_ITEM".
        if (mClockAdapter != null) {
            int count = mClockAdapter.getCount();
            clockItem.setShowIndex(count);
            clockItem.save();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("SELECTED_CLOCK_ITEM", clockItem);
        LogUtils.e("时区", clockItem.toString());
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            DigitalClockFragment clockFragment = new DigitalClockFragment();
            mClockAdapter.add(clockFragment, bundle);
        } else {
            SimulationClockFragment clockFragment = new SimulationClockFragment();
            mClockAdapter.add(clockFragment, bundle);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // An empty stored value marks a first run. It writes the string "true" for the
        // digital-or-clock key, background position 6 and no custom weather colour before the
        // pages are built.
        String isDigitalOrClock = com.mellario.linkworldclock.util.SharePreferenceUtil.getString(com.mellario.linkworldclock.util.SharePreferenceUtil.IS_DIGITAL_OR_CLOCK_KEY);
        if (TextUtils.isEmpty(isDigitalOrClock)) {
            com.mellario.linkworldclock.util.SharePreferenceUtil.putString(com.mellario.linkworldclock.util.SharePreferenceUtil.IS_DIGITAL_OR_CLOCK_KEY, true + "");
            SharePreferenceUtil.putInt(Constants.SELECTED_BACKGROUND_POSITION, 6);
            SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR, false);
        }
        resetFragments();
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage);
        }


    }

    /**
     * 移除所有数据
     */
    private void removeAllData() {

        // Removes every fragment the FragmentManager holds, not just the clock pages, and then
        // empties the adapter. commitAllowingStateLoss lets this run after the state was saved
        // without throwing. It does nothing before the adapter exists.
        if (mClockAdapter != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    ft.remove(fragments.get(i));
                }
            }
            ft.commitAllowingStateLoss();
            mClockAdapter.removeAll();
        }
    }

    private void startSetAlarmService() {
        Intent intent = new Intent(this, SetAlarmService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * 初始化Fragment
     */
    private void resetFragments() {
        // The whole ordered list is kept in mClockItemList, but the loop hands only row 0 to
        // addClockFragment.
        mClockItemList = DataSupport.order("showIndex asc, id asc").find(ClockItem.class);
        if (mClockItemList != null) {
            //此处只默认加入一个Item
            for (int i = 0; i < 1; i++) {
                ClockItem clockItem = mClockItemList.get(i);
                int indexType = clockItem.getIndex();
                // A first row whose index is 5213 gives the indicator's first dot the
                // location-page drawable.
                if (indexType == 5213) {
                    mCircleIndicator.setShowCustomFirstIndicator(true);
                    mCircleIndicator.setFirstIndicatorResId(R.drawable.ic_clock_location_page);
                }
                addClockFragment(clockItem);
            }
        }
        // Restores the remembered page after the rebuild.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage);
        }
        updateAlarmInfo();
    }

    /**
     * 注册广播监听语言切换
     */
    private void registerLocalChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        // Listens for the system locale broadcast. onDestroy removes it through
        // unregisteLocalChangeReceiver.
        registerReceiver(mLocalChangeReceiver, intentFilter);
    }

    /**
     * 反注册语言切换广播监听
     */
    private void unregisteLocalChangeReceiver() {
        if (mLocalChangeReceiver != null) {
            unregisterReceiver(mLocalChangeReceiver);
        }
    }


    /**
     * 语言切换后重新加载城市名称并刷新页面
     */
    private BroadcastReceiver mLocalChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // City arrays are reloaded into the ResourceUtil and CityResources singletons before the
            // pages are rebuilt, so the new fragments read names in the new language.
            String[] contryForRes = ResourceUtil.getStringArray(R.array.cities_country);
            ResourceUtil.getInstance().cities_country = contryForRes;
            String[] namesForRes = ResourceUtil.getStringArray(R.array.cities_names);
            ResourceUtil.getInstance().cities_names = namesForRes;
            CityResources.getInstance().countryNames = contryForRes;
            CityResources.getInstance().cityNames = namesForRes;
            // The rebuild runs only once initView has created the pager.
            if (mViewPager != null) {
                removeAllData();
                resetFragments();
            }
        }
    };


    /**
     * 开启service
     */
    private void startService() {
        Intent tempIntent = new Intent(this, LyClockService.class);
        // Same Android O split as startSetAlarmService. onNewIntent checks whether this service is
        // running before it starts the float server.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(tempIntent);
        } else {
            startService(tempIntent);
        }
    }


    /**
     * 删除城市操作
     */
    private void deleteCity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.are_you_sure_delete));
        // Deletion runs only after the user confirms. Both the fragment and the row are looked up
        // by currentPage, and a missing one ends the handler with nothing changed.
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                DigitalClockFragment firstrFragment = null;

                SimulationClockFragment simulationClockFragment = null;
                if (GlobalConfigure.getInstance().isDigitalTheme()) {
                    firstrFragment = (DigitalClockFragment) mClockAdapter.getItem(currentPage);
                } else {
                    simulationClockFragment = (SimulationClockFragment) mClockAdapter.getItem(currentPage);
                }
                ClockItem clockItem = mClockItemList.get(currentPage);

                if (GlobalConfigure.getInstance().isDigitalTheme()) {
                    if (firstrFragment == null || clockItem == null) {
                        return;
                    }
                } else {
                    if (simulationClockFragment == null || clockItem == null) {
                        return;
                    }
                }

                // Shifts showIndex down by one for the deleted row and every row after it. With
                // pages 0 to 3 and page 2 deleted, rows 2 and 3 go from 2 and 3 to 1 and 2, and
                // the deleted row's own change is dropped when it is removed.
                int count = mClockItemList.size();
                for (int i = currentPage; i < count; i++) {
                    ClockItem clockItem2 = mClockItemList.get(i);
                    int showIndex = clockItem2.getShowIndex();
                    clockItem2.setShowIndex(showIndex - 1);
                    clockItem2.save();
                }
                // Moves the view back one page, except on page 0, which stays. Deleting page 2
                // leaves the user on page 1.
                currentPage = currentPage - 1 >= 0 ? currentPage - 1 : currentPage;


                if (mViewPager != null) {
                    mViewPager.setCurrentItem(currentPage);
                }
                // Deletes every ClockItem row with this city-and-country name, then removes the
                // page from the adapter.
                DataSupport.deleteAll(ClockItem.class, "cityAndCountryName = ?", clockItem.getCityAndCountryName());
                if (GlobalConfigure.getInstance().isDigitalTheme()) {
                    mClockAdapter.remove(firstrFragment);
                } else {
                    mClockAdapter.remove(simulationClockFragment);
                }


                // Resets isAlreadyAdd to its default on the matching CityIndexItem rows, so the
                // city can be picked again.
                CityIndexItem item = new CityIndexItem();
                item.setToDefault("isAlreadyAdd");
                item.updateAll("cityAndCountryName = ?", clockItem.getCityAndCountryName());
                setUpdateAlarmAndDeleteButtonShow();

            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void updateAlarmInfo() {
    }

    /**
     * 更新颜色皮肤
     */
    private void updateColorSkin() {
        // Refreshes the pages and their time style first, then colours the swipe strip, indicator
        // and float-button icons. It needs mClockAdapter and swipeView, so it can only run after
        // initView.
        mClockAdapter.notifyDataSetChanged();

        mClockAdapter.changeTimeStyle();
        swipeView.setSkinColor();
        // The digital theme uses the skin colour directly. The analog theme takes the colour for
        // the selected simulation background. The indicator's unselected dots use getSkinColor
        // with that colour and 122.
        boolean isDigital = GlobalConfigure.getInstance().isDigitalTheme();
        int skinColor = GlobalConfigure.getInstance().getSkinColor();
        if (!isDigital) {
            int selectedSimulationBgPosition = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
            skinColor = GlobalConfigure.getInstance().getSimulationSkinColor(selectedSimulationBgPosition);
        }
        int circleIndicatorUnSelectedColor = GlobalConfigure.getInstance().getSkinColor(skinColor, 122);
        mCircleIndicator.setIndicatorColorFilter(skinColor);
        mCircleIndicator.setIndicatorUnselectedColorFilter(circleIndicatorUnSelectedColor);

        if (floatingActionButtonImg1 != null && floatingActionButtonImg2 != null&&floatingActionButtonImg3 != null) {
            floatingActionButtonImg1.setColorFilter(skinColor);
            floatingActionButtonImg2.setColorFilter(skinColor);
            floatingActionButtonImg3.setColorFilter(skinColor);
        }
        // The digital theme loads its theme background image. The analog theme first recycles the
        // old background bitmap, then decodes the resource chosen for the current orientation and
        // sets it on the root view.
        if (isDigital) {
            BitmapUtil.loadThemeBrackGroundImage(mRootView);

        } else {
            BitmapUtil.recycleBackgroundBitMap(mRootView);
            int resId = GlobalConfigure.getInstance().getSimulationBgRes(StatusBarUtils.isShuPing());
            Bitmap bitmap = BitmapUtil.readBitMap(MyApplication.getContext(), resId);
            Drawable bgDrawable = new BitmapDrawable(MyApplication.getContext().getResources(), bitmap);
            mRootView.setBackground(bgDrawable);

        }
        String yanse = SharePreferenceUtil.getString("everytimeiseeit");
        Log.d(TAG, "updateColorSkin: " + yanse);
        setUpdateAlarmAndDeleteButtonShow();

    }

    /**
     * Called in onStart and undone by unRegisterReceivers in onStop. The unregister has no guard,
     * so the two calls must stay paired.
     */
    private void registerReceivers() {
        IntentFilter removeAlarmFilter = new IntentFilter();
        removeAlarmFilter.addAction(Constants.CLOSE_ALARM_NOTIFICATION);
        removeAlarmFilter.addAction(Constants.NOTICE_LATER_NOTIFICATION);
        registerReceiver(updateAlarmInfoReceiver, removeAlarmFilter);
    }

    private void unRegisterReceivers() {
        unregisterReceiver(updateAlarmInfoReceiver);
    }

    /**
     * 接收关闭或者稍后提醒监听广播
     */
    private BroadcastReceiver updateAlarmInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAlarmInfo();
        }
    };

    /**
     * 设置是否显示闹钟和移除信息
     */
    private void setUpdateAlarmAndDeleteButtonShow() {
        int position = currentPage;
        // The delete icon is shown only on middle pages. With 4 pages, pages 1 and 2 show it and
        // pages 0 and 3 hide it. A single page is position 0 and also hides it.
        if (position <= 0) {
            mDeleteCityIv.setVisibility(View.GONE);
            updateAlarmInfo();
        } else if (position == mClockAdapter.getCount() - 1) {
            mDeleteCityIv.setVisibility(View.GONE);
        } else {
            mDeleteCityIv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent.
        setIntent(intent);
        if (intent != null) {
            // A true "data_status" extra opens TimeManageActivity and returns, which skips both
            // the float-server start and the alarm dialog.
            boolean data_status = intent.getBooleanExtra("data_status", false);
            if (data_status) {
                startActivity(new Intent(this, TimeManageActivity.class));
                return;
            }
        }
        // The float server starts only when LyClockService is not running, the float window is
        // enabled, and overlay permission is granted.
        boolean isRunning = ServiceUtil.isServiceRunning(MainActivity.this, LyClockService.class.getName());
        if (!isRunning) {
            boolean isOpen = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
            boolean isPermission = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
            if (isOpen && isPermission) {
                FloatActionController.getInstance().startMonkServer(this);
            }
        }
        showAlarmFragmentDialog(intent);
    }

    /**
     * 初始化显示闹钟对话框
     *
     * @param intent
     */
    private void showAlarmFragmentDialog(Intent intent) {
        try {
            if (intent != null) {
                AlarmItem alarmItem = intent.getParcelableExtra(Constants.ALARM_ITEM);
                // An alarm item in the intent shows the dialog only if no dialog with
                // ALARM_DIALOG_TAG exists and music is playing. If the dialog already exists, its
                // listener is attached again instead. Any exception in the whole method is printed
                // and swallowed.
                if (alarmItem != null) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(Constants.ALARM_DIALOG_TAG);
                    if (fragment == null) {
                        boolean isPlaying = MusicPlayUtil.getInstance().isPlaying();
                        if (isPlaying) {


                            // "is_timer" chooses the timer variant of the dialog and is cleared
                            // after one use.
                            boolean isTimerStart = SharePreferenceUtil.getBoolean("is_timer");
                            if (isTimerStart) {
                                AlarmUtil.showAlarmDialog(this, alarmItem, true);
                                SharePreferenceUtil.putBoolean("is_timer", false);
                            } else {
                                AlarmUtil.showAlarmDialog(this, alarmItem, false);
                            }
                        }
                    } else {
                        if (fragment instanceof AlarmFragmentDialog) {
                            AlarmUtil.setAlarmListener(this, (AlarmFragmentDialog) fragment);
                        }
                    }
                } else {
                    // Without an alarm item, a playing tune and no open dialog fall back to
                    // AlarmUtil's latest alarm item, if there is one.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(Constants.ALARM_DIALOG_TAG);
                    boolean isPlaying = MusicPlayUtil.getInstance().isPlaying();
                    if (isPlaying&&fragment==null) {
                        alarmItem = AlarmUtil.getLatestAlarmItem();
                        if (alarmItem!=null){
                            boolean isTimerStart = SharePreferenceUtil.getBoolean("is_timer");
                            if (isTimerStart) {
                                AlarmUtil.showAlarmDialog(this, alarmItem, true);
                                SharePreferenceUtil.putBoolean("is_timer", false);
                            } else {
                                AlarmUtil.showAlarmDialog(this, alarmItem, false);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_SKIN_ACTIVITY_FOR_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // sendMessage only queues the reskin, so it runs after this method returns and
                    // works on the pages rebuilt below.
                    Message msg = new Message();
                    msg.what = UPDATE_COLOR_SKIN;
                    mUpdateHandler.sendMessage(msg);
                    ColorfulUtil.trackChangeFont(this);
                    if (mViewPager != null) {
                        SharePreferenceUtil.putBoolean("current_theme_change", false);
                        removeAllData();
                        resetFragments();


                        // ready() refreshes the gradient config and addTargets reattaches the
                        // tinted views after the rebuild.
                        ready();
                        addTargets();

                    }
                    // The delete icon is looked up again so the field refers to the view now in
                    // the layout.
                    mDeleteCityIv = (GradientColorImageView) findViewById(R.id.delete_city_iv);
                    updateAlarmInfo();

                }
                break;
            case START_SETTING_ACTIVITY_FOR_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Message msg = new Message();
                    msg.what = UPDATE_COLOR_SKIN;
                    mUpdateHandler.sendMessage(msg);
                    updateAlarmInfo();

                }
                break;
            case Constants.START_MENU_ACTIVITY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // IS_NEED_TO_REFRESH_DATA rebuilds the pages through initData before jumping
                    // to SELECT_INDEX. Otherwise it only jumps.
                    boolean isNeedToRefreshData = data.getBooleanExtra("IS_NEED_TO_REFRESH_DATA", false);
                    String select_index = data.getStringExtra("SELECT_INDEX");
                    if (isNeedToRefreshData) {
                        removeAllData();
                        initData();
                        setCurrentPage(select_index);
                    } else {
                        setCurrentPage(select_index);
                    }
                }
                break;
            case START_ALARM_MENU_ACTIVITY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    updateAlarmInfo();
                }
                break;
        }
    }

    /**
     * A null or empty index is ignored. currentPage takes the parsed value even when it is out of
     * range, but the pager only moves when the target differs and is below the page count. For
     * example, "3" with 2 pages sets currentPage to 3 and leaves the pager where it is.
     */
    private void setCurrentPage(String selectIndex) {
        if (!TextUtils.isEmpty(selectIndex)) {
            int selectPosition = Integer.parseInt(selectIndex);
            currentPage = selectPosition;
            if (mViewPager.getCurrentItem() != selectPosition && selectPosition < mClockAdapter.getCount()) {
                mViewPager.setCurrentItem(selectPosition);
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onStart() {
        super.onStart();

        // Marks the app alive and the float window not alive, then posts APP_IS_ALIVE through
        // NotificationCenter. onStop decides whether the alive flag stays true.
        SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, true);
        SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, false);
        NotificationCenter.defaultCenter().postNotification(Constants.APP_IS_ALIVE);
        // Locks to sensor landscape when landscape is configured and to full sensor otherwise. The
        // check avoids asking again for the orientation already requested.
        if (GlobalConfigure.getInstance().hasLandscape()) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            Log.d(TAG, "onStart: 桌面时钟-主界面-横屏显示");
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            Log.d(TAG, "onStart: 桌面时钟-主界面-竖屏显示");
        }
        // In landscape the menu starts pushed off-screen by its own width and the content at 0,
        // the same as closed config mode.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (mMenuContainer == null) {
                return;
            }
            if (mContentView == null) {
                return;
            }
            int width = ViewSizeUtil.getViewWidth(mMenuContainer);
            mMenuContainer.animate().translationX(width);
            mContentView.animate().translationX(0);
        }

        registerReceivers();
        // Each start moves the pager to page 0 and stores 0 as "showIndex".
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
            SharePreferenceUtil.putInt("showIndex", 0);
        }
        // The float ball button is shown only while the float-window ball option is on.
        int visible = GlobalConfigure.getInstance().isOpenFloatWindowBall() ? View.VISIBLE : View.GONE;
        floatingActionButton.setVisibility(visible);
        isShowTipeDialog = false;
        updateColorSkin();


        // ready() builds or refreshes the animator before the targets are added. addTargets is
        // posted to run after the current layout pass.
        ready();
        if (mMenuContainer != null) {
            mMenuContainer.post(new Runnable() {
                @Override
                public void run() {
                    addTargets();
                    // In colourful mode with a gradient mode other than GRADIENTMODE_OVERALL and
                    // animation turned off, animation is switched on for one second with the skin
                    // colours at speed 60000. After that second, animation is switched off again
                    // and the original speed is restored.
                    if (GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) {
                        final int originSpeed = gradientAnimator.getConfig().getSpeed();
                        if (!GlobalConfigure.getInstance().isEnableanimation()) {
                            gradientAnimator.getConfig().setEnableAnimation(true);
                            gradientAnimator.getConfig().setColors(GlobalConfigure.getInstance().getSkinColors());
                            gradientAnimator.getConfig().setSpeed(60000);
                            gradientAnimator.getConfig().apply();
                            mMenuContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gradientAnimator.getConfig().setEnableAnimation(false);
                                    gradientAnimator.getConfig().setSpeed(originSpeed);
                                    gradientAnimator.getConfig().apply();
                                }
                            }, 1000);

                        } else {
                            gradientAnimator.getConfig().setSpeed(originSpeed);
                            gradientAnimator.getConfig().apply();


                        }
                    }
                }
            });
        }

    }


    @Override
    protected void onStop() {
        unRegisterReceivers();
        // APP_IS_ALIVE stays true only when the float window is enabled and FLOATWINDOW_IS_ALIVE
        // is true. Otherwise it becomes false.
        boolean openFloat = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
        if (openFloat) {
            boolean IS_Float_alive = SharePreferenceUtil.getBoolean(Constants.FLOATWINDOW_IS_ALIVE);
            if (IS_Float_alive) {
                SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, true);
            } else {
                SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, false);

            }
        } else {
            SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, false);
        }
        // Removes the targets and stops the animator. onStart's ready() restarts it and reattaches
        // the targets.
        removeTargets();
        gradientAnimator.stop();
        // Dismissing the dialog and setting the field to null means the next timer or back press
        // builds a new dialog for the new start.
        if (lockTipeDialog != null) {
            lockTipeDialog.dismiss();
            lockTipeDialog = null;
        }
        super.onStop();


    }

    @Override
    protected void onDestroy() {
        // Removes each observer under the key it was added with in onCreate.
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_ADD_CITY", addCityNotification);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        unregisteLocalChangeReceiver();
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
        BitmapUtil.recycleBackgroundBitMap(mRootView);
        Glide.with(getApplicationContext()).clear(mRootView);
        // Starts the float server on destroy when the float window is enabled and permission is
        // granted, which balances the stop in onResume.
        boolean isOpen = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
        boolean isPermission = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
        if (isOpen && isPermission) {
            FloatActionController.getInstance().startMonkServer(this);
        }
        removeTargets();
        super.onDestroy();

    }

    @Override
    public ViewGroup getBannerView() {
        // getBannerView and getNativeView find and share the same container the first time either
        // one is called.
        if (bannerViewContainer == null) {
            bannerViewContainer = (LinearLayout) findViewById(R.id.ll_banner_container_main);
        }
        return bannerViewContainer;
    }

    /**
     * Banner, reward video and native position indices are all 0, and getAdType returns an empty
     * array.
     */
    @Override
    public int getBannerPositionIndex() {
        return 0;
    }

    @Override
    public int getRewardVideoPositionIndex() {
        return 0;
    }

    @Override
    public ViewGroup getNativeView() {
        if (bannerViewContainer == null) {
            bannerViewContainer = (LinearLayout) findViewById(R.id.ll_banner_container_main);
        }
        return bannerViewContainer;
    }

    @Override
    public int getNativePositionIndex() {
        return 0;
    }


    @Override
    public String[] getAdType() {
        return new String[0];
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press in a start shows the lock tip only if OPEN_LOCK_SCREEN_TIPE is
        // still false. Other presses go to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isNotShowLockTipeDialog = SharePreferenceUtil.getBoolean("OPEN_LOCK_SCREEN_TIPE");
            boolean canShowTipeDialog = false;
            if (!isNotShowLockTipeDialog) {
                canShowTipeDialog = true;
            }
            if (canShowTipeDialog && !isShowTipeDialog) {
                isShowTipeDialog = true;
                // The flag is stored before the dialog appears, so the tip is offered on back at
                // most once, even if the user dismisses it without choosing.
                SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN_TIPE", true);
                if (this != null) {
                    if (lockTipeDialog == null) {
                        lockTipeDialog = new LockTipeDialog(MainActivity.this, R.style.dialog, new LockTipeDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    lockTipeDialog.dismiss();
                                    SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN_TIPE", true);
                                } else {
                                    SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN_TIPE", true);
                                }
                            }
                        });

                        lockTipeDialog.getWindow().setWindowAnimations(R.style.lockTipeDialogAnim);
                        lockTipeDialog.show();
                    } else {
                        lockTipeDialog.show();
                    }

                }
                // Returns false without calling super.onKeyDown, so the default back handling does
                // not get this press and the activity stays open.
                return false;

            } else {

                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the current gradient config after a configuration change, but only once the
        // animator exists.
        if (gradientAnimator != null && gradientAnimator.getConfig() != null) {


            gradientAnimator.getConfig().apply();
        }
    }

    private GradientAnimator ready() {
        // Later calls refresh the existing config object from ColorfulUtil's changeable-mode
        // getters and apply it. The first call builds the config and wraps it in a
        // DelegatingGradientAnimator.
        if (gradientAnimator != null) {
            changeableModeGradientConfig.setGradientMode(ColorfulUtil.getChangeableGradientMode());
            changeableModeGradientConfig.setColors(ColorfulUtil.getChangeableGradientColors());
            changeableModeGradientConfig.setAngle(ColorfulUtil.getChangeableGradientAngle());
            changeableModeGradientConfig.setSpeed(ColorfulUtil.getChangeableGradientSpeed());
            changeableModeGradientConfig.setEnableAnimation(ColorfulUtil.getChangeableGradientIsEnableanimation());

            changeableModeGradientConfig.apply();

        } else {
            changeableModeGradientConfig = ColorfulUtil.getChangeableModeGradientConfig();
            gradientAnimator = new DelegatingGradientAnimator(changeableModeGradientConfig);
        }

        // Both paths restart the animator and publish it to ColorfulUtil.
        gradientAnimator.restart();
        ColorfulUtil.setGradientAnimator(gradientAnimator);
        return gradientAnimator;
    }

    /**
     * Attaches the arrows, the delete icon, every entry of bottmbarList (including the config
     * toggle) and every label. removeTargets must list exactly the same views.
     */
    private void addTargets() {
        gradientAnimator.addTarget(mToLeftIb);
        gradientAnimator.addTarget(mToRightIb);
        gradientAnimator.addTarget(mDeleteCityIv);
        for (GradientColorImageView imageView : bottmbarList
                ) {
            gradientAnimator.addTarget(imageView);
        }
        for (GradientColorTextView textview : bottmbarTextList
                ) {
            gradientAnimator.addTarget(textview);
        }

    }

    private void removeTargets() {
        gradientAnimator.removeTarget(mToLeftIb);
        gradientAnimator.removeTarget(mToRightIb);
        gradientAnimator.removeTarget(mDeleteCityIv);
        for (GradientColorImageView imageView : bottmbarList
                ) {
            gradientAnimator.removeTarget(imageView);
        }
        for (GradientColorTextView textview : bottmbarTextList
                ) {
            gradientAnimator.removeTarget(textview);
        }
    }


}
