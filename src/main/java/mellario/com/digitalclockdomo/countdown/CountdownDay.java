/*
 * Lets the user pick a target moment on five scrolling wheels (year, month, day, hour, minute) and
 * shows the time left until it as days, hours, minutes and seconds. onCreate calls init, which
 * restores the saved target or picks one a minute ahead and turns it into wheel indices.
 * updateDate then maps the indices to values and a Calendar, and updateCurrentDate draws the
 * remaining time and starts a one-second Timer that keeps calling it on the UI thread. Any wheel
 * change stores its index and runs the same path again. OK saves the target and title to
 * preferences and closes the screen. A rating panel stays visible until the user answers it once.
 */
package mellario.com.digitalclockdomo.countdown;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.cyvirel.zhuanzhu.EventTracker;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.feedback.FeedbackManager;
import com.wm.common.feedback.FunctionFeedbackDialog;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.BaseActivity;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.service.AlarmService;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.view.MyLoopView;
import mellario.com.digitalclockdomo.view.loopview.OnItemSelectedListener;

public class CountdownDay extends BaseActivity {
    private static final String TAG = CountdownDay.class.getSimpleName();
    BannerLayout bannerContainer;
    /**
     * The target moment. It is created lazily by init or updateDate and must exist before
     * updateCurrentDate runs.
     */
    private Calendar calendar;
    private EditText countdownTitle;
    private TextView dayTV;
    /**
     * days, hours, minutes and seconds each hold the whole time left expressed in that unit, not
     * the part shown on screen.
     */
    private long days;
    private TextView hourTV;
    private long hours;
    private int mCurrentHour;
    /**
     * The Index fields are positions in the wheels' lists. mYear, mMonth, mDay, mCurrentHour and
     * mCurrentMinute are the values read from those positions.
     */
    private int mCurrentHourIndex;
    private int mCurrentMinute;
    private int mCurrentMinuteIndex;
    private int mDay;
    private int mDayIndex;
    private MyLoopView mDayView;
    private MyLoopView mHourView;
    private MyLoopView mMinuteView;
    private int mMonth;
    private int mMonthIndex;
    private MyLoopView mMonthView;
    /**
     * Repeats updateCurrentDate every second. It is null whenever it is not running, and that is
     * how updateCurrentDate knows whether to start a new one.
     */
    private Timer mTimer;
    private CountDownTimer mTimers;
    private int mYear;
    private int mYearIndex;
    private MyLoopView mYearView;
    private TextView minuteTV;
    private long minutes;
    private String ringtonePath;
    private TextView secondTV;
    private long seconds;
    private RelativeLayout alarm_satisfied;
    private LinearLayout is_satisfied;
    private LinearLayout isno_satisfied;

    private ImageView more_back;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            // Cancel closes the screen without saving. Any other view that shares this listener
            // does nothing.
            int i = v.getId();
            if (i != R.id.countdown_cancel) {
                if (i == R.id.countdown_ok) {
                    // Saved as year_month_day_hour_minute_0 with a 1-based month. init splits the
                    // string on "_" in this same order, and the last part is the seconds.
                    SharePreferenceUtil.putString("COUNTDOWN_DATE", CountdownDay.this.mYear + "_" + CountdownDay.this.mMonth + "_" + CountdownDay.this.mDay + "_" + CountdownDay.this.mCurrentHour + "_" + CountdownDay.this.mCurrentMinute + "_0");
                    SharePreferenceUtil.putString("COUNTDOWN_DATE_TITLE", CountdownDay.this.countdownTitle.getText().toString());
                    CountdownDay.this.finish();
                    BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("\u5012\u8ba1\u65f6\u529f\u80fd\u5b8c\u6210");
                    //统计 倒计时功能开始
                    EventTracker.trackEvent("main","main_daojishi","daojishi_start");
                    return;
                }
                return;
            }
            CountdownDay.this.finish();
        }
    };

    /**
     * Combines the totals from the last updateCurrentDate as hours * 3600 + minutes * 60 +
     * seconds. For example, 1, 2 and 3 give 3723.
     */
    private long getmillis() {
        return (this.hours * 3600) + (this.minutes * 60) + this.seconds;
    }

    private void init() {
        this.dayTV = (TextView) findViewById(R.id.count_day_tv);
        this.hourTV = (TextView) findViewById(R.id.count_hour_tv);
        this.minuteTV = (TextView) findViewById(R.id.count_mint_tv);
        this.secondTV = (TextView) findViewById(R.id.count_second_tv);
        this.mYearView = (MyLoopView) findViewById(R.id.countdown_year);
        this.mMonthView = (MyLoopView) findViewById(R.id.countdown_month);
        this.mDayView = (MyLoopView) findViewById(R.id.countdown_day);
        this.mHourView = (MyLoopView) findViewById(R.id.countdown_hour);
        this.mMinuteView = (MyLoopView) findViewById(R.id.countdown_minute);
        this.countdownTitle = (EditText) findViewById(R.id.countdown_title);
        // A missing or empty saved title falls back to the default string resource.
        this.countdownTitle.setText(TextUtils.isEmpty(SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE")) ? getString(R.string.julijieshu) : SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));
        this.countdownTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText, so it still takes focus and
                // places the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    CountdownDay.this.countdownTitle.setCursorVisible(true);
                    return false;
                }
                return false;
            }
        });
        this.countdownTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false keeps the default Done handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    CountdownDay.this.countdownTitle.setCursorVisible(false);
                    return false;
                }
                return false;
            }
        });
        findViewById(R.id.countdown_cancel).setOnClickListener(this.listener);
        findViewById(R.id.countdown_ok).setOnClickListener(this.listener);
        // Each wheel listener stores its new index and calls updateDate, so the countdown follows
        // the wheel at once.
        this.mYearView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                CountdownDay.this.mYearIndex = index;
                CountdownDay.this.updateDate();
            }
        });
        this.mMonthView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                CountdownDay.this.mMonthIndex = index;
                CountdownDay.this.updateDate();
            }
        });
        this.mDayView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                CountdownDay.this.mDayIndex = index;
                CountdownDay.this.updateDate();
            }
        });
        this.mHourView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                CountdownDay.this.mCurrentHourIndex = index;
                CountdownDay.this.updateDate();
            }
        });
        this.mMinuteView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                CountdownDay.this.mCurrentMinuteIndex = index;
                CountdownDay.this.updateDate();
            }
        });

        // The saved target is used unless it is missing or equal to 0_0_0_0_0_0. Otherwise the
        // screen defaults to a target one minute ahead.
        if (!TextUtils.isEmpty(SharePreferenceUtil.getString("COUNTDOWN_DATE")) && !SharePreferenceUtil.getString("COUNTDOWN_DATE").equals("0_0_0_0_0_0")) {
            String selectedDateString = SharePreferenceUtil.getString("COUNTDOWN_DATE");
            if (this.calendar == null) {
                this.calendar = Calendar.getInstance();
            }
            // Calendar months are 0-based, so the stored month is reduced by one. A part that is
            // not a number throws NumberFormatException, and fewer than six parts throw
            // ArrayIndexOutOfBoundsException.
            this.calendar.set(Integer.valueOf(selectedDateString.split("_")[0]).intValue(), Integer.valueOf(selectedDateString.split("_")[1]).intValue() - 1, Integer.valueOf(selectedDateString.split("_")[2]).intValue(), Integer.valueOf(selectedDateString.split("_")[3]).intValue(), Integer.valueOf(selectedDateString.split("_")[4]).intValue(), Integer.valueOf(selectedDateString.split("_")[5]).intValue());
            // Searches the year wheel's list for the saved year. If the year is not there,
            // mYearIndex keeps its previous value, which is 0 on a fresh activity.
            int i = 0;
            while (true) {
                if (i >= this.mYearView.getArrayList().size()) {
                    break;
                } else if (Integer.valueOf(selectedDateString.split("_")[0]).intValue() != ((Integer) this.mYearView.getArrayList().get(i)).intValue()) {
                    i++;
                } else {
                    this.mYearIndex = i;
                    break;
                }
            }
            // The month and day wheels are treated as starting at 1, so their index is the value
            // minus one. The hour and minute wheels are treated as starting at 0, so the value is
            // the index.
            this.mMonthIndex = Integer.valueOf(selectedDateString.split("_")[1]).intValue() - 1;
            this.mDayIndex = Integer.valueOf(selectedDateString.split("_")[2]).intValue() - 1;
            this.mCurrentHourIndex = Integer.valueOf(selectedDateString.split("_")[3]).intValue();
            this.mCurrentMinuteIndex = Integer.valueOf(selectedDateString.split("_")[4]).intValue();
        } else {
            // The default target is one minute ahead: at minute 59 that is minute 0 of the next
            // hour (and day, month or year).
            Calendar ahead = CalendarUtil.getCurrentCalendar();
            ahead.add(Calendar.MINUTE, 1);
            // Same year search as above, this time for the default target.
            int i = 0;
            while (true) {
                if (i >= this.mYearView.getArrayList().size()) {
                    break;
                } else if (ahead.get(Calendar.YEAR) != ((Integer) this.mYearView.getArrayList().get(i)).intValue()) {
                    i++;
                } else {
                    this.mYearIndex = i;
                    break;
                }
            }
            // MONTH is already 0-based, so it serves as the index unchanged.
            this.mMonthIndex = ahead.get(Calendar.MONTH);
            // DAY_OF_MONTH counts from 1, so the 1st maps to index 0.
            this.mDayIndex = ahead.get(Calendar.DAY_OF_MONTH) - 1;
            this.mCurrentHourIndex = ahead.get(Calendar.HOUR_OF_DAY);
            this.mCurrentMinuteIndex = ahead.get(Calendar.MINUTE);
        }
        // Runs before the wheels get their start positions, so the fields and the countdown are
        // filled from the indices even before any wheel moves.
        updateDate();
        this.mYearView.setInitPosition(this.mYearIndex);
        this.mMonthView.setInitPosition(this.mMonthIndex);
        this.mDayView.setInitPosition(this.mDayIndex);
        this.mHourView.setInitPosition(this.mCurrentHourIndex);
        this.mMinuteView.setInitPosition(this.mCurrentMinuteIndex);
    }

    /**
     * Opens this screen through startActivityForResult with the caller's request code.
     */
    public static void launchActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CountdownDay.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hides the toolbar title and up arrow, and sends navigation clicks to onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                CountdownDay.this.onBackPressed();
            }
        });
    }

    /**
     * getmillis() is used here as milliseconds, with 500 added: 3723 gives a 4223 ms timer that
     * ticks every 500 ms. Only onFinish does work. It starts the alarm service and removes the
     * alarm item whose id is Integer.MAX_VALUE.
     */
    private void startCountDown() {
        this.mTimers = new CountDownTimer(500 + getmillis(), 500L) {
            @Override // android.os.CountDownTimer
            public void onTick(long millisUntilFinished) {
            }

            @Override // android.os.CountDownTimer
            public void onFinish() {
                CountdownDay.this.startService();
                AlarmUtil.removeAlarm(CountdownDay.this, new AlarmItem(Integer.MAX_VALUE));
            }
        }.start();
    }

    /**
     * Builds an alarm item with the timer ringtone path and the finished label, and sets the
     * auto_start and is_timer flags before AlarmService starts.
     */
    private void startService() {
        this.ringtonePath = SharePreferenceUtil.getString(Constants.TIMER_TONE_PATH);
        AlarmItem item = new AlarmItem();
        item.setRingTonePath(this.ringtonePath);
        item.setTag(ResourceUtil.getString(R.string.digital_clock_timer_finish));
        SharePreferenceUtil.putBoolean("auto_start", true);
        SharePreferenceUtil.putBoolean("is_timer", true);
        Intent mAlarmIntent = new Intent(this, AlarmService.class);
        mAlarmIntent.putExtra(Constants.ALARM_ITEM, item);
        // From Android O on, a service started this way has to be launched with
        // startForegroundService, and the service must then call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(mAlarmIntent);
        } else {
            startService(mAlarmIntent);
        }
    }

    /**
     * The year, month and day are read without a bounds check, so an index past the end of a list
     * throws IndexOutOfBoundsException. The hour and minute are guarded instead.
     */
    private void updateDate() {
        this.mYear = ((Integer) this.mYearView.getArrayList().get(this.mYearIndex)).intValue();
        this.mMonth = ((Integer) this.mMonthView.getArrayList().get(this.mMonthIndex)).intValue();
        this.mDay = ((Integer) this.mDayView.getArrayList().get(this.mDayIndex)).intValue();
        // If the hour or minute index is out of range, the method returns early and leaves the
        // calendar and display as they were.
        if (this.mHourView.getArrayList().size() <= this.mCurrentHourIndex || this.mMinuteView.getArrayList().size() <= this.mCurrentMinuteIndex) {
            return;
        }
        this.mCurrentHour = ((Integer) this.mHourView.getArrayList().get(this.mCurrentHourIndex)).intValue();
        this.mCurrentMinute = ((Integer) this.mMinuteView.getArrayList().get(this.mCurrentMinuteIndex)).intValue();
        if (this.calendar == null) {
            this.calendar = Calendar.getInstance();
        }
        // Seconds are set to 0. With a lenient Calendar, day 31 in a 30-day month becomes the 1st
        // of the following month.
        this.calendar.set(this.mYear, this.mMonth - 1, this.mDay, this.mCurrentHour, this.mCurrentMinute, 0);
        updateCurrentDate();
    }

    @Override
    public BannerLayout getBannerView() {
        // Looks up the banner container once and reuses it on later calls.
        if (this.bannerContainer == null) {
            this.bannerContainer = (BannerLayout) findViewById(R.id.count_down_banner_container);
        }
        return this.bannerContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.bar_color));
        // The content view must be set before init, because init finds its views by id.
        setContentView(R.layout.activity_countdown_day);
        init();
        setupToolbar();
        showBannerAd();
        // Once "satisfied" is true, the rating panel stays hidden.
        final SharedPreferences preferences = getSharedPreferences("Countatisfied", MODE_PRIVATE);
        this.alarm_satisfied = (RelativeLayout) findViewById(R.id.alarm_satisfied);
        this.is_satisfied = (LinearLayout) findViewById(R.id.is_satisfied);
        this.isno_satisfied = (LinearLayout) findViewById(R.id.isno_satisfied);
        this.more_back = (ImageView) findViewById(R.id.more_back);
        // When getpinglun() is true and getfirst() is 1, getfirst is moved on to 2.
        if (preferences.getBoolean("satisfied", false)) {
            if (this.alarm_satisfied != null) {
                this.alarm_satisfied.setVisibility(View.GONE);
            }
            if (SharePreferenceUtil.getpinglun() && SharePreferenceUtil.getfirst() == 1) {
                SharePreferenceUtil.setfirst(2);
            }
        } else if (this.alarm_satisfied != null) {
            this.alarm_satisfied.setVisibility(View.VISIBLE);
        }
        this.more_back.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                CountdownDay.this.finish();
            }
        });
        // Marks the panel as answered with a synchronous commit, flips the pinglun flag, moves
        // first from 0 to 1, logs an event and hides the panel.
        this.is_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                if (SharePreferenceUtil.getpinglun()) {
                    SharePreferenceUtil.setpinglun(false, 0);
                } else {
                    SharePreferenceUtil.setpinglun(true, 0);
                }
                if (SharePreferenceUtil.getfirst() == 0) {
                    SharePreferenceUtil.setfirst(1);
                }
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("\u5012\u8ba1\u65f6\u6ee1\u610f");
                CountdownDay.this.alarm_satisfied.setVisibility(View.GONE);
            }
        });
        // Also marks the panel as answered so it does not come back, then opens a feedback dialog.
        // The dialog's event is logged only when the user sends.
        this.isno_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                CountdownDay.this.alarm_satisfied.setVisibility(View.GONE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                FeedbackManager.getInstance().showFunctionFeedbackDialog(CountdownDay.this, "\u60a8\u89c9\u5f97\u5012\u8ba1\u65f6\u529f\u80fd\u5982\u4f55?", new FunctionFeedbackDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSend() {
                        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("\u5012\u8ba1\u65f6\u4e0d\u6ee1\u610f");
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the Timer ends its background thread, so it no longer posts updateCurrentDate
        // to a finished activity.
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void updateCurrentDate() {
        // When the target is now or in the past, all four fields show 0 and any running Timer is
        // stopped and cleared. A later wheel change that sets a future target starts a new one.
        if (this.calendar.getTimeInMillis() - System.currentTimeMillis() <= 0) {
            this.dayTV.setText("0");
            this.hourTV.setText("0");
            this.minuteTV.setText("0");
            this.secondTV.setText("0");
            if (this.mTimer != null) {
                this.mTimer.cancel();
                this.mTimer = null;
                return;
            }
            return;
        }
        // Each conversion truncates. A gap of 90,061,000 ms gives totals of 1 day, 25 hours, 1501
        // minutes and 90061 seconds.
        this.days = TimeUnit.MILLISECONDS.toDays(this.calendar.getTimeInMillis() - System.currentTimeMillis());
        this.hours = TimeUnit.MILLISECONDS.toHours(this.calendar.getTimeInMillis() - System.currentTimeMillis());
        this.minutes = TimeUnit.MILLISECONDS.toMinutes(this.calendar.getTimeInMillis() - System.currentTimeMillis());
        this.seconds = TimeUnit.MILLISECONDS.toSeconds(this.calendar.getTimeInMillis() - System.currentTimeMillis());
        // Each smaller unit is shown minus the larger units already shown: 25 - 24 = 1 hour, 1501
        // - 1500 = 1 minute, 90061 - 90060 = 1 second.
        this.dayTV.setText(this.days + "");
        this.hourTV.setText((this.hours - (this.days * 24)) + "");
        this.minuteTV.setText((this.minutes - (this.hours * 60)) + "");
        this.secondTV.setText((this.seconds - (this.minutes * 60)) + "");
        // Only one Timer is created. It fires immediately and then every 1000 ms on its own
        // thread, and it hands each tick to the UI thread because views can only be changed there.
        if (this.mTimer == null) {
            this.mTimer = new Timer();
            this.mTimer.schedule(new TimerTask() {
                @Override // java.util.TimerTask, java.lang.Runnable
                public void run() {
                    CountdownDay.this.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            CountdownDay.this.updateCurrentDate();
                        }
                    });
                }
            }, 0L, 1000L);
        }
    }
}
