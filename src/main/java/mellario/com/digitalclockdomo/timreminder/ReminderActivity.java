/*
 * Shows a screen where the user turns an hourly reminder on or off and picks hours 1 to 24 from
 * two grids. For each chosen hour it creates, re-enables or disables a daily repeating AlarmItem.
 * The chosen hours are held in reminderTimes, which is loaded from SharePreferenceUtil in
 * initUiView and handed to both grid adapters. Each grid tap changes that list and saves it again.
 * The "IS_REMINDER" preference is the master on/off flag: both the switch and the image toggle
 * write it, and every grid tap checks it first. Selecting an hour also plays that hour's sound
 * from assets, and creation shows a satisfaction strip and a banner ad.
 */
package mellario.com.digitalclockdomo.timreminder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.feedback.FeedbackManager;
import com.wm.common.feedback.FunctionFeedbackDialog;
import com.wm.common.user.UserManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.BaseActivity;
import mellario.com.digitalclockdomo.adapter.BottomTabbarAdapter;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.AutoRunUtils;
import mellario.com.digitalclockdomo.utils.BuriedPoint;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.litepal.crud.DataSupport;

/**
 *
 *整点报时
 * ReminderActivity.
 *
 *
 */
public class ReminderActivity extends BaseActivity {
    private static final String TAG = ReminderActivity.class.getSimpleName();

    private ImageView more_back;
    private LinearLayout is_satisfied, isno_satisfied;
    private RelativeLayout alarm_satisfied;

    ImageView mIvReminder;
    SwitchCompat mSwichCompat;
    private TextView tipeInfor;

    /**
     * Preference key for the saved list of selected hours, stored as the grid label strings "1" to
     * "24".
     */
    public static String REMINDER_TIMES_KEY ="REMINDER_TIMES_KEY_";
    /**
     * Base for per-hour alarm ids: an hour's alarm id is reminderId plus the hour, so hour 7 gives
     * 200007. That id is how the click listener finds the existing alarm for an hour.
     */
    public static final int reminderId=1000*200;

    /**
     * Starts empty but is replaced in initUiView by the stored list; the click listener returns
     * early if that lookup gave null.
     */
    private List<String> reminderTimes = new ArrayList<>();

    private RecyclerView amRecyclerView;
    BottomTabbarAdapter amAdapter;

    private RecyclerView pmRecyclerView;
    BottomTabbarAdapter pmAdapter;

    BannerLayout bannerContainer;

    /**
     * Finds the banner view on first call and caches it, so it only works after setContentView has
     * run.
     */
    @Override
    public BannerLayout getBannerView(){
        if(bannerContainer==null)
            bannerContainer = (BannerLayout) findViewById(R.id.reminder_banner_container);
        return bannerContainer;
    }

    /**
     * The request code is delivered back to the caller's onActivityResult when this screen
     * finishes.
     */
    public static void launchActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ReminderActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.bar_color));
        // setupToolbar and initUiView look up views, so they must run after setContentView.
        setupToolbar();
        initUiView();
        //注册系统未加到自启动白名单弹窗
        if(SharePreferenceUtil.getInt("open_permission") != 1){
            // The auto-start permission prompt appears on every creation until the
            // "open_permission" preference equals 1.
            AutoRunUtils.openPermission(this);
        }
        // Called after the layout is set so that getBannerView can find the container. onResume
        // may show the ad again.
        showBannerAd();

        // The "satisfied" flag in this private preferences file is set by either feedback button,
        // so once answered the strip stays hidden on later visits.
        final SharedPreferences Remindersatisfied = getSharedPreferences("Remindersatisfied", MODE_PRIVATE);
        alarm_satisfied = (RelativeLayout)findViewById(R.id.alarm_satisfied);
        is_satisfied = (LinearLayout)findViewById(R.id.is_satisfied);
        isno_satisfied = (LinearLayout)findViewById(R.id.isno_satisfied);

        more_back = (ImageView)findViewById(R.id.more_back);

        if (Remindersatisfied.getBoolean("satisfied", false)) {
            alarm_satisfied.setVisibility(View.GONE);
            if (SharePreferenceUtil.getpinglun()) {
                // Moves the getfirst counter from 1 to 2 only when the strip is already answered
                // and getpinglun is true; other values are left as they are.
                if (SharePreferenceUtil.getfirst() == 1) {

                    SharePreferenceUtil.setfirst(2);
                }
            }
        }else {
            alarm_satisfied.setVisibility(View.VISIBLE);
        }
        is_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = Remindersatisfied.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                // Flips the pinglun flag: true becomes false and false becomes true, each with a
                // second argument of 0.
                if (SharePreferenceUtil.getpinglun()){
                    SharePreferenceUtil.setpinglun(false,0);
                }else{
                    SharePreferenceUtil.setpinglun(true,0);
                }
                // Moves getfirst from 0 to 1 only; 1 stays 1, so the step at onCreate can later
                // move it to 2.
                if (SharePreferenceUtil.getfirst()==0)
                    SharePreferenceUtil.setfirst(1);
                alarm_satisfied.setVisibility(View.GONE);

                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("整点报时满意");
            }
        });
        // Hides the strip and records an answer first, so the strip does not return even if the
        // dialog is cancelled. Analytics are sent only from onSend.
        isno_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarm_satisfied.setVisibility(View.GONE);
                SharedPreferences.Editor editor = Remindersatisfied.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                FeedbackManager.getInstance().showFunctionFeedbackDialog(ReminderActivity.this, "您觉得整点报时功能如何?", new FunctionFeedbackDialog.Callback() {
                    @Override
                    public void onSend() {
                        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("整点报时不满意");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        more_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reminder_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home goes through onBackPressed, so the hour list is saved as well.
        if(id== android.R.id.home){
            onBackPressed();
        }else if (id == R.id.reminder_lingsheng) {
            // Returns true so the ringtone item is not passed on to the superclass.
            setAlarmTone();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Navigation finishes directly without onBackPressed. The hour list is already saved after
        // every grid tap, so nothing is lost.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initUiView() {
        mIvReminder = (ImageView) findViewById(R.id.reminder_action);
        mSwichCompat = (SwitchCompat) findViewById(R.id.switch_compat);
        tipeInfor = (TextView) findViewById(R.id.reminder_text_infor);

        // Loaded before the adapters are built so both grids can mark the stored hours.
        reminderTimes = SharePreferenceUtil.getList(REMINDER_TIMES_KEY);

        // Six columns over 12 labels gives two rows per grid. The label strings are the content
        // values the listener receives and stores.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this, 6);
        String []tabType=new String[]{"1","2","3","4","5","6","7","8","9","10","11","12"};
        amRecyclerView = (RecyclerView) findViewById(R.id.reminder_am_recyclerView);
        amAdapter=new BottomTabbarAdapter(true,this,tabType);
        amAdapter.setmReminderSelectTimmes(reminderTimes);
        amAdapter.setOnItemClickListener(onItemClickListener);
        amRecyclerView.setAdapter(amAdapter);
        amRecyclerView.setLayoutManager(gridLayoutManager);
        amRecyclerView.setNestedScrollingEnabled(false);

        GridLayoutManager gridLayoutManager2=new GridLayoutManager(this, 6);
        String []tabType2=new String[]{"13","14","15","16","17","18","19","20","21","22","23","24"};
        pmRecyclerView = (RecyclerView) findViewById(R.id.reminder_pm_recyclerView);
        pmAdapter=new BottomTabbarAdapter(true,this,tabType2);
        pmAdapter.setmReminderSelectTimmes(reminderTimes);
        pmAdapter.setOnItemClickListener(onItemClickListener);
        pmRecyclerView.setAdapter(pmAdapter);
        pmRecyclerView.setLayoutManager(gridLayoutManager2);
        pmRecyclerView.setNestedScrollingEnabled(false);

        // The "unused" overlays cover both grids while the reminder is off; the switch listener
        // toggles them afterwards.
        if (!SharePreferenceUtil.getBoolean("IS_REMINDER")){
            findViewById(R.id.reminder_am_unused).setVisibility(View.VISIBLE);
            findViewById(R.id.reminder_pm_unused).setVisibility(View.VISIBLE);
        }


        // Registered before the setChecked call below. A stored true therefore fires this listener
        // once during onCreate, including the analytics event. A stored false leaves the switch
        // unchanged and does not fire it.
        mSwichCompat.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIvReminder.setSelected(isChecked);
                tipeInfor.setText(isChecked ? ResourceUtil.getString(R.string.ON_open) + ResourceUtil.getString(R.string.reminder_title) : ResourceUtil.getString(R.string.alarm_clock_type_text3) + ResourceUtil.getString(R.string.reminder_title));
                SharePreferenceUtil.putBoolean("IS_REMINDER",isChecked);
                findViewById(R.id.reminder_am_unused).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                findViewById(R.id.reminder_pm_unused).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                amAdapter.notifyDataSetChanged();
                pmAdapter.notifyDataSetChanged();

                BuriedPoint.sendEvent("main","main_reminder","reminder_save");
            }
        });

        mSwichCompat.setChecked(SharePreferenceUtil.getBoolean("IS_REMINDER"));

        // Setting the switch here also triggers the switch listener when the state changes.
        // IS_REMINDER is then written twice with the same value, and the adapters refresh twice.
        mIvReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuriedPoint.sendEvent("main_time","timer","Hour_switch");
                v.setSelected(!v.isSelected());
                mSwichCompat.setChecked(v.isSelected());
                tipeInfor.setText(!v.isSelected() ? ResourceUtil.getString(R.string.alarm_clock_type_text3) + ResourceUtil.getString(R.string.reminder_title) : ResourceUtil.getString(R.string.ON_open) + ResourceUtil.getString(R.string.reminder_title));
                SharePreferenceUtil.putBoolean("IS_REMINDER", v.isSelected());
                amAdapter.notifyDataSetChanged();
                pmAdapter.notifyDataSetChanged();
            }
        });

        // reminder_action is the same view as mIvReminder. These two lines sync the image and text
        // with the stored flag for the case where the switch listener did not fire.
        findViewById(R.id.reminder_action).setSelected(SharePreferenceUtil.getBoolean("IS_REMINDER"));
        tipeInfor.setText(SharePreferenceUtil.getBoolean("IS_REMINDER") ? ResourceUtil.getString(R.string.ON_open) + ResourceUtil.getString(R.string.reminder_title) : ResourceUtil.getString(R.string.alarm_clock_type_text3) + ResourceUtil.getString(R.string.reminder_title));

    }


    /**
     * Handles a tap on an hour in either grid. Taps are ignored when the list is missing or the
     * reminder is off. The list is saved at the end of every handled tap.
     */
    BottomTabbarAdapter.OnItemClickListener onItemClickListener=new BottomTabbarAdapter.OnItemClickListener() {
        @Override
        public void onItemSelected(int index, String content, boolean isSelect) {
            if(reminderTimes==null)
                return;
            if(!SharePreferenceUtil.getBoolean("IS_REMINDER")){
                return;
            }


            if(isSelect){
                // An hour already in the list is not added again and gets no new alarm, but its
                // sound still plays below.
                if(!reminderTimes.contains(content)) {
                    reminderTimes.add(content);
                    int tempReminderId=reminderId + Integer.valueOf(content);
                    List<AlarmItem> alarmList = DataSupport.where("alarmId = ?",String.valueOf(tempReminderId)).find(AlarmItem.class);
                    // If an alarm for this hour was saved before, it is switched back on and
                    // rescheduled instead of creating a duplicate row.
                    if(alarmList!=null && alarmList.size()>0){
                        alarmList.get(0).setAlarmOn(true);
                        alarmList.get(0).updateAll("alarmId = ?", String.valueOf(alarmList.get(0).getId()));
                        AlarmUtil.setAlarm(ReminderActivity.this, alarmList.get(0));
                    }else{
                        // The alarm time is minutes from midnight: "13" gives 780 and "24" gives
                        // 1440.
                        int minuteOfDay= 60 * Integer.valueOf(content);
                        AlarmItem alarmItem=new AlarmItem(tempReminderId);
                        alarmItem.setTime(minuteOfDay);
                        // Pads the tag to two digits, so "7" ends in "07" and "13" ends in "13".
                        if(Integer.valueOf(content)<=9){
                            alarmItem.setTag("整点报时0"+content);
                        }else{
                            alarmItem.setTag("整点报时"+content);
                        }
                        // The day list 0 through 6 makes the alarm repeat on every day of the
                        // week.
                        alarmItem.setRepeatDay("0 1 2 3 4 5 6");
                        alarmItem.setAlarmOn(true);
                        alarmItem.save();
                        AlarmUtil.setAlarm(ReminderActivity.this, alarmItem);
                    }

                }
                getAssetFile(content);
            }else{
                // The stored alarm is only touched if the hour was actually selected. Its
                // isAlarmOn column is reset to its default and the scheduled alarm is cancelled.
                if(reminderTimes.contains(content)){
                    reminderTimes.remove(content);
                    List<AlarmItem> alarmList = DataSupport.where("alarmId = ?",String.valueOf(reminderId + Integer.valueOf(content))).find(AlarmItem.class);

                    if(alarmList.size()>0){
                        alarmList.get(0).setToDefault("isAlarmOn");
                        alarmList.get(0).updateAll("alarmId = ?", String.valueOf(alarmList.get(0).getId()));
                        AlarmUtil.removeAlarm(ReminderActivity.this, alarmList.get(0));
                    }
                }
                // Stops any hour sound started by an earlier selection, whether or not this hour
                // was in the list.
                MusicPlayUtil.getInstance().stopMusic();
            }
            SharePreferenceUtil.putList(REMINDER_TIMES_KEY, reminderTimes);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saves after the superclass call, which starts finishing the screen but does not stop
        // this method.
        SharePreferenceUtil.putList(REMINDER_TIMES_KEY, reminderTimes);
    }

    private void setAlarmTone() {
        startActivity(new Intent(this,RingTypeSelectActivity.class));
    }

    /**
     * Picks the hour to show in the tip text. It uses the earliest selected hour later than now;
     * if there is none, the earliest hour earlier than now (tomorrow's); failing both, the current
     * hour. 25 is a marker above every hour from 1 to 24. With the time at 14: {9,16,20} gives 16,
     * {9,11} gives 9, and {14} gives 14. An empty list shows "_ _".
     */
    private void changeTextInfor() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowHour=calendar.get(Calendar.HOUR_OF_DAY);
        if (reminderTimes.size()>0){
            int curHour=25;
            int nexhour=25;
            for (String tempTime:reminderTimes){
                if (Integer.valueOf(tempTime)>nowHour){
                    curHour=Math.min(Integer.valueOf(tempTime),curHour);
                }else if (Integer.valueOf(tempTime)<nowHour){
                    nexhour=Math.min(Integer.valueOf(tempTime),nexhour);
                }
            }
            String infor="";
            if (curHour<25){
                infor= String.format(ResourceUtil.getString(R.string.reminder_infor),Integer.valueOf(curHour));
            }else{
                if (nexhour<25){
                    infor= String.format(ResourceUtil.getString(R.string.reminder_infor),Integer.valueOf(nexhour));
                }else{
                    infor= String.format(ResourceUtil.getString(R.string.reminder_infor),Integer.valueOf(nowHour));
                }
            }
            tipeInfor.setText(infor);
        }else{
            tipeInfor.setText(String.format(ResourceUtil.getString(R.string.reminder_infor), "_ _"));
        }

    }
    /**
     * Plays the sound for one hour from assets. When the RING_PATH preference is set, the file is
     * RING_PATH plus the two-digit hour plus ".m4a", so "x/" and "7" give "x/07.m4a". When it is
     * empty, the path returned by hasLocaleRing is used as is.
     */
    private void getAssetFile(String contest) {
        AssetManager mAssetManager = this.getAssets();
        try {
            String ring = "";
            if (Integer.valueOf(contest) <= 9) {
                contest = "0" + contest;
            }
            if (TextUtils.isEmpty(SharePreferenceUtil.getString("RING_PATH"))) {
                GlobalConfigure.getInstance();
                ring = GlobalConfigure.hasLocaleRing();
            } else {
                ring = SharePreferenceUtil.getString("RING_PATH") + contest + ".m4a";
            }
            AssetFileDescriptor afd = mAssetManager.openFd(ring);
            MusicPlayUtil.getInstance().startRes(afd);
        } catch (IOException ex) {
            // If opening the file fails, RING_PATH is reset to the hasLocaleRing value and the
            // same path rule is tried once more. A second failure is only printed.
            GlobalConfigure.getInstance();
            SharePreferenceUtil.putString("RING_PATH", GlobalConfigure.hasLocaleRing());
            try {
                String ring = "";
                if (TextUtils.isEmpty(SharePreferenceUtil.getString("RING_PATH"))) {
                    GlobalConfigure.getInstance();
                    ring = GlobalConfigure.hasLocaleRing();
                } else {
                    ring = SharePreferenceUtil.getString("RING_PATH") + contest + ".m4a";
                }
                AssetFileDescriptor afd = mAssetManager.openFd(ring);
                MusicPlayUtil.getInstance().startRes(afd);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first isVip result is discarded. The banner is shown again on each resume for
        // non-VIP users, so at first launch showBannerAd runs from both onCreate and here.
        UserManager.getInstance().isVip();
        if (!UserManager.getInstance().isVip()) {
            showBannerAd();
        }
    }
}
