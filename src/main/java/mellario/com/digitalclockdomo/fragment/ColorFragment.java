/*
 * Shows the color-font clock styles as a two-column grid of animated gradient previews and handles
 * what happens when the user picks one. A free or already unlocked style is saved to preferences
 * and broadcast. A locked style leads, depending on the A/B type, either to a VIP purchase dialog
 * or to a rewarded video whose reward unlocks that style on the server after the user logs in. The
 * server requests and the ad callbacks share fields (unlockedSkins, adState, currentSkinId,
 * pisitionToUnlock, the pay fields), so where those fields are written decides which skin is
 * unlocked and which price is charged. The animators are built in onCreateView and started and
 * stopped by onStart and onStop; onDestroy removes the listeners that onCreateView added.
 */
package mellario.com.digitalclockdomo.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.cysano.common.BaseActivity;
import com.cysano.common.util.Preferences;
import com.cysano.gradientcolorview.AnimatorFactory;
import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.mellario.linkworldclock.util.AppPrefs;
import com.wm.common.CommonConfig;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.phone.LoginActivity;
import com.wm.netpoweranalysis.NetpowerAnalysisCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.ABTest;
import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.http.Api;
import mellario.com.digitalclockdomo.http.HttpManager;
import mellario.com.digitalclockdomo.http.RxHelper;
import mellario.com.digitalclockdomo.http.bean.BaseResponseBean;
import mellario.com.digitalclockdomo.http.bean.LoginResponseBean;
import mellario.com.digitalclockdomo.interf.OnClickLoginListener;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.utils.BaseUtil;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.dialog.AliPayHorizontalDialog;
import mellario.com.digitalclockdomo.utils.dialog.AliPaySuccessDialog;
import mellario.com.digitalclockdomo.utils.dialog.AliPayVerticalDialog;
import mellario.com.digitalclockdomo.utils.dialog.NewAlipayHorizontalDialog;
import mellario.com.digitalclockdomo.utils.dialog.NewAlipayVerticalDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also registered as the GooglePayManager listener in onCreateView, so onSuccess and onFaile below
 * receive that manager's purchase results until onDestroy removes the listener.
 */
public class ColorFragment extends Fragment implements GooglePayManager.GooglePayListener {


    /**
     * Bundle key under which newInstance stores the section number; nothing else in this class
     * reads it back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String TAG = ColorFragment.class.getName();
    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private BaseActivity activity;
    private MaterialDialog.Builder dialog;
    /**
     * Skin ids the server reports as unlocked for this user; canUseSkin checks against it, and
     * both unlock responses replace its whole content.
     */
    private List<String> unlockedSkins = new ArrayList<>();
    private boolean tencentLogin = false;

    private Dialog vipDialog;
    /**
     * Adapter position of the locked style the user tapped while logged out; loginCallBack and the
     * tencentLogin branch of onResume turn it into a skin id once the user is logged in.
     */
    private int pisitionToUnlock;
    /**
     * Skin id that getReward passes to unlockMaterial; it must be set before the rewarded video
     * closes, which getunlockedTimes does just before showing the video.
     */
    private String currentSkinId;

    private GooglePayManager googlePayManager = GooglePayManager.getInstance();
    private AliPayVerticalDialog aliPayVerticalDialog;
    private AliPayHorizontalDialog aliPayHorizontalDialog;
    private NewAlipayVerticalDialog newAlipayVerticalDialog;
    private NewAlipayHorizontalDialog newAlipayHorizontalDialog;
    private AlertDialog alertDialog;

    /**
     * Becomes true once showDialog runs and never goes back to false, so later purchase results
     * from GooglePayManager are tracked as "dialog_auto" instead of "colorful_font".
     */
    private boolean isAuto = false;

    /**
     * One animator per preset theme, in the same order as the presets, shared with the adapter
     * through updatePreset; it must exist before onStart runs.
     */
    private List<GradientAnimator> presetGradientAnimators;

    /**
     * When true, onDestroy releases the rewarded video held by AdManager.
     */
    private boolean hasPreLoadVideo = false;//是否预加载过广告
    private boolean loadedVideoSuccess = false;
    private boolean loadedVideoFail = false;//是否广告加载失败
    private int reTryCount = 0;


    private boolean isPostOk = false;

    private boolean isPayCallback = false;

    private boolean isClickPayBt = false;

    /**
     * Rewarded video state: 0 while preLoadVideo is waiting, 1 after onLoaded, -1 after onError.
     */
    private int adState = 0;

    /**
     * Taps on a locked style while logged out and the video is still loading; the second such tap
     * skips the video and goes straight to the login prompt.
     */
    private int clickTimes = 0;

    /**
     * Another clock type was chosen, so no color is highlighted; -1 means no selected item.
     */
    private Observer onSimulatioinSelectedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            myAdapter.setSelectedItem(-1);
        }
    };

    /**
     * Highlights the stored color position, or nothing (-1) when a custom color is in use; unlike
     * initView, it adds no offset to the position.
     */
    private Observer onLedClockSelectedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            int selectedColorPosition = GlobalConfigure.getInstance().getSelectedColorPosition();
            boolean isUseCustomColor = GlobalConfigure.getInstance().isUseCustomColor();
            int index = isUseCustomColor ? -1 : selectedColorPosition;
            myAdapter.setSelectedItem(index);
        }
    };

    boolean isPay = false;
    ProgressDialog progressDialog;


    /**
     * Empty public constructor, which the framework needs to recreate the fragment; callers use
     * newInstance instead.
     */
    public ColorFragment() {

    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ColorFragment newInstance(int sectionNumber) {
        ColorFragment fragment = new ColorFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView come first because the observers and the pay listener registered
        // next act on myAdapter, which initView creates.
        View rootView = inflater.inflate(R.layout.fragment_skin, container, false);
        initView(rootView);
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        googlePayManager.setGooglePayListener(this);
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // presetGradientAnimators is filled by getListData during onCreateView, which runs before
        // onStart; items may be null, so each one is checked before it is started.
        if (presetGradientAnimators.size() > 0) {
            for (int i = 0; i < presetGradientAnimators.size(); i++) {
                GradientAnimator gradientAnimator = presetGradientAnimators.get(i);
                if (gradientAnimator != null) {
                    gradientAnimator.start();
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Stops the same animators that onStart started, before super.onStop, so previews do not
        // keep animating while the fragment is hidden.
        if (presetGradientAnimators.size() > 0) {
            for (int i = 0; i < presetGradientAnimators.size(); i++) {
                GradientAnimator gradientAnimator = presetGradientAnimators.get(i);
                if (gradientAnimator != null) {
                    gradientAnimator.stop();
                }
            }
        }
        super.onStop();
    }

    private void initView(View rootView) {
        // Two columns; setItemViewCacheSize(30) further down keeps up to 30 off-screen rows bound,
        // so their animated previews are not rebound while scrolling.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        // Builds the login prompt but does not show it; paySuccess shows it when a purchase
        // completes while the user_info preferences say nobody is logged in.
        dialog = new MaterialDialog.Builder(rootView.getContext()).content("账号系统更新啦，请你注册登录，同时您的VIP权益将同步更新").positiveText("去登陆").negativeText(getString(R.string.cancel));
        dialog.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog,
                                DialogAction which) {
                dialog.dismiss();
            }
        });
        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog,
                                DialogAction which) {

                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.putExtra("tishi", false);
                startActivity(intent);
            }
        });
        // The prompt can only be closed with its two buttons, not by back or by tapping outside.
        dialog.cancelable(false);
        dialog.canceledOnTouchOutside(false);

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // The adapter starts with no data; getListData supplies the presets and their animators at
        // the end of initView.
        myAdapter = new MyAdapter(getActivity(),
                null, MyAdapter.ITEM_TYPE_COLOR);

        mRecyclerView.setAdapter(myAdapter);

        mRecyclerView.setItemViewCacheSize(30);

        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {

            @Override
            public void onHeaderSelected(int position) {
            }

            // Stores the chosen color position and turns off the custom color and background
            // flags, then posts NOTIFICATION_LED_CLOCK_SELECTED; this fragment's own observer is
            // registered for that name, so it also runs and redraws the highlight.
            @Override
            public void onItemSelected(int position) {
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR, false);
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG, false);
                SharePreferenceUtil.putInt(Constants.SELECTED_COLOR_POSITION, position);
                AppPrefs.putString(AppPrefs.digitalOrClockKey, "true");
                NotificationCenter.defaultCenter().postNotification("NOTIFICATION_LED_CLOCK_SELECTED", SharePreferenceUtil.getInt("SELECTED_COLOR_POSITION"));
                SharePreferenceUtil.putBoolean("guidefirst", false);
            }

            @Override
            public void onFooterSelected(int position) {
            }

            // Called for a tapped style; a style the server already lists as unlocked is applied
            // right away through performClick, and only a locked one goes through the VIP or
            // rewarded video path below.
            @Override
            public void onAlipayDialogShow(GradientAnimator.GradientMode mode, boolean isAuto,
                                           int speed, int animationSpeed, int[] colors, int position) {
                if (!canUseSkin(position)) {
                    // With A/B type 3, a logged-in user first asks the server whether another
                    // unlock is allowed; a logged-out user is sent straight to the video and is
                    // asked to log in after watching it.
                    if(ABTest.getAbType() == 3){
                        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("样式界面-点击vip素材");
                        if (UserManager.getInstance().isLogin()) {
                            //判断用户可以解锁的次数
                            getunlockedTimes(position);
                        }else{
                            pisitionToUnlock = position;
                            if (!NetworkUtils.isConnected()) {
                                ToastUtils.showShort(MyApplication.getContext().getResources().getString(R.string.tt_no_network));
                                return;
                            }
                            // While the video is still loading, the first tap only shows a loading
                            // toast and the second tap opens the login prompt, then the counter
                            // goes back to 0; for example tap 1 sets clickTimes to 1, tap 2 sets
                            // it to 2, calls getReward and resets it.
                            if(adState == 0){
                                clickTimes ++;
                                if(clickTimes >= 2){
                                    clickTimes =0;
                                    getReward("视频加载超时，登录后即可解锁当前时钟样式，取消视为放弃");
                                }else{
                                    ToastUtils.showShort(MyApplication.getContext().getResources().getString(R.string.video_loading));
                                }
                            }else if(loadedVideoFail || !AdManager.getInstance().hasRewardVideo()){
                                ToastUtils.showShort(MyApplication.getContext().getResources().getString(R.string.video_fail));
                            }else{
                                AdManager.getInstance().showRewardVideo(getActivity());
                            }
                        }
                    }else{
                        // Any A/B type other than 3 has no rewarded video path and only offers
                        // VIP.
                        ABTest.showUseVipDialog(getContext());
                    }
                } else {
                    myAdapter.performClick(position);
                }
            }

            @Override
            public void onAddImageClick() {

            }
        });

        // The stored position is only highlighted when the digital theme is active. With Google
        // Play and SKIN_DIALOG both true, one extra slot is added for every full six positions,
        // e.g. stored position 13 gives 13 + 13/6 = 15.
        if (GlobalConfigure.getInstance().isDigitalTheme()) {

            int selectedColorPosition = GlobalConfigure.getInstance().getSelectedColorPosition();
            int addItem = selectedColorPosition;
            if(googlePayManager.isGooglePlay() && SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG)){
                addItem += selectedColorPosition / 6;
            }
            boolean isUseCustomColor = GlobalConfigure.getInstance().isUseCustomColor();
            int index = isUseCustomColor ? -1 : addItem;
            myAdapter.setSelectedItem(index);
        }

        // Passed before getListData fills the list, so items are bound with the current VIP state.
        myAdapter.setVip(GlobalConfigure.getInstance().isVIP());

        getListData();
    }

    private void getListData() {

        List<PresetDigitalTheme> presetTheme = DigitalThemeManager.getInstance().getPresetTheme();
        presetGradientAnimators = new ArrayList<>();
        for (int i = 0; i < presetTheme.size(); i++) {
            int[] digitalColors = presetTheme.get(i).getPresetThemeColors();
            int digitalAngle = presetTheme.get(i).getPresetThemeAngle();
            int digitalSpeed = presetTheme.get(i).getPresetThemeSpeed();
            boolean anim = presetTheme.get(i).isPresetThemeEnableAnimation();

            // A preset with animation switched off and speed 0 is still built with animation
            // enabled.
            if (!anim && digitalSpeed == 0) {
                anim = true;
            }

            GradientAnimator.GradientMode gradientMode = getPresetGradientMode(presetTheme.get(i));
            // Every preview animator gets the same limits: at most 30 frames per second, 7 colors
            // at once and mirrored tiling; only angle, colors, speed, animation flag and mode vary
            // per preset.
            int maxFps = 30;

            GradientConfig gradientConfig = new GradientConfig();
            gradientConfig.setAngle(digitalAngle);
            gradientConfig.setColors(digitalColors);
            gradientConfig.setEnableAnimation(anim);
            gradientConfig.setGradientMode(gradientMode);
            gradientConfig.setMaxFPS(maxFps);
            gradientConfig.setSimultaneousColors(7);
            gradientConfig.setSpeed(digitalSpeed);
            gradientConfig.setTileMode(Shader.TileMode.MIRROR);

            GradientAnimator gradientAnimator = AnimatorFactory.create(gradientConfig);
            presetGradientAnimators.add(gradientAnimator);
        }

        // Themes and animators are handed over together; index i of one list belongs to index i of
        // the other.
        if (myAdapter != null && presetTheme != null)
            myAdapter.updatePreset(presetTheme, MyAdapter.ITEM_TYPE_COLOR, presetGradientAnimators);
    }

    /**
     * Maps the preset's numeric mode code to an animator mode; 151 to 155 give SINGLE, LINEAR,
     * RADIAL, SWEEP and OVERALL, and any other code falls back to SINGLE.
     */
    private GradientAnimator.GradientMode getPresetGradientMode(PresetDigitalTheme presetDigitalTheme) {
        GradientAnimator.GradientMode gradientMode = GradientAnimator.GradientMode.SINGLE;
        switch (presetDigitalTheme.getPresetThemeGradientMode()) {
            case 151:
                gradientMode = GradientAnimator.GradientMode.SINGLE;
                break;
            case 152:
                gradientMode = GradientAnimator.GradientMode.LINEAR;
                break;
            case 153:
                gradientMode = GradientAnimator.GradientMode.RADIAL;
                break;
            case 154:
                gradientMode = GradientAnimator.GradientMode.SWEEP;
                break;
            case 155:
                gradientMode = GradientAnimator.GradientMode.OVERALL;
                break;
        }
        return gradientMode;
    }

    /**
     * Price for the plan kept in subPayType, which the buy listeners of the purchase dialogs set
     * just before toPay; null or an unknown plan is charged the one-month price.
     */
    public double convertPayAmount() {
        String subPayType = this.subPayType;
        if (ONEMONTH.equals(subPayType)) {
            return CommonConfig.getInstance().getOneMonthPrice();
        } else if (THREEMONTH.equals(subPayType)) {
            return CommonConfig.getInstance().getThreeMonthsPrice();
        } else if (ONEYEAR.equals(subPayType)) {
            return CommonConfig.getInstance().getOneYearPrice();
        } else if (LIFETIME.equals(subPayType)) {
            return CommonConfig.getInstance().getPermanentPrice();
        }
        return CommonConfig.getInstance().getOneMonthPrice();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the result; no request code is handled here.
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered for the whole attach to detach span, matching the unregister in onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Dismisses each purchase dialog that was ever created and the login tip if it is showing,
        // so none of them outlive the fragment's host.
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
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Removes the two observers and the pay listener that onCreateView added.
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        googlePayManager.removeGooglePayListener(this);
        // The rewarded video is only destroyed when preLoadVideo has run at least once.
        if(hasPreLoadVideo){
            AdManager.getInstance().destroyRewardVideo();
        }
        super.onDestroy();
    }

    //------------------------------------------

    private boolean finishSeeAd = false;

    /**
     * payTimeType, payRevenue and payAuto are copied from the purchase dialog on buy and used
     * later by the success dialog and by failure tracking.
     */
    private String payTimeType;
    private float payRevenue;
    private boolean payAuto;

    private String subPayType;

    /**
     * Plan keys shared by convertPayAmount and convertPayType; the dialogs hand one of them back
     * as the selected plan.
     */
    public static final String ONEMONTH = "oneMonth";
    public static final String THREEMONTH = "threeMonth";
    public static final String ONEYEAR = "oneYear";
    public static final String LIFETIME = "lifeTime";


    /**
     * Shows the vertical single-plan dialog, whose listener only handles "use" and never starts a
     * payment; the trailing boolean is not read here.
     */
    private void newAlipayVerDialogShow(GradientAnimator.GradientMode gradientMode,
                                        boolean isAuto, int speed, int animationSpeed, int[] colors, int position, boolean auto) {
        NewAlipayVerticalDialog.NewAlipayVerDialogListener onBuyListener1 = new NewAlipayVerticalDialog.NewAlipayVerDialogListener() {
            @Override
            public void onUseClick(NewAlipayVerticalDialog dialog) {
                DialogDataUtil.isShow = false;
                dialog.dismiss();
                adapterItem();
            }
        };

        // The getActivity() cast assumes this fragment is hosted by SkinActivity.
        newAlipayVerticalDialog = new NewAlipayVerticalDialog((SkinActivity) getActivity(), R.style.dialog, onBuyListener1, gradientMode, isAuto, speed, animationSpeed, colors, ONEMONTH, DialogDataUtil.DIALOG_TYPE.COLOR_FONT);
        //设置动画
        newAlipayVerticalDialog.getWindow().setWindowAnimations(R.style.lockTipeDialogAnim);

        // isShow is set to true after show() and the cancel listener is attached afterwards;
        // cancel and "use" both reset it to false.
        newAlipayVerticalDialog.show();

        newAlipayVerticalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogDataUtil.isShow = false;
            }
        });

        // The static DialogDataUtil fields keep the shown dialog's content (position, mode and
        // colors); the speed argument is stored as textAngle and animationSpeed as textSpeed.
        DialogDataUtil.position = position;
        DialogDataUtil.isShow = true;
        DialogDataUtil.gradientMode = gradientMode;
        DialogDataUtil.textAnimation = isAuto;
        DialogDataUtil.textAngle = speed;
        DialogDataUtil.textSpeed = animationSpeed;
        DialogDataUtil.textColors = colors;
        DialogDataUtil.dialogType = DialogDataUtil.DIALOG_TYPE.COLOR_FONT;

    }


    /**
     * Horizontal counterpart of newAlipayVerDialogShow, used in landscape; it sets the same
     * DialogDataUtil fields and also leaves vipDialog unchanged.
     */
    private void newAlipayHorDialogShow(GradientAnimator.GradientMode gradientMode,
                                        boolean isAuto, int speed, int animationSpeed, int[] colors, int position, boolean auto) {
        NewAlipayHorizontalDialog.NewAlipayHorDialogListener onBuyListener3 = new NewAlipayHorizontalDialog.NewAlipayHorDialogListener() {
            @Override
            public void onUseClick(NewAlipayHorizontalDialog dialog) {
                DialogDataUtil.isShow = false;
                dialog.dismiss();
                adapterItem();
            }
        };

        newAlipayHorizontalDialog = new NewAlipayHorizontalDialog((SkinActivity) getActivity(), R.style.dialog, onBuyListener3, gradientMode, isAuto, speed, animationSpeed, colors, ONEMONTH, DialogDataUtil.DIALOG_TYPE.COLOR_FONT);
        //设置动画

        newAlipayHorizontalDialog.getWindow().setWindowAnimations(R.style.lockTipeDialogAnim);

        newAlipayHorizontalDialog.show();

        newAlipayHorizontalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogDataUtil.isShow = false;
            }
        });

        DialogDataUtil.position = position;
        DialogDataUtil.isShow = true;
        DialogDataUtil.gradientMode = gradientMode;
        DialogDataUtil.textAnimation = isAuto;
        DialogDataUtil.textAngle = speed;
        DialogDataUtil.textSpeed = animationSpeed;
        DialogDataUtil.textColors = colors;
        DialogDataUtil.dialogType = DialogDataUtil.DIALOG_TYPE.COLOR_FONT;
    }


    /**
     * Shows the vertical multi-plan purchase dialog; on buy, the listener copies the selected
     * plan, its time label and revenue plus the auto flag into fields, closes the dialog and calls
     * toPay, which reads them.
     */
    private void alipayVerDialogShow(GradientAnimator.GradientMode gradientMode,
                                     boolean isAuto, int speed, int animationSpeed, int[] colors, int position,boolean auto) {
        AliPayVerticalDialog.OnBuyListener onBuyListener = new AliPayVerticalDialog.OnBuyListener() {
            @Override
            public void onBuyClick(Dialog dialog, String type,String payTimeType,float payRevenue) {
                ColorFragment.this.payTimeType = payTimeType;
                ColorFragment.this.payRevenue = payRevenue;
                ColorFragment.this.payAuto = auto;
                ColorFragment.this.subPayType = type;
                if (dialog != null) {
                    dialog.dismiss();
                }
                toPay();
            }
            @Override
            public void onUseClick(Dialog dialog) {
                DialogDataUtil.isShow = false;
                dialog.dismiss();
                adapterItem();
            }
        };

        // Unlike the single-plan dialogs, this one is created with THREEMONTH as its plan
        // argument.
        aliPayVerticalDialog = new AliPayVerticalDialog((SkinActivity) getContext(), R.style.dialog, onBuyListener, gradientMode, isAuto, speed, animationSpeed, colors, THREEMONTH, DialogDataUtil.DIALOG_TYPE.COLOR_FONT);
        //设置动画
        aliPayVerticalDialog.getWindow().setWindowAnimations(R.style.lockTipeDialogAnim);

        aliPayVerticalDialog.show();

        aliPayVerticalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogDataUtil.isShow = false;
            }
        });

        // Only the multi-plan dialogs are stored in vipDialog, which paySuccess dismisses after a
        // completed payment.
        vipDialog = aliPayVerticalDialog;
        DialogDataUtil.position = position;
        DialogDataUtil.isShow = true;
        DialogDataUtil.gradientMode = gradientMode;
        DialogDataUtil.textAnimation = isAuto;
        DialogDataUtil.textAngle = speed;
        DialogDataUtil.textSpeed = animationSpeed;
        DialogDataUtil.textColors = colors;
        DialogDataUtil.dialogType = DialogDataUtil.DIALOG_TYPE.COLOR_FONT;

    }


    /**
     * Horizontal counterpart of alipayVerDialogShow used in landscape.
     */
    private void alipayHorDialogShow(GradientAnimator.GradientMode gradientMode,
                                     boolean isAuto, int speed, int animationSpeed, int[] colors, int position,boolean auto) {
        AliPayHorizontalDialog.OnBuyListener onBuyListener2 = new AliPayHorizontalDialog.OnBuyListener() {
            @Override
            public void onBuyClick(Dialog dialog, String payType,String type, float payRevenue) {
                ColorFragment.this.payTimeType = type;
                ColorFragment.this.payRevenue = payRevenue;
                ColorFragment.this.payAuto = auto;
                ColorFragment.this.subPayType = payType;
                if (dialog != null) {
                    dialog.dismiss();
                }
                toPay();
            }

            @Override
            public void onUseClick(Dialog dialog) {
                DialogDataUtil.isShow = false;
                dialog.dismiss();
                adapterItem();
            }
        };

        aliPayHorizontalDialog = new AliPayHorizontalDialog((SkinActivity) getContext(), R.style.dialog, onBuyListener2, gradientMode, isAuto, speed, animationSpeed, colors, THREEMONTH, DialogDataUtil.DIALOG_TYPE.COLOR_FONT);
        //设置动画

        aliPayHorizontalDialog.getWindow().setWindowAnimations(R.style.lockTipeDialogAnim);

        aliPayHorizontalDialog.show();

        aliPayHorizontalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogDataUtil.isShow = false;
            }
        });
        vipDialog = aliPayHorizontalDialog;
        DialogDataUtil.position = position;
        DialogDataUtil.isShow = true;
        DialogDataUtil.gradientMode = gradientMode;
        DialogDataUtil.textAnimation = isAuto;
        DialogDataUtil.textAngle = speed;
        DialogDataUtil.textSpeed = animationSpeed;
        DialogDataUtil.textColors = colors;
        DialogDataUtil.dialogType = DialogDataUtil.DIALOG_TYPE.COLOR_FONT;
    }


    /**
     * Makes the adapter apply its own selection; called after "use" and after a successful
     * purchase, and does nothing before initView has created the adapter.
     */
    public void adapterItem() {
        if (myAdapter != null) {
            myAdapter.selectItem();
        }
    }

    /**
     * Purchase result from GooglePayManager; the label comes from isAuto, while the amount 1.99
     * and the "life_time" plan are the same whichever plan was chosen.
     */
    @Override
    public void onSuccess() {
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionSuccessed(getContext(), isAuto ? "dialog_auto" : "colorful_font", 1.99f, GlobalConfigure.SubscriptionSelect.getCurrencyString(), "life_time");
        buySuccess();
    }

    @Override
    public void onFaile() {
        // Failure closes every purchase dialog and clears isShow but, unlike buySuccess, does not
        // apply the selection.
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionFailed(getContext(), isAuto ? "dialog_auto" : "colorful_font", 1.99f, GlobalConfigure.SubscriptionSelect.getCurrencyString(), "life_time");

        if (aliPayVerticalDialog != null) {
            aliPayVerticalDialog.dismiss();
        }
        if (aliPayHorizontalDialog != null) {
            aliPayHorizontalDialog.dismiss();
        }
        if (newAlipayVerticalDialog != null) {
            newAlipayVerticalDialog.dismiss();
        }
        if (newAlipayHorizontalDialog != null) {
            newAlipayHorizontalDialog.dismiss();
        }

        DialogDataUtil.isShow = false;
    }

    /**
     * Closes every purchase dialog, clears isShow and applies the selected item now that the
     * purchase went through.
     */
    private void buySuccess() {
        if (aliPayVerticalDialog != null) {
            aliPayVerticalDialog.dismiss();
        }
        if (aliPayHorizontalDialog != null) {
            aliPayHorizontalDialog.dismiss();
        }
        if (newAlipayVerticalDialog != null) {
            newAlipayVerticalDialog.dismiss();
        }
        if (newAlipayHorizontalDialog != null) {
            newAlipayHorizontalDialog.dismiss();
        }
        DialogDataUtil.isShow = false;
        adapterItem();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the rewarded video is preloaded again and the unlocked list
        // fetched again each time the screen returns.
        refreshUserData();

        // The flag is cleared before it is acted on, so this branch runs once for each time the
        // flag is set; a VIP user gets every item enabled, others get the pending skin unlocked.
        if (tencentLogin) {
            tencentLogin = false;
            if (UserManager.getInstance().isVip()) {
                myAdapter.setVip(true);
                myAdapter.refreshData(unlockedSkins);
            } else {
                currentSkinId = myAdapter.getSkinId(pisitionToUnlock);
                unlockMaterial(currentSkinId);
            }
        }

        // toLogin is set by toLoginForVip; after returning from login, the unlock is retried after
        // 4 seconds, and only if the host activity still exists and is not finishing.
        if (toLogin) {
            Log.d("ssid", "toLogin true");
            toLogin = false;
            io.reactivex.Observable.timer(4, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<Long>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long aLong) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                loginCallBack();
                            }
                        }
                    });
        } else {
            Log.d("ssid", "toLogin false");
        }
    }

    /**
     * Only A/B type 3 non-VIP users take part, and only while AdManager holds a rewarded video; a
     * logged-in user also fetches the skins already unlocked on the server.
     */
    private void refreshUserData() {
        if(ABTest.getAbType() == 3) {
            if (!UserManager.getInstance().isVip()) {
                if(AdManager.getInstance().hasRewardVideo()){
                    preLoadVideo();
                    if (UserManager.getInstance().isLogin()) {
                        //判断可以解锁的素材
                        getUnLockedData();
                    }
                }
            }
        }
    }

    /**
     * Resets the reward flags and sets adState to 0 (loading) before requesting; the listener
     * moves adState to 1 on load and -1 on error, which the tap handlers read to pick their toast.
     */
    private void preLoadVideo(){
        hasPreLoadVideo = true;
        finishSeeAd = false;
        loadedVideoFail = false;
        adState = 0;
        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("激励视频-请求数");
        AdManager.getInstance().preloadRewardVideo(getActivity(), "reward", new RewardVideoAdapter.RewardVideoListener() {
            @Override
            public void onShow() {
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("激励视频-展示数");
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                // onReward must have fired before close; closing early only logs a failed claim,
                // while a finished video leads to getReward, which unlocks at once if logged in or
                // asks the user to log in first.
                if (!finishSeeAd){
                    //领取奖励视频失败
                    BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("激励视频-领取素材失败");
                }else{
                    getReward("视频观看完成，登录后即可解锁当前时钟样式，取消视为放弃");
                }
            }

            @Override
            public void onError(String s, String s1) {
                loadedVideoSuccess = false;
                loadedVideoFail = true;
                adState = -1;
            }

            @Override
            public void onLoaded() {
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("激励视频-返回数");
                loadedVideoSuccess = true;
                adState = 1;
            }

            @Override
            public void onReward() {
                finishSeeAd = true;
            }
        },"");
    }

    /**
     * Asks the server to unlock one skin. The signature covers only noncestr and timestamp, which
     * the TreeMap keeps in key order before createSign uses the API key, while accessToken,
     * packageName and skin are added to the JSON body after signing.
     */
    private void unlockMaterial(String skin) {
        String noncestr = BaseUtil.genNonceStr();
        String timestamp= String.valueOf(BaseUtil.genTimeStamp());
        SortedMap<Object, Object> signMap = new TreeMap<>();//自动排序
        signMap.put("noncestr", noncestr);
        signMap.put("timestamp", timestamp);
        String sign = BaseUtil.createSign(CommonConfig.getInstance().getApiKey(),signMap);

        Map<String,String> hashMap = new HashMap<>();
        hashMap.put("noncestr", noncestr);
        hashMap.put("timestamp", timestamp);
        hashMap.put("sign", sign);
        hashMap.put("accessToken", UserInfoManager.getAccessToken());
        hashMap.put("packageName", Utils.getApp().getPackageName());
        hashMap.put("skin",skin);

        HttpManager.getInstance().getApiService(Api.class, BaseUtil.baseUrl)
                .unlockMaterial(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseUtil.mapToJson(hashMap)))
                .compose(RxHelper.rxSchedulerHelper())
                .subscribe(new io.reactivex.Observer<BaseResponseBean<LoginResponseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseBean<LoginResponseBean> stringBaseResponseBean) {
                        // On success the server's access token replaces the stored one and its
                        // skin list replaces unlockedSkins, so the adapter shows exactly the
                        // server's list; on failure the server's msg is shown.
                        if(stringBaseResponseBean.succ) {
                            UserInfoManager.setAccessToken(stringBaseResponseBean.data.accessToken);
                            unlockedSkins.clear();
                            for (String s : stringBaseResponseBean.data.skins) {
                                unlockedSkins.add(s);
                            }
                            myAdapter.refreshData(unlockedSkins);
                            BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("激励视频-成功领取素材");
                            ToastUtils.showShort(MyApplication.getContext().getResources().getString(R.string.unlock_success));
                        }else{
                            ToastUtils.showShort(stringBaseResponseBean.msg);
                            BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("激励视频-领取素材失败");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("激励视频-领取素材失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private boolean toLogin = false;

    /**
     * Plan code sent with the pay dialog: "1", "3", "12" or "13" for the four plan keys; null or
     * unknown also gives "13".
     */
    private String convertPayType() {
        String type = "13";
        String subPayType = this.subPayType;
        if (ONEMONTH.equals(subPayType)) {
            type = "1";
        } else if (THREEMONTH.equals(subPayType)) {
            type = "3";
        } else if (ONEYEAR.equals(subPayType)) {
            type = "12";
        } else if (LIFETIME.equals(subPayType)) {
            type = "13";
        }
        return type;
    }


    /**
     * Minimum gap in milliseconds between two pay dialogs opened by toPay.
     */
    static final int FAST_CLICK_DELAY_TIME = 500;//快速点击间隔
    long lastClickTime = 0;

    /**
     * A call within 500 ms of the last shown pay dialog returns early, after the flags have
     * already been reset; e.g. shown at t=1000, a call at t=1300 returns, a call at t=1600 shows
     * it again because 600 >= 500 and only shown dialogs move lastClickTime.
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
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME){
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // convertPayType and convertPayAmount both read subPayType, so the buy listener must set
        // it before calling toPay.
        UserManager.getInstance().getPayDialog(getActivity(),convertPayType(),convertPayAmount(),callback,"", NetpowerAnalysisCore.getInstance().payAnalysisHashMap()).show();
        isPay = true;
    }

    /**
     * Turns the pay dialog's result into payCallBack calls: cancel is passed as "6001" so
     * payFailure can show a cancel message, and any other error passes an empty string.
     */
    private UserManager.Callback callback = new UserManager.Callback() {
        @Override
        public void onSuccess() {
            payCallBack.paySuccess();
        }

        @Override
        public void onError() {
            payCallBack.payFailure("");
        }

        @Override
        public void onCancel() {
            payCallBack.payFailure("6001");
        }
    };

    private interface PayCallBack{
        void paySuccess();
        void payFailure(String msg);
    }

    private ColorFragment.PayCallBack payCallBack = new ColorFragment.PayCallBack() {
        @Override
        public void paySuccess() {
            // The success dialog appears only if the user_info preferences say the user is logged
            // in; otherwise the login prompt built in initView is shown. The VIP dialog is
            // dismissed, the selection applied and the toast shown in both cases.
            if(SPUtils.getInstance("user_info").getBoolean("isLogin",false)){
                DialogDataUtil.isShow = false;
                adapterItem();

                if (getContext() != null) {
                    AliPaySuccessDialog aliPaySuccessDialog = new AliPaySuccessDialog(getContext(), R.style.dialog, payTimeType, payRevenue);
                    aliPaySuccessDialog.setAuto(payAuto);
                    //设置动画
                    aliPaySuccessDialog.getWindow().setWindowAnimations(R.style.lockTipeDialogAnim);
                    aliPaySuccessDialog.show();
                }

                reTryCount = 0;
            }else{
                dialog.show();
            }
            if(vipDialog != null){
                vipDialog.dismiss();
            }

            reTryCount = 0;
            DialogDataUtil.isShow = false;
            adapterItem();
            Toast.makeText(getContext(),"您已成功订阅VIP功能（订单若有延迟未生效，稍后重启应用即可）",Toast.LENGTH_LONG).show();
        }

        @Override
        public void payFailure(String msg) {
            // Only "6001", the code the pay callback passes on cancel, counts as a user cancel;
            // every other message is reported as a failed payment.
            if ("6001".equals(msg)) {
                Toast.makeText(getContext(), "用户取消了购买", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "支付失败，请稍后再试", Toast.LENGTH_LONG).show();
            }
            // Failure tracking is skipped when the fragment is no longer attached to a context.
            if (getContext() != null) {
                EventTrackingConfigure.SubscriptionEvent.trackSubscriptionFailed(getContext(), payAuto ?
                        "dialog_auto" : "colorful_font", payRevenue, GlobalConfigure.SubscriptionSelect.getCurrencyString(), payTimeType);
            }
        }
    };

    /**
     * Completes a login-gated unlock: a non-VIP user unlocks the skin at pisitionToUnlock, while a
     * VIP user needs no unlock, so every item is enabled and a toast says so.
     */
    private void loginCallBack(){
        if(UserManager.getInstance().isLogin()){
            if(!UserManager.getInstance().isVip()) {
                currentSkinId = myAdapter.getSkinId(pisitionToUnlock);
                unlockMaterial(currentSkinId);
            }else{
                myAdapter.setVip(true);
                myAdapter.refreshData(unlockedSkins);
                ToastUtils.showShort(getResources().getString(R.string.is_vip_user));
            }
        }else{
            Log.d("ssid","未登录");
        }
    }

    /**
     * toLogin is set before the login dialog opens so that onResume can retry the unlock after the
     * user returns; a successful login also calls loginCallBack directly.
     */
    private void toLoginForVip(){
        toLogin = true;

        UserManager.getInstance().getLoginDialogV2(getActivity(), new UserManager.Callback() {
            @Override
            public void onSuccess() {
                loginCallBack();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        }).setOneKeyLoginVisible(false).show();
    }

    /**
     * Called after a finished video or after the second tap while the video is loading; a
     * logged-in user unlocks currentSkinId at once, others see a login tip with msg whose login
     * button leads to toLoginForVip.
     */
    private void getReward(String msg){
        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("激励视频-观看成功");
        if (UserManager.getInstance().isLogin()) {
            unlockMaterial(currentSkinId);
        }else{
            // The click listener reads the alertDialog field, which is already assigned by the
            // time the user can tap the button.
            alertDialog = ABTest.showLoginTipDialog(getActivity(), new OnClickLoginListener() {
                @Override
                public void onClick() {
                    alertDialog.dismiss();
                    toLoginForVip();
                }
            }, msg);
        }
    }

    /**
     * Asks the server whether this user may unlock another style; a success answer moves on to the
     * video checks, a failure answer shows the unlock limit toast, and a request error shows the
     * no-network toast.
     */
    private void getunlockedTimes(int position) {
        String noncestr = BaseUtil.genNonceStr();
        String timestamp= String.valueOf(BaseUtil.genTimeStamp());
        SortedMap<Object, Object> signMap = new TreeMap<>();//自动排序
        signMap.put("noncestr", noncestr);
        signMap.put("timestamp", timestamp);
        String sign = BaseUtil.createSign(CommonConfig.getInstance().getApiKey(),signMap);

        Map<String,String> hashMap = new HashMap<>();
        hashMap.put("noncestr", noncestr);
        hashMap.put("timestamp", timestamp);
        hashMap.put("sign", sign);
        hashMap.put("accessToken", UserInfoManager.getAccessToken());
        hashMap.put("packageName", Utils.getApp().getPackageName());


        HttpManager.getInstance().getApiService(Api.class, BaseUtil.baseUrl)
                .getUnlockedTimes(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseUtil.mapToJson(hashMap)))
                .compose(RxHelper.rxSchedulerHelper())
                .subscribe(new io.reactivex.Observer<BaseResponseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseBean<String> stringBaseResponseBean) {
                        if(stringBaseResponseBean.succ) {
                            if (!NetworkUtils.isConnected()) {
                                ToastUtils.showShort(MyApplication.getContext().getResources().getString(R.string.tt_no_network));
                                return;
                            }
                            // The video must be loaded (adState 1 and loadedVideoSuccess) before
                            // it is shown; currentSkinId is set just before showing it so that the
                            // close callback unlocks the tapped skin.
                            if(adState == 0){
                                ToastUtils.showShort(MyApplication.getContext().getResources().getString(R.string.video_loading));
                                return;
                            }else if(!loadedVideoSuccess){
                                ToastUtils.showShort(MyApplication.getContext().getResources().getString(R.string.video_fail));
                                return;
                            }
                            currentSkinId = myAdapter.getSkinId(position);
                            AdManager.getInstance().showRewardVideo(getActivity());
                        }else{
                            ToastUtils.showShort(MyApplication.getContext().getResources().getString(R.string.unlock_limit));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(MyApplication.getContext().getResources().getString(R.string.tt_no_network));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the skins this user has already unlocked, signed the same way as unlockMaterial but
     * without a skin field; a failed answer or an error leaves unlockedSkins and the adapter
     * unchanged.
     */
    private void getUnLockedData() {
        String noncestr = BaseUtil.genNonceStr();
        String timestamp= String.valueOf(BaseUtil.genTimeStamp());
        SortedMap<Object, Object> signMap = new TreeMap<>();//自动排序
        signMap.put("noncestr", noncestr);
        signMap.put("timestamp", timestamp);
        String sign = BaseUtil.createSign(CommonConfig.getInstance().getApiKey(),signMap);

        Map<String,String> hashMap = new HashMap<>();
        hashMap.put("noncestr", noncestr);
        hashMap.put("timestamp", timestamp);
        hashMap.put("sign", sign);
        hashMap.put("accessToken", UserInfoManager.getAccessToken());
        hashMap.put("packageName", Utils.getApp().getPackageName());



        HttpManager.getInstance().getApiService(Api.class, BaseUtil.baseUrl)
                .getUnLockedData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseUtil.mapToJson(hashMap)))
                .compose(RxHelper.rxSchedulerHelper())
                .subscribe(new io.reactivex.Observer<BaseResponseBean<LoginResponseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseBean<LoginResponseBean> stringBaseResponseBean) {
                        if (stringBaseResponseBean.succ) {
                            UserInfoManager.setAccessToken(stringBaseResponseBean.data.accessToken);
                            unlockedSkins.clear();
                            for (String s : stringBaseResponseBean.data.skins) {
                                unlockedSkins.add(s);
                            }
                            myAdapter.refreshData(unlockedSkins);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * True only if the adapter's skin id for this position is in the server's unlocked list; with
     * the list empty every position counts as locked.
     */
    private boolean canUseSkin(int position) {
        if (unlockedSkins.contains(myAdapter.getSkinId(position))) {
            return true;
        }
        return false;
    }

    /**
     * Shows a purchase dialog with a fixed rainbow OVERALL preview at position 1, picking vertical
     * or horizontal by screen orientation and the single-plan or multi-plan dialog by the
     * SUBSCRIPTION_USING_SINGLE_DIALOG preference; VIP users get no dialog, though the show is
     * still tracked and isAuto is still set.
     */
    public void showDialog(Context context){
        if(context == null){
            return;
        }
        isAuto = true;
        GradientAnimator.GradientMode mode = GradientAnimator.GradientMode.OVERALL;
        int position = 1;
        boolean isEnableAnimation = true;
        int speed = 0;
        int animationSpeed = 1000;
        int[] colors = context.getResources().getIntArray(
                R.array.rainbow_colors);

        if (getContext() != null) {
            EventTrackingConfigure.SubscriptionEvent.trackShowSubscriptionDialog(getContext(), "dialog_auto");
        }

        if (StatusBarUtils.isShuPing()) {
            if (!UserManager.getInstance().isVip()) {
                if (!(boolean) Preferences.getInstance().get("SUBSCRIPTION_USING_SINGLE_DIALOG", false)) {
                    alipayVerDialogShow(mode, isEnableAnimation, speed, animationSpeed, colors, position,true);
                } else {
                    newAlipayVerDialogShow(mode, isEnableAnimation, speed, animationSpeed, colors, position,true);
                }
            }
        } else {
            if (!UserManager.getInstance().isVip()) {
                if (!(boolean) Preferences.getInstance().get("SUBSCRIPTION_USING_SINGLE_DIALOG", false)) {
                    alipayHorDialogShow(mode, isEnableAnimation, speed, animationSpeed, colors, position,true);
                } else {
                    newAlipayHorDialogShow(mode, isEnableAnimation, speed, animationSpeed, colors, position,true);

                }
            }
        }
    }

    /**
     * The body is empty and super is not called, so nothing is written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
