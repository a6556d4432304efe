/*
 * Scans MediaStore for JPEG and PNG images on a pool thread and groups them by parent folder into
 * dirMap, picking the largest folder as currentDir. It then shows that folder in the grid from the
 * UI thread, or shows a notice when nothing was found. The scan starts only after the storage
 * permission check succeeds, either at once or from the permission callback. dirMap is written by
 * the worker and copied by popImageDir, both under the activity's lock. Choosing a folder in the
 * popup clears the old folder's selections and rebinds the grid, while selections live in each
 * PhotoDirectory and countSelected totals them across folders.
 */
package mellario.com.digitalclockdomo.theme.photoablumlib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.mellario.LCDWatch.Pro.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.theme.cropper.CustomImageActivity;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

/**
 * Lists image folders from MediaStore and shows one folder at a time in a grid. Tapping a photo
 * opens the crop screen (CustomImageActivity), and a successful crop closes this screen.
 */
public class PhotoSelectorActivity extends AppCompatActivity {
    /**
     * Keyed by parent folder path; insertions happen on the scan thread inside findOrCreateDir.
     */
    private HashMap<String, PhotoDirectory> dirMap = new HashMap<>();
    GridView gridView;
    TextView nextButton, titleText;
    PhotoGridAdapter gridAdapter;
    PhotoDirectory currentDir;
    DirPopupWindow dirPopup;
    /**
     * Starts false, so creation always goes through checkPermission; it becomes true after any
     * answer to request 2001, granted or not.
     */
    private boolean permissionGranted = false;
    /**
     * Size of the largest folder seen so far in the scan, used to choose currentDir.
     */
    int maxImageCount;
    View topBar;
    /**
     * Paths listed here are marked as selected in their folder when the scan meets them.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private static int lastRequestCode;
    private PhotoDirectory.MediaType mediaType = PhotoDirectory.MediaType.IMAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoablumlib_activity_photo_selector);
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.c_0a1623));
        resetMediaType();
        initViews();
        // Three columns in portrait and five otherwise, the same rule onConfigurationChanged
        // applies.
        gridView.setNumColumns(StatusBarUtils.isShuPing()?3:5);
    }

    public static void start(Activity activity, PhotoDirectory.MediaType mediaType, int requestCode) {
        // The request code is kept in a static field and also used to launch this activity for a
        // result.
        lastRequestCode = requestCode;
        activity.startActivityForResult(new Intent(activity, PhotoSelectorActivity.class), requestCode);
    }

    private void resetMediaType() {
        mediaType = PhotoDirectory.MediaType.IMAGE;
    }

    private boolean isImageMode() {
        return mediaType == PhotoDirectory.MediaType.IMAGE;
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gv_photos);
        titleText = (TextView) findViewById(R.id.tv_top_bar_title);
        nextButton = (TextView) findViewById(R.id.ly_top_bar_btn_next);
        // On a new activity permissionGranted is still false here, so this branch always calls
        // checkPermission, which loads photos at once if storage access is already granted.
        if (isImageMode() && permissionGranted) loadPhotos();
        else checkPermission();
        // The popup spans the full screen width and half the screen height.
        dirPopup = new DirPopupWindow(getApplicationContext(), ViewSizeUtil.screenWidth(getApplicationContext()),
                ViewSizeUtil.screenHeight(getApplicationContext()) / 2);
        dirPopup.setOutsideTouchable(true);
        topBar = findViewById(R.id.ly_top_bar);

        dirPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Keeps the title's selected state in step with the popup, matching what
                // popImageDir sets when opening it.
                titleText.setSelected(false);
            }
        });
        dirPopup.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections of the folder being left are dropped before the tapped folder, read
                // from the row's tag, becomes currentDir.
                currentDir.selectedPaths.removeAll(currentDir.selectedPaths);
                PhotoDirectory dir = (PhotoDirectory) v.getTag();
                currentDir = dir;
                titleText.setText(dir.name);
                showDirectory(currentDir);
                dirPopup.dismiss();
            }
        });
    }

    private void loadPhotos() {
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Asks only for the file path and MIME type of rows whose type is image/jpeg or
                // image/png, ordered by modification time ascending.
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
                                {
                                        MediaStore.Images.Media.DATA,
                                        MediaStore.Images.Media.MIME_TYPE
                                },
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                // A null cursor skips the loop, leaving currentDir null so the empty notice is
                // shown.
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    PhotoDirectory dir = findOrCreateDir(file);
                    // Checked after the image is added: folder A's first image gives 1 > 0, so A
                    // becomes current; B's first gives 1 > 1, false; B's second gives 2 > 1, so B
                    // takes over. On a tie the folder that reached the count first stays.
                    if (dir.images.size() > maxImageCount) {
                        maxImageCount = dir.images.size();
                        currentDir = dir;
                    }
                    if (selectedPaths != null && selectedPaths.contains(path)) {
                        dir.selectedPaths.add(path);
                    }
                }
                if (cursor != null) cursor.close();
                // View changes must run on the UI thread, so the result is posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentDir == null || currentDir.getImages().size() <= 0) {
                            findViewById(R.id.photo_select_infortext).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.photo_select_infortext).setVisibility(View.GONE);
                            showDirectory(currentDir);
                        }
                    }
                });

            }
        });


    }


    /**
     * 检查权限
     */
    private void checkPermission() {
        int storagePermission = ContextCompat.checkSelfPermission(PhotoSelectorActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            // Request code 2001 ties this request to the case handled in
            // onRequestPermissionsResult; photos load from there only if the user grants access.
            ActivityCompat.requestPermissions(PhotoSelectorActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
            return;
        } else {//有权限
            loadPhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意授权
                    loadPhotos();
                }
                permissionGranted = true;
                break;
            default:
                break;
        }
    }


    /**
     * Synchronized on the activity, the same lock popImageDir takes while copying dirMap. The key
     * is the parent folder path: for /x/Camera/a.jpg the key is /x/Camera and the name is Camera,
     * and a.jpg, as the first file seen there, becomes the folder's cover path.
     */
    private synchronized PhotoDirectory findOrCreateDir(File file) {
        File parentFile = file.getParentFile();
        String key = parentFile.getPath();
        PhotoDirectory dir;
        if (!dirMap.containsKey(key)) {
            dir = new PhotoDirectory(key);
            dir.name = parentFile.getName();
            dirMap.put(key, dir);
            dir.path = file.getPath();
            dir.addImage(file.toString());
        } else {
            dir = dirMap.get(key);
            dir.addImage(file.toString());
        }
        return dir;
    }

    private void showDirectory(PhotoDirectory dir) {
        titleText.setText(dir.name);
        // A new adapter per call makes the grid re-read the folder, so checkbox states match its
        // current selectedPaths.
        gridAdapter = new PhotoGridAdapter(this, dir);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setListener(new PhotoGridAdapter.OnPhotoActionListener() {

            @Override
            public void onPhotoChecked(CompoundButton buttonView, boolean isChecked, PhotoDirectory dir, String path) {

            }

            @Override
            public void onPhotoClicked(String path) {
                // The crop screen saves the picture as a custom background and closes this screen.
                CustomImageActivity.launchActivityForResult(PhotoSelectorActivity.this, path, UCrop.REQUEST_CROP);
            }


        });
    }

    public void updateConfirmButton() {
        // Counts selections across all folders; the label is the same in both branches, and only
        // the selected state and text color change.
        if (countSelected() > 0) {
            nextButton.setSelected(true);
            nextButton.setText("确定");
            nextButton.setTextColor(Color.WHITE);
        } else {
            nextButton.setSelected(false);
            nextButton.setText("确定");
            nextButton.setTextColor(Color.parseColor("#808080"));
        }
    }

    public void popImageDir(View view) {

        if (dirPopup.isShowing()) {
            dirPopup.dismiss();
            view.setSelected(false);
        } else {
            synchronized (this) {
                // The map is copied under the lock because the scan thread may still be inserting
                // folders while the popup opens.
                dirPopup.showDirs(new HashMap<>(dirMap), topBar);
            }
            view.setSelected(true);
        }
    }

    public void photoNavigationMethod(View view) {
        if (view.getId() == R.id.ly_top_bar_back) {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                finish();
            }
            // Result 2000 must carry a non-null selectPaths string array; its paths are added to
            // the current folder's selections before the grid and confirm button are refreshed.
            if (requestCode == 2000) {
                String[] paths = data.getStringArrayExtra("selectPaths");
                for (int i = 0; i < paths.length; i++) {
                    currentDir.selectedPaths.add(paths[i]);
                }
                showDirectory(currentDir);
                updateConfirmButton();
            }
        }

    }

    public int countSelected() {
        int total = 0;
        for (String key : dirMap.keySet()) {
            total += dirMap.get(key).selectedPaths.size();
        }
        return total;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only called when the activity handles configuration changes itself instead of being
        // recreated; it keeps the column rule set in onCreate.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            gridView.setNumColumns(5);
        } else {//竖屏
            gridView.setNumColumns(3);
        }

    }


}
