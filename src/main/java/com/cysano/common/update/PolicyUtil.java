/*
 * Checks a server-side policy version and asks the user to accept the policy again when that
 * version has risen. The Builder gathers the activity, the version URL, and Chinese and English
 * document links. checkPolicyVersion builds the dialog, fetches JSON with OkHttp and compares
 * policyCode with the value in shared preferences. It then either shows the dialog on the UI
 * thread or saves the new value. Agreeing saves the fetched code; disagreeing finishes the
 * activity.
 */
package com.cysano.common.update;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.cysano.common.R;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.cysano.common.permission.dialog.PolicyDialog;
import com.cysano.common.util.SharedPreferencesUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyUtil {

    private Activity mContext;
    /**
     * Serves both as the JSON field read from the response and as the shared preferences key under
     * which the accepted version is saved.
     */
    private final String POLICYCODE = "policyCode";

    private String mPolicyUrl_cn;
    private String mPolicyUrl_en;
    private String mProtocol_cn;
    private String mProtocol_en;
    private PolicyDialog privacyPolicyDialog;

    private String url;
    /**
     * Last version parsed from the response; written on the OkHttp callback thread and read later
     * when the agree button is tapped.
     */
    private int code;

    /**
     * Copies the builder's values once, so setters called on the builder afterwards do not affect
     * this instance.
     */
    public PolicyUtil(PolicyUtil.Builder builder) {
        mContext = builder.mContext;
        this.url = builder.url;
        this.mPolicyUrl_cn = builder.mPolicyUrl_cn;
        this.mPolicyUrl_en = builder.mPolicyUrl_en;
        this.mProtocol_cn = builder.mProtocol_cn;
        this.mProtocol_en = builder.mProtocol_en;
    }

    public static class Builder {
        private Activity mContext;
        private String url;
        private String mPolicyUrl_cn;
        private String mPolicyUrl_en;
        private String mProtocol_cn;
        private String mProtocol_en;

        //url 为服务器中放置的策略版本号路径, 以json格式返回, 策略版本号为key值为策略号的value
        public Builder(Activity context) {
            mContext = context;
        }
        public Context getmContext() {
            return mContext;
        }
        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        public String getmPolicyUrl_cn() {
            return mPolicyUrl_cn;
        }

        public void setmPolicyUrl_cn(String mPolicyUrl_cn) {
            this.mPolicyUrl_cn = mPolicyUrl_cn;
        }

        public String getmPolicyUrl_en() {
            return mPolicyUrl_en;
        }

        public void setmPolicyUrl_en(String mPolicyUrl_en) {
            this.mPolicyUrl_en = mPolicyUrl_en;
        }

        public String getmProtocol_cn() {
            return mProtocol_cn;
        }

        public void setmProtocol_cn(String mProtocol_cn) {
            this.mProtocol_cn = mProtocol_cn;
        }

        public String getmProtocol_en() {
            return mProtocol_en;
        }

        public void setmProtocol_en(String mProtocol_en) {
            this.mProtocol_en = mProtocol_en;
        }
    }

    public void checkPolicyVersion() {
        Log.d("tag",url);
        // The dialog is built before the request is sent so that the response callback always
        // finds privacyPolicyDialog set.
        initPrivacyPolicyDialog();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once and both callbacks run on an OkHttp worker thread, hence the
        // runOnUiThread below; a failed request changes nothing.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject responseJosn = new JSONObject(response.body().string());
                    Log.d("tag",responseJosn.toString());

                    // A missing or non-integer policyCode throws JSONException, caught below, so
                    // nothing is saved and no dialog appears.
                    code = responseJosn.getInt(POLICYCODE);

                    int oldCode = (int) SharedPreferencesUtils.get(mContext,POLICYCODE,0);
                    // Stored 0, remote 3 (first run): 3 is saved silently. Stored 2, remote 3: the
                    // dialog is shown and 3 is saved only on agree. An equal or lower remote value
                    // also takes the else branch and overwrites the stored one.
                    if (code>oldCode&&oldCode!=0) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                privacyPolicyDialog.show();
                            }
                        });

                    } else {
                        SharedPreferencesUtils.put(mContext,POLICYCODE,code);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });


    }

    private void showUpdateTip() {

    }

    private void initPrivacyPolicyDialog() {
        privacyPolicyDialog = new PolicyDialog(mContext,true);
        privacyPolicyDialog.setOnPrivacyPolicyClickLisenner(new PolicyDialog.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                String url;
                // Picks the Chinese link when the localized prolicy string equals the Chinese
                // literal, otherwise the English one; the agreement link below uses the same test.
                if (mContext.getResources().getString(R.string.prolicy).equals("隐私政策")){
                    url = mPolicyUrl_cn;
                }else {
                    url = mPolicyUrl_en;
                }
                PrivacyPolicyWebActivity.present(mContext, url);
            }
        });
        privacyPolicyDialog.setOnUserAgreementClickLisenner(new PolicyDialog.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                String url;
                if (mContext.getResources().getString(R.string.prolicy).equals("隐私政策")){
                    url = mProtocol_cn;
                }else {
                    url = mProtocol_en;
                }
                PrivacyPolicyWebActivity.present(mContext, url);
            }
        });
        privacyPolicyDialog.setOnAgreeTextViewClickLisenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the fetched code makes later checks with the same remote version take the
                // else branch, so the dialog is not shown again.
                SharedPreferencesUtils.put(mContext,POLICYCODE,code);
                privacyPolicyDialog.dismiss();
            }
        });
        privacyPolicyDialog.setOnDisagreeTextViewClickLisenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity without saving, so the stored version stays lower and
                // the dialog returns on the next check.
                mContext.finish();

            }
        });

    }
}
