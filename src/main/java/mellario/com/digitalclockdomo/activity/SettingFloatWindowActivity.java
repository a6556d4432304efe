/*
 * Shows a settings screen of switches for the floating window, its ball and the lock screen, and
 * turns each switch change into stored preference flags. Rows come from
 * SettingDataUtility.getFloatWindowData and are drawn by MyExpandableListAdapter, which calls
 * onSwitchChanged with the row title; comparing that title with string resources picks the branch.
 * The float-window branch links a permission check, a confirm callback and the
 * isPermissionOpendCancel field, then starts or stops the floating service based on the stored
 * OPEN_FLOAT_WINDOW flag. A delayed task in onCreate starts the floating service again when that
 * flag and the permission both hold.
 */
package mellario.com.digitalclockdomo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.blankj.utilcode.util.ToastUtils;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.user.UserManager;

import java.util.ArrayList;

import mellario.com.digitalclockdomo.ABTest;
import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyExpandableListAdapter;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SettingDataUtility;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class SettingFloatWindowActivity extends BaseActivity {

    private Toolbar myToolbar;
    private ExpandableListView exListView;
    private MyExpandableListAdapter adapter;

    /**
     * 是否取消授予权限
     */
    boolean isPermissionOpendCancel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_show);
        setupActionBar();
        initView();

        // Runs one second after creation. The floating service is started only if the stored
        // OPEN_FLOAT_WINDOW flag is true and the permission check passes against the application
        // context; otherwise nothing happens here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean testPermission = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
                if (SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW")&&testPermission) {
                    FloatActionController.getInstance().startFloatServer(SettingFloatWindowActivity.this);
                }
            }
        }, 1000);
    }

    /**
     * Calls finish after the default back handling, so leaving by back always ends this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns null, so this screen gives the base class no banner view.
     */
    @Override
    protected BannerLayout getBannerView() {
        return null;
    }

    private void initView() {
        exListView = (ExpandableListView)findViewById(R.id.my_expandableListView);
        // The loop below expands one group per element, so childData.size() is used as the group
        // count.
        final ArrayList childData = SettingDataUtility.getFloatWindowData(this);
        adapter = new MyExpandableListAdapter(SettingFloatWindowActivity.this, childData);
        exListView.setAdapter(adapter);
        exListView.setGroupIndicator(null);
        exListView.setDivider(null);
        exListView.setChildIndicator(null);
        for(int i=0; i<childData.size(); i++ ){
            exListView.expandGroup(i);
        }
        // Returning true consumes every group click, so the groups expanded above cannot be
        // collapsed by tapping their headers.
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Only switch changes are handled; onItemSelected is empty, and a title that matches none
        // of the three strings changes nothing.
        adapter.setOnItemClickListener(new MyExpandableListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(String title) {
            }
            @Override
            public void onSwitchChanged(final CompoundButton buttonView, String title, final boolean isChecked) {
                // The ball switch only stores OPEN_FLOAT_WINDOW_BALL; it neither starts nor stops
                // the floating service.
                if (title.equals(ResourceUtil.getString(R.string.float_window_switch))){
                    SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW_BALL", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.float_window))){
                    if (isChecked) {
                        // The confirm callback below sets this flag. The next switch-on then
                        // rechecks the permission once, clears the flag and does not ask again; a
                        // failed recheck stores false and unchecks the switch.
                        if (isPermissionOpendCancel) {
                            //如果已经打开了权限页面
                            isPermissionOpendCancel = false;
                            //则重新校验权限。
                            boolean testPermission = FloatPermissionManager.getInstance().checkPermission(SettingFloatWindowActivity.this);
                            //没有权限则取消勾选
                            if (testPermission) {
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);
                            } else {
                                ToastUtils.showShort(R.string.open_fail);
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", false);
                                buttonView.setChecked(false);
                            }
                        } else {
                            // applyFloatWindow returns a boolean that is stored right below, and
                            // it may also call confirmResult. When the callback confirms, it
                            // stores the switch state and sets isPermissionOpendCancel, so the
                            // next switch-on takes the recheck branch above. A refusal stores
                            // false and unchecks the switch.
                            boolean testPermission = FloatPermissionManager.getInstance().applyFloatWindow(SettingFloatWindowActivity.this, new FloatPermissionManager.OnConfirmResult() {
                                @Override
                                public void confirmResult(boolean confirm) {
                                    if (confirm) {
                                        //设置已经打开了权限
                                        isPermissionOpendCancel = true;
                                        SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);
                                    } else {
                                        //如果未授权，则取消勾选
                                        if (buttonView != null){
                                            SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", false);
                                            buttonView.setChecked(false);
                                        }
                                    }
                                }
                            });
                            // If the returned value is false, the flag is stored as false and the
                            // switch unchecked. A later confirm through the callback can still
                            // store true.
                            if (testPermission) {
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);
                            } else {
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", false);
                                buttonView.setChecked(false);
                            }
                        }
                    } else {
                        // Switching off needs no permission check, so false is stored directly.
                        SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);
                    }

                    // The stored flag decides this step, not isChecked. After a failed permission
                    // check the flag is false, so the service is stopped and FLOATWINDOW_IS_ALIVE
                    // is cleared, even though the user switched on.
                    if (SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW")) {
                        FloatActionController.getInstance().startFloatServer(SettingFloatWindowActivity.this);
                    } else {
                        SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, false);
                        FloatActionController.getInstance().stopMonkServer(SettingFloatWindowActivity.this);
                    }
                } else if (title.equals(ResourceUtil.getString(R.string.lock_screen))) {

                    // The lock screen is gated only when the A/B config equals "lock_screen". In
                    // that case a VIP user's choice is stored. Any other user gets false stored
                    // and the switch unchecked, and only a switch-on opens VipActivity with type 3
                    // and logs an event. With any other config value, the choice is stored as
                    // given.
                    if("lock_screen".equals(ABTest.getAbConfig())){
                        if(UserManager.getInstance().isVip()){
                            SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", isChecked);
                        }else{
                            SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", false);
                            buttonView.setChecked(false);
                            if(isChecked){
                                Intent intent = new Intent(SettingFloatWindowActivity.this, VipActivity.class);
                                intent.putExtra("type",3);
                                startActivity(intent);

                                ABTest.onEvent("设置-打开锁屏-跳转VIP页面");
                            }
                        }
                    }else{
                        SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", isChecked);
                    }

                }
            }
        });
    }

    /**
     * Makes the toolbar the action bar with the user settings title and shows the up arrow. The
     * navigation listener is set after setSupportActionBar, which installs its own listener on the
     * toolbar, so tapping the arrow finishes the activity.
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
