/*
 * Settings screen with a 24-hour clock switch and a row that opens the system date settings. The
 * switch value is stored through SharePreferenceUtil under "IS_24_HOUR_STYLE" and announced
 * through NotificationCenter so other screens can react. The KEY_* constants name entries in the
 * "spTime" store used with SPUtils. setLocTime derives a time zone label from a chosen city's
 * longitude.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mellario.linkworldclock.bean.AddCityItem;
import com.wm.common.ad.banner.BannerLayout;

import java.util.Date;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.LocationUtil;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class SettingDateActivity extends BaseActivity {
    /**
     * Name of the SPUtils store that holds the KEY_* entries below.
     */
    public static final String SP_TIME = "spTime";
    public static final String KEY_SYS_TIME = "sysTime";//系统时间
    public static final String KEY_LOC_TIME = "locTime";//定位时间
    public static final String KEY_NET_TZ = "netTz";//自动时区
    public static final String KEY_LOC_TZ = "locTz";//当前位置时区
    public static final String KEY_SET_TIME = "setTime";//手动设置时间
    public static final String KEY_AUTO = "isAuto";//判断是否处于设置日期状态
    public static final String KEY_NO_LOC = "noLoc";//未开启定位权限时

    private TextView tvTimeZone,tvDate,tvTime;
    private SwitchCompat swSettingAuto;
    private SwitchCompat swTimeFormat;
    private Toolbar myToolbar;


    private void initView(){
        tvTimeZone = (TextView) findViewById(R.id.tv_time_zone);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView)findViewById(R.id.tv_time);
        swSettingAuto = (SwitchCompat) findViewById(R.id.sw_auto);
        swTimeFormat = (SwitchCompat) findViewById(R.id.switch_sc);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not save again or post a notification.
        swTimeFormat.setChecked(SharePreferenceUtil.getBoolean("IS_24_HOUR_STYLE"));
        swTimeFormat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceUtil.putBoolean("IS_24_HOUR_STYLE",isChecked);
                // Posted after the value is saved, so observers read the new setting.
                NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED");
            }
        });

        findViewById(R.id.rlt_setting_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system's own date and time settings screen.
                ActivityUtils.startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
            }
        });
    }



    public static  void launch(Activity activity){
        Intent intent = new Intent(activity, SettingDateActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same as launch but uses startActivityForResult with the caller's request code.
     */
    public static void launchForResult(Activity activity, int requestCode){
        Intent intent = new Intent(activity, SettingDateActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected com.wm.common.ad.banner.BannerLayout getBannerView() {
        // Returns null, so this screen supplies no banner view to BaseActivity; onCreate does not
        // call showBannerAd.
        return null;
    }

    /**
     * The toolbar's navigation click finishes the activity.
     */
    private void setupActionBar() {
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar_setting);
        myToolbar.setTitle(R.string.user_settings);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * 选择定位城市
     */
    private void setLocTime(Intent intent){
        // The item's index selects an entry in the cities_coor array; the coordinate is split on
        // commas, and field 1 is parsed as the longitude. For an entry "a,b", "b" is parsed. The
        // time zone computed from it is shown as a toast, stored under KEY_LOC_TZ and written to
        // tvTimeZone.
        AddCityItem item = (AddCityItem) intent.getParcelableExtra("SELECTED_CLOCK_ITEM");
        if(item!=null){
            String[] cities_coor = getResources().getStringArray(R.array.cities_coor);
            String[] cities_tz = getResources().getStringArray(R.array.cities_tz);
            String coordinate = cities_coor[item.getIndex()];//city坐标
            String longitude = coordinate.split("[\\,]")[1];
            ToastUtils.showShort(LocationUtil.calculationTimeZone(Double.valueOf(longitude)));
            SPUtils.getInstance(SP_TIME).put(KEY_LOC_TZ,LocationUtil.calculationTimeZone(Double.valueOf(longitude)));
            tvTimeZone.setText(LocationUtil.calculationTimeZone(Double.valueOf(longitude)));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupActionBar and initView look up their views.
        setContentView(R.layout.activity_setting_date);

        setupActionBar();
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
