/*
 * Shows a non-cancelable dialog where the user describes a problem with a named feature and can
 * leave contact details, then posts that form to the feedback endpoint. createDialog stores the
 * activity and feature name in fields and wires Cancel and Send; Send runs commit, which validates
 * the input, builds the form and drives a loading indicator and toasts from the HTTP callbacks.
 * The dialog is closed on a reply whose code is "200". commit and verifyInput read the activity
 * field, so createDialog must have run before either is reached.
 */
package com.wm.common.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.util.AppInfoUtil;
import com.wm.np.util.HttpUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog.
 **/
public class FunctionFeedbackDialog {

    public static final String TAG = FunctionFeedbackDialog.class.getSimpleName();

    /**
     * Null until createDialog runs; show and dismiss check for that and do nothing.
     */
    public AlertDialog functionFeedbackDialog;
    public String functionName;
    public EditText etContent;
    public EditText etContact;

    /**
     * Returns without sending anything when the description is empty; the contact field may be
     * empty and is sent as typed.
     */
    private void commit() {
        if (!verifyInput()) {
            return;
        }

        Map<String, String> params = new HashMap<>(10);
        params.put("product_name", CommonConfig.getInstance().getAppName());
        params.put("package_name", activity.getPackageName());
        params.put("device_type", AppInfoUtil.getDeviceType());
        params.put("product_type", "Android");
        // The feature name is wrapped in hash marks ahead of the text, e.g. name "Crop" and text
        // "blurry" give "#Crop#：blurry", with a full-width colon.
        params.put("comments", "#" + functionName + "#：" + etContent.getText().toString());
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        params.put("comments_date", sdf.format(new Date()));
        params.put("feedback_email", etContact.getText().toString());
        params.put("device_id", "null");
        params.put("product_version", AppInfoUtil.getVersionName(activity));
        params.put("region", AppInfoUtil.getRegionCode());
        params.put("product_language", AppInfoUtil.getLanguageCode());

        // FEEDBACK_URL goes through FeedbackManager.address, so a "feedback.server" system
        // property sends this post to another host with the same path.
        HttpUtil.post(FeedbackManager.address(FeedbackManager.FEEDBACK_URL), null, params, new HttpUtil.Callback() {
            @Override
            public void onStart() {
                LoadingUtil.showLoading(activity, activity.getString(R.string.wm_feedback_commit_loading_text));
            }

            @Override
            public void onSuccess(String respMsg) {
                LogUtil.e(TAG, respMsg);
                LoadingUtil.dismissLoading();

                String code;
                try {
                    JSONObject jsonObject = new JSONObject(respMsg);
                    // A body that is not JSON or has no "code" key lands in the catch and becomes
                    // "-1", which the check below treats as a failure.
                    code = jsonObject.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                    code = "-1";
                }
                // Only a "200" code closes the dialog here; on any other code a failure toast
                // shows and the dialog stays open with the user's text.
                if (TextUtils.equals(code, "200")) {
                    ToastUtil.show(activity.getString(R.string.wm_feedback_success));

                    if (functionFeedbackDialog != null) {
                        functionFeedbackDialog.dismiss();
                    }
                } else {
                    ToastUtil.show(activity.getString(R.string.wm_feedback_fail));
                }
            }

            @Override
            public void onError() {
                // A network error hides the loading indicator and shows a toast, but leaves the
                // dialog open.
                LoadingUtil.dismissLoading();

                ToastUtil.show(activity.getString(R.string.wm_network_error));
            }
        });
    }

    private boolean verifyInput() {
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            ToastUtil.show(activity.getString(R.string.wm_feedback_content_input_tip));
            return false;
        }

        return true;
    }

    /**
     * Set by createDialog; commit, verifyInput and the HTTP callbacks use it for the package name,
     * string resources and the loading indicator.
     */
    public Activity activity;

    /**
     * Dialog.
     *
     * @return this
     */
    public FunctionFeedbackDialog createDialog(Activity activity, String functionName, final Callback callback) {
        this.activity = activity;
        this.functionName = functionName;
        View dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.wm_dialog_function_feedback, null); // 加载弹出框的布局

        functionFeedbackDialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();
        functionFeedbackDialog.setCancelable(false);

        etContent = (EditText) dialogView.findViewById(R.id.et_desc);
        etContact = (EditText) dialogView.findViewById(R.id.et_contact);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_cancel) {
                    functionFeedbackDialog.dismiss();

                    if (callback != null) {
                        callback.onCancel();
                    }
                } else if (view.getId() == R.id.tv_send) {
                    // onSend is called right after commit returns, whether or not validation
                    // passed and before any server reply arrives.
                    commit();

                    if (callback != null) {
                        callback.onSend();
                    }
                }
            }
        };

        // 注册点击事件的监听器
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        dialogView.findViewById(R.id.tv_send).setOnClickListener(listener);

        return this;
    }

    public void dismiss() {
        if (functionFeedbackDialog != null) {
            functionFeedbackDialog.dismiss();
        }
    }

    public void show() {
        if (functionFeedbackDialog != null) {
            functionFeedbackDialog.show();
        }
    }

    public interface Callback {
        void onCancel();

        void onSend();
    }
}
