/*
 * Shows a month calendar above a two-page pager of event lists and keeps them in step through
 * EventBus. Clicking a day posts a RefreshEvent for that day, returning from AddTimeEventActivity
 * with RESULT_OK posts a result refresh, and the sort popup posts SortEvent objects whose
 * direction flags live in this activity. Each calendar selection re-queries LitePal for the days
 * of the selected month that have TimeManageItem rows and marks them on the calendar. The tab
 * labels and the pager share selection state through refresh. onCreate also shows a satisfaction
 * prompt whose answer is kept in SharedPreferences.
 */
package mellario.com.digitalclockdomo.timemanage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.jaeger.library.StatusBarUtil;
import com.cyvirel.SatisfactionHelper;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.feedback.FeedbackManager;
import com.wm.common.feedback.FunctionFeedbackDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.BaseActivity;
import mellario.com.digitalclockdomo.timemanage.adapter.TabFragmentAdapter;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;
import mellario.com.digitalclockdomo.utils.BuriedPoint;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class TimeManageActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, View.OnClickListener {

    /**
     * Request code that links startActivityForResult in onClick to the check in onActivityResult;
     * any other code, or a cancelled result, posts nothing.
     */
    static final int REQUEST_EVENT_CODE = 1001;

    static final String TAG = "TimeManageActivity ";
    RelativeLayout mRelativeTool;
    PopupWindow popupWindow;
    View mVFinished, mVUnfinished;
    TextView mTextSort, mTvCurrentDate;
    ImageView mIvClose, mFab;
    public CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;
    TextView mTvUnfinished, mTvFinished;
    ViewPager mViewPager;
    /**
     * Direction flags for the sort popup: true means the current order is ascending, so the next
     * tap posts a descending SortEvent. They start ascending and last only as long as this
     * activity instance.
     */
    boolean sortByTimeAsc = true;
    boolean sortByPriorityAsc = true;
    boolean sortByNameAsc = true;
    /**
     * Intent extra keys for AddTimeEventActivity: SELECTED_DATE carries an int array {year, month,
     * day} and SELECTED_MILLIS carries the selected day's time in milliseconds.
     */
    public static final String SELECTED_DATE = "selected_date";
    public static final String SELECTED_MILLIS = "selected_millis";
    /**
     * Looked up and cached by getBannerView on its first call.
     */
    RelativeLayout bannerContainer;

    private RelativeLayout alarm_satisfied;
    private LinearLayout is_satisfied;
    private LinearLayout isno_satisfied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.c_0a1623), 0);
        setContentView(R.layout.activity_time_magage);
        init();
        showBannerAd();
        //是否满意
        final SharedPreferences preferences = getSharedPreferences("TimeMangersatisfied", Context.MODE_PRIVATE);
        alarm_satisfied = (RelativeLayout) findViewById(R.id.alarm_satisfied);
        is_satisfied = (LinearLayout) findViewById(R.id.is_satisfied);
        isno_satisfied = (LinearLayout) findViewById(R.id.isno_satisfied);
        // The flag defaults to false, so the prompt stays visible on every launch until one of the
        // two buttons has been pressed once.
        boolean mIsFirst = preferences.getBoolean("satisfied", false);
        if (mIsFirst) {
            alarm_satisfied.setVisibility(View.GONE);
            // When the prompt was already answered and the helper is enabled, a state of 1 is
            // advanced to 2; any other state is left as it is.
            if (SatisfactionHelper.isEnabled(TimeManageActivity.this)) {
                if (SatisfactionHelper.getState(TimeManageActivity.this) == 1) {
                    SatisfactionHelper.setState(2, TimeManageActivity.this);
                }
            }
        } else {
            alarm_satisfied.setVisibility(View.VISIBLE);
        }
        //满意
        is_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the answered flag is stored before the prompt
                // hides. Both buttons set the same flag, so either answer keeps the prompt hidden
                // on later launches.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                // The first argument passed to update is the inverse of isEnabled. After the
                // update, state 0 becomes 1, which a later launch can advance to 2.
                if (SatisfactionHelper.isEnabled(TimeManageActivity.this)) {
                    SatisfactionHelper.update(false, 0, TimeManageActivity.this);
                } else {
                    SatisfactionHelper.update(true, 0, TimeManageActivity.this);
                }
                if (SatisfactionHelper.getState(TimeManageActivity.this) == 0) {
                    SatisfactionHelper.setState(1, TimeManageActivity.this);
                }
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("日程管理满意");
                alarm_satisfied.setVisibility(View.GONE);
            }
        });
        isno_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarm_satisfied.setVisibility(View.GONE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                // Only a sent feedback is logged as an analytics event. Cancelling the dialog does
                // nothing further, and by then the prompt is already hidden and marked answered.
                FeedbackManager.getInstance().showFunctionFeedbackDialog(TimeManageActivity.this, "您觉得日程管理功能如何?", new FunctionFeedbackDialog.Callback() {
                    @Override
                    public void onSend() {
                        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("日程管理不满意");

                    }

                    @Override
                    public void onCancel() {

                    }


                });
            }
        });
    }

    /**
     * Returns null on every call, so no banner layout is supplied; the first call only looks up
     * and caches the container.
     */
    @Override
    public BannerLayout getBannerView() {
        //不加广告
        if (bannerContainer == null) {
           bannerContainer = (RelativeLayout) findViewById(R.id.time_manage_banner_container);
        }
        return null;
    }

    /**
     * Must run after setContentView, since every view is looked up here. findViewPagerTitles runs
     * before the pager gets its adapter and listener, so the tab views exist before any refresh
     * call.
     */
    void init() {
        mIvClose = (ImageView) findViewById(R.id.iv_back);
        mRelativeTool = (RelativeLayout) findViewById(R.id.rl_tool);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mTextSort = (TextView) findViewById(R.id.tv_sort);
        mFab = (ImageView) findViewById(R.id.fab_add_event);
        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        //年月
        mTvCurrentDate = (TextView) findViewById(R.id.tv_current_date);
        findViewPagerTitles();
        String year = String.valueOf(mCalendarView.getCurYear());
        String month = String.valueOf(mCalendarView.getCurMonth());
        // The header joins the current year, the nian string, the month and the yue string. The
        // month is not zero-padded, so year 2024 and month 3 give "2024", nian, "3", yue.
        mTvCurrentDate.setText(year + getResources().getString(R.string.nian) + month + getResources().getString(R.string.yue));
        mIvClose.setOnClickListener(this);
        mTextSort.setOnClickListener(this);
        mFab.setOnClickListener(this);
        //年份变化事件
        mCalendarView.setOnYearChangeListener(this);
        //日历选择事件
        mCalendarView.setOnCalendarSelectListener(this);
        List<Fragment> fragmentList = new ArrayList<>();
        // Page 0 holds the STATUS_TODAY_INDEX fragment and pairs with the unfinished tab; page 1
        // holds the STATUS_COMPLETED_INDEX fragment and pairs with the finished tab.
        fragmentList.add(EventFragment.newInstance(EventFragment.STATUS_TODAY_INDEX));
        fragmentList.add(EventFragment.newInstance(EventFragment.STATUS_COMPLETED_INDEX));
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        // The initial page is set before the listener is added, so onPageSelected does not fire
        // for it; the starting tab highlight comes from findViewPagerTitles instead.
        mViewPager.setCurrentItem(0, false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 maps to page 1, which covers both pages the adapter
                // holds.
                if (position == 0) {
                    refresh(0);
                } else {
                    refresh(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 更换显示VIewpager的title
     */
    void refresh(int currentPage) {
        // Page 0 selects the unfinished label and its indicator and shows that label at 16sp with
        // the finished label at 14sp; any other value does the reverse. Each label is toggled
        // together with its indicator view so the two stay in step.
        if (currentPage == 0) {
            mVFinished.setSelected(false);
            mVUnfinished.setSelected(true);
            mTvFinished.setSelected(false);
            mTvUnfinished.setSelected(true);
            mTvUnfinished.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mTvFinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTvUnfinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            mVFinished.setSelected(true);
            mTvFinished.setSelected(true);
            mVUnfinished.setSelected(false);
            mTvUnfinished.setSelected(false);
            mTvFinished.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mTvFinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTvUnfinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }


    private void findViewPagerTitles() {
        mTvFinished = (TextView) findViewById(R.id.tv_finished);
        mTvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        mVFinished = findViewById(R.id.v_finished);
        mVUnfinished = findViewById(R.id.v_unfinished);
        // Starts with the unfinished tab selected to match page 0, which init shows first.
        mVUnfinished.setSelected(true);
        mTvUnfinished.setSelected(true);
        mTvUnfinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab taps switch pages without animation and call refresh directly. When the page
                // actually changes, onPageSelected calls refresh again with the same page, which
                // produces the same state.
                mViewPager.setCurrentItem(0, false);
                refresh(0);
            }
        });
        mTvFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1, false);
                refresh(1);
            }
        });
    }

    /**
     * Builds a day marked with scheme text "1" and the given ARGB color. onCalendarSelect calls
     * this twice for each marked day: once to get the map key via toString and once for the value.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme("1");
        return calendar;
    }

    @Override
    public void onYearChange(int year) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen started in onClick triggers a refresh; a
        // cancelled add leaves the lists unchanged.
        if (requestCode == REQUEST_EVENT_CODE && resultCode == RESULT_OK) {
            Log.e(TAG, "refresh ");
            // REFRESH_BY_RESULT is the refresh posted after an event was added. Date clicks post
            // REFRESH_BY_DAY with the day's string instead.
            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_BY_RESULT, "20190111"));
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user clicks post a day refresh. Selections with isClick false still rebuild the
        // month's marks and update the header below.
        if (isClick) {
            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_BY_DAY, calendar.toString()));
        }
        int year = calendar.getYear();
        int month = calendar.getMonth();
        Map<String, Calendar> map = new HashMap<>();
        // Runs one LitePal query for each date from 1 to 31 in the selected calendar's year and
        // month. A date gets a mark when at least one item's dayString matches the pattern from
        // CalendarUtil.getSchemeDay. For example, items on the 5th and the 20th produce two map
        // entries, both colored 0xFFdf1356.
        for (int date = 1; date < 32; date++) {
            List<TimeManageItem> items = DataSupport.where("dayString like ?", CalendarUtil.getSchemeDay(year, month, date)).find(TimeManageItem.class);
            if (items.size() > 0) {
                map.put(getSchemeCalendar(year, month, date, 0xFFdf1356).toString(),
                        getSchemeCalendar(year, month, date, 0xFFdf1356));
            }
        }
        // The map is rebuilt from scratch on every selection and passed in whole.
        mCalendarView.setSchemeDate(map);
        // The header follows the selected calendar's year and month, which can differ from the
        // current date set in init.
        mTvCurrentDate.setText(year + getResources().getString(R.string.nian) + month + getResources().getString(R.string.yue));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sort:
                showPopupWindow(v);
                BuriedPoint.sendEvent("main_Schedule_management", "Schedule_management", "Schedule_management_add");
                break;
            case R.id.fab_add_event:
                // The selected day is read from the calendar view and sent both as {year, month,
                // day} and as millis. The request code routes the result back to onActivityResult.
                Intent intent = new Intent(this, AddTimeEventActivity.class);
                long millis = mCalendarView.getSelectedCalendar().getTimeInMillis();
                intent.putExtra(SELECTED_DATE, new int[]{
                        mCalendarView.getSelectedCalendar().getYear(),
                        mCalendarView.getSelectedCalendar().getMonth(),
                        mCalendarView.getSelectedCalendar().getDay()});

                intent.putExtra(SELECTED_MILLIS, millis);
                startActivityForResult(intent, REQUEST_EVENT_CODE);
                BuriedPoint.sendEvent("main_Schedule_management", "Schedule_management", "sort");
                break;
        }

    }

    /**
     * Guards against a popup that was never created or is already closed, so each sort option can
     * call this before posting its event.
     */
    void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds a fresh popup on every call and replaces the previous reference, so dismiss acts only
     * on the newest one. The popup is half the screen width. Focus, outside touch and a background
     * drawable let a tap outside close it.
     */
    void showPopupWindow(View anchor) {
        if (anchor == null)
            return;
        View view = LayoutInflater.from(this).inflate(R.layout.option_sort_popup_view, null);
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        popupWindow = new PopupWindow(view, screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        final ImageView time = view.findViewById(R.id.iv_sort_by_time);
        final ImageView priority = view.findViewById(R.id.iv_sort_by_priority);
        final ImageView title = view.findViewById(R.id.iv_sort_by_title);
        // Each icon shows the current direction from its flag, so reopening the popup reflects
        // earlier taps.
        time.setImageResource(sortByTimeAsc ? R.drawable.ic_asc : R.drawable.ic_desc);
        priority.setImageResource(sortByPriorityAsc ? R.drawable.ic_asc : R.drawable.ic_desc);
        title.setImageResource(sortByNameAsc ? R.drawable.ic_asc : R.drawable.ic_desc);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(anchor.getContext(), R.drawable.bg_popup_menu));
        view.findViewById(R.id.layout_sort_by_time).setOnClickListener(new View.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(View v) {
                                                                               dismiss();
                                                                               // The boolean is true when switching
                                                                               // from ascending to descending. The flag flips after
                                                                               // the post.
                                                                               if (sortByTimeAsc) {
                                                                                   // 发布按时间排序倒序的事件
                                                                                   EventBus.getDefault().post(new SortEvent(SortEvent.SORT_BY_TIME, true));
                                                                                   sortByTimeAsc = false;
                                                                                   time.setImageResource(R.drawable.ic_desc);
                                                                               } else {
                                                                                   // 发布按时间排序升序的事件
                                                                                   EventBus.getDefault().post(new SortEvent(SortEvent.SORT_BY_TIME, false));
                                                                                   sortByTimeAsc = true;
                                                                                   time.setImageResource(R.drawable.ic_asc);
                                                                               }
                                                                           }
                                                                       }

        );
        view.findViewById(R.id.layout_sort_by_priority).setOnClickListener(new View.OnClickListener() {
                                                                               @Override
                                                                               public void onClick(View v) {
                                                                                   dismiss();
                                                                                   // Posts true when the current priority order is
                                                                                   // ascending, then flips sortByPriorityAsc so the
                                                                                   // next tap posts false, and updates the icon to the
                                                                                   // new direction.
                                                                                   if (sortByPriorityAsc) {
                                                                                       // 发布按优先级排序倒序的事件
                                                                                       EventBus.getDefault().post(new SortEvent(SortEvent.SORT_BY_PRIORITY, true));
                                                                                       sortByPriorityAsc = false;
                                                                                       priority.setImageResource(R.drawable.ic_desc);
                                                                                   } else {
                                                                                       // 发布按优先级排序升序的事件
                                                                                       EventBus.getDefault().post(new SortEvent(SortEvent.SORT_BY_PRIORITY, false));
                                                                                       sortByPriorityAsc = true;
                                                                                       priority.setImageResource(R.drawable.ic_asc);
                                                                                   }
                                                                               }
                                                                           }

        );
        view.findViewById(R.id.layout_sort_by_title).setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                dismiss();
                                                                                // Posts true when the current name order is
                                                                                // ascending, then flips sortByNameAsc, so successive
                                                                                // taps alternate between true and false.
                                                                                if (sortByNameAsc) {
                                                                                    // 发布按文字排序倒序的事件
                                                                                    EventBus.getDefault().post(new SortEvent(SortEvent.SORT_BY_NAME, true));
                                                                                    sortByNameAsc = false;
                                                                                    v.findViewById(R.id.iv_sort_by_title).setBackgroundResource(R.drawable.ic_desc);
                                                                                } else {
                                                                                    // 发布按文字排序升序的事件
                                                                                    EventBus.getDefault().post(new SortEvent(SortEvent.SORT_BY_NAME, false));
                                                                                    sortByNameAsc = true;
                                                                                    v.findViewById(R.id.iv_sort_by_title).setBackgroundResource(R.drawable.ic_asc);
                                                                                }
                                                                            }
                                                                        }

        );
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Gravity.TOP | Gravity.LEFT makes the offsets count from the screen's top-left. The
            // popup starts one and a half anchor widths left of the anchor and 20 pixels below its
            // bottom edge. For an anchor at (900, 100) sized 60 by 48, xoff is 900 - 90 = 810 and
            // yoff is 100 + 48 + 20 = 168.
            int xoff = location[0] - anchor.getWidth() * 3 / 2;
            int yoff = location[1] + anchor.getHeight() + 20;
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, xoff, yoff);
        }
    }

}
