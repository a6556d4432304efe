/*
 * Lets the user create a new alarm or edit an existing one, and hands the result back to the
 * caller as an AlarmItem plus an AlarmCloseInfo. onCreate reads the alarm to edit from the
 * UPDATE_ALARM_INFO extra, where an absent extra means a new alarm, and looks up its stored close
 * settings. It then builds a list whose header is a time picker and whose rows open dialogs, a
 * ringtone picker or the close-method screen. Each edit only updates the activity's fields and the
 * matching adapter row. Nothing is returned until the save button rebuilds an AlarmItem from those
 * fields and returns it under ADD_NEW_ALARM or UPDATE_ALARM_INFO; when the manufacturer is "vivo"
 * the alarm is also handed to the system clock app.
 */
package mellario.com.digitalclockdomo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaeger.library.StatusBarUtil;
import com.wm.common.ad.banner.BannerLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyListAdapter;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.bean.SimpleArrowItem;
import mellario.com.digitalclockdomo.bean.SimpleSwitchItem;
import mellario.com.digitalclockdomo.bean.SimpleTitleItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.BuriedPoint;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.view.TimePickerView;

import org.litepal.crud.DataSupport;

public class AddAlarmActivity extends BaseActivity implements View.OnClickListener, MyListAdapter.OnItemClickListener, TimePickerView.OnTimeChangedListener {

    public static final String ADD_NEW_ALARM = "ADD_NEW_ALARM";
    public static final String UPDATE_ALARM_INFO = "UPDATE_ALARM_INFO";
    private MyListAdapter myListAdapter;

    private static final String TAG = AddAlarmActivity.class.getName();
    private boolean isNewAlarm;
    /**
     * Alarm time as minutes since midnight, hour*60+minute; for example 07:30 is 450.
     */
    private int time;
    private String tag =ResourceUtil.getString(R.string.alarm_clock);
    /**
     * Selected weekdays as space-separated week-dialog indices, such as "0 2". It is written only
     * as a side effect of makeRepeatTimeString, so it stays null for a new alarm whose repeat row
     * is never changed.
     */
    private String repeatDay;
    /**
     * Adapter row waiting for a result from the ringtone picker or the close-method screen;
     * onActivityResult writes the returned title into this row.
     */
    private int mPosition;
    private String ringtonePath;
    private boolean isNoticeLater;
    /**
     * Always the negation of the shock switch's checked state, because getData and onSwitchChanged
     * both apply the negation, so the two must change together.
     */
    private boolean isVibrator;
    private String closeTitle= ResourceUtil.getString(R.string.alarm_clock_tipe_title);
    private AlarmItem mAlarmItem;
    /**
     * icon, type, closeTitle and info together describe the chosen close method. They are loaded
     * from the edited alarm and replaced by the reply from AlarmCloseListActivity (request 101).
     */
    private int icon;
    /**
     * Close settings linked to the alarm through mId; null until found in the database in onCreate
     * or returned by the close-method screen.
     */
    private AlarmCloseInfo info;
    /**
     * Display name of the ringtone, kept in shared preferences under ringtonePath as the key (see
     * saveAndBackToMenu).
     */
    private String ringTitle;
    BannerLayout bannerContainer;
    private int type;


    private int currentOrientation;
    /**
     * Builds six rows in the fixed order repeat, tag, ring, remind-later, shock, close method;
     * onItemSelected dispatches on these titles, so they must stay in step. For an existing alarm
     * it also copies the alarm's values into the activity fields, and makeRepeatTimeString sets
     * repeatDay, so the save path relies on this having run. The ring row shows the title stored
     * in shared preferences under the ringtone path.
     */
    private List<SimpleTitleItem> getData(){
        List<SimpleTitleItem> mTitles = new ArrayList<>();
        String openTitle = ResourceUtil.getString(R.string.never_repeat);
        if(mAlarmItem!=null){
            openTitle = makeRepeatTimeString(getRepeatArray());
            time = mAlarmItem.getTime();
            tag = mAlarmItem.getTag();
            ringtonePath = mAlarmItem.getRingTonePath();
            isNoticeLater = mAlarmItem.isNoticeLater();
            isVibrator = mAlarmItem.isVibrator();
            closeTitle = mAlarmItem.getAlarmTitle();
            icon = mAlarmItem.getIcon();
        }
        mTitles.add(new SimpleArrowItem(ResourceUtil.getString(R.string.repeat), openTitle));
        mTitles.add(new SimpleArrowItem(ResourceUtil.getString(R.string.label_tag), tag));
        mTitles.add(new SimpleArrowItem(ResourceUtil.getString(R.string.sound__ring), SharePreferenceUtil.getString(ringtonePath)));
        mTitles.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.remind_later), isNoticeLater));
        mTitles.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.shock), !isVibrator));//最初是开启震动的，定义反义，设置关闭
        mTitles.add(new SimpleArrowItem(ResourceUtil.getString(R.string.close_alarm_ways),closeTitle));
        return mTitles;
    }

    private static String getMobileType()
    {
        return Build.MANUFACTURER;
    }

    /**
     * Parses mAlarmItem's stored repeat string into day indices: "0 2" gives {0, 2}, "3" gives
     * {3}, and an empty or null string gives an empty array. mAlarmItem must be non-null.
     */
    private Integer[] getRepeatArray(){
        if(!TextUtils.isEmpty(mAlarmItem.getRepeatDay())){
            if(mAlarmItem.getRepeatDay().contains(" ")){
                String[] split = mAlarmItem.getRepeatDay().split(" ");
                Integer[] integers = new Integer[split.length];
                for (int i = 0; i < split.length; i++) {
                    integers[i] = Integer.parseInt(split[i]);
                }
                return integers;
            }else{
                return new Integer[]{Integer.parseInt(mAlarmItem.getRepeatDay())};
            }
        }
        return new Integer[0];
    }

    /**
     * Fills in what getData leaves out: the ringtone's display title from shared preferences and
     * the close-method type. For a new alarm it leaves ringTitle null and type 0.
     */
    private void initData(){
        if(mAlarmItem!=null){
            ringtonePath = mAlarmItem.getRingTonePath();
            ringTitle = SharePreferenceUtil.getString(ringtonePath);
            type = mAlarmItem.getAlarmType();
            Log.d(TAG, "initData: "+mAlarmItem.getId());
        }
    }

    private void initView() {
        //title
        String title = null;
        TextView mTitleTv = (TextView) findViewById(R.id.title_tv);
        if(mAlarmItem!=null){
            title = ResourceUtil.getString(R.string.edit__alarm);
        }else {
            title = ResourceUtil.getString(R.string.add__alarm);
        }
        if(!TextUtils.isEmpty(title))
            mTitleTv.setText(title);

        //toolbar
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        findViewById(R.id.save_tv).setOnClickListener(this);

        //recycler recyclerView
        List<SimpleTitleItem> data = getData();
        myListAdapter = new MyListAdapter(data);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(myListAdapter);

        //make headerView
        TimePickerView headerView = new TimePickerView(this);
        headerView.setTimePickerListener(this);
        myListAdapter.setHeaderView(headerView);
        myListAdapter.setOnItemClickListener(this);
        // For an edit the picker starts at the stored hour and minute, while time has already come
        // from getData. For a new alarm both start at the current clock; for example 14:05 gives
        // time 845.
        if(mAlarmItem !=null){
            headerView.setInitTime(mAlarmItem.getHour(),mAlarmItem.getMinute());
        }else {
            final Calendar mCalendar= Calendar.getInstance();
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = mCalendar.get(Calendar.MINUTE);
            headerView.setInitTime(hour,minute);
            time = hour * 60 + minute;
        }
    }

    /**
     * Starts the screen with no alarm extra, so it opens in add mode.
     */
    public static void launchActivityForResult(Activity activity,int requestCode){
        activity.startActivityForResult(new Intent(activity,AddAlarmActivity.class),requestCode);
    }

    /**
     * Builds a fresh AlarmItem from the fields rather than changing mAlarmItem. Any value the user
     * did not touch keeps what getData loaded, or its field default.
     */
    private void saveAndBackToMenu(){
        AlarmItem alarmStyle = new AlarmItem(time,repeatDay,tag,ringtonePath,isNoticeLater,isVibrator,icon,closeTitle,type);
        Intent mIntent = new Intent();
        if(isNewAlarm){
            mIntent.putExtra(ADD_NEW_ALARM,alarmStyle);
            mIntent.putExtra("alarm_info",info == null ? new AlarmCloseInfo() : info);
        }else {
            alarmStyle.setAlarmId(mAlarmItem.getId());
            mIntent.putExtra(UPDATE_ALARM_INFO,alarmStyle);
            if(info == null ) {
                info = new AlarmCloseInfo();
            }
            info.setmId(mAlarmItem.getId());
            mIntent.putExtra("alarm_info",info);
        }

        //判断当前手机是否为vivo手机
        if("vivo".equals(getMobileType())){
            setSystemAlarmClock(this,alarmStyle.getTag(),alarmStyle.getHour(),alarmStyle.getMinute(),alarmStyle.getRingTonePath(),alarmStyle);
        }
        // Stores the ringtone title under its path so that getData and initData can show it the
        // next time this alarm is opened.
        SharePreferenceUtil.putString(alarmStyle.getRingTonePath(),ringTitle);
        // The result is set before finishing so the caller receives it. finish() then runs on a
        // background thread after 300 ms; if that sleep is interrupted, finish() is skipped and
        // the screen stays open.
        setResult(RESULT_OK,mIntent);
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(300);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    //设置闹钟日期
    private void setAlarmRepeatTime(final int position){
        // For an edit, the dialog preselects the days stored in mAlarmItem; a new alarm opens with
        // no day checked.
        Integer[] repeatTimeArray = new Integer[]{};
        if (!isNewAlarm) {
            repeatTimeArray = getRepeatArray();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        builder.items(R.array.week_string_array);
        // The callback receives the checked indices and turns them into row text and, through
        // makeRepeatTimeString, into repeatDay.
        builder.itemsCallbackMultiChoice(repeatTimeArray, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                String timeString = makeRepeatTimeString(which);
                if(myListAdapter!=null){
                    myListAdapter.updateItem(position, timeString);
                }
                return false;
            }
        });
        builder.positiveText(ResourceUtil.getString(R.string.choose));
        builder.negativeText(ResourceUtil.getString(android.R.string.cancel));
        builder.show();
    }

    /**
     * Converts week-dialog indices into row text and, as a side effect, into repeatDay. Seven
     * entries give every_day with "0 1 2 3 4 5 6"; none gives never_repeat with "". Otherwise each
     * index is joined with spaces, both as a short day name and as a number.
     */
    public String makeRepeatTimeString(Integer[] array) {
        if (array.length == 7) {
            repeatDay = "0 1 2 3 4 5 6";
            return ResourceUtil.getString(R.string.every_day);
        }else if(array.length == 0) {
            repeatDay = "";
            return ResourceUtil.getString(R.string.never_repeat);
        }
        String[] shortDayNames = ResourceUtil.getStringArray(R.array.week_string_array_short2);
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            int everyTime = array[i];
            // Index i shows short name i-1, except a leading 0, which shows the last short name.
            // For {0, 2} the text is the last name, a space and name[1], and repeatDay is "0 2".
            if (i == 0) {
                if (array[0] == 0) {
                    sb.append(shortDayNames[shortDayNames.length - 1]);
                } else {
                    sb.append(shortDayNames[everyTime - 1]);
                }
                sb2.append(everyTime);
            } else {
                sb.append(" ");
                sb.append(shortDayNames[everyTime - 1]);
                sb2.append(" ");
                sb2.append(everyTime);
            }
        }
        repeatDay = sb2.toString();
        return sb.toString();
    }

    //设置闹钟标签

    private void setAlarmTag(final int position,String title){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.set_tag);
        builder.inputType(InputType.TYPE_CLASS_TEXT);
        builder.input(title, title, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                Log.d(TAG, "onInput: "+input);
                String tag = input.toString();
                AddAlarmActivity.this.tag = tag;
                if(myListAdapter!=null){
                    myListAdapter.updateItem(position,tag);
                }
            }
        });
        builder.show();
    }
    //设置铃声闹钟
    private void setAlarmTone(){

        Intent intent = new Intent(this, RingToneSelectActivity.class);
        intent.putExtra("title", ringTitle);
        intent.putExtra("path", ringtonePath);
        // Request code 100 ties this launch to the first branch of onActivityResult, which reads
        // "path" and "title" back.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches write into the row at mPosition, which onItemSelected set just before
        // launching. Request 101 is the close-method screen, whose reply also replaces icon, type
        // and info.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ringtonePath = data.getExtras().getString("path");
            String title = data.getExtras().getString("title");
            ringTitle = title;
            myListAdapter.updateItem(mPosition,title);
        }else if(requestCode == 101 && resultCode == RESULT_OK){
            if(data.getExtras()!=null){
                closeTitle = data.getExtras().getString("title");
                icon = data.getExtras().getInt("icon");
                type = data.getExtras().getInt("type");
                myListAdapter.updateItem(mPosition,closeTitle);
                // getParcelableExtra returns null when the close screen sent no alarm_info, so
                // info becomes null even if onCreate had found one.
                info = (AlarmCloseInfo) data.getParcelableExtra("alarm_info");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_tv:
                EventTrackingConfigure.AlarmUseEvent.savedAlarm(this);
                saveAndBackToMenu();
                BuriedPoint.sendEvent("main", "main_alarm", "alarm_save");

                break;

            case R.id.cancel_tv:
                // Cancel returns RESULT_CANCELED with no data, so none of the edits are passed
                // back.
                setResult(RESULT_CANCELED);
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_alarm);

        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.bar_color));

        Intent mIntent = getIntent();
        mAlarmItem = (AlarmItem) mIntent.getParcelableExtra(UPDATE_ALARM_INFO);
        // Looks up close info by the alarm id (stored as mId) first. If that fails, it falls back
        // to the list position id-1. For example, id 3 takes the third stored row, but only when
        // that many rows exist.
        List<AlarmCloseInfo> own = mAlarmItem == null ? null : DataSupport.where("mId = ?", mAlarmItem.getId() + "").find(AlarmCloseInfo.class);
        // The condition assigns info from the mId lookup while testing it. The leading null check
        // keeps a new alarm, for which own is null, from reaching own.isEmpty().
        if(mAlarmItem!=null&&(info = own.isEmpty() ? null : own.get(0))==null){
            List<AlarmCloseInfo> alarmCloseInfoList = DataSupport.findAll(AlarmCloseInfo.class);
            if(alarmCloseInfoList!=null&&alarmCloseInfoList.size()>0){

                if(mAlarmItem.getId() - 1<alarmCloseInfoList.size()){
                    info = alarmCloseInfoList.get(mAlarmItem.getId() - 1);
                }
            }

        }
        // isNewAlarm later picks the return key in saveAndBackToMenu and the day preselection in
        // setAlarmRepeatTime.
        isNewAlarm = mAlarmItem == null;

        initView();
        initData();
        AlarmUtil.resetAlarmListener(this);

        //展示banner广告
        showBannerAd();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemSelected(int position, String title) {
        if (title.equals(ResourceUtil.getString(R.string.repeat))) {
            setAlarmRepeatTime(position);
        } else if (title.equals(ResourceUtil.getString(R.string.label_tag))) {
            setAlarmTag(position,tag);
        } else if (title.equals(ResourceUtil.getString(R.string.sound__ring))) {
            EventTrackingConfigure.AlarmUseEvent.changeRing(this);
            mPosition = position;
            // Picking a ringtone needs READ_EXTERNAL_STORAGE. Without it, a request with code 201
            // is made and the picker opens from onRequestPermissionsResult once granted; a denial
            // does nothing.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        201);

            }else {
                setAlarmTone();
            }
        } else if(title.equals(ResourceUtil.getString(R.string.close_alarm_ways))){
            EventTrackingConfigure.AlarmUseEvent.changeMode(this);
            mPosition = position;
            // Passes the current type and info to the close-method screen; its reply comes back as
            // request 101.
            AlarmCloseListActivity.launchActivityForResult(this,101,type,info);
        }

    }

    @Override
    public BannerLayout getBannerView() {
        // Looks the banner container up once and caches it for later calls.
        if (bannerContainer == null) {
            bannerContainer = (BannerLayout) findViewById(R.id.add_alarm_banner_container);
        }
        return bannerContainer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 201:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAlarmTone();
                }
        }
    }




    @Override
    public void onSwitchChanged(int position, String title, boolean isChecked) {
        Log.d(TAG, "onSwitchChanged: "+title+" 开关"+": "+isChecked);
        if(title.equals(ResourceUtil.getString(R.string.remind_later))){
            isNoticeLater = isChecked;
        }else if(title.equals(ResourceUtil.getString(R.string.shock))){
            isVibrator = !isChecked;
        }
    }

    @Override
    public void onTimeChanged(int hour, int minute, int second) {
        EventTrackingConfigure.AlarmUseEvent.changeTime(this);
        time = hour*60+minute;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatActionController.getInstance().stopMonkServer(this);
    }


    /**
     * 插入闹钟到系统中去
     */
    public boolean setSystemAlarmClock(Context context, String alaName, int hour, int min, String adClassName, AlarmItem item) {
        int API = Build.VERSION.SDK_INT;
        if (API < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        // Stored day indices are shifted up by one to the system's weekday numbers; for example "0
        // 2" becomes [1, 3].
        ArrayList<Integer> repeat = new ArrayList<>();
        if(!TextUtils.isEmpty(item.getRepeatDay())){
            if(item.getRepeatDay().contains(" ")){
                String[] split = item.getRepeatDay().split(" ");
                Integer[] integers = new Integer[split.length];
                for (int i = 0; i < split.length; i++) {
                    integers[i] = Integer.parseInt(split[i]);
                    //周日是系统中的1，所以要加1
                    repeat.add(integers[i]+1);
                }
            }else{
                //周日是系统中的1，所以要加1
                repeat.add(Integer.parseInt(item.getRepeatDay())+1);
            }
        }

        Intent it = new Intent(AlarmClock.ACTION_SET_ALARM);
        it.putExtra(AlarmClock.EXTRA_MESSAGE, alaName);
        it.putExtra(AlarmClock.EXTRA_HOUR, hour);
        it.putExtra(AlarmClock.EXTRA_MINUTES, min);
        it.putExtra(AlarmClock.EXTRA_RINGTONE,adClassName);
        it.putExtra(AlarmClock.EXTRA_VIBRATE,true);
        it.putExtra(AlarmClock.EXTRA_DAYS, repeat);
        it.putExtra("android.label",Integer.valueOf(123456).toString());

        if (API >= Build.VERSION_CODES.HONEYCOMB) {
            it.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        }
        if(API >= Build.VERSION_CODES.KITKAT){
            it.putExtra(AlarmClock.EXTRA_VIBRATE, true);
        }

        try {
            context.startActivity(it);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
}
