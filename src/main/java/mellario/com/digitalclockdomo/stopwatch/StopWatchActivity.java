/*
 * Runs a stopwatch screen that counts in hundredths of a second and records lap splits. The start
 * button schedules a TimerTask every 10 ms on a background Timer. Each tick recomputes the elapsed
 * total from the wall clock and posts message 1 to mHandler, which redraws the three digit fields
 * on the main thread. Stop, lap and back save the total so initView can restore it on the next
 * launch. Laps are saved as database rows and listed through StopWatchCountsAdapter, while a
 * satisfaction panel, a banner and an orientation toggle share the screen with the clock.
 */
package mellario.com.digitalclockdomo.stopwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.cyvirel.zhuanzhu.EventTracker;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.feedback.FeedbackManager;
import com.wm.common.feedback.FunctionFeedbackDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.BaseActivity;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.litepal.crud.DataSupport;

/**
 * Stopwatch screen. The running total lives in mTenMSecs in hundredths of a second. It is saved
 * under "stoptime" on stop, on back and on each lap, and laps are stored as StopWatchCount rows.
 */
public class StopWatchActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mStartLayout;
    private RelativeLayout mStopLayout;
    private TextView mMinTxt;
    private TextView mSecTxt;
    private TextView mMinSecTxt;
    private RecyclerView mCountRecycler;

    /**
     * One Timer serves the whole activity and is cancelled only in onDestroy; after that it cannot
     * schedule tasks again.
     */
    private Timer mTimer = new Timer();
    /**
     * Non-null exactly while the clock runs; stopTimer sets it back to null so startTimer can
     * schedule a fresh task.
     */
    private TimerTask mTimerTask = null;

    /**
     * Wall-clock milliseconds at which the total would have been zero; each tick measures from
     * here, so late or skipped Timer runs do not make the count drift.
     */
    private long startTime;

    /**
     * Written by the timer thread on every tick and read on the main thread by updateView, the lap
     * button and the save calls.
     */
    private int mTenMSecs = 0;// 百分之一秒
    /**
     * Holds the total at the previous lap press, so the next lap lasts mTenMSecs minus this value.
     * On launch it is the sum of the stored laps.
     */
    private int mTempMSecs = 0;


    private StopWatchCountsAdapter mAdapter;
    /**
     * False while the clock runs; onKeyDown then consumes the hardware back key.
     */
    private boolean mCanBack = true;

    private Toolbar toolbar;

    private LinearLayout is_satisfied;
    private LinearLayout isno_satisfied;
    private RelativeLayout alarm_satisfied;
    private ImageView more_back;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateView();
            }
        }
    };

    BannerLayout bannerContainer;
    @Override
    public BannerLayout getBannerView() {
        if (bannerContainer == null) {
            bannerContainer = (BannerLayout) findViewById(R.id.ll_banner_container_stopWatch);
        }
        return bannerContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_watch);
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.bar_color));
        initView();
        setupToolbar();
        showBannerAd();
        // The "satisfied" flag in this private file decides whether the feedback panel is shown;
        // both answer buttons set it, so the panel reappears on each launch until one is chosen.
        final SharedPreferences preferences = getSharedPreferences("StopWatchsatisfied", Context.MODE_PRIVATE);
        alarm_satisfied = (RelativeLayout) findViewById(R.id.alarm_satisfied);
        is_satisfied = (LinearLayout) findViewById(R.id.is_satisfied);
        isno_satisfied = (LinearLayout) findViewById(R.id.isno_satisfied);
        more_back = (ImageView) findViewById(R.id.more_back);
        if (preferences.getBoolean("satisfied", false)) {
            alarm_satisfied.setVisibility(View.GONE);
            // Once the panel has been answered, moves the first value from 1 to 2 when
            // getpinglun() is true.
            if(SharePreferenceUtil.getpinglun() && SharePreferenceUtil.getfirst() == 1){
                SharePreferenceUtil.setfirst(2);
            }
        } else {
            alarm_satisfied.setVisibility(View.VISIBLE);
        }
        is_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                // Flips the stored pinglun flag, passing 0 either way, and moves first from 0 to 1
                // only when it is still 0.
                if(SharePreferenceUtil.getpinglun()){
                    SharePreferenceUtil.setpinglun(false,0);
                }else{
                    SharePreferenceUtil.setpinglun(true,0);
                }
                if(SharePreferenceUtil.getfirst() == 0){
                    SharePreferenceUtil.setfirst(1);
                }
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("秒表满意");
                alarm_satisfied.setVisibility(View.GONE);
            }
        });
        isno_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarm_satisfied.setVisibility(View.GONE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                // A negative answer hides the panel at once; the analytics event is logged only if
                // the feedback is sent, not on cancel.
                FeedbackManager.getInstance().showFunctionFeedbackDialog(StopWatchActivity.this, "您觉得秒表功能如何?",
                        new FunctionFeedbackDialog.Callback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSend() {
                                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("秒表不满意");
                            }
                        });
            }
        });
        more_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls onBackPressed directly, as the toolbar navigation does, so it saves the
                // total and leaves even while the clock runs; only the hardware key passes through
                // onKeyDown.
                onBackPressed();
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    private void initView() {

        mStopLayout = (RelativeLayout) findViewById(R.id.stop_layout);
        mStartLayout = (RelativeLayout) findViewById(R.id.start_layout);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        GradientColorTextView minuteAndSecondBgLed = (GradientColorTextView) findViewById(R.id.minute_and_second_bg_led);
        // One Digital-7 typeface loaded from assets is shared by the background LED text and the
        // three digit fields.
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/Digital-7Mono.ttf");
        minuteAndSecondBgLed.setTypeface(mFont);
        mMinTxt = (TextView) findViewById(R.id.min_text);
        mMinTxt.setTypeface(mFont);
        mSecTxt = (TextView) findViewById(R.id.sec_text);
        mSecTxt.setTypeface(mFont);
        mMinSecTxt = (TextView) findViewById(R.id.minsec_text);
        mMinSecTxt.setTypeface(mFont);
        // Restores the total saved by stop, lap or back; a stored 0 skips the redraw and leaves
        // the digits as the layout shows them.
        if(SharePreferenceUtil.getInt("stoptime") != 0){
            mTenMSecs = SharePreferenceUtil.getInt("stoptime");
            updateView();
        }
        ImageButton mStartButton = (ImageButton) findViewById(R.id.start_button);
        mStartButton.setOnClickListener(this);
        mswitchButton = (ImageButton) findViewById(R.id.switch_button);
        mswitchButton.setOnClickListener(this);
        mswitchButtonoff = (ImageButton) findViewById(R.id.switch_button_off);
        mswitchButtonoff.setOnClickListener(this);
        ImageButton mRestartButton = (ImageButton) findViewById(R.id.restart_button);
        mRestartButton.setOnClickListener(this);
        ImageButton mStopButton = (ImageButton) findViewById(R.id.stop_button);
        mStopButton.setOnClickListener(this);
        ImageButton mCountButton = (ImageButton) findViewById(R.id.count_button);
        mCountButton.setOnClickListener(this);
        mCountRecycler = (RecyclerView) findViewById(R.id.count_recycler);
        mCountRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Loads every saved lap from the database; the adapter keeps them oldest first.
        List<StopWatchCount> items = DataSupport.findAll(StopWatchCount.class);
        if (items != null && items.size() > 0) {
            mAdapter = new StopWatchCountsAdapter(items);
            // Laps are consecutive differences since the last restart, so their sum equals the
            // total at the last lap press; for example, laps of 300 and 450 give 750.
            for (StopWatchCount item : items) {
                mTempMSecs += item.getmMSecs();
            }
        } else {
            mAdapter = new StopWatchCountsAdapter();
        }
        mCountRecycler.setAdapter(mAdapter);
    }

    ImageButton mswitchButton;
    ImageButton mswitchButtonoff;

    /**
     * Opens the screen with startActivityForResult so the caller receives requestCode in its
     * onActivityResult.
     */
    public static void launchActivityForResult(Activity activity, final int requestCode){
        final Intent intent = new Intent(activity, StopWatchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    public void onBackPressed() {
        // Saves the total before leaving so initView resumes from it on the next launch.
        SharePreferenceUtil.putInt("stoptime",mTenMSecs);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels the Timer along with any scheduled task so no tick runs after the activity is
        // gone.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the close animation replaces the default exit transition; 0
        // means the screen underneath gets no animation.
        overridePendingTransition(0, R.anim.activity_close);
    }

    private void stopTimer() {
        // Does nothing when the clock is not running; removing message 1 drops a redraw already
        // queued by the last tick.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            mHandler.removeMessages(1);
        }
    }

    @Override
    public void onClick(View v) {
        String text;
        switch (v.getId()) {
            // Toggles the orientation and hides the banner, the feedback panel and the toolbar;
            // the switch_button_off branch swaps the buttons back, and the toolbar then follows
            // switchoff, while the banner and panel stay hidden.
            case R.id.switch_button:
                switchoff();
                mswitchButton.setVisibility(View.GONE);
                mswitchButtonoff.setVisibility(View.VISIBLE);
                getBannerView().setVisibility(View.GONE);
                alarm_satisfied.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                break;
            case R.id.switch_button_off:
                switchoff();
                mswitchButton.setVisibility(View.VISIBLE);
                mswitchButtonoff.setVisibility(View.GONE);
                break;
            case R.id.start_button:
                // Swaps to the stop controls and blocks the back key until stop is pressed; the
                // timer resumes from the current total.
                mStartLayout.setVisibility(View.GONE);
                mStopLayout.setVisibility(View.VISIBLE);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
                mCanBack = false;
                startTimer();
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("秒表功能完成");
                EventTracker.trackEvent("main","main_watch","watch_start");
                break;
            case R.id.restart_button:
                // Zeroes the shown total, the list, the lap base, all stored lap rows and the
                // saved total, so the next launch also starts at zero.
                clearDate();
                mAdapter.clearItem();
                mTempMSecs = 0;
                mTenMSecs = 0;
                DataSupport.deleteAll(StopWatchCount.class);
                SharePreferenceUtil.putInt("stoptime",0);
                break;
            case R.id.stop_button:
                // Saves the total shown at this moment before the task is cancelled, so the next
                // launch resumes from it.
                mStartLayout.setVisibility(View.VISIBLE);
                mStopLayout.setVisibility(View.GONE);
                SharePreferenceUtil.putInt("stoptime",mTenMSecs);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
                mCanBack = true;
                stopTimer();
                break;
            case R.id.count_button:
                // The lap length is the current total minus the total at the previous lap; for
                // example, a total of 1200 with a previous 500 gives 700, stored as "00:07.00",
                // and 1200 becomes the new base.
                int temp = mTenMSecs;
                int mMSecs = temp - mTempMSecs;
                mTempMSecs = temp;
                SharePreferenceUtil.putInt("stoptime",temp);
                StopWatchCount count = new StopWatchCount();
                text = getTime(mMSecs);
                count.setmValue(text);
                count.setmMSecs(mMSecs);
                // The lap row is persisted before it is added to the list, so findAll loads it
                // again on the next launch.
                count.save();
                mAdapter.addItem(count);
                // Position 0 shows the newest lap because the adapter reverses the list.
                mCountRecycler.scrollToPosition(0);
                break;
        }
    }

    private void switchoff() {
        // Flips between portrait and landscape from the current orientation and shows the toolbar
        // only in portrait; any other orientation value changes nothing.
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toolbar.setVisibility(View.VISIBLE);
        } else if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            toolbar.setVisibility(View.GONE);
        }
    }
    private void clearDate() {
        // Redraws zero and drops any redraw still queued.
        mTenMSecs = 0;
        updateView();
        mHandler.removeMessages(1);
    }

    private void updateView() {

        // Splits hundredths into minutes, seconds and hundredths, each padded to two digits; for
        // example, 7523 is 75 s, shown as "01:", "15." and "23". Minutes wrap every hour, so
        // 360000 shows 00:00.00.
        int temp = mTenMSecs;
        int min = (temp / 100) / 60 % 60;
        int sec = (temp / 100) % 60;
        int msec = temp % 100;

        if (min < 10) {
            mMinTxt.setText("0" + min + ":");
        } else {
            mMinTxt.setText(min + ":");
        }

        if (sec < 10) {
            mSecTxt.setText("0" + sec + ".");
        } else {
            mSecTxt.setText(sec + ".");
        }

        if (msec < 10) {
            mMinSecTxt.setText("0" + msec);
        } else {
            mMinSecTxt.setText("" + msec);
        }

    }

    private String getTime(int mMSecs) {
        StringBuffer buffer = new StringBuffer();
        // Builds the same mm:ss.hh text as updateView for a lap length; for example, 6150 is 61 s
        // and gives "01:01.50".
        int sec = mMSecs / 100;// 秒
        int min = (sec / 60) % 60;
        if (min < 10) {
            buffer.append("0" + min + ":");
        } else {
            buffer.append(min + ":");
        }

        sec = sec % 60;
        if (sec < 10) {
            buffer.append("0" + sec + ".");
        } else {
            buffer.append(sec + ".");
        }

        int temp = mMSecs % 100;
        if (temp < 10) {
            buffer.append("0" + temp);
        } else {
            buffer.append("" + temp);
        }

        return buffer.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the clock runs, the back key is consumed and nothing happens; other keys, and back
        // while stopped, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCanBack) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void startTimer() {
        // continue from the time already shown instead of starting again at zero
        startTime = System.currentTimeMillis() - mTenMSecs * 10L;
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // Each tick derives the total from elapsed wall time instead of counting
                    // ticks; for example, resuming at 250 puts startTime 2500 ms back, so a tick
                    // 10 ms later gives 2510 ms, or 251.
                    int time = (int) (System.currentTimeMillis() - startTime);
                    mTenMSecs = time/10;
                    mHandler.sendEmptyMessage(1);
                }
            };
            // Runs every 10 ms after a 10 ms delay, one tick per hundredth; the null check keeps a
            // second start from scheduling a second task.
            mTimer.schedule(mTimerTask, 10, 10);
        }
    }

}
