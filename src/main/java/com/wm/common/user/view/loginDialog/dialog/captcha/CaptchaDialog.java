/*
 * Shows a slider captcha in a dialog that cannot be cancelled and reports the outcome through a
 * UserManager.Callback. create() must run before show(). A passed slide calls onSuccess and closes
 * the dialog. Each failed slide calls onError, shows a toast and resets the slider so the user can
 * retry. The close icon calls onCancel and dismisses.
 */
package com.wm.common.user.view.loginDialog.dialog.captcha;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.wm.common.R;
import com.wm.common.user.UserManager;
import com.wm.common.user.view.captcha.Captcha;
import com.wm.common.util.ToastUtil;

public final class CaptchaDialog implements View.OnClickListener {

    public Captcha mCaptcha;
    public Activity mActivity;
    public UserManager.Callback mCallBack;

    public AlertDialog captchaDialog;

    public CaptchaDialog() {
    }

    private void initView(View captchaView) {
        captchaView.findViewById(R.id.wm_iv_captcha_close).setOnClickListener(this);
        mCaptcha = captchaView.findViewById(R.id.wm_dialog_captcha);
        // The Captcha view consumes the strings these methods return; onAccess supplies a success
        // message, and the other two return null.
        mCaptcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // onSuccess runs before dismiss, so the caller can act, for example by starting
                // the SMS countdown, while the dialog is still open.
                mCallBack.onSuccess();
                dismiss();
                return mActivity.getString(R.string.wm_captcha_verify_success);
            }

            @Override
            public String onFailed(int failCount) {
                mCallBack.onError();
                ToastUtil.show(mActivity.getString(R.string.wm_captcha_verify_fail));
                // Resetting keeps the dialog open for another attempt, so onError can fire once
                // per failed slide.
                mCaptcha.reset(true);
                return null;
            }

            @Override
            public String onMaxFailed() {
                return null;
            }
        });
    }

    public CaptchaDialog create(Activity activity, UserManager.Callback callback) {
        this.mActivity = activity;
        this.mCallBack = callback;

        View captchaView = LayoutInflater.from(mActivity).inflate(R.layout.wm_dialog_captcha, null);
        captchaDialog = new AlertDialog.Builder(mActivity).setView(captchaView).create();
        captchaDialog.setCancelable(false);
        if (captchaDialog.getWindow() != null) {
            captchaDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_dialog_captcha);
        }
        initView(captchaView);
        return this;
    }

    public void show() {
        // Skips when create() was not called or the dialog is already visible, so repeated calls
        // show it once.
        if (captchaDialog == null || captchaDialog.isShowing()) {
            return;
        }
        captchaDialog.show();
    }

    public void dismiss() {
        if (captchaDialog == null) {
            return;
        }
        captchaDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.wm_iv_captcha_close == viewId) {    //关闭滑动验证码弹层
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
            dismiss();
        }
    }
}
