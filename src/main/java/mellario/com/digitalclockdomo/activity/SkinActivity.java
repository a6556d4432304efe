/*
 * Runs the clock skin screen, where the user switches between ColorFragment and SimulationFragment
 * and picks a digit color or background through a ColorPickerView footer that appears only with
 * ColorFragment. onCreate sets the layout, initView wires the views and registers with EventBus, a
 * performClick picks the starting tab from isDigitalTheme, and setFooter seeds the shared
 * red/green/blue fields and hooks up the picker callbacks. Paid features go through static state
 * in DialogDataUtil. The picker records the requested feature type, and the purchase dialogs,
 * buySuccess and onActivityResult then run the same three-way branch on that type. Purchases start
 * in toPay, report back through callback and payCallBack, and googlePayManager calls onSuccess or
 * onFaile through the listener interface. onDestroy undoes the observer, listener and EventBus
 * registrations.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.ColorUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.cysano.common.util.Preferences;
import com.cyvirel.SatisfactionHelper;
import com.cyvirel.zhuanzhu.EventTracker;
import com.wm.common.CommonConfig;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.feedback.FeedbackManager;
import com.wm.common.feedback.FunctionFeedbackDialog;
import com.wm.common.user.UserManager;
import com.wm.netpoweranalysis.NetpowerAnalysisCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mellario.com.digitalclockdomo.ABTest;
import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.fragment.ColorFragment;
import mellario.com.digitalclockdomo.fragment.SimulationFragment;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.theme.ThemeBackgroundActivity;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.AppUtil;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.dialog.AliPayHorizontalDialog;
import mellario.com.digitalclockdomo.utils.dialog.AliPaySuccessDialog;
import mellario.com.digitalclockdomo.utils.dialog.AliPayVerticalDialog;
import mellario.com.digitalclockdomo.utils.dialog.NewAlipayHorizontalDialog;
import mellario.com.digitalclockdomo.utils.dialog.NewAlipayVerticalDialog;
import mellario.com.digitalclockdomo.view.ColorPickerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements GooglePayManager.GooglePayListener so that googlePayManager can report purchase
 * results back to onSuccess and onFaile; onCreate registers the listener and onDestroy removes it.
 */
public class SkinActivity extends BaseActivity implements GooglePayManager.GooglePayListener {
    /**
     * Request code matched in onActivityResult to handle a return from the subscription screen,
     * where a "use" extra triggers the pending paid action.
     */
    private static int VIP_ACTIVITY = 1101;

    /**
     * Request code used for every ThemeBackgroundActivity launch here; a RESULT_OK reply with this
     * code refreshes the footer background and border.
     */
    private static final int START_THEMEBG_ACTIVITY_FOR_RESULT_CODE = 1100;
    private static final String TAG = SkinActivity.class.getName();
    private ColorFragment colorFragment;
    private FragmentManager fragmentManager;
    /**
     * Holds both fragments, ColorFragment first, so showFragment can hide every fragment except
     * the one being shown.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Fragment currently on screen, set before each showFragment call; onCreate compares it with
     * colorFragment after the initial performClick has chosen a tab.
     */
    private Fragment lastFragment;
    private SimulationFragment simulationFragment;
    private ImageView backIv;
    private LinearLayout numberClockContainer;
    private ImageView numberClockIv;
    private LinearLayout is_satisfied, isno_satisfied;
    private LinearLayout simulationClockContainer;
    private TextView tv_tips;
    private ImageView simulationIv;
    /**
     * Color picker footer, visible only while the ColorFragment tab is selected; the LED observer
     * and the purchase branches also read its background drawable through getBrackGound.
     */
    private ColorPickerView bottomToolContainer;
    /**
     * Last color shown by the picker: seeded from the saved color in setFooter, then updated by
     * onColorChange and by preset selection.
     */
    private int red, green, blue;

    private AliPayHorizontalDialog aliPayHorizontalDialog;
    private AliPayVerticalDialog aliPayVerticalDialog;
    private NewAlipayHorizontalDialog newAlipayHorizontalDialog;
    private NewAlipayVerticalDialog newAlipayVerticalDialog;
    private RelativeLayout alarm_satisfied;
    /**
     * Assigned only by horDialogShow and verDialogShow, so it is null if only the two newer dialog
     * styles have been shown.
     */
    Dialog vipDialog;
    private GooglePayManager googlePayManager = GooglePayManager.getInstance();

    public boolean interstitalIsReady;


    /**
     * Tier keys that the purchase dialogs hand back as subPayType; convertPayType and
     * convertPayAmount compare subPayType against them to pick a pay code and a price.
     */
    public static final String ONEMONTH = "oneMonth";
    public static final String THREEMONTH = "threeMonth";
    public static final String ONEYEAR = "oneYear";
    public static final String LIFETIME = "lifeTime";
    /**
     * Set by onBuyClick in the two older dialogs just before toPay, because convertPayType and
     * convertPayAmount read it when the pay dialog is built.
     */
    private String subPayType;
    private String payTimeType;
    /**
     * Reset to 0 by a successful payment and by onResume when no pay callback has arrived after a
     * pay tap.
     */
    private int reTryCount;
    /**
     * Purchase bookkeeping flags; toPay sets all of them again for each attempt, before its
     * double-tap check.
     */
    private boolean isPostOk;
    private float payRevenue;
    private boolean isPayCallback;
    private boolean isClickPayBt;

    /**
     * One listener is shared by the two tab containers and the back arrow; it compares the clicked
     * view by identity to choose the branch.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These analytics events fire on every click, the back arrow included, and on the
            // performClick that onCreate makes.
            BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("皮肤功能设置完成");
            EventTracker.trackEvent("main", "main_skin", "skin_start");

            // Digital tab: highlights its icon, shows the tips and the picker footer, and brings
            // ColorFragment forward.
            if (v == numberClockContainer) {
                setNumberClockSelected(true);
                setSimulationClockSelected(false);
                showTips(true);
                if (bottomToolContainer != null)
                    bottomToolContainer.setVisibility(View.VISIBLE);

                // lastFragment is updated before showFragment so the later check in onCreate sees
                // the tab that was chosen.
                lastFragment = colorFragment;
                showFragment(lastFragment);

                // The clickEnd hook runs when AppUtil.continuousClick, called here with 19,
                // reports a finished click sequence on this tab.
                AppUtil.continuousClick(19, new AppUtil.ContinuousClickLinster() {
                    @Override
                    public void click(int count) {

                    }

                    @Override
                    public void clickEnd() {
                        // Consumes the stored lifetime purchase token only when the app runs
                        // through Google Play and the VIP unlock is active.
                        if (GooglePayManager.getInstance().isGooglePlay() && GooglePayManager.getInstance().isUnclockVIP()) {
                            Log.d(TAG, "clickEnd: 消耗内购");
                            GooglePayManager.getInstance().consume(GooglePayManager.lifetimePurchaseToken); //消耗
                        }
                    }
                });

            } else if (v == simulationClockContainer) {
                // Simulation tab: hides the tips and the picker footer, because custom colors
                // apply only to the digital side.
                setNumberClockSelected(false);
                setSimulationClockSelected(true);
                showTips(false);
                if (bottomToolContainer != null)
                    bottomToolContainer.setVisibility(View.GONE);

                lastFragment = simulationFragment;
                showFragment(lastFragment);

                AppUtil.continuousClick(19, new AppUtil.ContinuousClickLinster() {
                    @Override
                    public void click(int count) {

                    }

                    @Override
                    public void clickEnd() {
                        // Flips the INTERNAL_TEST preference to the opposite of the value
                        // internalTestIsopend currently reports, so each completed sequence
                        // toggles it.
                        SharePreferenceUtil.putBoolean("INTERNAL_TEST", !GlobalConfigure.internalTestIsopend());
                    }
                });

            } else if (v == backIv) {
                onBackPressed();
            }
        }
    };

    /**
     * Handles NOTIFICATION_LED_CLOCK_SELECTED; a non-null arg is the index of the chosen preset
     * theme, and a null arg only refreshes the border.
     */
    private Observer onLedClockSelectedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // The border is drawn as selected only when both a digital theme and a custom color
            // are active; the same test appears in initView and onActivityResult.
            bottomToolContainer.setBorder(
                    (GlobalConfigure.getInstance().isDigitalTheme() &&
                            GlobalConfigure.getInstance().isUseCustomColor()) ? R.drawable.border_selected : R.drawable.border_deselected);
            if (arg != null) {
                // arg must be an Integer within the preset list; an index outside the list makes
                // presetThemes.get throw IndexOutOfBoundsException.
                int position = (int) arg;
                List<PresetDigitalTheme> presetThemes = DigitalThemeManager.getInstance().getPresetTheme();
                PresetDigitalTheme presetTheme = presetThemes.get(position);
                int selectedColor = presetTheme.getDigitaColor();
                // Splits the packed color into 0–255 channels; for example 0xFF336699 gives red
                // 0x33 = 51, green 0x66 = 102 and blue 0x99 = 153, and the alpha byte is dropped.
                int red = (selectedColor & 0x00ff0000) >> 16;
                int green = (selectedColor & 0x0000ff00) >> 8;
                int blue = (selectedColor & 0x000000ff);
                bottomToolContainer.updateColor(red, green, blue);
                // Keeps the activity fields in step with the preset, so a later use or purchase
                // branch saves this color and not an older drag value.
                SkinActivity.this.red = red;
                SkinActivity.this.green = green;
                SkinActivity.this.blue = blue;
                updateBottomToolContainerBG();
                // Saves the channels under the same keys that setFooter reads back through
                // GlobalConfigure on the next launch.
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, red);
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, green);
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, blue);
                bottomToolContainer.setupUI();
            }
        }
    };

    /**
     * Handles NOTIFICATION_SIMULATION_SELECTED by always drawing the footer border as deselected.
     */
    private Observer onSimulatioinSelectedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            bottomToolContainer.setBorder(R.drawable.border_deselected);
        }
    };
    /**
     * Passes UserManager pay results to payCallBack; a cancel becomes code "6001", which
     * payFailure treats as user cancellation, and an error becomes an empty code that gets the
     * generic failure toast.
     */
    private UserManager.Callback callback = new UserManager.Callback() {

        public void onSuccess() {
            payCallBack.paySuccess();
        }

        public void onCancel() {
            payCallBack.payFailure("6001");
        }

        public void onError() {
            payCallBack.payFailure("");
        }

    };

    /**
     * Maps subPayType to the pay code string: "oneMonth" gives "1", "threeMonth" gives "3" and
     * "oneYear" gives "12". "lifeTime", null and any unknown value give "13".
     */
    private String convertPayType() {
        String result = "13";
        if (ONEMONTH.equals(subPayType)) {
            result = "1";
        } else if (THREEMONTH.equals(subPayType)) {
            result = "3";
        } else if (ONEYEAR.equals(subPayType)) {
            result = "12";
        } else if (LIFETIME.equals(subPayType)) {
            result = "13";
        }
        return result;
    }

    /**
     * Looks up the price of the chosen tier in CommonConfig; a null or unknown subPayType falls
     * back to the one-month price, and lifeTime uses getPermanentPrice.
     */
    public double convertPayAmount() {
        double result = 0.0;
        if (ONEMONTH.equals(subPayType)) {
            result = CommonConfig.getInstance().getOneMonthPrice();
        } else if (THREEMONTH.equals(subPayType)) {
            result = CommonConfig.getInstance().getThreeMonthsPrice();
        } else if (ONEYEAR.equals(subPayType)) {
            result = CommonConfig.getInstance().getOneYearPrice();
        } else if (LIFETIME.equals(subPayType)) {
            result = CommonConfig.getInstance().getPermanentPrice();
        } else {
            result = CommonConfig.getInstance().getOneMonthPrice();
        }
        return result;
    }

    /**
     * Shows nothing for a VIP user. Otherwise StatusBarUtils.isShuPing picks the vertical or
     * horizontal layout, and the SUBSCRIPTION_USING_SINGLE_DIALOG preference (default false) picks
     * the newer single dialog over the older one.
     */
    private void dialogShow() {
        Log.d(TAG, "dialogShow: ");

        if (StatusBarUtils.isShuPing() && !UserManager.getInstance().isVip()) {
            if ((boolean) Preferences.getInstance().getValue("SUBSCRIPTION_USING_SINGLE_DIALOG", false)) {
                newVerDialogShow();
                Log.d(TAG, "newVerDialogShow: ");

            } else {
                verDialogShow();
                Log.d(TAG, "verDialogShow: ");
            }

        } else if (!UserManager.getInstance().isVip()) {
            if ((boolean) Preferences.getInstance().getValue("SUBSCRIPTION_USING_SINGLE_DIALOG", false)) {
                newHorDialogShow();
            } else {
                horDialogShow();
            }
        }
    }

    /**
     * Builds the older horizontal purchase dialog from the current DialogDataUtil statics; its buy
     * button starts toPay and its use button applies the pending action without paying.
     */
    private void horDialogShow() {
        aliPayHorizontalDialog = new AliPayHorizontalDialog(this, R.style.dialog,
                new AliPayHorizontalDialog.OnBuyListener() {
                    @Override
                    public void onBuyClick(Dialog dialog, String subPayType, String timeStr, float revenue) {
                        // These fields are stored before toPay runs because the pay code, amount
                        // and success dialog text all come from them.
                        payTimeType = timeStr;
                        payRevenue = revenue;
                        SkinActivity.this.subPayType = subPayType;
                        if (dialog != null)
                            dialog.dismiss();
                        toPay();

                    }

                    @Override
                    public void onUseClick(Dialog dialog) {
                        // isShow is cleared before the branch because the branch can open another
                        // activity or dialog.
                        DialogDataUtil.isShow = false;
                        dialog.dismiss();
                        // ADD_BACKGROUND turns on custom color and opens the background picker for
                        // a result handled in onActivityResult; CUSTOM_COLOR saves the current
                        // picker color; any other type only refreshes ColorFragment's items.
                        if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                            useCustomColor();
                            ThemeBackgroundActivity.launchActivityForResult(SkinActivity.this, START_THEMEBG_ACTIVITY_FOR_RESULT_CODE);
                            GlobalConfigure.getInstance().downloadeNetworkTheme();
                        } else if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR) {
                            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, red);
                            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, green);
                            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, blue);
                            useCustomColor();
                            BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
                        } else {
                            colorFragment.adapterItem();
                        }
                    }
                }, DialogDataUtil.gradientMode,
                DialogDataUtil.textAnimation, DialogDataUtil.textAngle, DialogDataUtil.textSpeed, DialogDataUtil.textColors, DialogDataUtil.timeStr, DialogDataUtil.dialogType);

        // The window animation is set before show so it applies to the opening transition.
        Window dialogWindow = aliPayHorizontalDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.lockTipeDialogAnim);  //添加动画
        aliPayHorizontalDialog.show();
        // isShow is cleared again by the use button, by a cancel, by buySuccess and by onFaile.
        DialogDataUtil.isShow = true;
        aliPayHorizontalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogDataUtil.isShow = false;
            }
        });
        // Only the older dialogs are kept in vipDialog; the newer ones are tracked only through
        // their own fields.
        vipDialog = aliPayHorizontalDialog;
    }

    /**
     * Newer vertical dialog: its listener has only a use callback, so this dialog offers no buy
     * path into toPay; the use branch matches horDialogShow.
     */
    private void newVerDialogShow() {
        newAlipayVerticalDialog = new NewAlipayVerticalDialog(this, R.style.dialog, new NewAlipayVerticalDialog.NewAlipayVerDialogListener() {
            @Override
            public void onUseClick(NewAlipayVerticalDialog dialog) {
                DialogDataUtil.isShow = false;
                dialog.dismiss();
                Log.d(TAG, "onUseClick: newVerDialogShow");
                if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                    useCustomColor();
                    ThemeBackgroundActivity.launchActivityForResult(SkinActivity.this, START_THEMEBG_ACTIVITY_FOR_RESULT_CODE);
                    GlobalConfigure.getInstance().downloadeNetworkTheme();
                } else if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR) {
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, red);
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, green);
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, blue);
                    useCustomColor();
                    BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
                } else {
                    colorFragment.adapterItem();
                }
            }

        }, DialogDataUtil.gradientMode,
                DialogDataUtil.textAnimation, DialogDataUtil.textAngle, DialogDataUtil.textSpeed, DialogDataUtil.textColors, DialogDataUtil.timeStr, DialogDataUtil.dialogType);

        Window dialogWindow = newAlipayVerticalDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.lockTipeDialogAnim);  //添加动画
        newAlipayVerticalDialog.show();
        DialogDataUtil.isShow = true;
        newAlipayVerticalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogDataUtil.isShow = false;
            }
        });
    }

    /**
     * Newer horizontal dialog, built like newVerDialogShow with the horizontal class; the use
     * branch is the same three-way one.
     */
    private void newHorDialogShow() {
        newAlipayHorizontalDialog = new NewAlipayHorizontalDialog(this, R.style.dialog, new NewAlipayHorizontalDialog.NewAlipayHorDialogListener() {
            @Override
            public void onUseClick(NewAlipayHorizontalDialog dialog) {
                DialogDataUtil.isShow = false;
                dialog.dismiss();
                if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                    useCustomColor();
                    ThemeBackgroundActivity.launchActivityForResult(SkinActivity.this, START_THEMEBG_ACTIVITY_FOR_RESULT_CODE);
                    GlobalConfigure.getInstance().downloadeNetworkTheme();
                } else if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR) {
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, red);
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, green);
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, blue);
                    useCustomColor();
                    BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
                } else {
                    colorFragment.adapterItem();
                }

            }

        }, DialogDataUtil.gradientMode,
                DialogDataUtil.textAnimation, DialogDataUtil.textAngle, DialogDataUtil.textSpeed, DialogDataUtil.textColors, DialogDataUtil.timeStr, DialogDataUtil.dialogType);

        Window dialogWindow = newAlipayHorizontalDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.lockTipeDialogAnim);  //添加动画
        newAlipayHorizontalDialog.show();
        DialogDataUtil.isShow = true;
        newAlipayHorizontalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogDataUtil.isShow = false;
            }
        });
    }

    /**
     * Older vertical dialog, the same as horDialogShow except for the dialog class; its buy and
     * use callbacks behave identically.
     */
    private void verDialogShow() {
        aliPayVerticalDialog = new AliPayVerticalDialog(this, R.style.dialog, new AliPayVerticalDialog.OnBuyListener() {
            @Override
            public void onBuyClick(Dialog dialog, String subPayType, String timeStr, float revenue) {
                payTimeType = timeStr;
                payRevenue = revenue;
                SkinActivity.this.subPayType = subPayType;
                if (dialog != null)
                    dialog.dismiss();
                toPay();

            }

            @Override
            public void onUseClick(Dialog dialog) {
                Log.d(TAG, "onUseClick: verDialogShow");
                DialogDataUtil.isShow = false;
                dialog.dismiss();
                if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                    useCustomColor();
                    ThemeBackgroundActivity.launchActivityForResult(SkinActivity.this, START_THEMEBG_ACTIVITY_FOR_RESULT_CODE);
                    GlobalConfigure.getInstance().downloadeNetworkTheme();
                } else if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR) {
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, red);
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, green);
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, blue);
                    useCustomColor();
                    BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
                } else {
                    colorFragment.adapterItem();
                }

            }
        }, DialogDataUtil.gradientMode,
                DialogDataUtil.textAnimation, DialogDataUtil.textAngle, DialogDataUtil.textSpeed, DialogDataUtil.textColors, DialogDataUtil.timeStr, DialogDataUtil.dialogType);
        Window dialogWindow = aliPayVerticalDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.lockTipeDialogAnim);  //添加动画
        aliPayVerticalDialog.show();
        DialogDataUtil.isShow = true;
        aliPayVerticalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogDataUtil.isShow = false;
            }
        });
        vipDialog = aliPayVerticalDialog;
    }


    /**
     * Both fragments are fetched by id from the inflated layout, so setContentView must run first;
     * the EventBus registration made here is removed in onDestroy.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        colorFragment = (ColorFragment) getSupportFragmentManager().findFragmentById(R.id.colorFragment);
        simulationFragment = (SimulationFragment) getSupportFragmentManager().findFragmentById(R.id.simulationFragment);
        lastFragment = colorFragment;
        fragmentList.add(colorFragment);
        fragmentList.add(simulationFragment);

        backIv = (ImageView) findViewById(R.id.iv_back_skin);
        backIv.setOnClickListener(viewClickListener);

        numberClockContainer = (LinearLayout) findViewById(R.id.ll_number_container_skin);
        numberClockContainer.setOnClickListener(viewClickListener);
        tv_tips = (TextView) findViewById(R.id.tv_tips);

        numberClockIv = (ImageView) findViewById(R.id.iv_number_clock_skin);

        simulationClockContainer = (LinearLayout) findViewById(R.id.ll_simulation_container_skin);
        simulationClockContainer.setOnClickListener(viewClickListener);

        simulationIv = (ImageView) findViewById(R.id.iv_simulation_clock_skin);


        bottomToolContainer = (ColorPickerView) findViewById(R.id.ll_bottom_tool_container_skin);
        // Sets the initial border state from the saved theme settings, before any observer
        // notification arrives.
        bottomToolContainer.setBorder(
                (GlobalConfigure.getInstance().isDigitalTheme() &&
                        GlobalConfigure.getInstance().isUseCustomColor()) ? R.drawable.border_selected : R.drawable.border_deselected);

    }

    /**
     * Entry point for other activities; onBackPressed always sets RESULT_OK, so the caller's
     * onActivityResult sees success when the user leaves.
     */
    public static void launchActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SkinActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Chooses one of four drawables from two inputs: selected or dimmed, and the isItalicTypeface
     * flag.
     */
    private void setNumberClockSelected(boolean isSelected) {
        boolean isItalicTypeface = GlobalConfigure.getInstance().isItalicTypeface();

        if (isSelected) {
            numberClockIv.setImageResource(isItalicTypeface ? R.drawable.ic_eight_clock_zhengti : R.drawable.ic_eight_clock_xieti);
        } else {
            numberClockIv.setImageResource(isItalicTypeface ? R.drawable.ic_eight_clock_light_zhengti : R.drawable.ic_eight_clock_light_xieti);
        }
    }

    /**
     * Swaps between the light and gray simulation icons to show the selection state.
     */
    private void setSimulationClockSelected(boolean isSelected) {
        if (isSelected) {
            simulationIv.setImageResource(R.drawable.ic_clock_skin_simulation_light);
        } else {
            simulationIv.setImageResource(R.drawable.ic_clock_skin_simulation_gray);
        }
    }

    /**
     * Hides every other fragment in fragmentList, then shows the target in one transaction;
     * fragmentManager must already be set, which onCreate does before the first performClick.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragmentItem : fragmentList) {
            if (fragmentItem != fragment) {
                transaction.hide(fragmentItem);
            }
        }
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * Tips appear only on the digital tab, and only for a non-VIP user in AB test group 3; each
     * branch checks for a missing tv_tips view.
     */
    private void showTips(boolean show) {
        if (!show) {
            if (tv_tips != null)
                tv_tips.setVisibility(View.GONE);
            return;
        }
        if (!UserManager.getInstance().isVip()
                && ABTest.getAbType() == 3) {
            if (tv_tips != null)
                tv_tips.setVisibility(View.VISIBLE);
        } else {
            if (tv_tips != null)
                tv_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the footer background, then tints it only when neither colorful mode nor a custom
     * color is active and the selected preset is not among the last three; with 10 presets,
     * positions 0–6 get the tint.
     */
    private void updateBottomToolContainerBG() {
        BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
        if (!GlobalConfigure.getInstance().isColorful() && !GlobalConfigure.getInstance().isUseCustomColor()
                && GlobalConfigure.getInstance().getSelectedColorPosition() < GlobalConfigure.getInstance().getPresetThemesCount() - 3) {
            // tint the picker background with a darkened skin color
            int darkenedColor = ColorUtils.blendARGB(GlobalConfigure.getInstance().getSkinColor(), Color.BLACK, 0.7f);
            // Each blendARGB with black at 0.7 keeps 30% of every channel, so a channel of 200
            // becomes 60 and then 18 before getSkinColor applies its second argument of 65.
            int filterColor = GlobalConfigure.getInstance().getSkinColor(ColorUtils.blendARGB(darkenedColor, Color.BLACK, 0.7f), 65);
            bottomToolContainer.getBrackGound().setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            // A transparent color in DST mode keeps the destination pixels, so the drawable shows
            // with no visible tint.
            bottomToolContainer.getBrackGound().setColorFilter(Color.parseColor("#00000000"), PorterDuff.Mode.DST);
        }
    }

    /**
     * Sets the flag that custom-color mode is on; every path that saves a picker color or opens
     * the background picker calls this.
     */
    private void useCustomColor() {
        SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String data) {


    }

    /**
     * Closes all four purchase dialogs, since any of them may be open, then runs the pending paid
     * action chosen by DialogDataUtil.dialogType.
     */
    public void buySuccess() {
        DialogDataUtil.isShow = false;
        if (aliPayHorizontalDialog != null) {
            aliPayHorizontalDialog.dismiss();
        }
        if (aliPayVerticalDialog != null) {
            aliPayVerticalDialog.dismiss();
        }
        if (newAlipayHorizontalDialog != null) {
            newAlipayHorizontalDialog.dismiss();
        }
        if (newAlipayVerticalDialog != null) {
            newAlipayVerticalDialog.dismiss();
        }
        if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
            useCustomColor();
            ThemeBackgroundActivity.launchActivityForResult(SkinActivity.this, START_THEMEBG_ACTIVITY_FOR_RESULT_CODE);
            GlobalConfigure.getInstance().downloadeNetworkTheme();
        } else if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR) {
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, red);
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, green);
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, blue);
            useCustomColor();
            BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
        } else {
            colorFragment.adapterItem();
        }

    }

    /**
     * Returning null gives this screen no banner view.
     */
    @Override
    protected BannerLayout getBannerView() {
        return null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fires only when the background picker finished with RESULT_OK; a cancel leaves the
        // footer untouched.
        if (requestCode == START_THEMEBG_ACTIVITY_FOR_RESULT_CODE && resultCode == RESULT_OK) {
            updateBottomToolContainerBG();
            bottomToolContainer.setBorder((GlobalConfigure.getInstance().isDigitalTheme() &&
                    GlobalConfigure.getInstance().isUseCustomColor()) ? R.drawable.border_selected : R.drawable.border_deselected);
        }
        // Subscription return: shows a success toast when either VIP flag in googlePayManager is
        // set, then runs the pending action only if the result carries "use" = true.
        if (requestCode == VIP_ACTIVITY) {
            Log.v("==onActivityResult==", "订阅返回");


            // A null Intent skips both the toast and the pending action.
            if (data != null) {
                if (googlePayManager.isIsVip()
                        || googlePayManager.isUnclockVIP()) {
                    Toast.makeText(this, "订阅成功", Toast.LENGTH_SHORT).show();
                }
                if (data.getBooleanExtra("use", false)) {
                    if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                        useCustomColor();
                        ThemeBackgroundActivity.launchActivityForResult(SkinActivity.this, START_THEMEBG_ACTIVITY_FOR_RESULT_CODE);
                        GlobalConfigure.getInstance().downloadeNetworkTheme();
                    } else if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR) {
                        SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, red);
                        SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, green);
                        SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, blue);
                        useCustomColor();
                        BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
                    } else {
                        colorFragment.adapterItem();
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always marks the theme as changed and returns RESULT_OK, whether or not anything was edited.
     */
    @Override
    public void onBackPressed() {
        SharePreferenceUtil.putBoolean("current_theme_change", true);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Seeds the picker and the shared red/green/blue fields from the saved color, then attaches
     * the callbacks that keep those fields and the preferences up to date.
     */
    private void setFooter() {
        int currentRed = GlobalConfigure.getInstance().getColorPickerRed();
        int currentGreen = GlobalConfigure.getInstance().getColorPickerGreen();
        int currentBlue = GlobalConfigure.getInstance().getColorPickerBlue();
        bottomToolContainer.setInitProgress(currentRed, currentGreen, currentBlue);
        red = currentRed;
        green = currentGreen;
        blue = currentBlue;

        bottomToolContainer.setOnColorChangeListener(new ColorPickerView.OnColorChangeListener() {

            @Override
            public void onStartTrackingTouch(int red, int green, int blue) {

            }

            // Fires during a drag and only updates the fields; nothing is saved until
            // onStopTrackingTouch.
            @Override
            public void onColorChange(int red1, int green1, int blue1) {
                red = red1;
                green = green1;
                blue = blue1;

            }

            // Saves the channels received at the end of the drag and turns custom-color mode on.
            @Override
            public void onStopTrackingTouch(int red, int green, int blue) {
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, red);
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, green);
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, blue);
                useCustomColor();
            }

            // Opens the background picker straight away with no VIP check; the result comes back
            // under START_THEMEBG_ACTIVITY_FOR_RESULT_CODE.
            @Override
            public void onSetBgSelected() {
                useCustomColor();
                ThemeBackgroundActivity.launchActivityForResult(SkinActivity.this, START_THEMEBG_ACTIVITY_FOR_RESULT_CODE);
                GlobalConfigure.getInstance().downloadeNetworkTheme();
                EventTrackingConfigure.ChangeBgEvent.trackClickBrackGroundBottom(SkinActivity.this);
            }

            // Records which paid feature was requested and defaults the tier to threeMonth; a
            // non-VIP user gets the VIP prompt, while a VIP user has the current color saved at
            // once.
            @Override
            public void onDialogShow(DialogDataUtil.DIALOG_TYPE dialogType) { //付费对话框
                DialogDataUtil.dialogType = dialogType;
                DialogDataUtil.timeStr = THREEMONTH;
                // Any type other than ADD_BACKGROUND is tracked as custom_color.
                if (dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                    EventTrackingConfigure.SubscriptionEvent
                            .trackShowSubscriptionDialog(SkinActivity.this, "change_background_image");

                } else {
                    EventTrackingConfigure.SubscriptionEvent
                            .trackShowSubscriptionDialog(SkinActivity.this, "custom_color");

                }

                if (!UserManager.getInstance().isVip() ) {
                    ABTest.showUseVipDialog(SkinActivity.this);
                } else {
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, red);
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, green);
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, blue);
                    useCustomColor();
                }
            }
        });


        // Tapping a picker item only turns custom-color mode on; the color itself arrives through
        // the change listener.
        bottomToolContainer.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCustomColor();
            }
        });

        // Loads the footer background once at setup; later changes reload it through
        // updateBottomToolContainerBG or the purchase branches.
        BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Puts the window in fullscreen; on KitKat and older the status bar color is also set to
        // transparent through StatusBarUtil.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        }
        setContentView(R.layout.activity_skin);
        // fragmentManager must be set before the performClick below, because that click reaches
        // showFragment.
        fragmentManager = getSupportFragmentManager();
        initView();
        AlarmUtil.resetAlarmListener(this);
        // performClick runs the shared click listener, so the starting tab also fires its
        // analytics events and applies its footer visibility.
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            numberClockContainer.performClick();
        } else {
            simulationClockContainer.performClick();
        }
        // setFooter runs after initView because it uses bottomToolContainer, which initView looks
        // up.
        setFooter();
        // These observers are removed in onDestroy with the same names and instances.
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);


        googlePayManager.setGooglePayListener(this);

        // Launch counter that cycles from 0 to 13: a stored 13 becomes 14, which resets to 0, and
        // the new value is saved.
        int showdialog = SharePreferenceUtil.getInt("showdialog");
        showdialog += 1;
        if (showdialog >= 14) {
            showdialog = 0;
        }
        SharePreferenceUtil.putInt("showdialog", showdialog);
        // The test needs all three VIP sources to report non-VIP, internal test mode off, the
        // digital tab showing and a counter value other than 1.
        if (!googlePayManager.isIsVip() && !googlePayManager.isUnclockVIP()
                && !UserManager.getInstance().isVip() && !GlobalConfigure.getInstance().internalTestIsopend()
                && lastFragment.equals(colorFragment) && showdialog != 1) {
            int remainder = showdialog % 5;
        }
        // A private preference file tracks whether the satisfaction prompt has been answered; once
        // "satisfied" is true the prompt stays hidden.
        final SharedPreferences preferences = getSharedPreferences("Skinsatisfied", Context.MODE_PRIVATE);//私有数据
        alarm_satisfied = (RelativeLayout) findViewById(R.id.alarm_satisfied);
        is_satisfied = (LinearLayout) findViewById(R.id.is_satisfied);
        isno_satisfied = (LinearLayout) findViewById(R.id.isno_satisfied);
        if (preferences.getBoolean("satisfied", false)) {
            if (alarm_satisfied != null) {
                alarm_satisfied.setVisibility(View.GONE);
                // On a launch after an answer, stage 1 moves to 2, but only when
                // SatisfactionHelper is enabled and the prompt view exists.
                if (SatisfactionHelper.isEnabled(this) && SatisfactionHelper.getStage(this) == 1) {
                    SatisfactionHelper.setStage(2, this);
                }
            }
        } else {
            if (alarm_satisfied != null) {
                alarm_satisfied.setVisibility(View.VISIBLE);
            }
        }
        is_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the answer is stored before the prompt is
                // hidden.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                // saveChoice gets false when the helper is enabled and true otherwise; stage 0
                // then moves to 1.
                if (SatisfactionHelper.isEnabled(SkinActivity.this)) {
                    SatisfactionHelper.saveChoice(false, 0, SkinActivity.this);
                } else {
                    SatisfactionHelper.saveChoice(true, 0, SkinActivity.this);
                }
                if (SatisfactionHelper.getStage(SkinActivity.this) == 0) {
                    SatisfactionHelper.setStage(1, SkinActivity.this);
                }
                if (alarm_satisfied != null) {
                    alarm_satisfied.setVisibility(View.GONE);
                }
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("皮肤满意");
            }
        });
        // A negative answer also stores "satisfied" = true, so neither answer brings the prompt
        // back; it then opens the feedback dialog, and only a send logs the dissatisfied event.
        isno_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alarm_satisfied != null) {
                    alarm_satisfied.setVisibility(View.GONE);
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
                FeedbackManager.getInstance().showFunctionFeedbackDialog(SkinActivity.this, "您觉得皮肤功能如何?", new FunctionFeedbackDialog.Callback() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSend() {
                        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("皮肤不满意");
                    }
                });


            }
        });
    }

    /**
     * Dismisses any purchase dialog still open, removes the observers and the picker targets, and
     * drops the pay listener.
     */
    @Override
    protected void onDestroy() {
        if (aliPayVerticalDialog != null) {
            aliPayVerticalDialog.dismiss();
        }

        if (aliPayHorizontalDialog != null) {
            aliPayHorizontalDialog.dismiss();
        }

        if (newAlipayHorizontalDialog != null) {
            newAlipayHorizontalDialog.dismiss();
        }
        if (newAlipayVerticalDialog != null) {
            newAlipayVerticalDialog.dismiss();
        }
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        bottomToolContainer.removeTargets();

        googlePayManager.removeGooglePayListener(this);
        super.onDestroy();
        // EventBus is unregistered after super.onDestroy, matching the register call in initView.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Purchase failure from googlePayManager: clears isShow and closes every purchase dialog, with
     * no pending action and no toast.
     */
    @Override
    public void onFaile() {
        //购买失败调用
        DialogDataUtil.isShow = false;
        if (aliPayHorizontalDialog != null) {
            aliPayHorizontalDialog.dismiss();
        }
        if (aliPayVerticalDialog != null) {
            aliPayVerticalDialog.dismiss();
        }
        if (newAlipayHorizontalDialog != null) {
            newAlipayHorizontalDialog.dismiss();
        }
        if (newAlipayVerticalDialog != null) {
            newAlipayVerticalDialog.dismiss();
        }

    }

    /**
     * Stops the floating controller's server each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FloatActionController.getInstance().stopMonkServer(this);

        toLoginSuccess();
        // After a pay tap, once the user is logged in, clears the tap flag and resets reTryCount
        // when no pay callback has arrived yet.
        if (isClickPayBt && UserManager.getInstance().isLogin()) {
            isClickPayBt = false;
            if (!isPayCallback) {
                reTryCount = 0;
            }
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Internal result channel between callback and the success and failure handling below.
     */
    private interface PayCallBack {
        void paySuccess();

        void payFailure(String code);
    }

    private PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void paySuccess() {
            // Both branches reset reTryCount and refresh ColorFragment; a logged-in user gets the
            // success dialog built from payTimeType and payRevenue, and anyone else gets a short
            // toast.
            if (UserManager.getInstance().isLogin()) {
                reTryCount = 0;
                colorFragment.adapterItem();
                AliPaySuccessDialog aliPaySuccessDialog = new AliPaySuccessDialog(SkinActivity.this, R.style.dialog, payTimeType, payRevenue);
                Window dialogWindow = aliPaySuccessDialog.getWindow();
                dialogWindow.setWindowAnimations(R.style.lockTipeDialogAnim);  //添加动画
                aliPaySuccessDialog.show();
            } else {
                reTryCount = 0;
                colorFragment.adapterItem();
                ToastUtils.showShort("您已成功订阅VIP服务！");
            }
        }

        @Override
        public void payFailure(String code) {
            // Code "6001" shows the cancellation message and any other code shows the generic
            // retry message; a short failure toast always follows.
            if ("6001".equals(code)) {
                Toast.makeText(getApplicationContext(), "用户取消了购买", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "支付失败，请稍后再试", Toast.LENGTH_LONG).show();
            }
            Toast.makeText(SkinActivity.this, "购买失败", Toast.LENGTH_SHORT).show();
            // The failure is tracked as colorful_font, change_background_image or custom_color,
            // depending on the pending dialog type.
            if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
                EventTrackingConfigure.SubscriptionEvent.trackSubscriptionFailed(SkinActivity.this, "colorful_font",
                        payRevenue, GlobalConfigure.SubscriptionSelect.getCurrencyString(), payTimeType);
            } else if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                EventTrackingConfigure.SubscriptionEvent.trackSubscriptionFailed(SkinActivity.this, "change_background_image",
                        payRevenue, GlobalConfigure.SubscriptionSelect.getCurrencyString(), payTimeType);
            } else {
                EventTrackingConfigure.SubscriptionEvent.trackSubscriptionFailed(SkinActivity.this, "custom_color",
                        payRevenue, GlobalConfigure.SubscriptionSelect.getCurrencyString(), payTimeType);
            }
        }
    };

    /**
     * Success from googlePayManager goes through the same buySuccess path as the dialog purchases.
     */
    @Override
    public void onSuccess() {
        buySuccess();
    }

    /**
     * Runs its check only for a non-VIP user whose user_info preferences have "isR" set;
     * substring(0, 10) throws if the stored timeExpire value is shorter than ten characters.
     */
    void toLoginSuccess() {
        if (!UserManager.getInstance().isVip() &&
                SPUtils.getInstance("user_info").getBoolean("isR", false)) {
            String time = SPUtils.getInstance("user_info").getString("timeExpire");
            time.substring(0, 10).equals("2099-01-01");
        }


    }

    boolean isPay = false;

    /**
     * A VIP user gets a toast and no pay dialog. Otherwise the attempt flags are set before the
     * double-tap check, so taps at 1000 ms and 1300 ms (300 < 500) both set the flags but open
     * only one pay dialog.
     */
    void toPay() {
        if (UserManager.getInstance().isVip()) {
            ToastUtils.showShort("您已经是永久VIP用户,无需重复购买");
            return;
        }
        isPay = true;
        isPostOk = false;
        isPayCallback = false;
        isClickPayBt = true;
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The pay code and amount come from subPayType, which the dialog set just before this
        // call.
        UserManager.getInstance().getPayDialog(this, convertPayType(), convertPayAmount(), callback, "",
                NetpowerAnalysisCore.getInstance().payAnalysisHashMap())
                .show();
        isPay = true;
    }


    /**
     * Time of the last tap that got past the double-tap check; starts at 0, so the first tap
     * always passes.
     */
    long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between two taps that may each open a pay dialog.
     */
    static final int FAST_CLICK_DELAY_TIME = 500; // 快速点击间隔


}
