/*
 * A countdown timer screen. The user picks hours, minutes and seconds in TimerPickView, starts,
 * pauses or resets a CountDownTimer, and watches the progress on TimerCircleView. The run outlives
 * the screen through SharedPreferences: onStop stores the remainder, the full duration and the
 * wall-clock time, and initViews later subtracts the time spent away and either resumes or shows
 * the paused state again. Runs of 5 s or more also schedule a timer alarm through AlarmUtil;
 * shorter runs ring from onFinish by starting AlarmService. onResume shows the finish dialog and
 * resets the screen when the stored "from_timer" value is 1.
 */
package mellario.com.digitalclockdomo.timer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.mellario.LCDWatch.Pro.R;
import com.wm.common.user.UserManager;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.activity.AppBaseActivity;
import mellario.com.digitalclockdomo.activity.RingToneSelectActivity;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.service.AlarmService;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class TimerActivity extends AppBaseActivity implements View.OnClickListener, TimerPickView.TimeChangeListener {


    private ImageButton startButton;
    private ImageButton restartButton;
    private ImageButton parseButton;
    private TextView valueText;
    private TimerPickView pickView;
    private TimerCircleView circleView;

    /**
     * The tone path and title stay null until a stored path is found or the tone picker returns
     * one.
     */
    private String ringTonePath;
    private String ringToneTitle;

    /**
     * The latest picker values, set only by onTimeChanged; they stay 0 until it is called, so
     * getTotalMillis reads 0 before then.
     */
    private int hours;
    private int minutes;
    private int seconds;

    /**
     * True while a run is paused; mirrored in the "isParsing" preference so a recreated screen
     * knows whether to resume or stay frozen.
     */
    private boolean isParsing;
    /**
     * Set when a run starts with under 5 s left; then no system alarm is scheduled and onFinish
     * starts AlarmService itself.
     */
    private boolean autoStart;

    /**
     * The active countdown; each start or resume assigns a new one, and pause, reset and onDestroy
     * cancel it.
     */
    private CountDownTimer countDownTimer;
    // 保存暂停的时间
    private long tempTime;
    // 保存改变时间之前的时间 主要用暂停的时候使用
    private long saveTime;
    private LinearLayout bannerContainer;

    @Override
    protected void onResume() {
        super.onResume();
        // These flags let the window turn the screen on and show over the lock screen, so a
        // finished timer can be seen on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        showBannerAd();
        int from = SharePreferenceUtil.getInt("from_timer");
        // 计时器是否在后台走完了
        if(from == 1){
            // Integer.MAX_VALUE is the id this class uses for the timer alarm everywhere,
            // including every cancelAlarm call.
            AlarmItem item = new AlarmItem(Integer.MAX_VALUE);
            item.setAlarmId(Integer.MAX_VALUE);
            item.setTag(ResourceUtil.getString(R.string.digital_clock_timer_finish));
            item.setRingTonePath(SharePreferenceUtil.getString(Constants.TIMER_TONE_PATH));
            AlarmUtil.showAlarmDialog(this, item, true);
            // The flag is cleared at once, so the dialog appears only once per finish.
            SharePreferenceUtil.putInt("from_timer", 0);

            circleView.setProgress(0, 0);
            parseButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            pickView.setVisibility(View.VISIBLE);
            circleView.setVisibility(View.GONE);

            // Zeroing the stored times matches the reset done in onFinish.
            SharePreferenceUtil.putLong("save_temp_time", 0);
            SharePreferenceUtil.putLong("save_time", 0);

        }

        // bannerContainer stays null until getBannerContainer has looked it up, so the VIP check
        // is skipped before then.
        if (bannerContainer != null) {
            if (UserManager.getInstance().isVip()) {
                bannerContainer.setVisibility(View.GONE);
            } else {
                bannerContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.bar_color));
        // Preferences must load before initViews, because initViews reads tempTime, saveTime, the
        // tone title and the pause flag.
        loadPreferences();
        initViews();
        initBanner();
    }

    private void initViews() {

        startButton = findViewById(R.id.start_button);
        startButton.setOnClickListener(this);
        restartButton = findViewById(R.id.restart_button);
        restartButton.setOnClickListener(this);
        parseButton = findViewById(R.id.parse_button);
        parseButton.setOnClickListener(this);
        valueText = findViewById(R.id.value_tv);
        valueText.setText(ringToneTitle);
        RelativeLayout itemView = findViewById(R.id.item_view);
        itemView.setOnClickListener(this);
        pickView = new TimerPickView(this);
        pickView = findViewById(R.id.pick_view);
        pickView.setTimePickerListener(this);
        circleView = new TimerCircleView(this);
        circleView = findViewById(R.id.circle_view);
        initToolbar();
        // A stored remainder of at least 1 s (tempTime/1000 truncates) means a run was going or
        // paused when the screen last stopped.
        if(tempTime/1000 != 0){
            long startTime = SharePreferenceUtil.getLong("system_time");
            long nowTime = System.currentTimeMillis();
            // The wall-clock time away: 90 000 ms stored with 30 000 ms elapsed resumes at 60 000
            // ms.
            long during = nowTime - startTime;
            if(SharePreferenceUtil.getBoolean("isParsing")){
                parseButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                // When paused, the run stays frozen at the stored remainder, shown as a fraction
                // of saveTime: 30 000 of 120 000 ms gives 0.25.
                float progress = (float) tempTime / (float) saveTime;
                circleView.setProgress(progress, tempTime);
            }else{
                parseButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
                // If the time ran out while away, the argument is negative; at 500 ms or more
                // below zero the new CountDownTimer length is not positive, so it finishes at once
                // and resets the screen.
                resumeCountDown(tempTime - during);
            }
            circleView.setVisibility(View.VISIBLE);
            pickView.setVisibility(View.GONE);
        }
    }

    private void loadPreferences() {
        // The path and title are read only when a non-empty path is stored, so both stay null on
        // first use.
        if (!TextUtils.isEmpty(SharePreferenceUtil.getString(Constants.TIMER_TONE_PATH))) {
            ringTonePath = SharePreferenceUtil.getString(Constants.TIMER_TONE_PATH);
            ringToneTitle = SharePreferenceUtil.getString(Constants.TIMER_TONE_TITLE);
        }
        tempTime = SharePreferenceUtil.getLong("save_temp_time");
        saveTime = SharePreferenceUtil.getLong("save_time");
        isParsing = SharePreferenceUtil.getBoolean("isParsing");
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void startCountDown() {
        // The length is padded by 500 ms, so the first tick for a 10 s run reports 10 500 ms and
        // progress starts slightly above 1, and 00:00:00 shows for the last half second before
        // onFinish.
        countDownTimer = new CountDownTimer(getTotalMillis() + 500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // tempTime follows every tick so that pause, onStop and a later resume all
                // continue from the last reported remainder.
                tempTime = millisUntilFinished;
                float progress = (float) millisUntilFinished / (float) getTotalMillis();
                circleView.setProgress(progress, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The screen goes back to the picker and the stored times are cleared, so a
                // recreated screen does not resume.
                circleView.setProgress(0, 0);
                parseButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                pickView.setVisibility(View.VISIBLE);
                circleView.setVisibility(View.GONE);

                SharePreferenceUtil.putLong("save_temp_time", 0);
                SharePreferenceUtil.putLong("save_time", 0);

                // A run under 5 s scheduled no system alarm, so the ring is started here.
                if (autoStart) {
                    startAlarmService();
                }
                // Cancels any timer alarm under the shared id whether or not the service was just
                // started.
                AlarmUtil.cancelAlarm(TimerActivity.this, new AlarmItem(Integer.MAX_VALUE));
            }
        };
        countDownTimer.start();
    }

    /**
     * Sends the chosen tone and the finish tag to AlarmService; from Android O a
     * foreground-service start is used.
     */
    private void startAlarmService(){
        AlarmItem item = new AlarmItem();
        item.setRingTonePath(ringTonePath);
        item.setTag(ResourceUtil.getString(R.string.digital_clock_timer_finish));
        SharePreferenceUtil.putBoolean("auto_start", true);
        SharePreferenceUtil.putBoolean("is_timer", true);
        Intent sendIntent = new Intent(this, AlarmService.class);
        sendIntent.putExtra(Constants.ALARM_ITEM, item);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(sendIntent);
        } else {
            startService(sendIntent);
        }
        // Cleared so a later finish starts the service again only when a new short run sets
        // autoStart.
        autoStart = false;
    }

    private void resumeCountDown(long mills){
        // A recreated screen has a picker total of 0, so the fraction falls back to the stored
        // full duration, saveTime.
        if(getTotalMillis() == 0){
            float progress = (float) mills / (float) saveTime;
            circleView.setProgress(progress, mills);
        }else{
            float progress = (float) mills / (float) getTotalMillis();
            circleView.setProgress(progress, mills);
        }
        countDownTimer = new CountDownTimer(mills + 500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                tempTime = millisUntilFinished;
                float progress;
                if(getTotalMillis() == 0){
                    progress = (float) millisUntilFinished / (float) saveTime;
                    circleView.setProgress(progress, millisUntilFinished);
                }else{
                    progress = (float) millisUntilFinished / (float) getTotalMillis();
                    circleView.setProgress(progress, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                circleView.setProgress(0, 0);
                parseButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                pickView.setVisibility(View.VISIBLE);
                circleView.setVisibility(View.GONE);

                SharePreferenceUtil.putLong("save_temp_time", 0);
                SharePreferenceUtil.putLong("save_time", 0);

                if (autoStart) {
                    startAlarmService();
                }
                AlarmUtil.cancelAlarm(TimerActivity.this, new AlarmItem(Integer.MAX_VALUE));
            }
        };

        countDownTimer.start();

    }

    /**
     * Converts the picker fields to milliseconds: 1 h 2 min 3 s is 3 723 s, which is 3 723 000 ms.
     */
    private long getTotalMillis(){
        int totalHours = hours * 3600;
        int totalMinutes = minutes * 60;
        int totalSeconds = seconds;
        int TotalSeconds = totalHours + totalMinutes + totalSeconds;
        return TotalSeconds * 1000;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Reset cancels the run and its alarm, clears the pause state in memory and in
            // preferences, and shows the picker again.
            case R.id.restart_button:
                pickView.setVisibility(View.VISIBLE);
                circleView.setVisibility(View.GONE);
                parseButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                isParsing = false;
                tempTime = 0;
                AlarmUtil.cancelAlarm(this, new AlarmItem(Integer.MAX_VALUE));
                resetState();
                break;
            case R.id.start_button:
                // Start accepts a picked duration, or a stored pause even when the picker reads 0.
                if(getTotalMillis() != 0 || SharePreferenceUtil.getBoolean("isParsing")){
                    pickView.setVisibility(View.GONE);
                    circleView.setVisibility(View.VISIBLE);
                    parseButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    // 当倒计时在5秒之内时 就不设置alarm直接在app内处理最后的响铃
                    autoStart = (isParsing ? tempTime : getTotalMillis()) / 1000 >= 5 ? false : true;
                    // autoStart comes from what is left: the picker total, or the paused remainder
                    // on resuming (a reopened screen's picker reads 0). 4 s gives true, 5 s false.
                    if(isParsing){
                        // On resume the alarm is scheduled for the remaining time, not the full
                        // duration.
                        if (!autoStart){
                            AlarmUtil.setTimerAlarm(this, tempTime, ringTonePath);
                        }
                        isParsing = false;
                        SharePreferenceUtil.putBoolean("isParsing", false);
                        resumeCountDown(tempTime);
                    }else{
                        if (!autoStart){
                            AlarmUtil.setTimerAlarm(this, getTotalMillis(), ringTonePath);
                        }
                        startCountDown();
                    }
                }
                break;
            case R.id.item_view:
                // Picking a tone needs storage read permission; the answer to request 201 comes
                // back in onRequestPermissionsResult.
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                } else {
                    pickRingTone();
                }
                break;
            case R.id.parse_button:
                // Pause cancels the scheduled alarm and stops ticking; tempTime keeps the last
                // remainder and the circle stays visible for resuming.
                parseButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                AlarmUtil.cancelAlarm(this, new AlarmItem(Integer.MAX_VALUE));

                isParsing = true;
                SharePreferenceUtil.putBoolean("isParsing", true);
                countDownTimer.cancel();
                break;
        }
    }

    /**
     * Opens the tone list with the current choice; the pick comes back to onActivityResult with
     * request code 100.
     */
    private void pickRingTone() {
        Intent intent = new Intent(this, RingToneSelectActivity.class);
        intent.putExtra("title", ringToneTitle);
        intent.putExtra("path", ringTonePath);
        startActivityForResult(intent, 100);
    }

    /**
     * Clears the stored pause flag and times, so a recreated screen starts at the picker.
     */
    private void resetState(){
        SharePreferenceUtil.putBoolean("isParsing", false);
        SharePreferenceUtil.putLong("save_temp_time", 0);
        SharePreferenceUtil.putLong("save_time", 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial does nothing; tapping the row again asks again.
        if (requestCode == 201 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickRingTone();
        }
    }

    @Override
    public void onTimeChanged(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with extras counts as a tone choice; the request code is not checked, and
        // 100 is the only one this class starts.
        if (resultCode == RESULT_OK && data.getExtras() != null) {
            ringTonePath = data.getExtras().getString("path");
            ringToneTitle = data.getExtras().getString("title");
            valueText.setText(ringToneTitle);
            // Saved so a reopened screen, and the finish dialog in onResume that reads
            // TIMER_TONE_PATH, use this tone.
            SharePreferenceUtil.putString(Constants.TIMER_TONE_TITLE, ringToneTitle);
            SharePreferenceUtil.putString(Constants.TIMER_TONE_PATH, ringTonePath);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Written even when nothing ran; 0 then makes initViews skip resuming.
        SharePreferenceUtil.putLong("save_temp_time", tempTime);
        // The full duration is overwritten only when the picker has a value, so a recreated screen
        // with a picker total of 0 keeps the earlier duration for progress.
        if(getTotalMillis() != 0){
            SharePreferenceUtil.putLong("save_time", getTotalMillis());
        }
        // The wall-clock stamp that initViews subtracts to find how long the screen was away.
        SharePreferenceUtil.putLong("system_time", System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A left screen's countdown would later cancel the shared timer alarm, perhaps a newer
        // timer's; under 5 s no alarm is set and the countdown itself rings.
        if (countDownTimer != null && !autoStart) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passes 0 as the enter animation and the close animation as the exit animation for this
        // screen.
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public ViewGroup getBannerContainer() {
        // Looked up on the first call, then reused.
        if (bannerContainer == null) {
            bannerContainer = findViewById(R.id.ll_banner_container_timer);
        }
        return bannerContainer;
    }

}
