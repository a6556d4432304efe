/*
 * Drives the settings screen: it wires the login row, the VIP purchase entry points, the legal
 * pages, the sub-setting screens and an expandable list whose item clicks and switch toggles are
 * matched by their localized title and mostly written to boolean preferences. onCreate finds the
 * header views and then calls setupListView to bind the rest, so every view field that onResume
 * and the event callbacks use is set before the first resume. Login state is read from the
 * "user_info" preferences on each resume and whenever a String arrives on the EventBus, and unread
 * chat counts come from JMessageClient on resume and on each message event. Purchases go through
 * the shared GooglePayManager, whose success and failure callbacks close whichever payment dialog
 * this screen opened.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import com.wm.common.feedback.FeedbackActivity;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.cysano.common.feedback.activity.WenJuanActivity;
import com.cysano.common.rate.AppRater;
import com.cysano.common.util.PermissionUtil;
import com.cysano.login.utils.ViewUtils;
import com.cysano.paycommon.OtherLoginManager;
import com.cysano.paycommon.PayCommonConfig;
import com.tendcloud.tenddata.TCAgent;
import com.wm.common.update.UpdateManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import jiguang.chat.activity.WelcomeActivity;
import jiguang.chat.utils.ThreadUtil;

import mellario.com.digitalclockdomo.ABTest;
import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyExpandableListAdapter;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.AppUtil;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.FileUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SettingDataUtility;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.dialog.AliPayHorizontalDialog;
import mellario.com.digitalclockdomo.utils.dialog.AliPayVerticalDialog;
import mellario.com.digitalclockdomo.view.RedTipImageButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends AppBaseActivity implements GooglePayManager.GooglePayListener {

    private static final String TAG = "SettingsActivity";

    private static final int LOGIN_ACTIVITY = 100;

    private ExpandableListView mListView;
    private MyExpandableListAdapter adapter;
    private Toolbar myToolbar;
    private TextView tvCount;
    private ImageView userVipImage;
    private RedTipImageButton ivLoginArrow;
    private RelativeLayout loginOutLayout, userLayout;
    private RelativeLayout vip;
    private RelativeLayout loginIm;
    private RelativeLayout lockLayout;
    private TextView userNameText;
    /**
     * Set to true only after the user confirms the float-window permission prompt, so the next
     * time the switch is turned on the permission is checked directly instead of prompting again;
     * that check resets it to false.
     */
    boolean isPermissionOpendCancel = false;
    /**
     * Taken from the singleton in the constructor; this activity registers as its listener in
     * onCreate and removes itself in onDestroy, so purchase results only reach a live screen.
     */
    private GooglePayManager googlePayManager;

    /**
     * A one-shot delay of 500 ms with no ticks, started in onStart and cancelled in onStop, so the
     * float service is only restarted if the screen is still visible half a second after it became
     * visible.
     */
    CountDownTimer timer = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {

            // The application context is used here, so the check does not depend on this activity
            // still being attached.
            boolean isPermission = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
            // Both the stored float-window choice and the overlay permission must hold; when
            // either is missing the timer finishes without doing anything.
            if (SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW") && isPermission) {
                FloatActionController.getInstance().startFloatServer(SettingsActivity.this);
            }

        }
    };

    public SettingsActivity() {
        googlePayManager = GooglePayManager.getInstance();
    }

    // Called by JMessageClient when a new chat message arrives
    public void onEvent(MessageEvent event) {
        setUnReadMsg(JMessageClient.getAllUnReadMsgCount());
    }

    /**
     * Safe to call from any thread because the view update is posted to the UI thread. The badge
     * hides at 0 or below, shows the number itself from 1 to 99 and caps the text at "99+" from
     * 100 up, so a count of 42 shows "42" and 150 shows "99+".
     */
    public void setUnReadMsg(final int count) {
        ThreadUtil.runInUiThread(new Runnable() {
            @Override
            public void run() {
                // tvCount is only found in setupListView, so events that arrive before that are
                // ignored rather than crashing.
                if (tvCount != null) {
                    if (count > 0) {
                        tvCount.setVisibility(View.VISIBLE);
                        if (count < 100) {
                            tvCount.setText("" + count);
                        } else {
                            tvCount.setText("99+");
                        }
                    } else {
                        tvCount.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event receivers are registered right after the layout is set; onDestroy unregisters
        // both, and a missed unregister would keep this activity reachable from the two buses.
        setContentView(R.layout.setting);
        JMessageClient.registerEventReceiver(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.c_0a1623), 0);
        lockLayout = (RelativeLayout) findViewById(R.id.set_lock_container);
        ivLoginArrow = (RedTipImageButton) findViewById(R.id.iv_login_arrow);
        // loginOutLayout must be found here, before setupListView runs, because setupListView
        // attaches its click listener straight away.
        loginOutLayout = (RelativeLayout) findViewById(R.id.login_out_layout);
        findViewById(R.id.user_protocol_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlAdd = "";
                // The page is chosen by comparing the current localized protocol string with the
                // Chinese label, so the Chinese page opens only when that resource resolves to
                // that exact text and every other locale gets the English page.
                if (getResources().getString(R.string.protocol).equals("用户协议")) {
                    urlAdd = "https://www.clockapp.example/protocol/digitalclock/protocol_cn.html";
                }else {
                    urlAdd = "https://www.clockapp.example/protocol/digitalclock/protocol_en.html";
                }
                PrivacyPolicyWebActivity.present(SettingsActivity.this, urlAdd);
            }
        });

        findViewById(R.id.private_policy_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlAdd = "";
                // Same locale test as the protocol row, based on the localized privacy-policy
                // label.
                if (getResources().getString(R.string.prolicy).equals("隐私政策")) {
                    urlAdd = "https://www.clockapp.example/moreapps/privacy_policy/digitalclock/policy_cn.html";
                }else {
                    urlAdd = "https://www.clockapp.example/moreapps/privacy_policy/digitalclock/policy_en.html";
                }
                PrivacyPolicyWebActivity.present(SettingsActivity.this, urlAdd);
            }
        });
        findViewById(R.id.rlt_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(new Intent(SettingsActivity.this, SettingMoreActivity.class));
            }
        });
        findViewById(R.id.rlt_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(new Intent(SettingsActivity.this, SettingShowActivity.class));
            }
        });
        findViewById(R.id.rlt_float_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(new Intent(SettingsActivity.this, SettingFloatWindowActivity.class));
            }
        });
        findViewById(R.id.rlt_setting_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(new Intent(SettingsActivity.this, SettingDateActivity.class));
            }
        });
        // Order matters: the toolbar, then the list and header views, are set up before the alarm
        // listener, the billing listener and the banner, which may rely on the finished layout.
        setupActionBar();
        setupListView();
        AlarmUtil.resetAlarmListener(this);
        googlePayManager.setGooglePayListener(this);
        showBannerAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start restarts the 500 ms countdown, so a quick stop and start only leaves the
        // latest one pending.
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list so switch states changed on other settings screens show when returning
        // here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //微信登录传值
        String loginPlatform = SPUtils.getInstance("user_info").getString("loginPlatform", "");
        toLoginSuccess(loginPlatform);
        if (bannerContainer != null) {
            // Members who may use VIP features see no banner; everyone else sees it again on each
            // resume.
            if (ViewUtils.isCanUseVip(this)) {
                bannerContainer.setVisibility(View.GONE);
            } else {
                bannerContainer.setVisibility(View.VISIBLE);
            }
        }

        // Same badge rule as setUnReadMsg, applied directly because onResume already runs on the
        // UI thread.
        int count = JMessageClient.getAllUnReadMsgCount();
        if (tvCount != null) {
            if (count > 0) {
                tvCount.setVisibility(View.VISIBLE);
                if (count < 100) {
                    tvCount.setText(count + "");
                } else {
                    tvCount.setText("99+");
                }
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Delivered on the main thread for any String posted on the default EventBus, so every String
     * event is treated as a login platform code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String loginPlatform) {
       toLoginSuccess(loginPlatform);
    }
    /**
     * Builds the login header text from the "user_info" preferences. When logged in it picks a
     * label and the id key by platform code: "WX", "WB" and "QQ" add the stored nickname and
     * openId, "ALI" uses openId without a nickname, and any other code uses the mobile number. For
     * example, "WX" with nickname N and openId X shows the label followed by N, a new line, the
     * login_ok text and "[ID：X]". A null code would throw at the first equals, so callers pass a
     * non-null value.
     */
    void toLoginSuccess(String loginPlatform) {
        Log.e(TAG, "toLoginSuccess "+loginPlatform);
        if (SPUtils.getInstance("user_info").getBoolean("isLogin", false)) {
            String time = "";
            String timeExpire = SPUtils.getInstance("user_info").getString("timeExpire", "");
            if (!TextUtils.isEmpty(timeExpire)) {
                // Keeps only the first ten characters of the stored expiry text; a non-empty value
                // shorter than ten characters would throw here.
                timeExpire = timeExpire.substring(0, 10);
                time = "\nVIP到期时间:" + timeExpire;
            }
            loginOutLayout.setVisibility(View.VISIBLE);
            // Closes the shared login dialog once login is confirmed, so it does not stay over the
            // updated header.
            OtherLoginManager.getInstance().loginDialogDismiss();
            String nickName = "";
            String userId = "";
            String platForm = "";
            if (loginPlatform.equals("WX")) {
                nickName = SPUtils.getInstance("user_info").getString("nickName", "");
                userId = SPUtils.getInstance("user_info").getString("openId", "");
                platForm = "微信：";
            } else if (loginPlatform.equals("WB")) {
                nickName = SPUtils.getInstance("user_info").getString("nickName", "");
                userId = SPUtils.getInstance("user_info").getString("openId", "");
                platForm = "微博：";
            } else if (loginPlatform.equals("QQ")) {
                nickName = SPUtils.getInstance("user_info").getString("nickName", "");
                userId = SPUtils.getInstance("user_info").getString("openId", "");
                platForm = "QQ：";
            } else if (loginPlatform.equals("ALI")) {
                userId = SPUtils.getInstance("user_info").getString("openId", "");
                platForm = "支付宝";
            } else {
                userId = SPUtils.getInstance("user_info").getString("mobile", "");
                platForm = "账户";
            }
            Log.e(TAG,"Settings "+userId+" "+nickName+" "+platForm);
            userNameText.setText(platForm.concat(nickName) + "\n" + getString(R.string.login_ok) + "[ID：" + userId + "]" + time);
            ivLoginArrow.setVisibility(View.GONE);
        } else {
            userNameText.setText("用户登录");
            loginOutLayout.setVisibility(View.GONE);
            ivLoginArrow.setVisibility(View.VISIBLE);
        }
        // Only ever hides the VIP row and shows the badge; nothing here reverses that when the
        // product stops being valid.
        if (PayCommonConfig.sharedCommonConfig.getProductIsValid(this)) {
            vip.setVisibility(View.GONE);
            userVipImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // Only when the app is still in the foreground, meaning another of its screens has taken
        // over, is the float service stopped and marked as not alive.
        if (AppUtil.isRunningForeground(SettingsActivity.this)) {
            FloatActionController.getInstance().stopMonkServer(SettingsActivity.this);
            SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, false);
        }
        if (timer != null) {
            // Cancelling here stops a pending half-second restart from firing after the screen has
            // gone.
            timer.cancel();
        }
        super.onStop();
    }

    /**
     * Besides the list itself, this finds the remaining header views and binds their listeners, so
     * it must run in onCreate before any code that reads userNameText, vip, userVipImage or
     * tvCount.
     */
    private void setupListView() {
        vip = (RelativeLayout) findViewById(R.id.set_vip_container);
        userLayout = (RelativeLayout) findViewById(R.id.userLoginLayout);
        userNameText = (TextView) findViewById(R.id.userNameText);
        userVipImage = (ImageView) findViewById(R.id.userVipImage);
        loginIm = (RelativeLayout) findViewById(R.id.login_im);
        tvCount = (TextView) findViewById(R.id.all_unread_number);
        loginOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out updates the header by hand to the same logged-out state that
                // toLoginSuccess shows, without rereading preferences.
                if (ViewUtils.isLogin()) {
                    ViewUtils.toLogout();
                    userNameText.setText("用户登录");
                    ivLoginArrow.setVisibility(View.VISIBLE);
                    loginOutLayout.setVisibility(View.GONE);
                    ToastUtils.showShort("您已退出登录！");
                } else {
                    ToastUtils.showShort("您还未登录！");
                }
            }
        });
        loginIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, WelcomeActivity.class));
            }
        });
        // Decides, using constant channel strings, whether the login row is hidden or whether the
        // VIP badge is shown at start-up.
        if ("baidu".equalsIgnoreCase("googlePlay")) {
            userLayout.setVisibility(View.GONE);
        } else if (!Locale.getDefault().getLanguage().equals("zh") && "huawei".equalsIgnoreCase("baidu")) {
            userLayout.setVisibility(View.GONE);
        } else if (PayCommonConfig.sharedCommonConfig.getProductIsValid(this)) {
            userVipImage.setVisibility(View.VISIBLE);
        }
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user only gets a toast; otherwise either the configured target
                // screen or the shared login dialog is opened, and the result comes back through
                // the EventBus handler.
                if (ViewUtils.isLogin()) {
                    ToastUtils.showShort("您已登录！");
                } else {
                    if ("baidu".equalsIgnoreCase("tencent")) {
                        ActivityUtils.startActivity(SettingsActivity.this, PayCommonConfig.targetClass);
                    } else {
                        OtherLoginManager.getInstance().showLoginDialog(SettingsActivity.this);
                    }
                }
            }
        });
        // The purchase click handlers are attached only when no VIP source reports membership
        // (GooglePayManager lifetime or unlock, a valid product, or the internal test switch);
        // otherwise the VIP row is hidden at creation.
        if (!googlePayManager.isIsVip() && !googlePayManager.isUnclockVIP() && !PayCommonConfig.sharedCommonConfig.getProductIsValid(this) && !GlobalConfigure.getInstance().internalTestIsopend()) {
            if (Locale.getDefault().getLanguage().equals("zh") || !"huawei".equalsIgnoreCase("baidu")) {
                vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On the Play billing path a non-member gets the in-app purchase dialog;
                        // on every other path VipActivity opens with type 3. Either way the
                        // subscription-dialog event is tracked with the "settings" source.
                        if (GooglePayManager.getInstance().isGooglePlay()) {
                            if (googlePayManager.isIsVip() || googlePayManager.isUnclockVIP()) {
                                Toast.makeText(SettingsActivity.this, ResourceUtil.getString(R.string.you_are_already_vip_user), Toast.LENGTH_SHORT).show();
                            } else {
                                dialogShow();
                            }
                        } else {
                            Intent intent = new Intent(SettingsActivity.this, VipActivity.class);
                            intent.putExtra("type", 3);
                            startActivity(intent);
                            ABTest.onEvent("设置-点击跳转VIP页面");
                        }
                        EventTrackingConfigure.SubscriptionEvent.trackShowSubscriptionDialog(SettingsActivity.this, "settings");
                    }
                });

                // The right-hand icon repeats the VIP row's click behaviour exactly, so both need
                // the same change if the purchase flow changes.
                findViewById(R.id.right_icon_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (GooglePayManager.getInstance().isGooglePlay()) {
                            if (googlePayManager.isIsVip() || googlePayManager.isUnclockVIP()) {
                                Toast.makeText(SettingsActivity.this, ResourceUtil.getString(R.string.you_are_already_vip_user), Toast.LENGTH_SHORT).show();
                            } else {
                                dialogShow();
                            }
                        } else {
                            Intent intent = new Intent(SettingsActivity.this, VipActivity.class);
                            intent.putExtra("type", 3);
                            startActivity(intent);
                            ABTest.onEvent("设置-点击跳转VIP页面");
                        }
                        EventTrackingConfigure.SubscriptionEvent.trackShowSubscriptionDialog(SettingsActivity.this, "settings");
                    }
                });
            } else {
                vip.setVisibility(View.GONE);
            }
        } else {
            vip.setVisibility(View.GONE);
        }
        mListView = (ExpandableListView) findViewById(R.id.my_expandableListView);
        // Raw list of groups from SettingDataUtility; the adapter owns how rows and switches are
        // drawn from it.
        ArrayList groupData = SettingDataUtility.getSettingData(this);

        adapter = new MyExpandableListAdapter(this, groupData);
        mListView.setAdapter(adapter);
        mListView.setGroupIndicator(null);
        mListView.setDivider(null);
        mListView.setChildIndicator(null);

        // Every group is expanded once here, and the group click listener below keeps them that
        // way.
        for (int i = 0; i < groupData.size(); i++) {
            mListView.expandGroup(i);
        }

        adapter.setOnItemClickListener(new MyExpandableListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(String title) {
                // Items are told apart by comparing the tapped title with localized strings, so a
                // renamed string resource must match the data in SettingDataUtility, or that row
                // silently does nothing.
                if (title.equals(ResourceUtil.getString(R.string.faq))) {
                    PrivacyPolicyWebActivity.present(SettingsActivity.this, "file:///android_asset/faq.html");
                } else if (title.equals(ResourceUtil.getString(R.string.issues_suggestions))) {
                    startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
                } else if (title.equals("QQ客服")) {
                    // If no activity can handle the deep link, startActivity throws and the user
                    // gets a toast instead of a crash.
                    try {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "1234567890" + "&version=1";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(SettingsActivity.this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                    }
                } else if (title.equals(ResourceUtil.getString(R.string.give_opinion))) {
                    AppRater.defaultAppRater.goRating(SettingsActivity.this);
                } else if (title.equals(ResourceUtil.getString(R.string.Detect_the_new_version))) {
                    checkVersion();
                } else if (title.equals(ResourceUtil.getString(R.string.wen_juan))) {
                    WenJuanActivity.present(SettingsActivity.this, "https://www.wenjuan.com/s/MVvYjq/");
                } else if (title.equals(ResourceUtil.getString(R.string.clear_cache))) {
                    String path = FileUtil.getCachePath();
                    // A null cache path skips the deletion and shows no toast; otherwise the toast
                    // reports whether FileUtil.deleteDir reported success.
                    if (path != null) {
                        File file = new File(path);
                        if (FileUtil.deleteDir(file)) {
                            Toast.makeText(SettingsActivity.this, ResourceUtil.getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SettingsActivity.this, ResourceUtil.getString(R.string.clear_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (title.equals(ResourceUtil.getString(R.string.vip))) {
                    // Same purchase routing as the VIP row, minus the ABTest event.
                    if (GooglePayManager.getInstance().isGooglePlay()) {
                        if (googlePayManager.isIsVip() || googlePayManager.isUnclockVIP()) {
                            Toast.makeText(SettingsActivity.this, ResourceUtil.getString(R.string.you_are_already_vip_user), Toast.LENGTH_SHORT).show();
                        } else {
                            dialogShow();
                        }
                    } else {
                        Intent intent = new Intent(SettingsActivity.this, VipActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }
                    EventTrackingConfigure.SubscriptionEvent.trackShowSubscriptionDialog(SettingsActivity.this, "settings");
                } else if (title.equals(ResourceUtil.getString(R.string.privacy_policy))) {
                    AdWebActivity.start(SettingsActivity.this);
                } else if (title.equals(ResourceUtil.getString(R.string.setting_permission))) {
                    PermissionUtil.toSettingPermission(SettingsActivity.this);
                }
            }

            @Override
            public void onSwitchChanged(final CompoundButton buttonView, String title, final boolean isChecked) {
                if (title.equals(ResourceUtil.getString(R.string.has_landscape))) {
                    SharePreferenceUtil.putBoolean("HAS_LANDSCAPE", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.has_location))) {
                    SharePreferenceUtil.putBoolean("HAS_LOCATION", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.has_power))) {
                    SharePreferenceUtil.putBoolean("HAS_POWER", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.is_show_date_string))) {
                    SharePreferenceUtil.putBoolean("IS_SHOW_DATE_STRING", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.is_show_week_string))) {
                    SharePreferenceUtil.putBoolean("IS_SHOW_WEEK_STRING", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.is_show_weather_string))) {
                    SharePreferenceUtil.putBoolean("IS_SHOW_WEATHER", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.is_show_humidity_string))) {
                    SharePreferenceUtil.putBoolean("IS_SHOW_HUMITIDY", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.is_show_temperture_string))) {
                    SharePreferenceUtil.putBoolean("IS_SHOW_TEMPERTURE", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.is_c_or_f))) {
                    SharePreferenceUtil.putBoolean("IS_F_OR_C", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.float_window_switch))) {
                    SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW_BALL", isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.float_window))) {
                    // Turning on takes one of two paths: after a confirmed prompt (the flag is
                    // set) it just rechecks the permission, and otherwise it asks through
                    // applyFloatWindow. Turning off stores false at once.
                    if (isChecked) {
                        if (isPermissionOpendCancel) {
                            isPermissionOpendCancel = false;
                            boolean isPermission = FloatPermissionManager.getInstance().checkPermission(SettingsActivity.this);
                            if (isPermission) {
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);
                            } else {
                                Toast.makeText(SettingsActivity.this, R.string.open_fail, Toast.LENGTH_SHORT).show();
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", false);
                                buttonView.setChecked(false);
                            }
                        } else {
                            // applyFloatWindow returns the current permission state right away,
                            // and the callback handles the prompt result later: declining stores
                            // false and unchecks the switch, while confirming sets the flag so the
                            // next switch-on rechecks instead of asking again.
                            boolean isPermission = FloatPermissionManager.getInstance().applyFloatWindow(SettingsActivity.this, new FloatPermissionManager.OnConfirmResult() {
                                @Override
                                public void confirmResult(boolean confirm) {
                                    Log.d(TAG, "confirmResult: confirm = " + confirm);
                                    if (!confirm) {
                                        if (buttonView != null) {
                                            SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", false);
                                            buttonView.setChecked(false);
                                        }
                                    } else {
                                        isPermissionOpendCancel = true;
                                        SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);
                                    }
                                }
                            });
                            // Without permission, the preference is stored as false and the switch
                            // is unchecked at once, even though the prompt callback may still
                            // report a confirmation later.
                            if (isPermission) {
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);
                            } else {
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", false);
                                buttonView.setChecked(false);
                            }
                        }
                    } else {
                        SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);
                    }
                    // The stored value, not isChecked, decides the service state, so a switch that
                    // was forced off stops the service too.
                    if (SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW")) {
                        FloatActionController.getInstance().startFloatServer(SettingsActivity.this);
                    } else {
                        SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, false);
                        FloatActionController.getInstance().stopMonkServer(SettingsActivity.this);
                    }

                } else if (title.equals(ResourceUtil.getString(R.string.lock_screen))) {
                    // Only under the "lock_screen" AB config does turning the lock screen on need
                    // VIP. A non-member has it stored as false and the switch unchecked, and
                    // VipActivity opens only when they were trying to turn it on.
                    if ("lock_screen".equals(ABTest.getAbConfig())) {
                        if (ViewUtils.isCanUseVip(SettingsActivity.this)) {
                            SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", isChecked);
                        } else {
                            SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", false);
                            buttonView.setChecked(false);
                            if (isChecked) {
                                Intent intent = new Intent(SettingsActivity.this, VipActivity.class);
                                intent.putExtra("type", 3);
                                startActivity(intent);
                                ABTest.onEvent("设置-打开锁屏-跳转VIP页面");
                            }
                        }
                    } else {
                        SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", isChecked);
                    }
                } else if (title.equals(ResourceUtil.getString(R.string.display_second))) {
                    SharePreferenceUtil.putBoolean("HAS_SECOND", isChecked);
                    // Each display option stores its flag and then broadcasts a shared
                    // notification name, so listeners reread all display preferences rather than
                    // one value.
                    NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED");
                } else if (title.equals(ResourceUtil.getString(R.string.shadow))) {
                    SharePreferenceUtil.putBoolean("HAS_SHADOW", isChecked);
                    NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED");
                } else if (title.equals(ResourceUtil.getString(R.string.halo))) {
                    SharePreferenceUtil.putBoolean("HAS_HALO", isChecked);
                    NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED");
                } else if (title.equals(ResourceUtil.getString(R.string.is_24_hour))) {
                    SharePreferenceUtil.putBoolean("IS_24_HOUR_STYLE", isChecked);
                    NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED");
                } else if (title.equals(ResourceUtil.getString(R.string.is_italic_typeface))) {
                    SharePreferenceUtil.putBoolean("IS_ITALIC_TYPEFACE", isChecked);
                    NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED", 244);
                } else if (title.equals(ResourceUtil.getString(R.string.reminder_tipe))) {
                    SharePreferenceUtil.putBoolean("IS_REMINDER", isChecked);
                }
            }
        });

        // Groups stay expanded; swallow group clicks
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Returning true consumes the click, so tapping a header never collapses the
                // groups expanded above.
                return true;
            }
        });

    }

    /**
     * Records an analytics event before starting the screen for a result with the caller's request
     * code.
     */
    public static void launchActivityForResult(Activity activity, int requestCode) {
        TCAgent.onEvent(activity, "设置");
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean checkApkExist(Context context, String packageName) {

        // Returns false for a null or empty package name without asking the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // Existence is shown only by the lookup not throwing; the returned info is not used.
            android.content.pm.ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    /**
     * Delegates the whole version check and any prompt to UpdateManager; closing its dialog needs
     * no action here.
     */
    private void checkVersion() {
        UpdateManager.getInstance().update(this, new UpdateManager.Callback() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void setupActionBar() {
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar_setting);

        // The title is set before the toolbar is installed as the support action bar, which then
        // shows the Up arrow.
        myToolbar.setTitle(R.string.user_settings);

        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button goes through the same path as Back; the call then still falls
                // through to the superclass.
                backMainActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both Up and Back end here, so leaving settings always starts MainActivity in a new-task
     * intent and finishes this screen, rather than just popping the back stack.
     */
    private void backMainActivity() {
        Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        backMainActivity();
    }

    @Override
    public ViewGroup getBannerView() {
        // bannerContainer is looked up once, on first use; onResume then toggles its visibility by
        // VIP status.
        if (bannerContainer == null) {
            bannerContainer = (LinearLayout) findViewById(R.id.ll_banner_container_settings);
        }
        return bannerContainer;
    }

    @Override
    public String[] getAdType() {

        // No ad types are requested for this screen.
        return new String[0];
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed in the reverse order of registration, with the EventBus receiver
        // dropped last, after the superclass teardown.
        googlePayManager.removeGooglePayListener(this);
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
    private void dialogShow() {
        // The vertical dialog is shown when StatusBarUtils.isShuPing() is true and the horizontal
        // one otherwise; neither is shown once the product is valid.
        if (StatusBarUtils.isShuPing() && !PayCommonConfig.sharedCommonConfig.getProductIsValid(SettingsActivity.this)) {
            verDialogShow();
        } else if (!PayCommonConfig.sharedCommonConfig.getProductIsValid(SettingsActivity.this)) {
            horDialogShow();
        }
    }
    /**
     * Only the last dialog of each orientation is kept, so the payment callbacks can dismiss it.
     */
    private AliPayHorizontalDialog aliPayHorizontalDialog;

    private AliPayVerticalDialog aliPayVerticalDialog;

    /**
     * Builds the vertical purchase dialog from the shared DialogDataUtil display settings; buying
     * starts a lifetime in-app purchase, and the result comes back through onSuccess or onFaile.
     */
    private void verDialogShow() {

        aliPayVerticalDialog = new AliPayVerticalDialog(SettingsActivity.this, R.style.dialog, new AliPayVerticalDialog.OnBuyListener() {
            @Override
            public void onUseClick(Dialog dialog) {

            }

            @Override
            public void onBuyClick(Dialog dialog, String timeStr, String timeType, float revenue) {
                googlePayManager.buy(SettingsActivity.this, GooglePayManager.SKU_INFINITE_LIFETIME_PRICE, "inapp");
            }
        },
                DialogDataUtil.gradientMode, DialogDataUtil.textAnimation, DialogDataUtil.textAngle, DialogDataUtil.textSpeed, DialogDataUtil.textColors, DialogDataUtil.timeStr,
                DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND
        );
        aliPayVerticalDialog.getWindow().setWindowAnimations(R.style.lockTipeDialogAnim);
        aliPayVerticalDialog.show();
        // DialogDataUtil.isShow marks a payment dialog as open; it is cleared when the dialog is
        // cancelled or a purchase result arrives.
        DialogDataUtil.isShow = true;
        aliPayVerticalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogDataUtil.isShow = false;
            }
        });

    }

    /**
     * Same flow as verDialogShow, with the horizontal dialog layout.
     */
    private void horDialogShow() {
        aliPayHorizontalDialog = new AliPayHorizontalDialog(SettingsActivity.this, R.style.dialog, new AliPayHorizontalDialog.OnBuyListener() {
            @Override
            public void onUseClick(Dialog dialog) {

            }

            @Override
            public void onBuyClick(Dialog dialog, String timeStr, String timeType, float revenue) {
                googlePayManager.buy(SettingsActivity.this, GooglePayManager.SKU_INFINITE_LIFETIME_PRICE, "inapp");
            }
        },
                DialogDataUtil.gradientMode, DialogDataUtil.textAnimation, DialogDataUtil.textAngle, DialogDataUtil.textSpeed, DialogDataUtil.textColors, DialogDataUtil.timeStr,
                DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND
        );

        aliPayHorizontalDialog.getWindow().setWindowAnimations(R.style.lockTipeDialogAnim);
        aliPayHorizontalDialog.show();
        DialogDataUtil.isShow = true;
        aliPayHorizontalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogDataUtil.isShow = false;
            }
        });

    }
    @Override
    public void onSuccess() {
        //支付成功  统计
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionSuccessed(SettingsActivity.this,
                "colorful_font", 1.99f,
                GlobalConfigure.SubscriptionSelect.getCurrencyString(),
                "life_time");

        if (aliPayVerticalDialog != null) {
            aliPayVerticalDialog.dismiss();
        }

        if (aliPayHorizontalDialog != null) {
            aliPayHorizontalDialog.dismiss();
        }

        DialogDataUtil.isShow = false;
    }
    @Override
    public void onFaile() {
        //支付失败  统计
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionFailed(SettingsActivity.this,
                "colorful_font", 1.99f,
                GlobalConfigure.SubscriptionSelect.getCurrencyString(),
                "life_time");

        if (aliPayVerticalDialog != null) {
            aliPayVerticalDialog.dismiss();
        }

        if (aliPayHorizontalDialog != null) {
            aliPayHorizontalDialog.dismiss();
        }

        DialogDataUtil.isShow = false;
    }
}
