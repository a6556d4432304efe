/*
 * Shows an image file full-screen in a crop view whose frame keeps the screen's aspect ratio, then
 * saves the cropped area at screen size. launchActivityForResult must be called to open it, since
 * it puts the image path and a weak reference to the caller into static fields that onCreate
 * reads. The crop ratio follows the orientation reported by StatusBarUtils.isShuPing(), with width
 * and height swapped when it is false. The rotate button flips the orientation, and
 * onConfigurationChanged then resets the ratio. A successful save sets RESULT_OK and finishes both
 * this screen and the caller.
 */
package mellario.com.digitalclockdomo.theme.cropper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

/**
 * 图片裁剪
 */
public class CustomImageActivity extends AppCompatActivity {

    private static final String TAG = CustomImageActivity.class.getSimpleName();

    private CropImageView mCropImageView;
    /**
     * Set by launchActivityForResult and read in onCreate; being static, it holds whichever path
     * was passed last.
     */
    private static String mCurrentSelectPath;
    /**
     * Held weakly so this screen does not keep the caller alive; get() can return null once the
     * caller is collected.
     */
    private static WeakReference<Activity> previousActivity;

    /**
     * With screen width 1080 and height 1920, the crop frame is 1080:1920 when isShuPing() is true
     * and 1920:1080 otherwise.
     */
    private void cropImageAction(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        mCropImageView.setImageBitmap(bitmap);
        mCropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);

        // 图片裁剪尺寸
        int screenWidth = GlobalConfigure.getInstance().screenWidth();
        int screenHeight = GlobalConfigure.getInstance().screenHeight();
        // When the configured width is zero or negative, both sizes come from ViewSizeUtil instead
        // of GlobalConfigure.
        if (screenWidth <= 0 || GlobalConfigure.getInstance().screenWidth() <= 0) {
            screenWidth = ViewSizeUtil.screenWidth(this);
            screenHeight = ViewSizeUtil.screenHeight(this);
        }
        if (StatusBarUtils.isShuPing()) {
            mCropImageView.setAspectRatio(screenWidth, screenHeight);
        } else {
            mCropImageView.setAspectRatio(screenHeight, screenWidth);
        }
    }

    private void initUI() {
        mCropImageView = (CropImageView) this.findViewById(R.id.cropImageView);
    }

    /**
     * The requestCode goes to startActivityForResult unchanged, so the caller can match the result
     * to its request.
     */
    public static void launchActivityForResult(Activity activity, String currentSelectPath,int requestCode) {
        mCurrentSelectPath = currentSelectPath;
        previousActivity = new WeakReference<>(activity);

        Intent intent = new Intent(activity, CustomImageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Handles clicks from three views, told apart by view id; any other id does nothing.
     */
    public void cropNavigationMethod(View view) {

        int i = view.getId();
        if (i == R.id.cropImageView_back) {
            finish();

        } else if (i == R.id.cropImageView_rotat) {
            // Requests the orientation opposite to the current one.
            if (StatusBarUtils.isShuPing()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else if (i == R.id.cropImageView_btn_next) {
            // The output uses the configured screen size, swapped when isShuPing() is false, so
            // 1080x1920 becomes 1920x1080 and the saved image matches the current orientation.
            int width = GlobalConfigure.getInstance().screenWidth();
            int height = GlobalConfigure.getInstance().screenHeight();
            if (!StatusBarUtils.isShuPing()) {
                width = GlobalConfigure.getInstance().screenHeight();
                height = GlobalConfigure.getInstance().screenWidth();
            }

            Bitmap bitmap = mCropImageView.getCroppedImage(width, height);

            // Only the boolean from saveBitmap is used; on false the screen stays open and the
            // user can try again.
            boolean flag = BitmapUtil.saveBitmap(bitmap);
            if (flag) {
                setResult(RESULT_OK);

                // On success the caller is closed as well as this screen; a caller that the
                // system has since let go is closed by the result alone.
                Activity previous = previousActivity.get();
                if (previous != null) {
                    previous.finish();
                }
                finish();

            } else {
                Log.d("保存图片", "失败");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape puts the configured height first, matching the swapped ratio used in
        // cropImageAction.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //当前为横屏

            mCropImageView.setAspectRatio(GlobalConfigure.getInstance().screenHeight(),
                    GlobalConfigure.getInstance().screenWidth());

        } else {
            //当前为竖屏

            mCropImageView.setAspectRatio(GlobalConfigure.getInstance().screenWidth(),
                    GlobalConfigure.getInstance().screenHeight());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initUI looks up the crop view, and initUI must run before
        // cropImageAction uses that view.
        setContentView(R.layout.activity_custom_image);

        // 设置app状态栏隐藏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initUI();
        cropImageAction(mCurrentSelectPath);
    }

}
