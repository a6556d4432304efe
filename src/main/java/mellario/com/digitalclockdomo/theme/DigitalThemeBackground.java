/*
 * Holds where a theme's background image comes from, either a drawable resource name or a file
 * path, and turns it into a Bitmap or Drawable for display. getPreviewBackgroundImage and
 * getBackgroundImage pick the source by the same rule: a non-empty backgroundImageResourceName
 * wins, otherwise backgroundImagePath is used, so the constructor that built the object decides
 * the branch. The two static readBitMap methods decode at reduced size in RGB_565 and hand
 * portrait images to BitmapUtil.rotateBitmap. Download state and URL are plain fields that callers
 * set and read.
 */
package mellario.com.digitalclockdomo.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.utils.BitmapUtil;

/**
 * 数字时钟主题的背景
 */
public class DigitalThemeBackground {
    private String backgroundImageResourceName;
    private String backgroundImagePath;
    private String previewBackgroundImageName;
    private String floatingBackgroundImageResourceName;
    private String previewBackgroundImagePath;
    private String floatingBackgroundImagePath;
    private String downloadURL;
    private boolean downloaded;

    /**
     * Resource-based background; the three names are kept separately and backgroundImagePath stays
     * null, so when the background name is non-empty the image getters take the resource branch.
     */
    public DigitalThemeBackground(String previewBackgroundImageName, String backgroundImageResourceName, String floatingBackgroundImageResourceName) {
        this.previewBackgroundImageName = previewBackgroundImageName;
        this.backgroundImageResourceName = backgroundImageResourceName;
        this.floatingBackgroundImageResourceName = floatingBackgroundImageResourceName;
    }

    /**
     * 在数字列表显示本地图片
     */
    public DigitalThemeBackground(String backgroundImagePath) {
        // Leaving backgroundImageResourceName null makes TextUtils.isEmpty true, so both image
        // getters read from this path.
        this.backgroundImagePath = backgroundImagePath;
    }

    /**
     * 显示网络图片
     */
    public DigitalThemeBackground(String backgroundImageResourceName, String backgroundImagePath) {
        // Passing an empty resource name, as DigitalThemeManager does for remote images, also
        // sends the image getters to backgroundImagePath.
        this.backgroundImageResourceName = backgroundImageResourceName;
        this.backgroundImagePath = backgroundImagePath;
    }

    public Bitmap getPreviewBackgroundImage() {
        Bitmap previewBackgroundImage = null;
        // Decoding goes through BitmapUtil's sampled decoders; if the chosen source gives null,
        // for example a path that does not decode, the preset ic_theme_preset_bg resource is
        // decoded instead.
        if (TextUtils.isEmpty(backgroundImageResourceName)) {
            previewBackgroundImage = BitmapUtil.decodeSampledBitmapFromFile(backgroundImagePath);
        } else {
            previewBackgroundImage = BitmapUtil.decodeSampledBitmapFromResource(backgroundImageResourceName);
        }
        if (previewBackgroundImage == null) {
            previewBackgroundImage = BitmapUtil.decodeSampledBitmapFromResource("ic_theme_preset_bg");
        }
        return previewBackgroundImage;
    }

    public Drawable getBackgroundImage() {
        Bitmap bitmap = null;
        // Unlike the preview, only the path branch falls back to ic_theme_preset_bg when decoding
        // gives null; the resource branch has no fallback.
        if (TextUtils.isEmpty(backgroundImageResourceName)) {
            bitmap = readBitMap(backgroundImagePath);
            if (bitmap == null) {
                bitmap = readBitMap(MyApplication.getContext(), BitmapUtil.getResourceByDrawable("ic_theme_preset_bg"));
            }
        } else {
            bitmap = readBitMap(MyApplication.getContext(), BitmapUtil.getResourceByDrawable(backgroundImageResourceName));
        }
        // Wrapping the bitmap with the application's Resources lets the drawable take the display
        // density.
        Drawable bgDrawable = new BitmapDrawable(MyApplication.getContext().getResources(), bitmap);
        return bgDrawable;
    }

    public Drawable getFloatingBackgroundImage() {
        // The drawable id comes from floatingBackgroundImageResourceName through BitmapUtil; no
        // path is consulted here.
        int id = BitmapUtil.getResourceByDrawable(floatingBackgroundImageResourceName);
        Drawable bgImage = MyApplication.getContext().getResources().getDrawable(id);
        return bgImage;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setPreviewBackgroundImagePath(String previewBackgroundImagePath) {
        this.previewBackgroundImagePath = previewBackgroundImagePath;
    }

    public void setBackgroundImagePath(String backgroundImagePath) {
        this.backgroundImagePath = backgroundImagePath;
    }

    public void setFloatingBackgroundImagePath(String floatingBackgroundImagePath) {
        this.floatingBackgroundImagePath = floatingBackgroundImagePath;
    }

    public String getBackgroundImageResourceName() {
        return backgroundImageResourceName;
    }

    public String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    public String getPreviewBackgroundImageName() {
        return previewBackgroundImageName;
    }

    public String getFloatingBackgroundImageResourceName() {
        return floatingBackgroundImageResourceName;
    }

    public String getPreviewBackgroundImagePath() {
        return previewBackgroundImagePath;
    }

    public String getFloatingBackgroundImagePath() {
        return floatingBackgroundImagePath;
    }

    /**
     * 从本地资源获取背景图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel with no alpha, and inSampleSize 2 halves each side, so a
        // 1920x1080 image decodes to 960x540, about an eighth of the memory a full-size ARGB_8888
        // decode would take.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 2;//缩放的比例
        // The raw stream is closed right after decoding; a failure to close is only printed.
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A decoded image narrower than it is tall, such as 540x960, is passed to
        // BitmapUtil.rotateBitmap with -90 degrees.
        if (bitmap.getWidth() < bitmap.getHeight()){//竖屏图片旋转为横屏
            bitmap=BitmapUtil.rotateBitmap(bitmap,-90);
        }
        return bitmap;
    }

    /**
     * 从路径获取背景图片
     */
    public static Bitmap readBitMap(String path) {
        // Same decode settings as the resource variant, read from a file path instead.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 2;//缩放的比例
        // BitmapFactory.decodeFile returns null when the path cannot be opened or decoded; the
        // null check lets that null reach getBackgroundImage, which then falls back to the preset
        // resource.
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        if (bitmap != null && bitmap.getWidth() < bitmap.getHeight()){//竖屏图片旋转为横屏
            bitmap=BitmapUtil.rotateBitmap(bitmap,-90);
        }
        return bitmap;
    }
}
