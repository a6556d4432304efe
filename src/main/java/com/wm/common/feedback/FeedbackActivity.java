/*
 * Feedback form screen that posts the entered text and a contact email, together with app, device,
 * region and language details, through HttpUtil. It can also hand off to an email app. commit
 * checks connectivity and input; the HttpUtil callback shows a loading dialog at start, closes it
 * on success or error, and finishes the screen only when the response code is "200". onStop calls
 * AntiHijackingUtil.check whenever the screen stops.
 */
package com.wm.common.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.util.AntiHijackingUtil;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.ToastUtil;
import com.wm.np.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Recipient used to build jumpEmail's mailto URI.
     */
    public static final String EMAIL = "service@mail.example";
    public static final String TAG = FeedbackActivity.class.getSimpleName();
    public EditText content;
    public EditText contact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_feedback);
        content = (EditText) findViewById(R.id.et_feedback_content);
        contact = (EditText) findViewById(R.id.et_contact);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        findViewById(R.id.email).setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, including when the email chooser or another app covers this screen.
        AntiHijackingUtil.check(CommonConfig.getInstance().getContext());
    }

    private void commit() {
        // Unlike the complaint form, no login is required here.
        if (!NetUtil.isNetworkConnected()) {
            ToastUtil.show(getString(R.string.wm_internet_connection_unavailable));
            return;
        }
        if (verifyInput()) {
            // post data
            HashMap<String, String> parameters = new HashMap<>(10);
            parameters.put("product_name", CommonConfig.getInstance().getAppName());
            parameters.put("package_name", getPackageName());
            parameters.put("device_type", AppInfoUtil.getDeviceType());
            parameters.put("product_type", "Android");
            parameters.put("comments", content.getText().toString());
            // Uses the device's default time zone, and the formatted text carries no zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            parameters.put("comments_date", simpleDateFormat.format(new Date()));
            parameters.put("feedback_email", contact.getText().toString());
            // device_id is sent as the literal text "null", not as a missing value.
            parameters.put("device_id", "null");
            parameters.put("product_version", AppInfoUtil.getVersionName(this));
            parameters.put("region", AppInfoUtil.getRegionCode());
            parameters.put("product_language", AppInfoUtil.getLanguageCode());
            String url = FeedbackManager.address(FeedbackManager.FEEDBACK_URL);
            HttpUtil.post(url, null, parameters, new HttpUtil.Callback() {
                @Override
                public void onStart() {
                    LoadingUtil.showLoading(FeedbackActivity.this, FeedbackActivity.this.getString(R.string.wm_feedback_commit_loading_text));
                }

                @Override
                public void onSuccess(String resultStr) {
                    LogUtil.e(TAG, resultStr);
                    LoadingUtil.dismissLoading();
                    // Stays "-1" when the body is not JSON or has no code field, which gives the
                    // failure toast. A numeric 200 also matches, because getString converts it to
                    // text.
                    String code = "-1";
                    try {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        code = jsonObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.equals(code, "200")) {
                        ToastUtil.show(FeedbackActivity.this.getString(R.string.wm_feedback_success));
                        // The screen closes only on success; on failure the entered text stays so
                        // the user can retry.
                        FeedbackActivity.this.finish();
                    } else {
                        ToastUtil.show(FeedbackActivity.this.getString(R.string.wm_feedback_fail));
                    }
                }

                @Override
                public void onError() {
                    // On error the loading dialog is closed and the form stays open.
                    LoadingUtil.dismissLoading();
                    ToastUtil.show(FeedbackActivity.this.getString(R.string.wm_network_error));
                }
            });
        }
    }

    private boolean verifyInput() {
        String contentStr = content.getText().toString();
        String emailStr = contact.getText().toString();
        if (TextUtils.isEmpty(contentStr)) {
            ToastUtil.show(getString(R.string.wm_feedback_content_input_tip));
            return false;
        } else if (TextUtils.isEmpty(emailStr)) {
            ToastUtil.show(getString(R.string.wm_feedback_contact_input_tip));
            return false;
        } else {
            String emailRegex = "^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
            if (!emailStr.matches(emailRegex)) {
                ToastUtil.show(getString(R.string.wm_feedback_contact_input_not_match));
                return false;
            }
        }
        return true;
    }

    private void jumpEmail() {
        // EMAIL是收件人地址
        Uri uri = Uri.parse("mailto:" + EMAIL);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // 主题
        intent.putExtra(Intent.EXTRA_SUBJECT, CommonConfig.getInstance().getAppName() + "<" + AppInfoUtil.getVersionName(this) + ">");
        // ACTION_SENDTO with a mailto URI restricts the chooser to apps that handle mail.
        startActivity(Intent.createChooser(intent, getString(R.string.wm_feedback_please_select_email_app)));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            finish();
        } else if (view.getId() == R.id.btn_commit) {
            commit();
        } else if (view.getId() == R.id.email) {
            jumpEmail();
        }
    }
}
