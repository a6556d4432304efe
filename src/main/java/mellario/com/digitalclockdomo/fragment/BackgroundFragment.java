/*
 * Shows a grid of clock background themes from one of three sources (presets, custom images on the
 * device, or downloadable network themes) and keeps the highlighted item in step with the current
 * background held by GlobalConfigure. BRACKGROUND_TYPE records which source the grid last loaded:
 * 1 for preset, 2 for network, 3 for custom. The download-progress observer and onStart refresh
 * the grid only while it is 2. Adapter selections are saved to preferences and broadcast through
 * NotificationCenter, which this fragment also observes, while the EventBus events PostChangerUI
 * and PostCustomUI reload the network and custom lists. NotificationCenter observers and the
 * connectivity receiver live from onCreateView to onDestroy, and EventBus registration runs from
 * view creation or start until stop.
 */
package mellario.com.digitalclockdomo.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysano.common.NotificationCenter;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.mellario.linkworldclock.event.PostChangerUI;
import com.mellario.linkworldclock.event.PostCustomUI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.bean.DigitalThemeModel;
import mellario.com.digitalclockdomo.theme.CustomDigitalTheme;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.NetworkDigitalTheme;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.theme.notworkthemeutils.DownLoaderTask;
import mellario.com.digitalclockdomo.theme.photoablumlib.ImageDir;
import mellario.com.digitalclockdomo.theme.photoablumlib.PhotoSelectorActivity;
import mellario.com.digitalclockdomo.utils.FileUtil;
import mellario.com.digitalclockdomo.utils.NetworkChangeReceiver;
import mellario.com.digitalclockdomo.utils.OKHttpHelper;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackgroundFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Request code passed to PhotoSelectorActivity when the add-image tile is tapped.
     */
    public static final int REQUEST_CODE_GET_PHOTOS = 1101;


    private String mTitle;

    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private TextView networkInfor;
    /**
     * File paths ticked for deletion while checkboxes are shown. Entries are added and removed by
     * the delete listener, consumed by the confirm dialog in showCheckBox, and emptied by
     * update().
     */
    private List<String> selectPathList;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Source of the current grid: 1 preset (getListData), 2 network (getNetWorkData), 3 custom
     * (getCustomData). Each loader sets it before filling the adapter.
     */
    private int BRACKGROUND_TYPE = 1;

    /**
     * Sets mTitle directly on the instance. initData loads presets only when this title equals the
     * theme_preset string.
     */
    public static BackgroundFragment getInstance(String title) {
        BackgroundFragment frg = new BackgroundFragment();
        frg.mTitle = title;
        return frg;
    }

    /**
     * Stores the section number in the fragment arguments instead of setting mTitle, so initData
     * loads nothing for fragments made this way.
     */
    public static BackgroundFragment newInstance(int sectionNumber) {
        BackgroundFragment fragment = new BackgroundFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the grid highlight when another clock type is chosen.
     */
    private Observer onSimulatioinSelectedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            myAdapter.setSelectedItem(-1);
        }
    };
    /**
     * Re-reads the saved position from GlobalConfigure and highlights it only when a custom
     * background is in use, otherwise clears the highlight. The fragment's own item clicks post
     * this same notification.
     */
    private Observer onLedClockSelectedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            int position = GlobalConfigure.getInstance().getSelectedBgPosition();
            myAdapter.setSelectedItem(GlobalConfigure.getInstance().isUseCustomBg() ? position : -1);
        }
    };

    /**
     * 下载进度条
     */
    private Observer onNETworkDownloaderObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // The argument is a two-element long array passed on to the adapter. The first value
            // decides the branch: above zero means a download is running, zero or less means it
            // has ended.
            if (arg != null) {
                final long[] progess = (long[]) arg;
                // Notifications may arrive off the main thread, so adapter and view changes are
                // posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progess[0] > 0) {
                            // Progress is shown only while the network list is on screen. For
                            // example, {512, 1024} makes the adapter show its progress view and
                            // receive 512 and 1024.
                            if (BRACKGROUND_TYPE == 2) {
                                myAdapter.updataDownLoadProgrees(true);
                                myAdapter.updataDownLoadProgrees((int) progess[0], (int) progess[1]);
                            }
                        } else {
                            if (BRACKGROUND_TYPE == 2) {
                                // On completion the network list is reloaded, the grid scrolls to
                                // its last theme, and the progress view is hidden.
                                GlobalConfigure.getInstance().shouldShowAddButton();
                                getNetWorkData();
                                mRecyclerView.scrollToPosition(DigitalThemeManager.getInstance().getNetworkDigitalThemes().size() - 1);
                                myAdapter.updataDownLoadProgrees(false);
                                myAdapter.updataDownLoadProgrees((int) progess[0], (int) progess[1]);
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_skin, container, false);
        initView(rootView);
        // These observers are removed in onDestroy with the same names and instances, so their
        // lifetimes match the fragment.
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_LED_CUSTOM_SELECTED", onLedClockSelectedObserve);
        NotificationCenter.defaultCenter().addObserver(Constants.BRACKGROUND_NETWORK_PROGRESS, onNETworkDownloaderObserve);

        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        // The connectivity receiver is registered on the fragment's context and unregistered from
        // that context in onDestroy.
        getContext().registerReceiver(networkChangeReceiver, intentFilter);
        return rootView;
    }

    /**
     * 控制网络选项的显示隐藏
     */
    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if an object registers twice, so registration is checked here and in
        // initView. onStop unregisters, so events arrive only between start and stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The views exist only after onCreateView. When the network list was showing, it is
        // reloaded so connectivity and download changes made while stopped take effect.
        if (networkInfor != null && mRecyclerView != null) {
            if (BRACKGROUND_TYPE == 2)
                getNetWorkData();
        }
    }


    /**
     * Builds the grid, wires the adapter callbacks, and loads presets when the title matches. It
     * is called from onCreateView before the observers are added.
     */
    private void initView(View rootView) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        networkInfor = (TextView) rootView.findViewById(R.id.network_infor);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                StatusBarUtils.isShuPing() ? 2 : 3);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with no data. A later call to getListData, getCustomData or
        // getNetWorkData fills it.
        myAdapter = new MyAdapter(getActivity(), null, MyAdapter.ITEM_TYPE_BG_PRESET);
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Log.i("nihao", "position: " + position);
                // Saves that a custom background is in use, marks the digital mode in the linked
                // preferences, and notifies observers, including onLedClockSelectedObserve here.
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG, true);
                com.mellario.linkworldclock.util.SharePreferenceUtil.putString(com.mellario.linkworldclock.util.SharePreferenceUtil.IS_DIGITAL_OR_CLOCK_KEY, "true");
                NotificationCenter.defaultCenter().postNotification("NOTIFICATION_LED_CUSTOM_SELECTED");
            }

            @Override
            public void onHeaderSelected(int position) {

            }

            @Override
            public void onFooterSelected(int position) {

            }

            @Override
            public void onAddImageClick() {
                // Observers are notified before the photo picker opens.
                NotificationCenter.defaultCenter().postNotification("NOTIFICATION_LED_CUSTOM_SELECTED");
                PhotoSelectorActivity.launchActivityForResult(getActivity(), ImageDir.Type.IMAGE, REQUEST_CODE_GET_PHOTOS);
            }

            @Override
            public void onAlipayDialogShow(GradientAnimator.GradientMode gradientMode, boolean textAnimation, int textAngle, int textSpeed, int[] textColors, int position) {

            }
        });
        myAdapter.setOnItemSelectedDeleteListener(new MyAdapter.OnItemSelectedDeleteListener() {
            @Override
            public void onItemSelected(boolean isChecked, String selsetPath) {
                Log.i("nihao", "isChecked: " + isChecked);
                // The list is created lazily here as well as at the end of initView, so a checkbox
                // event always has a list to write to.
                if (selectPathList == null) {
                    selectPathList = new ArrayList<String>();
                }
                if (isChecked) {
                    Log.i("nihao", "isChecked: " + isChecked);
                    selectPathList.add(selsetPath);
                } else {
                    Log.i("nihao", "isChecked: " + isChecked);
                    // Unticking removes one matching path. If the same path was ticked twice, one
                    // copy remains.
                    selectPathList.remove(selsetPath);
                }
            }
        });
        myAdapter.setOnDownLoadThemeListener(new MyAdapter.OnDownLoadThemeListener() {
            @Override
            public void onDownLoadTheme() {
                // Fetches the theme list, then starts a download for the first theme whose file is
                // not yet in the network theme folder.
                OKHttpHelper.getNetworkDigitalThemeList(new OKHttpHelper.ThemeDownloadUrls() {
                    @Override
                    public void downloadUrls(List<DigitalThemeModel> themeModels) {
                        for (int i = 0; i < themeModels.size(); i++) {
                            DigitalThemeModel themeModel = themeModels.get(i);
                            String downLoadUrl = themeModel.getData();
                            String destination = GlobalConfigure.getInstance().getNotworkThemeFilePathIn().getPath();
                            if (!DownLoaderTask.alreadyExits(downLoadUrl, destination)) {
                                DownLoaderTask downLoaderTask = new DownLoaderTask(downLoadUrl, destination, MyApplication.getContext());
                                downLoaderTask.execute();
                                // Only one download is started per request. Themes later in the
                                // list wait until the user asks again.
                                break;
                            }
                        }
                    }
                });
            }
        });
        // Makes sure update() and showCheckBox can use selectPathList even before any checkbox is
        // touched.
        if (selectPathList == null) {
            selectPathList = new ArrayList<String>();
        }
        initData();
    }


    private void initData() {
        // Only a fragment titled with the theme_preset string loads presets on creation. Other
        // instances wait for an explicit loader call.
        if (!TextUtils.isEmpty(mTitle) && mTitle.equals(ResourceUtil.getString(R.string.theme_preset))) {
            getListData();
        }
    }

    /**
     * 获得预置背景
     */
    public void getListData() {
        // Type is set to preset before loading, which stops download-progress updates from
        // redrawing this grid.
        BRACKGROUND_TYPE = 1;
        List<PresetDigitalTheme> digitalThemes = DigitalThemeManager.getInstance().getPresetDigitalThemes();
        if (myAdapter != null && digitalThemes != null) {
            myAdapter.updatePresetAll(digitalThemes, MyAdapter.ITEM_TYPE_BG_PRESET);
        }
        int digitaPosition = -1;
        // Finds the list index whose id equals the current background id. If several match, the
        // last one wins; if none match, the value stays -1.
        for (int i = 0; i < digitalThemes.size(); i++) {
            String digitalThemeId = digitalThemes.get(i).getDigitaId();
            String currentBrackGroundId = GlobalConfigure.getInstance().getCurrentBrackGroundId();
            if (currentBrackGroundId.equals(digitalThemeId)) {
                digitaPosition = i;
            }
        }
        // The highlight shows only when the digital theme is active; otherwise -1 clears it.
        myAdapter.setSelectedItem(GlobalConfigure.getInstance().isDigitalTheme() ? digitaPosition : -1);
    }

    /**
     * 获得设备内存背景
     */
    public void getCustomData() {
        BRACKGROUND_TYPE = 3;
        List<CustomDigitalTheme> digitalThemes = DigitalThemeManager.getInstance().getCustomDigitalThemes();
        if (myAdapter != null && digitalThemes != null) {
            myAdapter.updateCustomAll(digitalThemes, MyAdapter.ITEM_TYPE_BG_CUSTOM);
        }
        int digitaPosition = -1;
        for (int i = 0; i < digitalThemes.size(); i++) {
            String digitalThemeId = digitalThemes.get(i).getDigitaId();
            String currentBrackGroundId = GlobalConfigure.getInstance().getCurrentBrackGroundId();
            if (currentBrackGroundId.equals(digitalThemeId)) {
                digitaPosition = i;
            }
        }
        // The adapter position is one past the list index here, so a match at index 2 highlights
        // position 3 and no match (-1) highlights position 0. When the digital theme is off, the
        // highlight is cleared with -1.
        myAdapter.setSelectedItem(GlobalConfigure.getInstance().isDigitalTheme() ? digitaPosition + 1 : -1);
    }

    /**
     * 获得网络背景
     */
    public void getNetWorkData() {
        BRACKGROUND_TYPE = 2;
        List<NetworkDigitalTheme> digitalThemes = DigitalThemeManager.getInstance().getNetworkDigitalThemes();
        // The adapter is refilled and the matching id highlighted just as in getListData, but all
        // of it sits inside this null guard.
        if (myAdapter != null && digitalThemes != null && digitalThemes.size() >= 0) {
            myAdapter.updateNetWorkAll(digitalThemes, MyAdapter.ITEM_TYPE_BG_NETWORK);
            int digitaPosition = -1;
            for (int i = 0; i < digitalThemes.size(); i++) {
                String digitalThemeId = digitalThemes.get(i).getDigitaId();
                String currentBrackGroundId = GlobalConfigure.getInstance().getCurrentBrackGroundId();
                if (currentBrackGroundId.equals(digitalThemeId)) {
                    digitaPosition = i;
                }
            }
            myAdapter.setSelectedItem(GlobalConfigure.getInstance().isDigitalTheme() ? digitaPosition : -1);
        }
        // With no network the grid is hidden and the info text shown; with a network it is the
        // other way round.
        networkInfor.setVisibility(GlobalConfigure.getInstance().isNetworkLinked() ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(GlobalConfigure.getInstance().isNetworkLinked() ? View.VISIBLE : View.GONE);
    }

    public void update() {
        // Rebuilds the layout manager so the column count follows the current
        // StatusBarUtils.isShuPing() value, then empties any pending delete selection.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), StatusBarUtils.isShuPing() ? 2 : 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        if (selectPathList.size() >= 0) {
            // Removing the list from itself empties it.
            selectPathList.removeAll(selectPathList);
        }
    }

    /**
     * true shows the checkboxes. false asks to delete the ticked paths if there are any, otherwise
     * just hides the checkboxes.
     */
    public void showCheckBox(boolean isShow) {
        if (isShow) {
            myAdapter.showCheckBox(true);
        } else {
            if (selectPathList != null && selectPathList.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getString(R.string.are_you_sure_delete));
                builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each ticked path is removed from disk with FileUtil.deleteDir. The
                        // selection is then emptied and the custom list reloaded, which also
                        // resets BRACKGROUND_TYPE to 3.
                        for (int i = 0; i < selectPathList.size(); i++) {
                            File file = new File(selectPathList.get(i));
                            FileUtil.deleteDir(file);
                        }
                        selectPathList.removeAll(selectPathList);
                        getCustomData();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling drops the selection but keeps the checkboxes visible, so the
                        // user stays in delete mode.
                        selectPathList.removeAll(selectPathList);
                        myAdapter.showCheckBox(true);
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // Nothing is ticked, so checkboxes are hidden without a dialog.
                myAdapter.showCheckBox(false);

            }
        }
    }

    /**
     * Runs on the main thread and reloads the network list, setting BRACKGROUND_TYPE to 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostChangerUI postChangerUI) {
        Log.i("nihao", "onMessageEvent");
        getNetWorkData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent_1(PostCustomUI postCustomUI) {
        Log.i("nihao", "onMessageEvent_1");
        getCustomData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("nihao", "onPause");
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
        Log.i("nihao", "onStop");
    }

    @Override
    public void onDestroy() {
        // Removes the three observers added in onCreateView so NotificationCenter stops calling
        // into this fragment.
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_LED_CUSTOM_SELECTED", onLedClockSelectedObserve);
        NotificationCenter.defaultCenter().removeObserver(Constants.BRACKGROUND_NETWORK_PROGRESS, onNETworkDownloaderObserve);
        EventBus.getDefault().unregister(this);
        // Releases the receiver registered in onCreateView.
        getContext().unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

}
