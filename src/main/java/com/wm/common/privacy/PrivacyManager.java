/*
 * Shows the privacy-policy consent dialogs and keeps the user's consent and policy version in
 * SPUtil preferences. Callers gate SDK start-up on the stored agree flag through
 * hasAgreePrivacyPolicy or privacyPolicyCheck, and show showPolicyDescriptionDialog for first
 * consent. showPolicyUpdateDialog and showPolicyCheckDialog share one decision step that weighs
 * the first-launch flag against the local and remote version numbers. Each dialog builds its text
 * in a SpannableStringBuilder and records offsets around the link texts so taps open
 * PrivacyPolicyWebActivity. Button listeners write flags and versions back to preferences and
 * report through Callback, and disagreement follows the configured dialog style, which can chain
 * two confirm dialogs before finishing the activity.
 */
package com.wm.common.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.cysano.common.permission.model.PermissionItem;
import com.wm.common.util.SPUtil;
import com.wm.common.util.ToastUtil;

import java.util.List;

/**
 * Holds no instance fields, so all consent state lives in SPUtil preferences and all settings come
 * from CommonConfig; one instance is reached through getInstance.
 */
public final class PrivacyManager {

    /**
     * Disagree style values are compared with CommonConfig.getPolicyDialogStyle(). This one shows
     * a toast and leaves the dialog open, so the user still has to choose.
     */
    public static final int POLICY_STYLE_DISAGREE_ONLY_NOTICE = 0;//仅提示

    /**
     * Disagree dismisses the dialog and finishes the activity, and the disagree button is
     * relabelled. As the confirmNum of showDisagreeDialog, it instead means the second confirm
     * dialog follows.
     */
    public static final int POLICY_STYLE_DISAGREE_EXIT_APP = 1;//退出app

    /**
     * Disagree dismisses and opens the first confirm dialog. As the confirmNum of
     * showDisagreeDialog, it means the disagree button finishes the activity.
     */
    public static final int POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG = 2;//弹二次确认框

    /**
     * Preference key read with default true. showPolicyUpdateAndCheckDialog clears it on its first
     * run, so no update dialog appears on a fresh install.
     */
    public static final String IS_FIRST_LAUNCHER = "isFirstLauncher";

    /**
     * Read with default true. When it is true, disagree in the first-consent and check dialogs
     * follows the dialog style. When it is false, disagree dismisses and calls onCancel, and the
     * update decision is overridden.
     */
    public static final String IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY = "isExitWhenDisagreePrivacyPolicy";

    /**
     * Set together with the agree flag when an update or check dialog is accepted. For users
     * without the exit flag, a true value stops the check dialog from showing again.
     */
    public static final String IS_PRIVACY_POLICY_UPDATE_AGREE = "isPrivacyPolicyUpdateAgree";

    /**
     * The consent flag read by hasAgreePrivacyPolicy; every agree button in this class sets it to
     * true.
     */
    public static final String IS_PRIVACY_POLICY_AGREE = "isPrivacyPolicyAgree";

    /**
     * Read with default false; it must be true for showPolicyUpdateDialog to show anything.
     */
    public static final String IS_SHOW_UPDATE_PRIVACY_POLICY = "isShowUpdatePrivacyPolicy";

    /**
     * Policy version the user last accepted, read with default 1. On agreement it is overwritten
     * with the remote value so the two compare equal.
     */
    public static final String LOCAL_PRIVACY_POLICY_VERSION = "localPrivacyPolicyVersion";

    /**
     * Set outside this class. A value above the local one marks the policy as updated; for
     * example, local 1 and remote 2 give an update, and 2 and 2 do not.
     */
    public static final String REMOTE_PRIVACY_POLICY_VERSION = "remotePrivacyPolicyVersion";


    /**
     * onSure follows an agree tap, or a check that needs no dialog. onCancel follows a disagree
     * tap only when exit-on-disagree is turned off.
     */
    public interface Callback {

        void onSure();

        void onCancel();
    }

    /**
     * A private constructor leaves PrivacyManagerHolder.INSTANCE as the only instance.
     */
    private PrivacyManager() {

    }

    /**
     * Returns the holder's instance, which is created when the holder class is first initialised.
     */
    public static PrivacyManager getInstance() {
        return PrivacyManagerHolder.INSTANCE;
    }

    /**
     * Defaults to false, so a fresh install counts as not agreed.
     */
    public boolean hasAgreePrivacyPolicy() {
        return SPUtil.getBoolean(IS_PRIVACY_POLICY_AGREE, false);
    }

    public void privacyPolicyCheckAndInitThirdSdk(SdkInitListener listener) {
        // Passes 0 as fromType.
        privacyPolicyCheckAndInitThirdSdk(listener, 0);
    }

    /**
     * Wraps the SdkInitListener so the check can call it, handing back the same fromType to
     * identify the caller.
     */
    public void privacyPolicyCheckAndInitThirdSdk(SdkInitListener listener, int fromType) {
        privacyPolicyCheck(new AbstractPrivacyCheckListener() {
            @Override
            public void initThirdsSdk() {
                if (listener != null) {
                    listener.initThirdSdk(fromType);
                }
            }

            @Override
            public boolean isInitAnalysis() {
                // A null listener yields true, so analysis counts as enabled when no listener is
                // given.
                return listener == null || listener.isInitAnalysisSdk();
            }
        }, fromType);
    }

    /**
     * Only reads the stored flag and shows no dialog. A null listener or missing consent returns
     * without any callback.
     */
    public void privacyPolicyCheck(PrivacyCheckListener listener, int fromType) {
        if (listener == null) return;
        boolean hasAgree = hasAgreePrivacyPolicy();
        if (hasAgree) {
            listener.onPrivacyAgree(fromType);
        }
    }

    public void toPrivacyPolicyWeb(Activity activity) {
        // Both link targets take their URL from CommonConfig at tap time, not when the span is
        // built.
        PrivacyPolicyWebActivity.present(activity, CommonConfig.getInstance().getPolicyUrl());
    }

    public void toUserProtocolWeb(Activity activity) {
        PrivacyPolicyWebActivity.present(activity, CommonConfig.getInstance().getProtocolUrl());
    }

    /**
     * Turns two offset ranges of ssb into blue clickable links: the first opens the user protocol,
     * the second the privacy policy. The ranges must come from the same builder that is later set
     * on contentView.
     */
    private void setSpan(final Activity activity, TextView contentView, SpannableStringBuilder ssb, int startLink,
                         int endLink, int startPolice, int endPolice) {
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toUserProtocolWeb(activity);
            }
        }, startLink, endLink, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The colour span covers the same range as the click span, so the link text is coloured
        // exactly where it can be tapped.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#208EFE")), startLink, endLink, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toPrivacyPolicyWeb(activity);
            }
        }, startPolice, endPolice, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#208EFE")), startPolice, endPolice, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // ClickableSpan receives taps only when the TextView has LinkMovementMethod, so without
        // this the links would show but do nothing.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //两段链接都指向隐私政策
    private void setUpdateSpan(final Activity activity, TextView contentView, SpannableStringBuilder ssb,
                               int startUserProtocol, int endUserProtocol, int startPrivacyProtocol, int endPrivacyProtocol) {
        // Unlike setSpan, both ranges open the privacy policy; showUpdateDialog relies on this
        // because both of its link texts are the privacy-policy string.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toPrivacyPolicyWeb(activity);
            }
        }, startUserProtocol, endUserProtocol, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#208EFE")), startUserProtocol, endUserProtocol, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toPrivacyPolicyWeb(activity);
            }
        }, startPrivacyProtocol, endPrivacyProtocol, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#208EFE")), startPrivacyProtocol, endPrivacyProtocol, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 隐私政策首次弹窗展示
     */
    public AlertDialog showPolicyDescriptionDialog(final Activity activity, Callback callback) {
        // Builds and shows the non-cancelable first-consent dialog. Its text embeds the app name
        // and two links, followed by an optional numbered permission list. The dialog is returned
        // already showing.
        View dialogRootView = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_policy_description, null);
        AlertDialog pdDialog = new AlertDialog.Builder(activity)
                .setView(dialogRootView)
                .create();
        if (pdDialog.getWindow() != null) {
            pdDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        // Back and outside taps cannot close the dialog, so it ends only through the agree or
        // disagree buttons.
        pdDialog.setCancelable(false);
        pdDialog.show();
        // Views are found on the inflated root held in dialogRootView.
        TextView tvContent = dialogRootView.findViewById(R.id.tv_content);
        TextView tvTitle = dialogRootView.findViewById(R.id.tv_title);
        tvTitle.setText(activity.getString(R.string.wm_privacy_dialog_title, CommonConfig.getInstance().getAppName()));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(activity.getString(R.string.wm_privacy_dialog_content_1, CommonConfig.getInstance().getAppName()));
        // Each link's start offset is the builder length before its text is appended and its end
        // offset is the length after. Appends only add at the end, so earlier offsets stay valid.
        int startUserProtocol = ssb.length();
        ssb.append(activity.getString(R.string.wm_user_protocol));
        int endUserProtocol = ssb.length();
        ssb.append(activity.getString(R.string.wm_privacy_dialog_content_2));
        int startPrivacyProtocol = ssb.length();
        ssb.append(activity.getString(R.string.wm_privacy_policy));
        int endPrivacyProtocol = ssb.length();
        List<PermissionItem> permissions = CommonConfig.getInstance().getPermissions();
        // With permissions configured, the third content part receives the optional tips plus
        // content_4, and the permission rows are filled. With none, it receives an empty string
        // and the container stays empty.
        if (permissions.size() > 0) {
            String customTips = CommonConfig.getInstance().getCustomTips();
            // An empty tip adds nothing; a non-empty tip is prefixed with a newline so it starts
            // on its own line before content_4.
            if (TextUtils.isEmpty(customTips)) {
                customTips = "";
            } else {
                customTips = "\n" + customTips;
            }
            ssb.append(activity.getString(R.string.wm_privacy_dialog_content_3, CommonConfig.getInstance().getAppName()
                    , customTips + activity.getString(R.string.wm_privacy_dialog_content_4)));
            LinearLayout permissionContainer = dialogRootView.findViewById(R.id.permission_container);
            for (int i = 0; i < permissions.size(); i++) {
                PermissionItem permissionBean = permissions.get(i);
                View itemView = LayoutInflater.from(activity).inflate(R.layout.wm_layout_permission_item, permissionContainer, false);
                TextView tvPermissionName = itemView.findViewById(R.id.tv_permission_name);
                TextView tvPermissionDesc = itemView.findViewById(R.id.tv_permission_desc);
                // Rows are numbered from 1, so index 0 shows as "1." followed by the permission
                // name.
                tvPermissionName.setText((i + 1) + "." + permissionBean.getPermissionName());
                tvPermissionDesc.setText(permissionBean.getPermissionMessage());
                permissionContainer.addView(itemView);
            }
        } else {
            ssb.append(activity.getString(R.string.wm_privacy_dialog_content_3, CommonConfig.getInstance().getAppName(), ""));
        }
        // Spans are set only after every append, so the recorded offsets match the final text.
        setSpan(activity, tvContent, ssb, startUserProtocol, endUserProtocol, startPrivacyProtocol, endPrivacyProtocol);

        tvContent.setText(ssb);
        TextView tvDisagree = dialogRootView.findViewById(R.id.tv_disagree);
        // The disagree label changes only for the exit style; the other styles keep the layout's
        // text.
        if (CommonConfig.getInstance().getPolicyDialogStyle() == POLICY_STYLE_DISAGREE_EXIT_APP) {
            tvDisagree.setText(activity.getString(R.string.wm_privacy_dialog_disagree_and_exit));
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_disagree) {
                    // Default true. A false value skips the style switch and goes straight to
                    // dismiss and onCancel.
                    if (SPUtil.getBoolean(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, true)) {
                        int policyDialogStyle = CommonConfig.getInstance().getPolicyDialogStyle();
                        // A style value other than the three constants matches no case, so the tap
                        // does nothing and the dialog stays up.
                        switch (policyDialogStyle) {
                            case POLICY_STYLE_DISAGREE_ONLY_NOTICE:
                                String appName = CommonConfig.getInstance().getAppName();
                                // The dialog is not dismissed, so the user can still agree after
                                // the toast.
                                ToastUtil.show(activity.getString(R.string.wm_privacy_dialog_disagree_tip, appName));
                                break;
                            case POLICY_STYLE_DISAGREE_EXIT_APP:
                                pdDialog.dismiss();
                                activity.finish();
                                break;
                            case POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG:
                                pdDialog.dismiss();
                                // The first dialog is dismissed before the confirm chain starts,
                                // and the same callback is passed on so a later agree still
                                // reports onSure.
                                showDisagreeConfirmDialog1(activity, callback);
                                break;
                        }

                    } else {
                        pdDialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                } else if (view.getId() == R.id.tv_agree) {
                    // This agree stores only the consent flag. It leaves the local version and
                    // IS_PRIVACY_POLICY_UPDATE_AGREE untouched, so a later update check still
                    // compares versions.
                    pdDialog.dismiss();
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
                    if (callback != null) {
                        callback.onSure();

                    }
                }
            }
        };
        dialogRootView.findViewById(R.id.tv_disagree).setOnClickListener(listener);
        dialogRootView.findViewById(R.id.tv_agree).setOnClickListener(listener);

        return pdDialog;
    }

    /**
     * 展示隐私政策更新弹窗
     */
    public AlertDialog showPolicyUpdateDialog(Activity activity, Callback callback) {
        // Update mode shows a dialog only when the shared decision allows it and
        // IS_SHOW_UPDATE_PRIVACY_POLICY is true. When no dialog appears, the callback is not
        // called.
        return showPolicyUpdateAndCheckDialog(activity, true, callback);
    }

    /**
     * 动态隐私政策检测
     */
    public AlertDialog showPolicyCheckDialog(Activity activity, Callback callback) {
        // Check mode calls onSure at once when no dialog is needed, so callers can always wait for
        // the callback.
        return showPolicyUpdateAndCheckDialog(activity, false, callback);
    }

    /**
     * Decides whether a dialog is needed and shows it. It then updates the first-launch state and
     * returns the dialog, or null when none was shown.
     */
    private AlertDialog showPolicyUpdateAndCheckDialog(Activity activity, boolean isUpdate, Callback callback) {
        boolean isFirstLauncher = SPUtil.getBoolean(IS_FIRST_LAUNCHER, true);//是否为首次启动
        int localPrivacyPolicyVersion = SPUtil.getInt(LOCAL_PRIVACY_POLICY_VERSION, 1);
        int remotePrivacyPolicyVersion = SPUtil.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1);
        // Example: local 1 and remote 3 give true; equal values, or a local version above the
        // remote one, give false.
        boolean isPolicyUpdate = remotePrivacyPolicyVersion > localPrivacyPolicyVersion;
        // On first launch this is false even when the versions differ.
        boolean isNeedShowDialog = !isFirstLauncher && isPolicyUpdate;//初次启动不弹版本更新弹窗
        if (!SPUtil.getBoolean(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, true)//未配置拒绝即退出
                && !SPUtil.getBoolean(IS_PRIVACY_POLICY_AGREE, false)) {//未同意过隐私政策
            // This replaces the version decision. In update mode nothing is shown, and in check
            // mode the dialog shows until an update or check dialog has been accepted, whatever
            // the versions or launch count.
            isNeedShowDialog = !isUpdate && !SPUtil.getBoolean(IS_PRIVACY_POLICY_UPDATE_AGREE, false);//仅隐私检测且未同意过时弹窗 避免弹出多次弹窗
        }
        AlertDialog alertDialog = null;
        if (isNeedShowDialog) {//可以弹出隐私提示弹窗
            if (isUpdate) {//隐私政策更新
                // Even when a dialog is needed, update mode shows one only when this flag is set.
                boolean showUpdatePrivacyPolicy = SPUtil.getBoolean(IS_SHOW_UPDATE_PRIVACY_POLICY, false);
                if (showUpdatePrivacyPolicy) {
                    alertDialog = showUpdateDialog(activity, callback);
                }
            } else {//隐私检测
                // The check always builds the check dialog, since false is passed for isUpdate.
                alertDialog = createPolicyUpdateAndCheckDialog(activity, isUpdate, callback);
            }
        }

        //首次启动后标记为非首次
        if (isFirstLauncher) {
            // The flag is cleared after the decision above, so this call still treated the launch
            // as the first and the next call will not.
            SPUtil.putBoolean(IS_FIRST_LAUNCHER, false);
            // If consent already exists on first launch, the local version is aligned with the
            // remote one. This stops the next launch from treating the current policy as an
            // update.
            if (SPUtil.getBoolean(IS_PRIVACY_POLICY_AGREE)) {//第一次启动且已同意隐私政策时更新版本号
                SPUtil.putInt(LOCAL_PRIVACY_POLICY_VERSION, SPUtil.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1));
            }
        }

        //隐私检测不需要显示弹窗时，直接执行成功回调
        if (!isNeedShowDialog && !isUpdate && callback != null) {
            // Only check mode reports success without a dialog; update mode leaves the callback
            // untouched in this case.
            callback.onSure();
        }

        // Null when no dialog was shown.
        return alertDialog;
    }

    /**
     * Builds and shows the non-cancelable update or check dialog. The same layout and listeners
     * are used, and only the text resources differ by isUpdate.
     */
    private AlertDialog createPolicyUpdateAndCheckDialog(Activity activity, boolean isUpdate, Callback callback) {
        View dialogRootView = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_policy_update_and_check, null);
        AlertDialog puacDialog = new AlertDialog.Builder(activity)
                .setView(dialogRootView)
                .create();
        puacDialog.setCancelable(false);
        puacDialog.show();
        if (puacDialog.getWindow() != null) {
            // Size is taken from CommonConfig's context metrics and applied after show().
            // Landscape height is capped at 80 percent, computed by multiplying before dividing,
            // so 1085 pixels gives 8680 / 10 = 868.
            DisplayMetrics displayMetrics = CommonConfig.getInstance().getContext().getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            if (widthPixels < heightPixels) {
                //竖屏 宽高自适应内容
                puacDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                //横屏 高度为屏幕高度的80%
                puacDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, heightPixels * 8 / 10);
            }
        }

        TextView tvContent = dialogRootView.findViewById(R.id.tv_content);
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        int startUserProtocol, startPrivacyProtocol, endUserProtocol, endPrivacyProtocol;
        // Both branches record the link offsets the same way; only the surrounding strings change.
        if (isUpdate) {
            ssb.append(activity.getString(R.string.wm_privacy_dialog_update_content_1));
            startUserProtocol = ssb.length();
            ssb.append(activity.getString(R.string.wm_user_protocol));
            endUserProtocol = ssb.length();
            ssb.append(activity.getString(R.string.wm_privacy_dialog_update_content_2));
            startPrivacyProtocol = ssb.length();
            ssb.append(activity.getString(R.string.wm_privacy_policy));
            endPrivacyProtocol = ssb.length();
            ssb.append(activity.getString(R.string.wm_privacy_dialog_update_content_3));
        } else {
            ssb.append(activity.getString(R.string.wm_privacy_dialog_check_content_1));
            startUserProtocol = ssb.length();
            ssb.append(activity.getString(R.string.wm_user_protocol));
            endUserProtocol = ssb.length();
            ssb.append(activity.getString(R.string.wm_privacy_dialog_check_content_2));
            startPrivacyProtocol = ssb.length();
            ssb.append(activity.getString(R.string.wm_privacy_policy));
            endPrivacyProtocol = ssb.length();
            ssb.append(activity.getString(R.string.wm_privacy_dialog_check_content_3));
        }

        // Uses setSpan, so here the first link opens the user protocol and the second the privacy
        // policy.
        setSpan(activity, tvContent, ssb, startUserProtocol, endUserProtocol, startPrivacyProtocol, endPrivacyProtocol);
        tvContent.setText(ssb);

        View.OnClickListener puacListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_disagree) {
                    // When the exit flag is true, disagree only shows a toast and the dialog stays
                    // open. This dialog never finishes the activity itself.
                    if (SPUtil.getBoolean(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, true)) {
                        String appName = CommonConfig.getInstance().getAppName();
                        ToastUtil.show(activity.getString(R.string.wm_privacy_dialog_disagree_tip, appName));
                    } else {
                        puacDialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                } else if (v.getId() == R.id.tv_agree) {
                    puacDialog.dismiss();
                    // The remote version is copied into the local one, so the version comparison
                    // no longer finds an update. The agree flag and update-agree flag are set
                    // before onSure runs.
                    SPUtil.putInt(LOCAL_PRIVACY_POLICY_VERSION, SPUtil.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1));//一致后同步更新版本号
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_UPDATE_AGREE, true);
                    if (callback != null) {
                        callback.onSure();
                    }
                }
            }
        };
        dialogRootView.findViewById(R.id.tv_disagree).setOnClickListener(puacListener);
        dialogRootView.findViewById(R.id.tv_agree).setOnClickListener(puacListener);
        return puacDialog;
    }

    /**
     * Builds the update dialog on the first-consent layout with a new title, shrinking the padding
     * in landscape. Both link texts lead to the privacy policy. Disagree follows the dialog style
     * directly.
     */
    private AlertDialog showUpdateDialog(Activity activity, Callback callback) {
        View dialogRootView = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_policy_description, null);
        AlertDialog pdDialog = new AlertDialog.Builder(activity)
                .setView(dialogRootView)
                .create();
        if (pdDialog.getWindow() != null) {
            pdDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        pdDialog.setCancelable(false);
        pdDialog.show();
        if (pdDialog.getWindow() != null) {
            DisplayMetrics displayMetrics = CommonConfig.getInstance().getContext().getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            if (widthPixels < heightPixels) {
                //竖屏 宽高自适应内容
                pdDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                //横屏 高度为屏幕高度的80%
                dialogRootView.setPadding(0, 0, 0, 0);
                // In landscape the root padding is removed and the height capped at 80 percent of
                // the screen, for example 1080 pixels giving 864.
                pdDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, heightPixels * 8 / 10);
            }
        }
        TextView tvContent = dialogRootView.findViewById(R.id.tv_content);
        TextView tvTitle = dialogRootView.findViewById(R.id.tv_title);
        // The title and three of the content parts are formatted with the app name from
        // CommonConfig.
        tvTitle.setText(activity.getString(R.string.wm_privacy_dialog_update_title_new, CommonConfig.getInstance().getAppName()));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(activity.getString(R.string.wm_privacy_dialog_update_content_new_1, CommonConfig.getInstance().getAppName()));
        ssb.append(activity.getString(R.string.wm_privacy_dialog_update_content_new_2, CommonConfig.getInstance().getAppName()));
        // Both recorded ranges cover the privacy-policy string; the user-protocol names are kept
        // only as variable names.
        int startUserProtocol = ssb.length();
        ssb.append(activity.getString(R.string.wm_privacy_policy));
        int endUserProtocol = ssb.length();
        ssb.append(activity.getString(R.string.wm_privacy_dialog_update_content_new_3));
        int startPrivacyProtocol = ssb.length();
        ssb.append(activity.getString(R.string.wm_privacy_policy));
        int endPrivacyProtocol = ssb.length();
        ssb.append(activity.getString(R.string.wm_privacy_dialog_update_content_new_4, CommonConfig.getInstance().getAppName()));
        // setUpdateSpan is used because setSpan would send the first range to the user protocol.
        setUpdateSpan(activity, tvContent, ssb, startUserProtocol, endUserProtocol, startPrivacyProtocol, endPrivacyProtocol);
        tvContent.setText(ssb);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_disagree) {
                    // Unlike the other dialogs, the exit-on-disagree flag is not read here; the
                    // style alone decides.
                    int policyDialogStyle = CommonConfig.getInstance().getPolicyDialogStyle();
                    switch (policyDialogStyle) {
                        case POLICY_STYLE_DISAGREE_ONLY_NOTICE:
                            String appName = CommonConfig.getInstance().getAppName();
                            ToastUtil.show(activity.getString(R.string.wm_privacy_dialog_disagree_tip, appName));
                            break;
                        case POLICY_STYLE_DISAGREE_EXIT_APP:
                            pdDialog.dismiss();
                            activity.finish();
                            break;
                        case POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG:
                            pdDialog.dismiss();
                            showDisagreeConfirmDialog1(activity, callback);
                            break;
                    }

                } else if (view.getId() == R.id.tv_agree) {
                    pdDialog.dismiss();
                    // Like the check dialog's agree, this syncs the version and sets both flags
                    // before onSure.
                    SPUtil.putInt(LOCAL_PRIVACY_POLICY_VERSION, SPUtil.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1));//一致后同步更新版本号
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_UPDATE_AGREE, true);
                    if (callback != null) {
                        callback.onSure();
                    }
                }
            }
        };
        TextView tvDisagree = dialogRootView.findViewById(R.id.tv_disagree);
        // The relabel is applied after the listener is built but before it is attached; the order
        // does not matter, since both run before any tap.
        if (CommonConfig.getInstance().getPolicyDialogStyle() == POLICY_STYLE_DISAGREE_EXIT_APP) {
            tvDisagree.setText(activity.getString(R.string.wm_privacy_dialog_disagree_and_exit));
        }
        tvDisagree.setOnClickListener(listener);
        dialogRootView.findViewById(R.id.tv_agree).setOnClickListener(listener);

        return pdDialog;
    }

    /**
     * First confirm after disagreeing. Its link range starts after content_1 and ends after
     * content_3, so content_2, the policy name and content_3 all open the same link. Passing
     * EXIT_APP as confirmNum makes its disagree button open the second confirm.
     */
    private void showDisagreeConfirmDialog1(Activity activity, Callback callback) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_1));
        int startUserProtocol = ssb.length();
        ssb.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_2, CommonConfig.getInstance().getAppName()));
        ssb.append(activity.getString(R.string.wm_privacy_policy));
        ssb.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_3));
        int endUserProtocol = ssb.length();
        ssb.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_4));
        showDisagreeDialog(activity,
                activity.getString(R.string.wm_privacy_dialog_disagree_title_1, CommonConfig.getInstance().getAppName()),
                ssb,
                activity.getString(R.string.wm_privacy_dialog_agree),
                activity.getString(R.string.wm_privacy_dialog_disagree_text),
                POLICY_STYLE_DISAGREE_EXIT_APP,
                callback, startUserProtocol, endUserProtocol);
    }

    /**
     * Second and last confirm, with an extra paragraph. Passing SHOW_CONFIRM_DIALOG as confirmNum
     * makes its disagree button finish the activity.
     */
    private void showDisagreeConfirmDialog2(Activity activity, Callback callback) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_1));
        int startUserProtocol = ssb.length();
        ssb.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_2, CommonConfig.getInstance().getAppName()));
        ssb.append(activity.getString(R.string.wm_privacy_policy));
        ssb.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_3));
        int endUserProtocol = ssb.length();
        ssb.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_4));
        ssb.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_5, CommonConfig.getInstance().getAppName()));
        showDisagreeDialog(activity, activity.getString(R.string.wm_privacy_dialog_disagree_title_2),
                ssb,
                activity.getString(R.string.wm_privacy_dialog_disagree_agree),
                activity.getString(R.string.wm_privacy_dialog_disagree_exit),
                POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG,
                callback, startUserProtocol, endUserProtocol);
    }

    /**
     * Shared confirm dialog. Agree stores consent and calls onSure, and disagree dismisses and
     * then acts on confirmNum. The link range in contentTxt must be measured on that same builder.
     */
    private void showDisagreeDialog(Activity activity, String title, SpannableStringBuilder contentTxt,
                                    String agreeTxt, String disAgreeTxt, int confirmNum, Callback callback, int startUserProtocol, int endUserProtocol) {
        View dialogRootView = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_policy_disagree, null);
        AlertDialog pdDialog = new AlertDialog.Builder(activity)
                .setView(dialogRootView)
                .create();
        if (pdDialog.getWindow() != null) {
            pdDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        pdDialog.setCancelable(false);
        pdDialog.show();
        TextView tvTitle = dialogRootView.findViewById(R.id.tv_title);
        TextView tvContent = dialogRootView.findViewById(R.id.tv_content);
        TextView tvAgree = dialogRootView.findViewById(R.id.tv_agree);
        TextView tvDisAgree = dialogRootView.findViewById(R.id.tv_disagree);
        tvTitle.setText(title);
        // The first range is 0 to 0, which is empty, so only the given range becomes a link, and
        // it opens the privacy policy.
        setSpan(activity, tvContent, contentTxt, 0, 0, startUserProtocol, endUserProtocol);
        tvContent.setText(contentTxt);
        tvAgree.setText(agreeTxt);
        tvDisAgree.setText(disAgreeTxt);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdDialog.dismiss();
                // Only the consent flag is stored; the local version is not synced here.
                SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
                if (callback != null) {
                    callback.onSure();
                }
            }
        });

        tvDisAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdDialog.dismiss();
                // With a confirmNum other than the two handled values, disagree just closes the
                // dialog and the callback is never called.
                if (confirmNum == POLICY_STYLE_DISAGREE_EXIT_APP) {
                    showDisagreeConfirmDialog2(activity, callback);
                } else if (confirmNum == POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG) {
                    //退出app
                    activity.finish();
                }
            }
        });
    }

    /**
     * The JVM runs class initialisation once, on first access to INSTANCE, so the instance is
     * created lazily and only once.
     */
    public static final class PrivacyManagerHolder {
        public static final PrivacyManager INSTANCE = new PrivacyManager();
    }
}
