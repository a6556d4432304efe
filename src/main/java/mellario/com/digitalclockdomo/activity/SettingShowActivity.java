/*
 * Shows display settings as an always-expanded list of switches and stores each switch's state
 * under a preference key chosen by matching the row title against string resources. Rows come from
 * SettingDataUtility.getSettingData and are drawn by MyExpandableListAdapter, which reports
 * changes through onSwitchChanged. Of these switches, only the seconds, shadow, halo and italic
 * switches also post NOTIFICATION_SETTINGS_CHANGED through NotificationCenter, so observers are
 * told at once. The other switches only change the stored value.
 */
package mellario.com.digitalclockdomo.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.wm.common.ad.banner.BannerLayout;

import java.util.ArrayList;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyExpandableListAdapter;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SettingDataUtility;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class SettingShowActivity extends BaseActivity {

    private Toolbar myToolbar;
    private ExpandableListView exListView;
    private MyExpandableListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_show);
        setupActionBar();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Calls finish after the default back handling, so back always ends this activity.
        super.onBackPressed();
        finish();
    }

    @Override
    protected BannerLayout getBannerView() {
        // Returns null, so this screen gives the base class no banner view.
        return null;
    }

    private void initView() {
        exListView = (ExpandableListView)findViewById(R.id.my_expandableListView);
        // Each element counts as one group in the expand loop below, so every group starts open.
        final ArrayList childData = SettingDataUtility.getSettingData(this);
        adapter = new MyExpandableListAdapter(SettingShowActivity.this, childData);
        exListView.setAdapter(adapter);
        exListView.setGroupIndicator(null);
        exListView.setDivider(null);
        exListView.setChildIndicator(null);
        for(int i=0; i<childData.size(); i++ ){
            exListView.expandGroup(i);
        }
        // Consuming every group click keeps the groups from collapsing when their headers are
        // tapped.
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // onItemSelected is left empty, and a title that matches no branch below stores nothing.
        adapter.setOnItemClickListener(new MyExpandableListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(String title) {
            }
            @Override
            public void onSwitchChanged(CompoundButton buttonView, String title, boolean isChecked) {
                // Each branch stores the raw isChecked under its own key. Key names do not follow
                // the titles: for example, the humidity switch writes IS_SHOW_HUMITIDY and the
                // temperature-unit switch writes IS_F_OR_C, so readers must use these exact
                // spellings.
                if (title.equals(ResourceUtil.getString(R.string.has_landscape))){
                    SharePreferenceUtil.putBoolean("HAS_LANDSCAPE", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.has_location))){
                    SharePreferenceUtil.putBoolean("HAS_LOCATION", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.is_show_date_string))){
                    SharePreferenceUtil.putBoolean("IS_SHOW_DATE_STRING", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.is_show_week_string))){
                    SharePreferenceUtil.putBoolean("IS_SHOW_WEEK_STRING", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.display_second))){
                    SharePreferenceUtil.putBoolean("HAS_SECOND", isChecked);
                    // The notification is posted after the value is stored, so an observer that
                    // reads HAS_SECOND in response sees the new state.
                    NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED");
                } else if (title.equals(ResourceUtil.getString(R.string.is_show_weather_string))){
                    SharePreferenceUtil.putBoolean("IS_SHOW_WEATHER", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.has_power))){
                    SharePreferenceUtil.putBoolean("HAS_POWER", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.is_show_humidity_string))){
                    SharePreferenceUtil.putBoolean("IS_SHOW_HUMITIDY", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.is_show_temperture_string))){
                    SharePreferenceUtil.putBoolean("IS_SHOW_TEMPERTURE", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.is_c_or_f))){
                    SharePreferenceUtil.putBoolean("IS_F_OR_C", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.shadow))){
                    SharePreferenceUtil.putBoolean("HAS_SHADOW", isChecked);
                    NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED");
                } else if (title.equals(ResourceUtil.getString(R.string.halo))){
                    SharePreferenceUtil.putBoolean("HAS_HALO", isChecked);
                    NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED");
                } else if (title.equals(ResourceUtil.getString(R.string.is_italic_typeface))){
                    SharePreferenceUtil.putBoolean("IS_ITALIC_TYPEFACE", isChecked);
                    // Unlike the seconds, shadow and halo posts, this one passes an Integer of 244
                    // along with the notification name.
                    NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED", Integer.valueOf(244));
                }
            }
        });
    }

    /**
     * Makes the toolbar the action bar with the user settings title and shows the up arrow. The
     * navigation listener is set after setSupportActionBar so that tapping the arrow finishes this
     * activity.
     */
    private void setupActionBar() {
        myToolbar = (Toolbar)findViewById(R.id.my_toolbar_setting);
        myToolbar.setTitle(R.string.user_settings);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
