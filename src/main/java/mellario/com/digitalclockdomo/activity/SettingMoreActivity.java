/*
 * Builds a list of further settings rows. Their click handlers open a bundled FAQ page, feedback,
 * app rating and the system permission settings, and one clears the cache directory. An account
 * row is shown only when logged in, and it calls unregister with request code 100.
 * onActivityResult treats that same code with RESULT_OK as a successful removal and shows a toast.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.feedback.FeedbackManager;
import com.cysano.common.rate.AppRater;
import com.wm.common.user.UserManager;

import java.io.File;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.FileUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class SettingMoreActivity extends BaseActivity {

    private Toolbar myToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_more);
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
        // Returns null, so no banner view is given to the base class.
        return null;
    }

    private void initView() {
        // Login state is read once, because initView runs only from onCreate. A login or logout
        // while this screen is open does not change the row's visibility or listener.
        if(UserManager.getInstance().isLogin()){
            findViewById(R.id.rlt_logout).setVisibility(View.VISIBLE);
            findViewById(R.id.rlt_logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The 100 passed here is the request code that onActivityResult checks below.
                    UserManager.getInstance().unregister(SettingMoreActivity.this, 100);
                }
            });
        }else{
            findViewById(R.id.rlt_logout).setVisibility(View.GONE);
        }

        findViewById(R.id.rlt_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.cysano.common.feedback.activity.PrivacyPolicyWebActivity.present(SettingMoreActivity.this, "file:///android_asset/faq.html");
            }
        });
        findViewById(R.id.rlt_suggest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackManager.getInstance().toFeedback(SettingMoreActivity.this);
            }
        });

        findViewById(R.id.rlt_grade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRater.defaultAppRater.goRating(SettingMoreActivity.this);
            }
        });


        findViewById(R.id.rlt_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.cysano.common.util.PermissionUtil.toSettingPermission(SettingMoreActivity.this);
            }
        });



        findViewById(R.id.rlt_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null cache path skips both toasts, so the tap gives no feedback. Otherwise the
                // boolean from deleteDir picks the success or the failure message.
                String path = FileUtil.getCachePath();
                if (path != null) {
                    File file = new File(path);
                    Log.d("MMTAG", path);
                    if (FileUtil.deleteDir(file)) {
                        Toast.makeText(SettingMoreActivity.this, ResourceUtil.getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SettingMoreActivity.this, ResourceUtil.getString(R.string.clear_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Makes the toolbar the action bar with the user settings title. The navigation listener is
     * attached after setSupportActionBar so that tapping the up arrow finishes this activity.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK shows the message; for example, a RESULT_CANCELED
        // result or any other code shows nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(SettingMoreActivity.this, "您已注销成功", Toast.LENGTH_SHORT).show();
        }

    }
}
