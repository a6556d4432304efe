/*
 * Shows the available background themes in a two-column grid where the user can pick one, add
 * photos through a photo picker, delete checked images, or start a network theme download.
 * onCreate builds the views in init, fills the adapter in initData, and then registers a
 * download-progress observer, which onDestroy removes. Adapter callbacks drive the screen's state.
 * Picking an item enables the OK image and writes preferences, while checking items fills
 * selectPathList, whose size switches the view between the delete text and the OK image. The back
 * key and both toolbar buttons finish the screen with RESULT_OK.
 */
package mellario.com.digitalclockdomo.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.mellario.linkworldclock.util.AppPrefs;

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
import mellario.com.digitalclockdomo.theme.notworkthemeutils.DownLoaderTask;
import mellario.com.digitalclockdomo.theme.photoablumlib.PhotoDirectory;
import mellario.com.digitalclockdomo.theme.photoablumlib.PhotoSelectorActivity;
import mellario.com.digitalclockdomo.utils.FileUtil;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.OKHttpHelper;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class ThemeBackgroundActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ThemeBackgroundActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    ImageView okImageView;
    TextView editTextView;
    /**
     * This request code goes to the photo picker and is matched again in onActivityResult, which
     * then reloads the list.
     */
    private static final int REQUEST_CODE_GET_PHOTOS = 1010;
    /**
     * Holds the file paths checked for deletion. It is created on the first checkbox change, and
     * its size decides whether the delete text or the OK image is visible.
     */
    private List<String> selectPathList;

    /**
     * Must run before initData, because initData reads myAdapter and okImageView, which are
     * assigned here. The adapter starts in preset-background mode with a null list, and initData
     * supplies the themes.
     */
    private void init() {
        findViewById(R.id.iv_back_themeBg).setOnClickListener(this);
        editTextView = (TextView) findViewById(R.id.iv_ok_delete);
        editTextView.setOnClickListener(this);
        okImageView = (ImageView) findViewById(R.id.iv_ok_themeBg);
        okImageView.setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);
        // Keeps up to 100 off-screen item views cached, so scrolling back does not have to rebind
        // them.
        mRecyclerView.setItemViewCacheSize(100);
        myAdapter = new MyAdapter(this, null, MyAdapter.ITEM_TYPE_BG_PRESET);
        mRecyclerView.setAdapter(myAdapter);

        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onAlipayDialogShow(GradientAnimator.GradientMode gradientMode, boolean enableAnimation, int angle, int speed, int[] colors, int position) {

            }

            @Override
            public void onAddImageClick() {
                // The picker's result comes back through onActivityResult with
                // REQUEST_CODE_GET_PHOTOS.
                PhotoSelectorActivity.start(ThemeBackgroundActivity.this, PhotoDirectory.MediaType.IMAGE, REQUEST_CODE_GET_PHOTOS);
            }

            @Override
            public void onItemSelected(int position) {
                // Picking an item records that a custom background is in use and turns the OK
                // image back on if initData had left it disabled at half alpha.
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG, true);
                if (!okImageView.isEnabled()) {
                    okImageView.setAlpha(1f);
                    okImageView.setEnabled(true);
                }
                // AppPrefs stores this flag as the string "true", not as a boolean.
                AppPrefs.putString(AppPrefs.digitalOrClockKey, "true");
            }

            @Override
            public void onHeaderSelected(int position) {

            }

            @Override
            public void onFooterSelected(int position) {

            }

        });
        myAdapter.setOnItemSelectedDeleteListener(new MyAdapter.OnItemSelectedDeleteListener() {
            @Override
            public void onItemSelected(boolean isChecked, String imageUrl) {
                Log.i("nihao", "isChecked: " + isChecked);
                // The list is created only here, so it exists whenever the delete text is visible.
                if (selectPathList == null) {
                    selectPathList = new ArrayList<>();
                }
                if (isChecked) {
                    Log.i("nihao", "isChecked: " + isChecked);
                    // Checking the same path twice adds it twice. Unchecking removes only its
                    // first occurrence.
                    selectPathList.add(imageUrl);
                } else {
                    Log.i("nihao", "isChecked: " + isChecked);
                    selectPathList.remove(imageUrl);
                }
                // The delete text and the OK image always swap. For example, checking one image
                // makes the size 1, which shows the delete text and hides OK. Unchecking it makes
                // the size 0 and swaps them back.
                editTextView.setVisibility(selectPathList.size() > 0 ? View.VISIBLE : View.GONE);
                okImageView.setVisibility(selectPathList.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        myAdapter.setOnDownLoadThemeListener(new MyAdapter.OnDownLoadThemeListener() {
            @Override
            public void onDownLoadTheme() {
                // From the fetched theme list, only the first theme whose data is not already in
                // the destination folder is downloaded, and break stops the loop, so each request
                // starts at most one download.
                OKHttpHelper.getNetworkDigitalThemeList(new OKHttpHelper.ThemeDownloadUrls() {
                    @Override
                    public void downloadUrls(List<DigitalThemeModel> themeModels) {
                        for (DigitalThemeModel themeModel : themeModels) {
                            String destination = GlobalConfigure.getInstance().getNotworkThemeFilePathIn().getPath();
                            if (!DownLoaderTask.alreadyExits(themeModel.getData(), destination)) {
                                new DownLoaderTask(themeModel.getData(), destination, MyApplication.getContext()).execute();
                                break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化主题数据
     * @return 主题数量
     */
    private int initData() {
        // Logs each theme's download URL, then hands the whole list to the adapter.
        List<DigitalTheme> digitalThemeList = DigitalThemeManager.getInstance().getAllDigitalThemes();
        for (DigitalTheme digitalTheme : digitalThemeList) {
            Log.e(TAG, "--url--" + digitalTheme.getDigittBackground().getDownloadURL());
        }

        if (myAdapter != null && digitalThemeList != null) {
            myAdapter.updateBackground(digitalThemeList, 37);
        }

        // When a digital theme is active, the loop searches for the current background id. It does
        // not break, so if ids repeat, the last match wins.
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            int selectId = -1;
            for (int i = 0; i < digitalThemeList.size(); i++) {
                String id = digitalThemeList.get(i).getDigitaId();
                if (GlobalConfigure.getInstance().getCurrentBrackGroundId().equals(id)) {
                    selectId = i;
                }
            }
            // A match is shifted by one for the adapter, while -1 (no match) is passed unchanged.
            // For example, a match at index 2 selects adapter item 3 and leaves OK enabled at full
            // alpha.
            myAdapter.setSelectedItem(selectId == -1 ? selectId : (selectId + 1));
            okImageView.setAlpha(selectId == -1 ? 0.5f : 1f);
            okImageView.setEnabled(selectId == -1 ? false : true);
        }else {
            // With no digital theme active, nothing is selected and OK stays dimmed and disabled
            // until the user picks an item.
            myAdapter.setSelectedItem(-1);
            okImageView.setAlpha(0.5f);
            okImageView.setEnabled(false);
        }
        // The observer uses this count as the scroll target after a download finishes.
        return digitalThemeList.size();
    }

    /**
     * 观察者，监听网络数据下载事件
     */
    private Observer onNETworkDownloaderObserve = new Observer() {
        @Override
        public void update(Observable o, final Object arg) {
            // arg is expected to be a long[] whose two values are passed straight to the adapter.
            // A null arg is ignored. The view work is posted with runOnUiThread so that it runs on
            // the UI thread.
            if (arg != null) {
                final long downLoadProgrees[] = (long[]) (arg);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A positive first value means the download is still running. Zero or a
                        // negative value is treated as finished.
                        if (downLoadProgrees[0] > 0) {
                            //正在下载
                            if (myAdapter != null) {
                                myAdapter.updataDownLoadProgrees(true);
                                myAdapter.updataDownLoadProgrees((int) downLoadProgrees[0], (int) downLoadProgrees[1]);
                            }
                        } else {
                            if (mRecyclerView != null && myAdapter != null) {
                                //下载完成
                                Log.d(TAG, "downloadUrls " + "下载完成");
                                // After a finish, the add-button state is refreshed, the themes
                                // are reloaded, and the list scrolls to the position equal to the
                                // theme count. For example, 5 themes scroll to position 5.
                                GlobalConfigure.getInstance().shouldShowAddButton();

                                initData();
                                int mLastCount = initData();
                                mRecyclerView.scrollToPosition(mLastCount);
                                myAdapter.updataDownLoadProgrees(false);
                                myAdapter.updataDownLoadProgrees((int) downLoadProgrees[0], (int) downLoadProgrees[1]);
                            }
                        }
                    }
                });
            }
        }
    };


    /**
     * Starts this screen so that the caller's onActivityResult receives the given requestCode,
     * with RESULT_OK from every exit path here.
     */
    public static void launchActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ThemeBackgroundActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_GET_PHOTOS:
                // The list reloads whatever resultCode the picker returned, so even a cancelled
                // pick refreshes the grid.
                initData();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets OK even on back.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_background);
        // The status bar is colored before the views are wired.
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.bar_color));
        init();
        initData();
        // The observer is registered only after the first initData, and onDestroy unregisters it
        // with the same key and the same observer instance.
        NotificationCenter.defaultCenter().addObserver(Constants.BRACKGROUND_NETWORK_PROGRESS, onNETworkDownloaderObserve);
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.defaultCenter().removeObserver(Constants.BRACKGROUND_NETWORK_PROGRESS, onNETworkDownloaderObserve);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A confirm dialog guards the deletion. Confirming removes every checked path from
            // disk through FileUtil.deleteDir, clears the selection, and reloads the grid.
            case R.id.iv_ok_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.are_you_sure_delete));
                builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < selectPathList.size(); i++) {
                            FileUtil.deleteDir(new File(selectPathList.get(i)));
                        }
                        // removeAll on the list itself empties it, so the following lines always
                        // hide the delete text and show OK again.
                        selectPathList.removeAll(selectPathList);
                        editTextView.setVisibility(selectPathList.size() > 0 ? View.VISIBLE : View.GONE);
                        okImageView.setVisibility(selectPathList.size() > 0 ? View.GONE : View.VISIBLE);
                        initData();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel clears the checked paths without touching any files and hides the
                        // adapter's checkboxes.
                        selectPathList.removeAll(selectPathList);
                        editTextView.setVisibility(selectPathList.size() > 0 ? View.VISIBLE : View.GONE);
                        okImageView.setVisibility(selectPathList.size() > 0 ? View.GONE : View.VISIBLE);
                        myAdapter.showCheckBox(false);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.iv_back_themeBg:
                setResult(RESULT_OK);
                finish();

            // OK only closes the screen. The preferences were already written when the item was
            // picked.
            case R.id.iv_ok_themeBg:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
