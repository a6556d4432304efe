/*
 * Shows a month calendar with a header for the selected day: year, month-day, and in Chinese
 * locales the lunar date, cyclical year and week of the year. The calendar widget, the date-picker
 * popup and the month/year tab buttons all funnel into the shared fields mYear, mMonth and mDay,
 * and updateCalendar redraws the header from them. The fromPop flag stops the widget's selection
 * callback from overwriting a date that the popup or the today button has just applied. A one-time
 * satisfaction panel records its answer in private preferences, and requestYiJi can fetch daily
 * suit/taboo text from a web service and show it.
 */
package mellario.com.digitalclockdomo.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.LunarCalendar;
import com.jaeger.library.StatusBarUtil;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.feedback.FeedbackManager;
import com.wm.common.feedback.FunctionFeedbackDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.BaseActivity;
import mellario.com.digitalclockdomo.utils.LocationUtil;
import mellario.com.digitalclockdomo.utils.LunarCalendarUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends BaseActivity implements CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, View.OnClickListener,
        CalendarView.OnCalendarSelectListener, CalendarSelectPopup.DateSelectListener {

    /**
     * Found lazily by getBannerView and kept after the first lookup.
     */
    BannerLayout bannerContainer;

    private ImageView iv_back;
    private Toolbar myToolbar;
    private LinearLayout is_satisfied;
    private LinearLayout isno_satisfied;

    private TextView mTvMonthDay;
    /**
     * Year of the date shown in the header. The year picker and popup also change it, not only
     * taps on a day.
     */
    private int mYear;
    private LinearLayout mLlSelect;
    private TextView mTvYear;
    private TextView mTvLunar;
    private RelativeLayout mRelativeTool;
    private CalendarView mCalendarView;
    private TextView mTvLookMonth;
    private TextView mTvLookYear;
    private TextView mTvCurrentDay;
    private ImageView mIvCurrentDay;
    /**
     * Month and day of the last selected date. They stay 0 until the widget or the popup reports a
     * selection.
     */
    private int mMonth;
    private int mDay;
    /**
     * When true, the next onCalendarSelect leaves the header and stored date alone.
     * onCalendarSelect clears it every time it runs.
     */
    private boolean fromPop;
    private CalendarSelectPopup mCalendarSelectPopup;
    private SimpleDateFormat df;
    /**
     * Records whether the popup's last choice was made in lunar mode.
     */
    private boolean isLunar = false;
    /**
     * Today's date as the widget reported it when the view was built. onMonthChange uses it to
     * decide which day to show.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    private LinearLayout mLlLunar;
    private TextView mTvLunarDay;
    private TextView mTvLunarDetail;
    private RelativeLayout alarm_satisfied;
    private TextView mTvYi;
    private TextView mTvJi;

    private void fillYiJiView(String yi, String ji, String lunarDetail) {
        // Both the suit and the taboo views become visible if either string is non-empty, so an
        // empty one shows as a blank line beside the other.
        mTvYi.setVisibility(TextUtils.isEmpty(yi) && TextUtils.isEmpty(ji) ? View.GONE : View.VISIBLE);
        mTvJi.setVisibility(!TextUtils.isEmpty(yi) || !TextUtils.isEmpty(ji) ? View.VISIBLE : View.GONE);
        mTvYi.setText(yi);
        mTvJi.setText(ji);
        mTvLunarDetail.setText(lunarDetail);
    }

    /**
     * Builds a zero-padded "yyyy-MM-dd" string so it parses with df. For example, month 3 and day
     * 5 become "-03" and "-05". It then reads WEEK_OF_YEAR from a Calendar in the default locale,
     * so the week count follows that locale's first-day-of-week rules. It returns 0 if parsing
     * fails. df must already exist, which initData ensures.
     */
    private int getWeekOfYear(int year, int month, int day) {
        String dateStr = "";
        if (month < 10) {
            dateStr = year + "-0" + month;
        } else {
            dateStr = year + "-" + month;
        }
        if (day < 10) {
            dateStr += "-0" + day;
        } else {
            dateStr += "-" + day;
        }
        int week = 0;
        try {
            Date giveDay = df.parse(dateStr);
            Calendar c = Calendar.getInstance();
            c.setTime(giveDay);
            week = c.get(Calendar.WEEK_OF_YEAR);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return week;
    }

    /**
     * Must run after initView, because the popup is seeded with mCurrentYear/Month/Day, which
     * initView fills in. It also creates df, which every later updateCalendar call needs.
     */
    private void initData() {
        df = new SimpleDateFormat("yyyy-MM-dd");
        mCalendarSelectPopup = new CalendarSelectPopup(this, mCurrentYear, mCurrentMonth, mCurrentDay, this);
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        mTvMonthDay = (TextView) findViewById(R.id.tv_month_day);
        mLlSelect = (LinearLayout) findViewById(R.id.ll_select);
        mTvYear = (TextView) findViewById(R.id.tv_year);
        mTvLunar = (TextView) findViewById(R.id.tv_lunar);
        mRelativeTool = (RelativeLayout) findViewById(R.id.rl_tool);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mTvLookMonth = (TextView) findViewById(R.id.tv_look_month);
        mTvLookYear = (TextView) findViewById(R.id.tv_look_year);
        mTvCurrentDay = (TextView) findViewById(R.id.tv_current_day);
        mIvCurrentDay = (ImageView) findViewById(R.id.iv_current_day);

        mLlLunar = (LinearLayout) findViewById(R.id.ll_lunar);
        mTvLunarDay = findViewById(R.id.tv_lunar_day);
        mTvLunarDetail = findViewById(R.id.tv_lunar_detail);
        //宜
        mTvYi = findViewById(R.id.tv_yi);
        //忌
        mTvJi = findViewById(R.id.tv_ji);
        // Chinese locales get the text "today" button, the lunar block and a small year label.
        // Other locales get the icon button and a 29sp year label without lunar text.
        mTvCurrentDay.setVisibility(LocationUtil.isZh(this) ? View.VISIBLE : View.GONE);
        mIvCurrentDay.setVisibility(LocationUtil.isZh(this) ? View.GONE : View.VISIBLE);
        mLlLunar.setVisibility(LocationUtil.isZh(this) ? View.VISIBLE : View.GONE);
        mTvLunar.setVisibility(LocationUtil.isZh(this) ? View.VISIBLE : View.GONE);
        mTvYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, LocationUtil.isZh(this) ? 11 : 29);

        mTvYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();

        mTvMonthDay.setText(mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay());
        mCurrentYear = mYear;
        mCurrentMonth = mCalendarView.getCurMonth();
        mCurrentDay = mCalendarView.getCurDay();

        // Once either button has been tapped, the "satisfied" flag is true and the panel stays
        // hidden on later launches.
        final SharedPreferences mSettings = getSharedPreferences("calendsatisfied", Activity.MODE_PRIVATE);
        alarm_satisfied = findViewById(R.id.alarm_satisfied);
        is_satisfied = findViewById(R.id.is_satisfied);
        isno_satisfied = findViewById(R.id.isno_satisfied);
        if (mSettings.getBoolean("satisfied", false)) {
            alarm_satisfied.setVisibility(View.GONE);
            // On a launch after the panel was answered, the counter read by getfirst moves from 1
            // to 2, but only while the getpinglun flag is set.
            if (SharePreferenceUtil.getpinglun() && SharePreferenceUtil.getfirst() == 1) {
                SharePreferenceUtil.setfirst(2);
            }
        } else {
            alarm_satisfied.setVisibility(View.VISIBLE);
        }
        is_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                // Each tap on "satisfied" flips the getpinglun flag. The getfirst counter is
                // raised to 1 only from 0.
                if (SharePreferenceUtil.getpinglun()) {
                    SharePreferenceUtil.setpinglun(false, 0);
                } else {
                    SharePreferenceUtil.setpinglun(true, 0);
                }
                if (SharePreferenceUtil.getfirst() == 0) {
                    SharePreferenceUtil.setfirst(1);
                }
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("日历满意");
                alarm_satisfied.setVisibility(View.GONE);
            }
        });

        // "Not satisfied" hides the panel for good before the feedback dialog opens, so cancelling
        // the dialog does not bring the panel back. The analytics event fires only when feedback
        // is sent.
        isno_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarm_satisfied.setVisibility(View.GONE);
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();

                FunctionFeedbackDialog.Callback callback = new FunctionFeedbackDialog.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSend() {
                        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("日历不满意");
                    }
                };
                FeedbackManager.getInstance().showFunctionFeedbackDialog(CalendarActivity.this, "您觉得日历功能如何?", callback);
            }
        });
    }

    /**
     * The caller receives this screen's result in its own onActivityResult under requestCode.
     */
    public static void launchActivityForResult(Activity ac, int requestCode) {
        Intent intent = new Intent(ac, CalendarActivity.class);
        ac.startActivityForResult(intent, requestCode);
    }

    /**
     * Both views are hidden before the request, so a failed call, a non-2xx reply or a bad payload
     * leaves them hidden. Non-Chinese locales never make a network call.
     */
    private void requestYiJi(String date) {
        mTvYi.setVisibility(View.GONE);
        mTvJi.setVisibility(View.GONE);
        if (!LocationUtil.isZh(this)) {
            //非中文不请求
            return;
        }
        String url = "https://www.sojson.com/open/api/lunar/json.shtml?date=" + date;
        Log.d("dateStr------", url);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("cache-control", "no-cache")
                .build();

        // enqueue runs the call off the main thread. The body is read there, and the UI work is
        // posted back with runOnUiThread because views can only be touched on the main thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                final String responseStr = response.body().string();
                Log.d("response------", responseStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(responseStr);
                            // Only a JSON status of 200 fills the views. The week label is built
                            // from mYear/mMonth/mDay as they stand when the reply arrives, not
                            // from the date argument.
                            if (obj.optInt("status") == 200) {
                                JSONObject data = obj.optJSONObject("data");
                                String yiJi = data.optString("suit");
                                String jiJi = data.optString("taboo");
                                String weekStr = "第" + getWeekOfYear(mYear, mMonth, mDay) + "周";
                                String lunarDetail = weekStr
                                        + " " + data.optString("cyclicalYear") + "  [" + data.optString("animal") + "年]  "
                                        + data.optString("cyclicalMonth") + "月 " + data.optString("cyclicalDay") + "日";
                                fillYiJiView(yiJi, jiJi, lunarDetail);
                            } else {
                                mTvYi.setVisibility(View.GONE);
                                mTvJi.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mTvYi.setVisibility(View.GONE);
                            mTvJi.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    private void setListener() {
        mLlSelect.setOnClickListener(this);
        mTvLookMonth.setOnClickListener(this);
        mTvLookYear.setOnClickListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        // Unlike the icon button, this one leaves fromPop false unless the year grid is open.
        mTvCurrentDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromPop is set only when mCalendarView.isYearSelectLayoutVisible() is true, so in that case the
                // following selection event leaves the header and stored date unchanged. The icon
                // button below always clears it instead.
                if (mCalendarView.isYearSelectLayoutVisible()) {
                    fromPop = true;
                    mCalendarView.closeYearSelectLayout();
                }
                mCalendarView.scrollToCurrent();
            }
        });
        mIvCurrentDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromPop = false;
                if (mCalendarView.isYearSelectLayoutVisible()) {
                    mCalendarView.closeYearSelectLayout();
                }
                mCalendarView.scrollToCurrent();
            }
        });
    }


    /**
     * setTitle is called on the toolbar before the null check, so the layout must contain
     * my_toolbar_setting.
     */
    private void setupActionBar() {
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar_setting);
        myToolbar.setTitle(R.string.user_settings);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // Order matters. Views are bound first, then initData builds the popup and df, then
        // listeners are attached, so no widget callback can reach df before it exists.
        StatusBarUtil.setColor(this, (ResourceUtil.getColor(R.color.c_1b1b1b)), 0);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //初始化View
        initView();
        //初始化数据
        initData();
        //设置监听
        setListener();
        showBannerAd();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The popup reports the chosen date through onSelected.
            case R.id.ll_select:
                //弹出日期选择器
                mCalendarSelectPopup.show();
                break;
            // Returns from year view to month view. It closes the year grid and scrolls back to
            // the stored selection rather than to today. fromPop is false here, so the selection
            // callback this may trigger also updates the header.
            case R.id.tv_look_month:
                fromPop = false;
                //显示月
                updateSelect(true);
                //关闭年切换选择器
                if (mCalendarView.isYearSelectLayoutVisible()) {
                    mCalendarView.closeYearSelectLayout();
                }
                mCalendarView.scrollToCalendar(mYear, mMonth, mDay);
                updateCalendar(mYear, mMonth, mDay);
                break;
            // Opens the year grid centred on the stored year. The month tab or a popup choice
            // closes it again.
            case R.id.tv_look_year:
                fromPop = false;
                //显示年
                updateSelect(false);
                //显示年切换选择器
                mCalendarView.showYearSelectLayout(mYear);
                break;
        }
    }

    //更新日历
    private void updateCalendar(int year, int month, int day) {
        // Only redraws the header. It does not change mYear, mMonth or mDay, which is why
        // onMonthChange can preview day 1 of another month without moving the stored selection.
        mTvYear.setText(String.valueOf(year));
        mTvMonthDay.setText(month + "-" + day);
        mTvLunar.setText(LunarCalendarUtil.getInstance().cyclical(year, month, day) + "年" + LunarCalendar.getLunarText(year, month, day));
        mTvLunarDay.setText("【农历】" + LunarCalendar.getLunarText(year, month, day));
        mTvLunarDetail.setText("第" + getWeekOfYear(year, month, day) + "周 " +
                LunarCalendarUtil.getInstance().cyclical(year, month, day) + "  [" + LunarCalendarUtil.getInstance().animalsYear(year, month, day) + "]  ");
    }

    //更新显示选择
    private void updateSelect(boolean looKMonth) {
        // true marks the month tab as selected (filled drawable, dark text) and the year tab as
        // unselected. false swaps the two.
        mTvLookMonth.setTextColor(getResources().getColor(looKMonth ? R.color.c_1b1b1b : R.color.white));
        mTvLookMonth.setBackgroundResource(looKMonth ? R.drawable.calendar_right_white_select : R.drawable.calendar_right_border_white);

        mTvLookYear.setTextColor(getResources().getColor(looKMonth ? R.color.white : R.color.c_1b1b1b));
        mTvLookYear.setBackgroundResource(looKMonth ? R.drawable.calendar_left_border_white : R.drawable.calendar_left_white_select);
    }

    /**
     * Dates outside the widget's range are ignored, so the header keeps its last value.
     */
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // A normal tap or scroll copies the widget's date into the shared fields and redraws the
        // header. When fromPop is set, the caller has already done this, so the callback is
        // skipped.
        if (!fromPop) {
            updateSelect(true);
            mYear = calendar.getYear();
            mMonth = calendar.getMonth();
            mDay = calendar.getDay();
            //更新日历
            updateCalendar(mYear, mMonth, mDay);
            long miles = calendar.getTimeInMillis();
            String date = df.format(new Date(miles)).substring(0, 10);
        }
        fromPop = false;
    }


    /**
     * The header shows today when paging lands on the current month, and the 1st otherwise. For
     * example, with today in month 5, paging to month 6 shows "6-1". The stored selection is not
     * changed.
     */
    @Override
    public void onMonthChange(int year, int month) {
        //切换月更新选中相应月份
        updateSelect(true);
        //切换日历
        updateCalendar(year, month, mCurrentYear == year && mCurrentMonth == month ? mCurrentDay : 1);
    }

    /**
     * Only the year moves. The lunar text is rebuilt from the new year with the last selected
     * month and day.
     */
    @Override
    public void onYearChange(int year) {
        mYear = year;
        mTvYear.setText(String.valueOf(year));
        mTvLunar.setText(LunarCalendarUtil.getInstance().cyclical(mYear, mMonth, mDay) + "年" + LunarCalendar.getLunarText(mYear, mMonth, mDay));
    }

    /**
     * fromPop is raised before the scroll so that any selection callback the scroll triggers does
     * not overwrite the chosen date. The header is then drawn here directly and the flag is
     * lowered again. The popup must supply "year", "month" and "day" as integer strings, or
     * Integer.valueOf throws.
     */
    @Override
    public void onSelected(HashMap<String, String> period, boolean isLunar) {
        this.isLunar = isLunar;
        fromPop = true;
        mYear = Integer.valueOf(period.get("year"));
        mMonth = Integer.valueOf(period.get("month"));
        mDay = Integer.valueOf(period.get("day"));
        // Picking a date while the year grid is open returns to month view and highlights the
        // month tab.
        if (mCalendarView.isYearSelectLayoutVisible()) {
            mCalendarView.closeYearSelectLayout();
            updateSelect(true);
        }
        mCalendarView.scrollToCalendar(mYear, mMonth, mDay);
        updateCalendar(mYear, mMonth, mDay);
        fromPop = false;
    }

    @Override
    public BannerLayout getBannerView() {
        // The view is looked up once and reused on later calls.
        if (bannerContainer == null) {
            bannerContainer = (BannerLayout) findViewById(R.id.calendar_banner_container);
        }

        return bannerContainer;
    }

}
