/*
 * Shows the clock as a full-screen page above the keyguard and closes it when the swipe view
 * reports an unlock or a close-alarm broadcast arrives. onCreate sets window flags and a fade
 * enter transition, inflates the layout, builds a single clock fragment page, applies the colour
 * theme and then registers the receiver. The lifecycle callbacks keep shared-preference flags for
 * lock-screen, app and float-window state in step, and onDestroy may restart the float window
 * service. Background images are reloaded for the theme and orientation, and the banner container
 * is shown only in portrait for non-VIP users.
 */
package mellario.com.digitalclockdomo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaeger.library.StatusBarUtil;
import com.cysano.common.util.AppManager;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.wm.common.user.UserManager;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.ClockFragmentAdapter;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.fragment.LockScreenClockFragement;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;
import mellario.com.digitalclockdomo.view.ClockViewPager;
import mellario.com.digitalclockdomo.view.SwipeRightView;

public class LockScreenActivity extends com.cysano.common.BaseActivity {
    private static final String TAG = LockScreenActivity.class.getName();
    private SwipeRightView swipeRightView;

    private ClockFragmentAdapter mClockAdapter;

    private ViewGroup mContentView;

    private RelativeLayout mRootView;//第一个根

    private GooglePayManager googlePayManager = GooglePayManager.getInstance();

    /**
     * Static, so it is shared by every instance; the shown code only reads it, so the pager is
     * always set to index 0.
     */
    private static int currentPage = 0;

    private ClockViewPager mViewPager;

    private LinearLayout bannerContainer;

    //接收关闭闹钟退出屏幕的广播
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        // A CLOSE_ALARM_NOTIFICATION broadcast, registered in registerReceivers, ends the page
        // through the overridden finish, which also clears the lock-screen flag.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LockScreenActivity.this != null) {
                LockScreenActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        // Full screen plus the keyguard flags let the page show over the lock screen without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestFeature has to run before setContentView below, because Android throws once
            // content has been added.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Transition transition = TransitionInflater.from(this).inflateTransition(android.R.transition.fade);
            getWindow().setEnterTransition(transition);
        }

        setContentView(R.layout.activity_lock_screen);

        // Marks the lock screen as showing; the overridden finish sets this flag back to false.
        SharePreferenceUtil.putBoolean(Constants.IS_LOCK_SCREEN_STATUS, true);

        StatusBarUtil.setTranslucent(this, 0);

        // setup looks views up by id, so it must run after setContentView has inflated the layout.
        setup();

        registerReceivers();

    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    private void setup() {
        initView();
        initData();
        updateColorSkin();
    }

    private void initView() {

        mViewPager = (ClockViewPager) findViewById(R.id.cvp_view_pager_main);

        mClockAdapter = new ClockFragmentAdapter(getSupportFragmentManager(), LockScreenActivity.this);
        mViewPager.setAdapter(mClockAdapter);

        mContentView = (ViewGroup) findViewById(R.id.cl_content_view_main);
        mRootView = (RelativeLayout) findViewById(R.id.cl_root_view_main);

        swipeRightView = (SwipeRightView) findViewById(R.id.srv_right_swipe_ls);
        swipeRightView.setOnSwipeRightListener(new SwipeRightView.OnSwipeRightListener() {
            @Override
            public void onSlideToUnclock(float distance, boolean cancel, boolean finishActivity) {
                // The content follows the drag: it moves by distance, and its alpha falls as the
                // drag approaches one third of the screen height.
                int screenHeight = ViewSizeUtil.screenHeight(LockScreenActivity.this);
                // screenHeight / 3 is integer division. For example, a height of 1920 gives 640; a
                // distance of -320 gives a percentage of 0.5 and an alpha of 1.2 - 0.5 = 0.7, and
                // a distance of -640 gives an alpha of 0.2.
                float percentage = -distance / (screenHeight / 3);
                //检测是否解锁，如果是则退出activity
                if (finishActivity) {
                    swipeRightView.arrowAnimatedView.setVisibility(View.GONE);
                    // Slides the content from its current drag offset to a full screen height
                    // above, over 500 ms. setFillAfter keeps it off-screen until finish runs in
                    // onAnimationEnd.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, distance, -screenHeight);
                    animation.setDuration(500);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            finish();
                            // Swaps the default exit animation for a fade, so the page does not
                            // visibly jump after sliding away.
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mContentView.startAnimation(animation);
                } else {
                    if (cancel) {
                        // A cancelled drag puts the content and hint text straight back in place
                        // and fully opaque, with no animation.
                        mContentView.setTranslationY(0);
                        mContentView.setAlpha(1);
                        swipeRightView.textView.setAlpha(1);
                    } else {
                        mContentView.setTranslationY(distance);//移动内容页面
                        mContentView.setAlpha(1.2f - percentage);
                        swipeRightView.textView.setAlpha(1.2f - percentage);
                    }
                }

            }

            @Override
            public void onChangeScreenBrightness(float incrementRate, boolean slidedDown) {

            }
        });
        // Ad clicks go to page 0. initData fills that page with the only fragment, a
        // LockScreenClockFragement, and the cast depends on this.
        swipeRightView.setOnClickAdListener(new SwipeRightView.OnClickAd() {
            @Override
            public void onClickAdButton() {
                ((LockScreenClockFragement) mClockAdapter.getItem(0)).onClickAd();
            }
        });
    }

    private void initData() {
        LockScreenClockFragement lockScreenClockFragement = new LockScreenClockFragement();
        // The adapter gets exactly one page, so index 0 is the only valid current item.
        mClockAdapter.add(lockScreenClockFragement, null);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage);
        }
    }

    private  void registerReceivers(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.CLOSE_ALARM_NOTIFICATION);
        registerReceiver(mUpdateReceiver, intentFilter);
    }

    //注销广播接收器

    private void unRegisterReceivers() {
        unregisterReceiver(mUpdateReceiver);
    }

    /**
     * 更新皮肤
     */
    private void updateColorSkin() {

        // Refreshes the adapter's pages before applying the time style, so the fragments redraw
        // with the current theme.
        mClockAdapter.notifyDataSetChanged();
        mClockAdapter.changeTimeStyle();

        boolean isDigital = GlobalConfigure.getInstance().isDigitalTheme();

        if (swipeRightView != null) {
            swipeRightView.setSkinColor();
        }

        // The digital theme uses the theme's own background. Otherwise the old bitmap is recycled
        // and replaced by a simulation background chosen by StatusBarUtils.isShuPing().
        if (isDigital) {
            BitmapUtil.loadThemeBrackGroundImage(mRootView);
        } else {
            BitmapUtil.recycleBackgroundBitMap(mRootView);
            int bgRes = GlobalConfigure.getInstance().getSimulationBgRes(StatusBarUtils.isShuPing());
            Bitmap bitmapBg = BitmapUtil.readBitMap(MyApplication.getContext(), bgRes);
            mRootView.setBackground(new BitmapDrawable(getResources(), bitmapBg));

        }
    }

    @Override
    public void finish() {
        // Every way out of the page comes through here, including the swipe unlock and the
        // broadcast, so the lock-screen flag is always cleared and the unlock event is tracked.
        SharePreferenceUtil.putBoolean(Constants.IS_LOCK_SCREEN_STATUS, false);
        EventTrackingConfigure.CoreEvent.trackUnlockScreen(this);
        super.finish();
    }



    @Override
    protected boolean shouldPromptToRateAppWhenApplicationEnterForeground() {
        return false;
    }

    @Override
    protected boolean shouldPromptToRateAppAtLastActivityOnBackPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the lock screen cannot be left with Back or Menu
        // and has to be swiped away.
        if ((keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_BACK)
                || (keyCode == KeyEvent.KEYCODE_MENU)) {
            return true;// 同时屏蔽Home、Back和Menu键
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The app is marked alive and the float window not alive, and then listeners registered
        // under APP_IS_ALIVE are notified.
        SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, true);
        SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, false);
        NotificationCenter.defaultCenter().postNotification(Constants.APP_IS_ALIVE);
        // Orientation follows the landscape setting: landscape only when it is set, otherwise any
        // sensor orientation. It is set only when it differs, which avoids a needless re-layout.
        if (GlobalConfigure.getInstance().hasLandscape()) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are dropped and the background bitmap is recycled before the view tree goes
        // away.
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }

        BitmapUtil.recycleBackgroundBitMap(mRootView);
        boolean isOpenFloatWindow = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
        boolean isChecked = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
        // The float window service restarts only when the user turned the float window on and the
        // overlay permission is still granted.
        if (isOpenFloatWindow && isChecked) {
            //悬浮窗已开启且有权限时，重新启动悬浮窗服务
            SharePreferenceUtil.putBoolean("openfloatWindowFromhomeButtom",false);
           FloatActionController.getInstance().startMonkServer(this);
        }

        // Pairs with registerReceivers in onCreate. It has to run before super.onDestroy, while
        // the context is still valid.
        unRegisterReceivers();
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Only while the app is still in the foreground: APP_IS_ALIVE stays true just when the
        // float window option is on and the float window reports itself alive; in every other case
        // it becomes false.
        if ((AppManager.getLifecycleCallbacks().isForeground())) {
            /**
             * 当应用在前台的时候，如果开启了悬浮窗，结束的状态就是悬浮窗的可用状态，否则就是false
             */
            if (SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW")) {
                if (SharePreferenceUtil.getBoolean(Constants.FLOATWINDOW_IS_ALIVE)) {
                    SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, true);
                } else {
                    SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, false);
                }
            } else {
                SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen stays on while the page is resumed; onPause clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starts a timed page session under this label, which onPageEnd in onPause closes with the
        // same label.
        TalkingDataSDK.onPageBegin(this, "锁屏使用时长");

        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage);
        }

        int isFromBackground = SharePreferenceUtil.getInt("IS_FROM_BACKGROUND");
        // A value of 1 means the page was opened for an alarm from the background. The wake flags
        // turn the screen on and show the alarm dialog for the AlarmItem in the intent.
        if (isFromBackground == 1) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            AlarmItem alarmItem = getIntent().getParcelableExtra(Constants.ALARM_ITEM);
            if (alarmItem != null) {
                AlarmUtil.showAlarmDialog(LockScreenActivity.this, alarmItem, false);
                // The marker is reset only when an alarm item was present. Without one it stays 1,
                // and the next resume tries again.
                SharePreferenceUtil.putInt("IS_FROM_BACKGROUND", 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataSDK.onPageEnd(this, "锁屏使用时长");
        // Undoes the keep-screen-on flag from onResume, so a paused lock screen lets the display
        // time out.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onContentChanged() {
        super.onContentChanged();
    }


    public int getBannerPositionIndex() {
        return 0;
    }

    @Override
    public ViewGroup getBannerView() {
        // The container is looked up once and cached, so later calls and onConfigurationChanged
        // share the same view.
        if (bannerContainer == null) {
            bannerContainer = (LinearLayout) findViewById(R.id.ll_banner_container_ls);
        }
        return bannerContainer;
    }

    /**
     * This page asks for no ad types, no native view and index 0 for every position. Only the
     * banner container is supplied.
     */
    @Override
    public String[] getAdType() {
        return new String[0];
    }

    @Override
    public ViewGroup getNativeView() {

        return null;
    }

    @Override
    public int getNativePositionIndex() {
        return 0;
    }

    @Override
    public int getRewardVideoPositionIndex() {
        return 0;
    }

    //屏幕旋转适配
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old background bitmap is always recycled, and a background for the new orientation
        // is loaded in the same way as updateColorSkin.
        BitmapUtil.recycleBackgroundBitMap(mRootView);
        if (GlobalConfigure.getInstance().isDigitalTheme()) {

            BitmapUtil.loadThemeBrackGroundImage(mRootView);

        } else {
            int bgRes = GlobalConfigure.getInstance().getSimulationBgRes(StatusBarUtils.isShuPing());
            Bitmap bitmapBg = BitmapUtil.readBitMap(MyApplication.getContext(), bgRes);
            mRootView.setBackground(new BitmapDrawable(getResources(), bitmapBg));
        }

        //竖屏，并且不是会员，显示广告栏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // VIP users keep the banner in its current state in portrait; the container is made
            // visible only for non-VIP users.
            if (!UserManager.getInstance().isVip()) {
                if (bannerContainer == null) {
                    bannerContainer = (LinearLayout) findViewById(R.id.ll_banner_container_ls);
                }
                bannerContainer.setVisibility(View.VISIBLE);

            }
        }
        //横屏，隐藏
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape always hides the banner, looking up the container first if it has not been
            // cached yet.
            if (bannerContainer == null) {
                bannerContainer = (LinearLayout) findViewById(R.id.ll_banner_container_ls);
                bannerContainer.setVisibility(View.GONE);
            } else {
                bannerContainer.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // For this request code, the location request is repeated on the clock fragment at
            // page 0, if the adapter exists and that page is a LockScreenClockFragement.
            case 10010:
                if (mClockAdapter != null) {
                    Fragment item = mClockAdapter.getItem(0);
                    if (item instanceof LockScreenClockFragement) {
                        ((LockScreenClockFragement) item).getLocation();
                    }
                }
                break;
        }
    }
}
