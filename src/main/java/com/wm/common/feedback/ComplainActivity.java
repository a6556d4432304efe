/*
 * Complaint form screen: the user enters details, an 11-character phone number and an order
 * number, may attach a file, and submits everything as a multipart upload. commit checks
 * connectivity, login and input, then starts a MultipartRequest that reports back through
 * uploadHandler. Progress messages update the loading text, and the final response either switches
 * to the success layout or shows a failure toast. Attaching goes through openFileSelector, the
 * storage permission callback and onActivityResult, which stores filePath and shows a preview.
 * filePath is the state shared by picking, deleting and uploading.
 */
package com.wm.common.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.permission.PermissionManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.UserInfoManager;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.MultipartRequest;
import com.wm.common.util.NetUtil;
import com.wm.common.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import mellario.com.digitalclockdomo.utils.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the file picker's result.
     */
    public static final int ACTION_ATTACH_FILE = 100;
    /**
     * Request code for the storage permission; when it is granted, onRequestPermissionsResult
     * reopens the picker.
     */
    public static final int ATTACH_FILE_PERMISSIONS = 1;
    public static final String TAG = ComplainActivity.class.getSimpleName();
    public EditText etComplainDetails;
    public EditText etPhone;
    public EditText etOrderNumber;
    public ImageView ivFile;
    public ImageView ivDelete;
    public RelativeLayout rlFile;
    /**
     * Path of the attached file handed to the upload. null means nothing is attached; the delete
     * icon and a failed path lookup both reset it to null.
     */
    public String filePath;
    public LinearLayout layoutComplain;
    public LinearLayout layoutSuccess;
    public Button btnCommit;
    /**
     * Set by commit from the progress dialog. It may be null, so both commit and the handler check
     * it before writing.
     */
    public TextView tvProgress;
    /**
     * Bound to the looper of the thread that constructs the activity, so the upload's messages are
     * applied to the views there. Message what 48 carries a percentage in arg1, and what 49
     * carries the raw response body in obj.
     */
    public final Handler uploadHandler = new Handler(msg -> {
        // 48: upload progress, 49: server response
        if (msg.what == 48) {
            int progress = msg.arg1;
            if (tvProgress != null) {
                // Example: a progress of 40 shows the loading text, then a newline, then "40%".
                StringBuilder builder = new StringBuilder(getString(R.string.wm_complaint_commit_loading_text))
                        .append("\n")
                        .append(progress)
                        .append("%");
                tvProgress.setText(builder);
            }
        } else if (msg.what == 49) {
            String resultStr = (String) msg.obj;
            LogUtil.e(TAG, resultStr);
            LoadingUtil.dismissLoading();
            // Stays "-1" when the body is not JSON or has no code field, which leads to the
            // failure toast.
            String code = "-1";
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                code = jsonObject.getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getString also turns a numeric 200 in the JSON into "200", so either form counts as
            // success.
            if (TextUtils.equals(code, "200")) {
                layoutComplain.setVisibility(View.GONE);
                layoutSuccess.setVisibility(View.VISIBLE);
                // After success the commit button acts as OK: onClick sees the complaint layout
                // hidden and finishes the screen instead of committing again.
                btnCommit.setText(R.string.wm_complaint_ok);
            } else {
                ToastUtil.show(getString(R.string.wm_complaint_fail));
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_complain);
        TextView tvAppName = (TextView) findViewById(R.id.tv_app_name);
        etComplainDetails = (EditText) findViewById(R.id.et_complain_details);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etOrderNumber = (EditText) findViewById(R.id.et_order_number);
        ivFile = (ImageView) findViewById(R.id.iv_file);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        rlFile = (RelativeLayout) findViewById(R.id.rl_file);
        layoutComplain = (LinearLayout) findViewById(R.id.layout_complain);
        layoutSuccess = (LinearLayout) findViewById(R.id.layout_success);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        findViewById(R.id.iv_close).setOnClickListener(this);
        ivFile.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        rlFile.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        tvAppName.setText(CommonConfig.getInstance().getAppName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued progress and response messages so they cannot touch views after
        // destruction.
        uploadHandler.removeCallbacksAndMessages(null);
    }

    private void commit() {
        // The checks run in order: network, then login, then input. Each one stops with its own
        // toast.
        if (!NetUtil.isNetworkConnected()) {
            ToastUtil.show(getString(R.string.wm_internet_connection_unavailable));
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            ToastUtil.show(getString(R.string.wm_login_first));
            return;
        }
        if (verifyInput()) {
            // post data
            HashMap<String, String> parameters = new HashMap<>(10);
            parameters.put("appName", CommonConfig.getInstance().getAppName());
            parameters.put("appBundle", getPackageName());
            parameters.put("systemType", "android");
            parameters.put("userId", UserInfoManager.getInstance().getUserId());
            parameters.put("orderNo", etOrderNumber.getText().toString());
            parameters.put("phoneNo", etPhone.getText().toString());
            parameters.put("reasons", etComplainDetails.getText().toString());
            // showProgressLoading may return null; the upload still starts, and only the progress
            // text is skipped.
            tvProgress = LoadingUtil.showProgressLoading(this);
            if (tvProgress != null) {
                tvProgress.setText(getString(R.string.wm_complaint_commit_loading_text));
            }
            // filePath is passed as it is, which is null when no file is attached.
            MultipartRequest request = new MultipartRequest(FeedbackManager.address(FeedbackManager.COMPLAIN_URL),
                    parameters, uploadHandler, filePath);
            request.start();
        }
    }

    /**
     * Decodes the image at uri scaled down to roughly fit the screen. The stream is opened twice:
     * once to read only the dimensions, and once to decode the pixels. Returns null on any
     * exception.
     */
    private Bitmap ImageSizeCompress(Uri uri) {
        InputStream in = null;
        InputStream secondIn = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // 设置Options对象属性，实现功能时所需
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 当inJustDecodeBounds设为true时，不会加载图片仅获取图片尺寸信息
            options.inJustDecodeBounds = true;
            // 获取到这个图片的原始宽度和高度
            BitmapFactory.decodeStream(in, null, options);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int screenHeight = displayMetrics.heightPixels;
            int screenWidth = displayMetrics.widthPixels;
            int pictureHeight = options.outHeight;

            int pictureWidth = options.outWidth;
            int possibleWidth = pictureWidth;
            int possibleHeight = pictureHeight;
            if (possibleHeight > screenHeight || possibleWidth > screenWidth) {
                // Ratios round up. Example: a 2000x3000 picture on a 1080x1920 screen gives
                // heightRatio ceil(1.5625)=2 and widthRatio ceil(1.85)=2, so the sample size is 2.
                int heightRatio = (int) Math.ceil( possibleHeight/(float) screenHeight);
                int widthRatio = (int) Math.ceil(possibleWidth/(float) screenWidth);

                int sampleRatio = Math.max(heightRatio, widthRatio);

                // 对宽度和高度抽样时使用的比例；例如：返回的图片是它的宽度和高度的原来的1/3，则此值将是3。
                if (sampleRatio > 1) {
                    options.inSampleSize = sampleRatio;
                }
            }

            // inJustDecodeBounds必须重新设回false,否则直接返回
            options.inJustDecodeBounds = false;
            // A fresh stream is needed because the bounds pass has already consumed the first one.
            secondIn = getContentResolver().openInputStream(uri);
            // 利用计算的比例值获取压缩后的图片对象
            return BitmapFactory.decodeStream(secondIn, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (secondIn != null) {
                    secondIn.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            finish();
        } else if (view.getId() == R.id.btn_commit) {
            // The same button commits while the form is shown and closes the screen once the
            // success layout is up.
            if (layoutComplain.getVisibility() == View.VISIBLE) {
                commit();
            } else {
                finish();
            }
        } else if (view.getId() == R.id.rl_file) {
            // The picker opens only while no file is attached; the visibility of the delete icon
            // marks that state.
            if (ivDelete.getVisibility() == View.GONE) {
                openFileSelector(this);
            }
        } else if (view.getId() == R.id.iv_delete) {
            // Clears the attachment and restores the empty add-file look, so the next tap opens
            // the picker again.
            filePath = null;
            ivDelete.setVisibility(View.GONE);
            ivFile.setVisibility(View.GONE);
            rlFile.setBackgroundResource(R.drawable.wm_ic_complaint_add);
        }
    }

    private void openFileSelector(Activity activity) {
        // Avoids showing a dialog or starting an activity on a screen that is finishing or
        // destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A true result from checkPermission leads to the tip dialog and a permission request, so
        // true is handled here as the permission still being needed.
        if (PermissionManager.getInstance().checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionManager.getInstance().showPermissionTipDialog(activity, "需要存储权限", new PermissionManager.Callback() {
                @Override
                public void onSure() {
                    ComplainActivity.this.requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSIONS);
                }
            });
        } else {
            // Any MIME type is accepted; CATEGORY_OPENABLE limits the results to content that can
            // be opened as a stream.
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.setType("*/*");
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(getContentIntent, ACTION_ATTACH_FILE);
            } catch (ActivityNotFoundException ex) {
                LogUtil.e(TAG, "Unable to open file chooser" + ex);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ATTACH_FILE_PERMISSIONS:
                // A denial, or an empty result from a cancelled request, does nothing; the user
                // has to tap the file area again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFileSelector(this);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == ACTION_ATTACH_FILE) {
            // The result can arrive after the screen has started finishing; in that case nothing
            // is updated.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Same check as in openFileSelector. If storage access is still needed, the permission
            // is requested and the chosen file is not kept.
            if (PermissionManager.getInstance().checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSIONS);
            } else if (data != null && data.getData() != null) {
                // filePath is assigned before the null check, so a file whose path cannot be
                // resolved also clears any earlier attachment.
                filePath = FileUtil.parseFilePath(this, data.getData());
                if (filePath == null) {
                    ToastUtil.show(getString(R.string.wm_complaint_choose_file_fail));
                } else {
                    Bitmap bitmap;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // A bounds-only decode tests whether the file is an image. A positive
                        // width and height get a scaled preview; anything else gets the generic
                        // file icon.
                        BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()), new Rect(), options);
                        boolean isValid = options.outWidth > 0 && options.outHeight > 0;
                        if (isValid) {
                            bitmap = ImageSizeCompress(data.getData());
                            ivFile.setImageBitmap(bitmap);
                            ivFile.setBackgroundResource(R.drawable.wm_shape_complain_file);
                        } else {
                            bitmap = null;
                            ivFile.setImageResource(R.drawable.wm_ic_upload_file);
                            ivFile.setBackgroundColor(getColor(R.color.transparent));
                        }
                        // In both cases the delete icon appears, which blocks re-picking until the
                        // file is removed.
                        ivDelete.setVisibility(View.VISIBLE);
                        ivFile.setVisibility(View.VISIBLE);
                        rlFile.setBackgroundColor(getColor(R.color.transparent));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        } else {
            // Results for other requests, and cancelled picks, go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Details and phone are required, and the phone must be exactly 11 characters long; only its
     * length is checked. The order number and the file are optional.
     */
    private boolean verifyInput() {
        String detailsStr = etComplainDetails.getText().toString();
        String phoneStr = etPhone.getText().toString();
        if (TextUtils.isEmpty(detailsStr)) {
            ToastUtil.show(getString(R.string.wm_complaint_details_input_tip));
            return false;
        } else if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.show(getString(R.string.wm_input_phone_hint));
            return false;
        } else if (phoneStr.length() != 11) {
            ToastUtil.show(getString(R.string.wm_captcha_verify_input_true_phone));
            return false;
        }
        return true;
    }
}
