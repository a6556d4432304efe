/*
 * Shows the alarm close methods and returns the chosen one to the caller (AddAlarmActivity,
 * request 101) as "title", "type" and "icon" extras plus an optional "alarm_info" AlarmCloseInfo.
 * Types 0 and 1 return at once with an empty AlarmCloseInfo. Types 2 to 5 first open
 * ArithmeticOffActivity or CharacterOffActivity, and their OK result is forwarded through
 * saveDate. The chosen type, icon and title are held in fields between the click and that later
 * result, and the ad hooks supply no ad types and no banner or native view.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.alarm_off.ArithmeticOffActivity;
import mellario.com.digitalclockdomo.activity.alarm_off.CharacterOffActivity;
import mellario.com.digitalclockdomo.adapter.AlarmCloseListAdapter;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmOffInfo;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class AlarmCloseListActivity extends com.cysano.common.BaseActivity {

    /**
     * Choice from the last click, kept so that saveDate can still report it after a sub-screen
     * returns.
     */
    private int mIcon;
    private String mTitle;
    private int mType;
    /**
     * Close settings received from the caller, passed on unchanged to the arithmetic or text
     * screen.
     */
    private AlarmCloseInfo info;

    @Override
    public String[] getAdType() {
        return new String[0];
    }

    @Override
    public int getBannerPositionIndex() {
        return 0;
    }

    @Override
    public ViewGroup getBannerView() {
        return null;
    }

    @Override
    public int getNativePositionIndex() {
        return 0;
    }

    @Override
    public ViewGroup getNativeView() {
        return null;
    }

    @Override
    public int getRewardVideoPositionIndex() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_close_list);
        setupToolbar();
        initView();
        // info is read after initView, but it is only used inside the click listener, so it is
        // already set before any click can reach it.
        info = (AlarmCloseInfo) getIntent().getParcelableExtra("alarm_info");
    }

    /**
     * Builds the four rows, in the order default, shake, arithmetic and text, each with a grey
     * icon, a name and a detail line.
     */
    private List<AlarmOffInfo> getDate(){
        List<AlarmOffInfo> list = new ArrayList<>();
        AlarmOffInfo alarmOffInfo = new AlarmOffInfo();
        alarmOffInfo.setmIcon(R.drawable.ic_defaul_alarm_clock_grey);
        alarmOffInfo.setmName(ResourceUtil.getString(R.string.alarm_clock_tipe_title));
        alarmOffInfo.setmDetail(ResourceUtil.getString(R.string.alarm_clock_cancel_tipe_title));
        list.add(alarmOffInfo);
        AlarmOffInfo alarmOffInfo2 = new AlarmOffInfo();
        alarmOffInfo2.setmIcon(R.drawable.ic_shake_grey);
        alarmOffInfo2.setmName(ResourceUtil.getString(R.string.alarm_clock_type_shake));
        alarmOffInfo2.setmDetail(ResourceUtil.getString(R.string.alarm_clock_cancel_shake_title));
        list.add(alarmOffInfo2);

        AlarmOffInfo alarmOffInfo4 = new AlarmOffInfo();
        alarmOffInfo4.setmIcon(R.drawable.ic_calculator_grey);
        alarmOffInfo4.setmName(ResourceUtil.getString(R.string.alarm_clock_type_arithmetic));
        alarmOffInfo4.setmDetail(ResourceUtil.getString(R.string.alarm_clock_cancel_arithmetic_title));
        list.add(alarmOffInfo4);
        AlarmOffInfo alarmOffInfo5 = new AlarmOffInfo();
        alarmOffInfo5.setmIcon(R.drawable.ic_wenzi_grey);
        alarmOffInfo5.setmName(ResourceUtil.getString(R.string.alarm_clock_type_text));
        alarmOffInfo5.setmDetail(ResourceUtil.getString(R.string.alarm_clock_cancel_text_title));
        list.add(alarmOffInfo5);
        return list;
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        final AlarmCloseListAdapter alarmCloseListAdapter = new AlarmCloseListAdapter(getDate());
        // Hands the caller's current type to the adapter; the type is 1 when the extra is missing.
        alarmCloseListAdapter.setType(getIntent().getIntExtra("type",1));
        recyclerView.setAdapter(alarmCloseListAdapter);
        alarmCloseListAdapter.setOnItemClickListener(new AlarmCloseListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(int type,int icon,String title) {
                // A reported type 4 becomes 5 before it is stored, so mType, saveDate and the text
                // screen all see 5 for it.
                if(type==4){
                    type = 5;
                }
                mType = type;
                mIcon = icon;
                mTitle = title;
                // Types 0 and 1 need no settings and finish immediately. Types 2 and 3 open the
                // arithmetic screen (request 101), and 4 and 5 open the text screen (request 100).
                // Any other type only shows a toast and keeps the list open.
                switch (type){
                    case 0:
                    case 1:
                        saveDate(new AlarmCloseInfo());
                        break;

                    case 2:
                    case 3:
                        ArithmeticOffActivity.launchActivityForResult(AlarmCloseListActivity.this,101,mType,info);
                        break;

                    case 4:
                    case 5:
                        CharacterOffActivity.launchActivityForResult(AlarmCloseListActivity.this,100,mType,info);
                        break;
                        default:
                            Toast.makeText(AlarmCloseListActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Both extras are read back by this screen: "type" in initView and "alarm_info" in onCreate.
     */
    public static void launchActivityForResult(Activity activity,int requestCode,int type,AlarmCloseInfo info){
        Intent intent = new Intent(activity,AlarmCloseListActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("alarm_info",info);
        activity.startActivityForResult(intent,requestCode);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from either sub-screen is forwarded with its alarm_info; a canceled one
        // leaves this list open for another choice.
        if(resultCode == RESULT_OK){
            saveDate((AlarmCloseInfo) data.getParcelableExtra("alarm_info"));
        }
    }

    /**
     * Puts the fields stored on click into the result and finishes. When info is null the
     * alarm_info extra is left out, so AddAlarmActivity reads null for it.
     */
    private void saveDate(AlarmCloseInfo info) {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("title",mTitle);
        mBundle.putInt("type",mType);
        mBundle.putInt("icon",mIcon);
        mIntent.putExtras(mBundle);
        if(info != null) {
            mIntent.putExtra("alarm_info",info);
        }
        setResult(RESULT_OK,mIntent);
        finish();
    }

    private void setupToolbar() {
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.bar_color));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The back arrow calls onBackPressed, so leaving this way sends no result from here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
