/*
 * Lists the stored alarms and turns each add, edit, toggle or delete into writes on three stores:
 * LitePal rows (AlarmItem and AlarmCloseInfo), a system alarm through AlarmUtil, and a one-minute
 * calendar event whose id is kept in preferences under the alarm id followed by "--". onResume
 * reloads mList on a pool thread and hands it to the adapter through mUpdateDataHandler on the
 * main thread. The add and edit screens report back through onActivityResult, which saves rows
 * first and then runs alarm and calendar work on the pool. Toggling, deleting and the add button
 * first pass a WRITE_CALENDAR then READ_CALENDAR permission chain, and the activity finishes if
 * either is denied.
 */
package mellario.com.digitalclockdomo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.cysano.common.check.ResultChecker;
import com.cysano.common.util.PermissionUtil;
import com.cyvirel.SatisfactionHelper;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.feedback.FeedbackManager;
import com.wm.common.feedback.FunctionFeedbackDialog;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.AlarmMenuAdapter;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.calendar.CalendarEvent;
import mellario.com.digitalclockdomo.calendar.CalendarProviderManager;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.AutoRunUtils;
import mellario.com.digitalclockdomo.utils.BuriedPoint;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.VibratorUtil;

import org.litepal.crud.DataSupport;

public class AlarmMenuActivity extends BaseActivity {

    private static final String TAG = AlarmMenuActivity.class.getName();
    /**
     * Request codes for the add and edit screens. onActivityResult switches on them, so they must
     * differ from each other; any other code is ignored there.
     */
    private static final int START_ADD_ALARM_ACTIVITY_CODE = 0x7d1;
    private static final int START_UPDATE_ALARM_ACTIVITY_CODE = 0x7d2;
    /**
     * Message code sent when the background load finishes; handleMessage acts on no other code.
     */
    private static final int UPDATE_ALL_LIST = 0xbb9;


    /**
     * Created in initView during onCreate, so it is already set when any result or message
     * arrives; the null checks below only matter before that.
     */
    AlarmMenuAdapter mAdapter;
    /**
     * Stays null until the first background load in initData finishes. The add-result branch reads
     * its size, and loads it itself when a result comes before that load.
     */
    private List<AlarmItem> mList;
    /**
     * Adapter position of the row last opened for editing. The edit result writes the returned
     * item back at this position, not at a position looked up by id.
     */
    private int selectedPosition = 0;
    private ImageView more_back;
    private LinearLayout is_satisfied;
    private LinearLayout isno_satisfied;
    private ImageView more_guide;
    /**
     * Satisfaction prompt. onCreate hides it in both branches; only a successful add shows it, and
     * only while the "satisfied" preference is still false.
     */
    private RelativeLayout alarm_satisfied;
    BannerLayout bannerContainer ;

    /**
     * Built with no Looper argument while the activity is constructed, so it uses the main
     * thread's looper. The background load therefore reaches the adapter only on the UI thread.
     */
    private Handler mUpdateDataHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == UPDATE_ALL_LIST) {
                if (mAdapter != null) {
                    mAdapter.updateList(mList);
                }
            }
            // Returning false lets Handler also call its own handleMessage, which does nothing by
            // default.
            return false;
        }
    });


    /**
     * Static entry point; the caller gets RESULT_CANCELED back, because onBackPressed sets it
     * before finishing.
     */
    public static void launchActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AlarmMenuActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Every way out goes through here, including back, the back arrow and a denied permission, so
     * each exit plays the same close animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public BannerLayout getBannerView() {
        // Finds the banner view once and caches it, so later calls skip the view lookup.
        if(bannerContainer == null){
            bannerContainer  = (BannerLayout) findViewById(R.id.alarm_banner_container);
        }
        return bannerContainer;
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Only RESULT_OK results from the two known request codes do anything; a cancelled add or
        // edit leaves the database, the alarms and the calendar unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case START_ADD_ALARM_ACTIVITY_CODE:

                if (resultCode == RESULT_OK) {

                    //评论弹窗
                    SharedPreferences sharedPreferences = getSharedPreferences("AlarmMangersatisfied",Context.MODE_PRIVATE);
                    // The prompt shows again after each successful add until one of its buttons
                    // stores satisfied=true. Once that is stored, a first-counter value of 1 is
                    // moved to 2, but only while getpinglun is true.
                    boolean satisfied = sharedPreferences.getBoolean("satisfied",false);
                    if (!satisfied){
                        alarm_satisfied.setVisibility(View.VISIBLE);
                    }else{
                        alarm_satisfied.setVisibility(View.GONE);
                        if (SharePreferenceUtil.getpinglun()&& SharePreferenceUtil.getfirst()==1){
                            SharePreferenceUtil.setfirst(2);
                        }

                    }

                    // The auto-run permission flow opens on every saved add until the stored
                    // "open_permission" int equals 1.
                    if (SharePreferenceUtil.getInt("open_permission")!=1){
                        AutoRunUtils.openPermission(AlarmMenuActivity.this);
                    }
                    // With RESULT_OK the add screen must return an Intent carrying both extras.
                    // closeInfo is used without a null check whenever item is non-null.
                    final AlarmItem item = data.getParcelableExtra("ADD_NEW_ALARM");
                    final AlarmCloseInfo closeInfo = (AlarmCloseInfo) data.getParcelableExtra("alarm_info");
                    int newId = CalendarUtil.getCurrentTimeId();
                    // Covers a result that arrives before the first background load has set mList.
                    // The same alarmId filter as initData runs here synchronously on the main
                    // thread.
                    if (mList == null) {
                        mList = DataSupport.where("alarmId < ?", "200000").find(AlarmItem.class);
                    }
                    // A single forward pass that adds 200 on each match. Example: newId 500 with
                    // stored ids [500, 700] gives 700, then 900. A match at an index already
                    // passed is not checked again.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getAlarmId() == newId) {
                            newId += 200;
                        }
                    }
                    Log.d(TAG, "onActivityResult: alarmId = " + newId);
                    if (item != null) {
                        // Because initView runs in onCreate, the adapter exists here and the newId
                        // branch is the one normally taken. The item and closeInfo always receive
                        // the same id, which links the two rows.
                        if (mAdapter == null) {
                            item.setAlarmId(1);
                            closeInfo.setmId(1);
                        } else {
                            item.setAlarmId(newId);
                            closeInfo.setmId(newId);
                        }
                        // Records item.getId() as read before save() has run.
                        SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, item.getId());
                        // Saves the item row and then its close-info row; later queries match them
                        // by alarmId and mId.
                        item.save();
                        closeInfo.save();
                        // Shows the new row at once. The onResume reload that follows replaces the
                        // whole list with what is in the database.
                        if (mAdapter != null) {
                            mAdapter.addItem(item);
                        }
                        Log.d(TAG, item.toString());
                        //开始设置闹钟
                        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                AlarmUtil.setAlarm(AlarmMenuActivity.this,item);

                                // The event starts at the alarm's next trigger time and ends 60000
                                // ms (one minute) later.
                                long triggerAtMills = AlarmUtil.getTriggerAtMills(item);

                                Log.d(TAG,"--"+ triggerAtMills + "sysTime" + System.currentTimeMillis());
                                CalendarEvent event = null;
                                //只有一天的情况
                                if (TextUtils.isEmpty(item.getRepeatDay())){
                                    event = new CalendarEvent("闹钟提醒", TextUtils.isEmpty(item.getTag())? "闹钟":item.getTag(), "(默认)",triggerAtMills,triggerAtMills+60000,0,null);
                                }else{
                                    // Maps day numbers to iCalendar weekday codes, with 0 as SU
                                    // through 6 as SA. Example: repeatDay "1 3 5" becomes [1,3,5]
                                    // and then "MO,WE,FR,". Numbers outside 0 to 6 add nothing.
                                    Integer[] repeatDays = getRepeatArray(item);
                                    String str = "";
                                    for (int i=0;i<repeatDays.length;i++){
                                        switch (repeatDays[i]){
                                            case 0:
                                                str +="SU,";
                                                break;
                                            case 1:
                                                str +="MO,";
                                                break;
                                            case 2:
                                                str +="TU,";
                                                break;
                                            case 3:
                                                str +="WE,";
                                                break;
                                            case 4:
                                                str +="TH,";
                                                break;
                                            case 5:
                                                str +="FR,";
                                                break;
                                            case 6:
                                                str +="SA,";
                                                break;
                                        }
                                    }
                                    //截取最后一个逗号
                                    String substring = str.substring(0, str.length() - 1);
                                    Log.e(TAG,substring );

                                    // An iCalendar recurrence rule: weekly, weeks starting on
                                    // Monday, firing on the BYDAY days up to a fixed end.
                                    String dayRule = "FREQ=WEEKLY;UNTIL=20401230T235959Z;WKST=MO;BYDAY=" + substring;
                                    event = new CalendarEvent("闹钟提醒", TextUtils.isEmpty(item.getTag())? "闹钟":item.getTag(), "(默认)",triggerAtMills,triggerAtMills+60000,0,
                                            dayRule);
                                }
                                long newEventId = CalendarProviderManager.addCalendarEvent(AlarmMenuActivity.this, event);

                                // Keys the event id by alarm id. Example: alarm id 1234 is stored
                                // under "1234--", which is the key the edit branch, the toggle and
                                // the delete read back.
                                SharePreferenceUtil.putLongValue(item.getAlarmId()+"--",newEventId);
                                Log.e(TAG, "eventIDnew" + newEventId);

                            }
                        });

                    }

                }

                break;
            // Edit result: rewrite the rows, refresh the visible row, then reschedule and update
            // or recreate the calendar event on the pool.
            case START_UPDATE_ALARM_ACTIVITY_CODE:
                if (resultCode == RESULT_OK) {
                    if (SharePreferenceUtil.getInt("open_permission")!=1){
                        AutoRunUtils.openPermission(AlarmMenuActivity.this);
                    }
                    // Same extras as the add branch under a different item key. closeInfo is again
                    // used whenever item is non-null.
                    final AlarmItem item = data.getParcelableExtra("UPDATE_ALARM_INFO");
                    AlarmCloseInfo closeInfo = (AlarmCloseInfo) data.getParcelableExtra("alarm_info");
                    if (item != null) {
                        SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, item.getId());
                        // Updates rows whose alarmId column equals item.getId(). The toggle and
                        // the delete match rows the same way.
                        item.updateAll("alarmId = ?", item.getId() + "");
                        closeInfo.copy(closeInfo);
                        closeInfo.updateAll("mId = ?", closeInfo.getmId() + "");
                        Log.d("", "cebug: " + item.getId());
                        // LitePal's updateAll skips fields that hold their default value, so a
                        // false flag is never written by the update above. A separate object with
                        // setToDefault writes false explicitly, once for each flag.
                        if (!item.isNoticeLater()) {
                            AlarmItem a = new AlarmItem();
                            a.setToDefault("isNoticeLater");
                            a.updateAll("alarmId = ?", item.getId() + "");
                        }
                        if (!item.isVibrator()) {
                            AlarmItem a = new AlarmItem();
                            a.setToDefault("isVibrator");
                            a.updateAll("alarmId = ?", item.getId() + "");
                        }
                        // Replaces the row at the position recorded when the edit screen was
                        // opened.
                        if (mAdapter != null) {
                            mAdapter.updateItem(selectedPosition, item);
                        }
                        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                AlarmUtil.setAlarm(AlarmMenuActivity.this,item);
                                long triggerAtMills = AlarmUtil.getTriggerAtMills(item);
                                Log.d(TAG,"--"+ triggerAtMills + "sysTime" + System.currentTimeMillis());

                                // Unlike the add branch, the repeat list may be empty here. The
                                // substring is guarded and dayRule stays null.
                                Integer[] repeatDays = getRepeatArray(item);
                                String str = "";
                                for (int i=0;i<repeatDays.length;i++){
                                    switch (repeatDays[i]){
                                        case 0:
                                            str +="SU,";
                                            break;
                                        case 1:
                                            str +="MO,";
                                            break;
                                        case 2:
                                            str +="TU,";
                                            break;
                                        case 3:
                                            str +="WE,";
                                            break;
                                        case 4:
                                            str +="TH,";
                                            break;
                                        case 5:
                                            str +="FR,";
                                            break;
                                        case 6:
                                            str +="SA,";
                                            break;
                                    }
                                }
                                //截取最后一个逗号
                                String substring = null;
                                if (repeatDays.length>0){
                                    substring = str.substring(0, str.length() - 1);
                                }
                                Log.e(TAG,"dayRule" + substring );

                                // Example: [1,3,5] gives "FREQ=WEEKLY;...;BYDAY=MO,WE,FR", and an
                                // empty list gives null.
                                String dayRule = substring==null?null:"FREQ=WEEKLY;UNTIL=20401230T235959Z;WKST=MO;BYDAY=" + substring;

                                // The code treats 0 as "no event stored for this alarm".
                                long storedEventId = SharePreferenceUtil.getLong(item.getAlarmId() + "--");
                                Log.e(TAG,"eventID" + storedEventId);

                                // With a stored id, the account's events are queried. An empty
                                // result creates a new event, a non-empty one tries an update, and
                                // a null result changes nothing. With no stored id a new event is
                                // always created.
                                if (storedEventId!=0L){
                                    long accountId = CalendarProviderManager.obtainCalendarAccountID(AlarmMenuActivity.this);
                                    List<CalendarEvent> calendarEvents = CalendarProviderManager.queryAccountEvent(AlarmMenuActivity.this, accountId);
                                    // A failed query leaves both the calendar and the stored id
                                    // unchanged and is only logged.
                                    if (calendarEvents != null){
                                        //账户下没有事件，直接新建
                                        if (calendarEvents.size()==0){
                                            Log.e(TAG, "no event");
                                            CalendarEvent event = null;
                                            if (TextUtils.isEmpty(item.getRepeatDay())){
                                                event = new CalendarEvent("闹钟提醒", TextUtils.isEmpty(item.getTag())? "闹钟":item.getTag(), "(默认)",triggerAtMills,60000+triggerAtMills,0,null);

                                            }else{
                                                event = new CalendarEvent("闹钟提醒", TextUtils.isEmpty(item.getTag())? "闹钟":item.getTag(), "(默认)",triggerAtMills,60000+triggerAtMills,0,
                                                        dayRule);
                                            }
                                            long newEventId = CalendarProviderManager.addCalendarEvent(AlarmMenuActivity.this, event);
                                            SharePreferenceUtil.putLongValue(item.getAlarmId()+"--",newEventId);
                                        }else{
                                            //如果存在任何事件，用已有的事件id去update，如果update失败，则直接新建
                                            CalendarEvent calendarEvent = calendarEvents.get(0);
                                            long eventId = calendarEvent.getId();

                                            // The update targets storedEventId, not
                                            // the first queried event. A return of 1 means exactly
                                            // one row changed. Any other value falls through to
                                            // creating a fresh event and overwriting the stored
                                            // id.
                                            int updatedRows = CalendarProviderManager.updateCalendarEventTimeDescRule(AlarmMenuActivity.this, storedEventId, triggerAtMills, triggerAtMills + 60000, TextUtils.isEmpty(item.getTag())? "闹钟":item.getTag(), dayRule);
                                            if (updatedRows==1){
                                                Log.e(TAG, "update succ" );
                                            }else{
                                                Log.e(TAG, "update fail" );
                                                CalendarEvent event = null;
                                                if (TextUtils.isEmpty(item.getRepeatDay())){
                                                    event = new CalendarEvent("闹钟提醒", TextUtils.isEmpty(item.getTag())? "闹钟":item.getTag(), "(默认)",triggerAtMills,triggerAtMills + 60000,0,null);

                                                }else{
                                                    event = new CalendarEvent("闹钟提醒", TextUtils.isEmpty(item.getTag())? "闹钟":item.getTag(), "(默认)",triggerAtMills,triggerAtMills + 60000,0,
                                                            dayRule);
                                                }
                                                // Fallback: a new event replaces the one that could
                                                // not be updated, and its id overwrites the key, so
                                                // later edits target the new event.
                                                long newEventId = CalendarProviderManager.addCalendarEvent(AlarmMenuActivity.this, event);
                                                SharePreferenceUtil.putLongValue(item.getAlarmId()+"--",newEventId);

                                            }

                                        }

                                    }else{
                                        Log.e(TAG, "query fail" );
                                    }

                                }else{
                                    // Nothing stored yet for this alarm, so a fresh event is
                                    // created and its id stored.
                                    CalendarEvent event = null;
                                    if (TextUtils.isEmpty(item.getRepeatDay())){
                                        event = new CalendarEvent("闹钟提醒", TextUtils.isEmpty(item.getTag())? "闹钟":item.getTag(), "(默认)",triggerAtMills,60000+triggerAtMills,0,null);

                                    }else{
                                        event = new CalendarEvent("闹钟提醒", TextUtils.isEmpty(item.getTag())? "闹钟":item.getTag(), "(默认)",triggerAtMills,60000+triggerAtMills,0,
                                                dayRule);
                                    }
                                    long newEventId = CalendarProviderManager.addCalendarEvent(AlarmMenuActivity.this, event);
                                    SharePreferenceUtil.putLongValue(item.getAlarmId()+"--",newEventId);
                                }

                            }
                        });
                    }
                }

                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order: layout, status bar color, toolbar, list and listeners, then the calendar
        // permission chain, banner and satisfaction panel. initView must come first so the adapter
        // exists before any result or load arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_menu);
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.bar_color));
        setupToolbar();

        initView();
        // WRITE_CALENDAR is asked first (code 1), and READ_CALENDAR (code 2) only after it is
        // granted. Denying either finishes the activity. The same chain is repeated before each
        // calendar change below.
        PermissionUtil.checkAndRequestPermissions(AlarmMenuActivity.this, Manifest.permission.WRITE_CALENDAR, 1, new ResultChecker() {
            @Override
            public void checkResult(boolean ok, int code) {
                if (!ok){
                    finish();
                }else {
                    PermissionUtil.checkAndRequestPermissions(AlarmMenuActivity.this, Manifest.permission.READ_CALENDAR, 2, new ResultChecker() {
                        @Override
                        public void checkResult(boolean ok, int code) {
                            if (!ok){
                                finish();
                            }
                        }
                    },false);
                }
            }
        },false);
        showBannerAd();
        // Final so the two button listeners can share this preferences file.
        final SharedPreferences preferences = getSharedPreferences("AlarmMangersatisfied", Context.MODE_PRIVATE);
        boolean result = preferences.getBoolean("satisfied", false);
        alarm_satisfied = (RelativeLayout) findViewById(R.id.alarm_satisfied);
        is_satisfied = (LinearLayout) findViewById(R.id.is_satisfied);
        isno_satisfied = (LinearLayout) findViewById(R.id.isno_satisfied);
        more_back = (ImageView) findViewById(R.id.more_back);
        // Both branches hide the panel. When "satisfied" is already true and the app counts as
        // rated, a rate step of 1 is advanced to 2.
        if (result){
            alarm_satisfied.setVisibility(View.GONE);
            if (SatisfactionHelper.isAppRated(AlarmMenuActivity.this)){
                int rateStep = SatisfactionHelper.getRateStep(AlarmMenuActivity.this);
                if (rateStep == 1) {
                    SatisfactionHelper.setRateStep(2,AlarmMenuActivity.this);
                }
            }
        }else{
            alarm_satisfied.setVisibility(View.GONE);
        }
        // Stores satisfied=true with commit, which writes synchronously, so the prompt stays
        // hidden on later adds. The rating flag is true only when the app is not yet rated, and a
        // rate step of 0 becomes 1.
        is_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                if (SatisfactionHelper.isAppRated(AlarmMenuActivity.this)){
                    SatisfactionHelper.sendRating(false,0,AlarmMenuActivity.this);
                } else {
                    SatisfactionHelper.sendRating(true,0,AlarmMenuActivity.this);
                }
                final int rateStep = SatisfactionHelper.getRateStep(AlarmMenuActivity.this);
                if(rateStep==0){
                    SatisfactionHelper.setRateStep(1,AlarmMenuActivity.this);
                }
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("闹钟满意");
                alarm_satisfied.setVisibility(View.GONE);
            }
        });
        // Stores the same flag as the positive button, so either answer ends the prompt. The
        // dissatisfied analytics event is sent only if the feedback dialog is sent, not on cancel.
        isno_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarm_satisfied.setVisibility(View.GONE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                FeedbackManager.getInstance().showFunctionFeedbackDialog(AlarmMenuActivity.this, "您觉得闹钟功能如何?", new FunctionFeedbackDialog.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSend() {
                        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("闹钟不满意");
                    }
                });

            }
        });
        more_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishes directly without calling setResult, so the activity's current or
                // default result goes back to the caller.
                finish();

            }
        });


    }

    private void initData() {
        // Runs the query on the pool thread and assigns mList there. The main thread reads it only
        // after the UPDATE_ALL_LIST message arrives. The "200000" bound is passed as a string
        // argument to the where clause.
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                mList = DataSupport.where("alarmId < ?", "200000").find(AlarmItem.class);
                for (int i = 0; i < mList.size(); i++) {
                    Log.d(TAG, "run: alarm = " + mList.get(i));
                }
                // Sent only after mList has been assigned, so handleMessage always sees the
                // finished list.
                mUpdateDataHandler.sendEmptyMessage(UPDATE_ALL_LIST);
            }
        });

    }

    private void setupToolbar() {
        // The title is hidden and home-as-up is off. Navigation clicks still route to
        // onBackPressed, so they return RESULT_CANCELED.
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {

        // The adapter is attached empty and receives the list when the background load finishes.
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        more_guide = (ImageView) findViewById(R.id.more_guide);
        mAdapter = new AlarmMenuAdapter();
        mAdapter.setmContext(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnCheckedChangeListener(new AlarmMenuAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChange(final int pos, final AlarmItem item, boolean isChecked) {
                // The item's in-memory flag changes at once. The update object carries only the
                // toggled field. After either branch the row is updated and dismissAlarm runs,
                // whatever the permission outcome.
                item.setAlarmOn(isChecked);
                AlarmItem update = new AlarmItem();
                // On: schedule the alarm, then create a calendar event once both permissions are
                // granted. Off: remove the alarm, then delete the stored event.
                if (isChecked) {
                    update.setAlarmOn(true);
                    AlarmUtil.setAlarm(AlarmMenuActivity.this, item);
                    PermissionUtil.checkAndRequestPermissions(AlarmMenuActivity.this, Manifest.permission.WRITE_CALENDAR, 1, new ResultChecker() {
                        @Override
                        public void checkResult(boolean ok, int code) {
                            if (!ok) {
                                finish();
                            } else {
                                PermissionUtil.checkAndRequestPermissions(AlarmMenuActivity.this, Manifest.permission.READ_CALENDAR, 2, new ResultChecker() {
                                    @Override
                                    public void checkResult(boolean ok, int code) {
                                        if (!ok) {
                                            finish();
                                        } else {
                                            creatCalendarEvent(item);
                                        }
                                    }
                                }, false);
                            }
                        }
                    }, false);

                } else {
                    // Needed because updateAll skips a false value; setToDefault makes the off
                    // state reach the database.
                    update.setToDefault("isAlarmOn");
                    AlarmUtil.removeAlarm(AlarmMenuActivity.this, item);
                    PermissionUtil.checkAndRequestPermissions(AlarmMenuActivity.this, Manifest.permission.WRITE_CALENDAR, 1, new ResultChecker() {
                        @Override
                        public void checkResult(boolean ok, int code) {
                            if (!ok) {
                                finish();
                            } else {
                                PermissionUtil.checkAndRequestPermissions(AlarmMenuActivity.this, Manifest.permission.READ_CALENDAR, 2, new ResultChecker() {
                                    @Override
                                    public void checkResult(boolean ok, int code) {
                                        if (!ok) {
                                            finish();
                                        } else {

                                            deleCalendarEvent(item);

                                        }

                                    }
                                }, false);
                            }
                        }
                    }, false);

                }

                //刷新数据库的开关状态
                update.updateAll("alarmId = ?", item.getId() + "");
                //撤销提醒
                dismissAlarm("123456789", item);
            }

        });
        // Opens the add screen in edit mode with the item under "UPDATE_ALARM_INFO", the same key
        // the edit result is read from.
        mAdapter.setOnClickListener(new AlarmMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AlarmItem item) {
                selectedPosition = position;
                // Fires the same tracking call as the add button.
                EventTrackingConfigure.AlarmUseEvent.addAlarm(AlarmMenuActivity.this);
                Intent intent = new Intent(AlarmMenuActivity.this, AddAlarmActivity.class);
                intent.putExtra("UPDATE_ALARM_INFO", item);
                startActivityForResult(intent, START_UPDATE_ALARM_ACTIVITY_CODE);
            }
        });
        mAdapter.setOnDeleteClickListener(new AlarmMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final AlarmItem item) {
                // Order: the adapter row goes first, then both database rows matched by
                // item.getId(), then the system alarm. The calendar event is deleted only after
                // both permissions are granted, and playback and vibration are stopped on every
                // delete.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.deleteItem(position);
                        DataSupport.deleteAll(AlarmItem.class, "alarmId = ?", item.getId() + "");
                        DataSupport.deleteAll(AlarmCloseInfo.class, "mId = ?", item.getId() + "");
                        AlarmUtil.removeAlarm(AlarmMenuActivity.this, item);

                        PermissionUtil.checkAndRequestPermissions(AlarmMenuActivity.this, Manifest.permission.WRITE_CALENDAR, 1, new ResultChecker() {
                            @Override
                            public void checkResult(boolean ok, int code) {
                                if (!ok) {
                                    finish();
                                } else {
                                    PermissionUtil.checkAndRequestPermissions(AlarmMenuActivity.this, Manifest.permission.READ_CALENDAR, 2, new ResultChecker() {
                                        @Override
                                        public void checkResult(boolean ok, int code) {
                                            if (!ok) {
                                                finish();
                                            } else {

                                                deleCalendarEvent(item);

                                            }
                                            // Runs after the READ_CALENDAR check whether or not it
                                            // was granted.
                                            dismissAlarm("123456789", item);
                                        }
                                    }, false);
                                }
                            }
                        }, false);



                        //停止音乐
                        MusicPlayUtil.getInstance().stopMusic();
                        //停止震动
                        VibratorUtil.getInstance().stopVibrate(AlarmMenuActivity.this);

                    }
                });
            }
        });

        //设置关于闹钟的一些介绍
        more_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the alarm guide screen.
                com.blankj.utilcode.util.ActivityUtils.startActivity(new Intent(AlarmMenuActivity.this,Howitactivity.class));
            }
        });

    }


    private void registerReceivers() {
        // Registers the receiver for CLOSE_ALARM_NOTIFICATION. Each call must be paired with
        // unRegisterReceivers, because unregisterReceiver throws if the receiver is not
        // registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.CLOSE_ALARM_NOTIFICATION);
        registerReceiver(mUpdateListReceiver, intentFilter);
    }

    private void unRegisterReceivers() {
        unregisterReceiver(mUpdateListReceiver);
    }

    /**
     * Its onReceive is empty, so a matching broadcast is received and ignored.
     */
    private BroadcastReceiver mUpdateListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_alarm_menu, menu);
        // This menu supplies the R.id.action_add item handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Reports a cancelled result on every back press, whatever was added or edited here.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * The raw manufacturer string, which dismissAlarm compares exactly and case-sensitively.
     */
    private static String getMobileType() {
        return Build.MANUFACTURER;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add) {
            // The add screen opens only after both calendar permissions are granted, and a denial
            // finishes this activity instead.
            PermissionUtil.checkAndRequestPermissions(AlarmMenuActivity.this, Manifest.permission.WRITE_CALENDAR, 1, new ResultChecker() {
                @Override
                public void checkResult(boolean ok, int code) {
                    if (!ok) {
                        finish();
                    } else {
                        PermissionUtil.checkAndRequestPermissions(AlarmMenuActivity.this, Manifest.permission.READ_CALENDAR, 2, new ResultChecker() {
                            @Override
                            public void checkResult(boolean ok, int code) {

                                if (!ok) {
                                    finish();
                                } else {
                                    EventTrackingConfigure.AlarmUseEvent.addAlarm(AlarmMenuActivity.this);
                                    AddAlarmActivity.launchActivityForResult(AlarmMenuActivity.this, START_ADD_ALARM_ACTIVITY_CODE);
                                }
                            }
                        }, false);
                    }
                }
            }, false);



            // These two events are sent on every tap of the add button, whether or not the
            // permissions are granted and the add screen opens.
            BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("闹钟添加完成");
            BuriedPoint.sendEvent("alarm", "main_alarm", "alarm_add");
            return true;
        }  else if (id == android.R.id.home) {
            // Backs out and then still falls through to super.onOptionsItemSelected, so this path
            // returns super's result.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void stopAlarm() {
        // Broadcasts the platform dismiss-alarm action with no extras.
        Intent intent = new Intent();
        intent.setAction(AlarmClock.ACTION_DISMISS_ALARM);
        sendBroadcast(intent);
    }

    private void stopAlarm(String time,int hour,int minute){
        List<String> strings = new ArrayList<>();
        // Uses label search mode with a fixed label and skip-UI. The time, hour and minute passed
        // in are not used in the Intent.
        Intent intent =
        new Intent(AlarmClock.ACTION_DISMISS_ALARM)
                .putExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE, AlarmClock.ALARM_SEARCH_MODE_LABEL)
            .putExtra(AlarmClock.ALARM_SEARCH_MODE_LABEL, "123456")
            .putExtra(AlarmClock.EXTRA_VIBRATE, true)
            .putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        // Starts the activity only if one resolves, which avoids ActivityNotFoundException when no
        // app handles the dismiss action.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void stopAlarm(AlarmItem item,Intent intent) {
        try {
            // On API 23 and up, sleeps 1500 ms on the calling thread, then schedules a dismiss
            // activity at the current elapsed time, so it fires at once. On older versions nothing
            // happens.
            AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                Thread.sleep(1500);

                Intent dismissIntent = new Intent(AlarmClock.ACTION_DISMISS_ALARM);
                dismissIntent.setData(intent.getData());
                PendingIntent pendingIntent =  PendingIntent.getActivity(this, 0, dismissIntent, 0);
                mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
                Log.i(TAG, "Alarm cancelled");
            }
        }catch (InterruptedException e){
            e.printStackTrace();
        }

    }

    public void dismissAlarm(String time,AlarmItem item){
        // Acts only for one manufacturer string. On API levels below 23 it shows a toast and opens
        // the system alarm list, so the user can dismiss the alarm there. On newer levels it sends
        // the label-search dismiss Intent.
        if ("vivo".equals(getMobileType())) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                Toast.makeText(this, "手机版本过低,需手动取消闹钟", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
            }else {
                stopAlarm(time,item.getHour(),item.getMinute());
            }
        }
    }

    /**
     * @param item
     * @return 获取重复闹钟的天数
     */
    private Integer[] getRepeatArray(AlarmItem item) {
        // Parses repeatDay as space-separated day numbers. Example: "" gives an empty array, "2"
        // gives [2], and "1 3 5" gives [1,3,5]. A non-numeric token, or an empty token from a
        // double space, throws NumberFormatException.
        Integer[] integers;
        if (TextUtils.isEmpty(item.getRepeatDay())){
            integers = new Integer[0];
        }else{
            if (item.getRepeatDay().contains(" ")){
                String[] split = item.getRepeatDay().split(" ");
                integers = new Integer[split.length];
                for (int i=0;i<split.length;i++){
                    integers[i] = Integer.parseInt(split[i]);
                }
            }else{
                integers = new Integer[1];
                integers[0] = Integer.parseInt(item.getRepeatDay());
            }
        }
        return integers;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded every time the activity comes to the front, including on return from
        // AddAlarmActivity, after onActivityResult has saved. The reload is asynchronous.
        initData();
        FloatActionController.getInstance().stopMonkServer(this);
    }

    //创建闹钟事件
    private void creatCalendarEvent(AlarmItem item) {

        // Called from the READ_CALENDAR callback when a toggle turns on. It builds the same
        // one-minute event as the add branch and stores the new id, overwriting any id kept under
        // that alarm's key.
        long triggerAtMills = AlarmUtil.getTriggerAtMills(item);

        Log.d(TAG,"--"+ triggerAtMills + "sysTime" + System.currentTimeMillis());
        CalendarEvent event = null;
        //只有一天的情况
        if (TextUtils.isEmpty(item.getRepeatDay())){
            event = new CalendarEvent("闹钟提醒", TextUtils.isEmpty(item.getTag())? "闹钟":item.getTag(), "(默认)",triggerAtMills,triggerAtMills+60000,0,null);
        }else{
            Integer[] repeatDays = getRepeatArray(item);
            String str = "";
            for (int i=0;i<repeatDays.length;i++){
                switch (repeatDays[i]){
                    case 0:
                        str +="SU,";
                        break;
                    case 1:
                        str +="MO,";
                        break;
                    case 2:
                        str +="TU,";
                        break;
                    case 3:
                        str +="WE,";
                        break;
                    case 4:
                        str +="TH,";
                        break;
                    case 5:
                        str +="FR,";
                        break;
                    case 6:
                        str +="SA,";
                        break;
                }
            }
            //截取最后一个逗号
            String substring = str.substring(0, str.length() - 1);
            Log.e(TAG,substring );

            String dayRule = "FREQ=WEEKLY;UNTIL=20401230T235959Z;WKST=MO;BYDAY=" + substring;
            event = new CalendarEvent("闹钟提醒", TextUtils.isEmpty(item.getTag())? "闹钟":item.getTag(), "(默认)",triggerAtMills,triggerAtMills+60000,0,
                    dayRule);
        }
        long newEventId = CalendarProviderManager.addCalendarEvent(AlarmMenuActivity.this, event);

        SharePreferenceUtil.putLongValue(item.getAlarmId() + "--", newEventId);
        Log.e(TAG, "eventIDnew" + newEventId);
    }

    //删除闹钟事件
    final void deleCalendarEvent(AlarmItem item ) {
        // Does nothing when no id is stored. Otherwise the account's events are queried first, and
        // the delete runs only when that query returns at least one event.
        long storedEventId = SharePreferenceUtil.getLong(item.getAlarmId() + "--");
        if (storedEventId !=0l ) {
            long accountId = CalendarProviderManager.obtainCalendarAccountID(AlarmMenuActivity.this);
            List<CalendarEvent> calendarEvents = CalendarProviderManager.queryAccountEvent(AlarmMenuActivity.this, accountId);
            if (calendarEvents != null) {
                //账户下没有事件，无需删除
                if (calendarEvents.size() == 0) {
                    Log.e(TAG, "no event to delete");

                } else {
                    //如果存在任何事件，用已有的事件id去delete，如果delete失败，则直接忽略
                    calendarEvents.get(0).getId();
                    // Deletes by the stored id. A return of -2 is logged as missing permission,
                    // and any other value, including zero rows, is logged as success. The
                    // preference entry is left in place.
                    int deleteResult = CalendarProviderManager.deleteCalendarEvent(AlarmMenuActivity.this, storedEventId);
                    if (deleteResult == -2) {
                        Log.e(TAG, "no permission");
                    } else {
                        Log.e(TAG, "delete succ");
                    }
                }
            } else {
                Log.e(TAG, "query fail");
            }
        }
    }

}
