/*
 * Decodes, resizes, rotates, loads and saves the clock's background images. File and drawable
 * decodes take two passes: the first reads only the bounds to choose a sample size, and the result
 * is then stretched to the box from getreqWidth and getreqHeight. getResourceByDrawable resolves
 * drawable names for the load and read methods. Glide fills views asynchronously. The readBitMap
 * pair decodes synchronously and turns the image by -90 degrees when its shape disagrees with
 * StatusBarUtils.isShuPing(). saveBitmap writes JPEGs into GlobalConfigure's custom theme folder
 * and asks the media scanner to index them.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;

public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * 计算采样率
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Picks the largest power of two that keeps both halved dimensions above the request, from
        // the bounds an earlier inJustDecodeBounds pass left in options. Example: 4000x3000
        // against 500x240 gives halves 2000 and 1500. The loop doubles from 1 to 2 and then to 4,
        // and stops because 2000/4 = 500 is not above 500, so decoding yields 1000x750. An image
        // already within the request keeps 1.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 计算采样率
     *
     * @param imgPath
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap compressImage(String imgPath, float maxWidth, float maxHeight) {

        // The ratio comes only from the strictly longer side that exceeds its limit, so a square
        // image is never reduced. Example: 4000x3000 with maxWidth 1000 gives be = 4. Division
        // truncates, so 2500/1000 gives 2.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888; //android 屏幕默认
        // 只读取图片宽高
        BitmapFactory.decodeFile(imgPath, options);
        options.inJustDecodeBounds = false;

        int w = options.outWidth;
        int h = options.outHeight;

        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (w > h && w > maxWidth) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / maxWidth);
        } else if (w < h && h > maxHeight) {//如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / maxHeight);
        }
        // Keeps the sample size at least 1, for instance when a negative limit makes the ratio
        // negative.
        if (be <= 0) be = 1;
        options.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        return BitmapFactory.decodeFile(imgPath, options);
    }

    private static Bitmap createScaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight, int inSampleSize) {

        // Stretches to exactly dstWidth x dstHeight, ignoring aspect ratio and without filtering.
        // The source is recycled only when a different bitmap came back, because
        // createScaledBitmap can return the same instance when the size already matches.
        Bitmap result = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, false);
        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 根据路径取图片bitmap
     *
     * @param path
     * @return
     */
    public static Bitmap decodeSampledBitmapFromFile(String path) {

        // Sampling keeps the decode near the screen-derived box, and createScaleBitmap then
        // stretches it to the exact size. Returns null when the file cannot be decoded.
        int reqWidth = getreqWidth();
        int reqHeight = getreqHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // 关键步骤，通过resize得到真实长宽的图片
        bitmap = createScaleBitmap(bitmap, reqWidth, reqHeight, options.inSampleSize);
        return bitmap;
    }

    /**
     * 根据资源名称取图片bitmap
     *
     * @param resourceName
     * @return
     */
    public static Bitmap decodeSampledBitmapFromResource(String resourceName) {

        // Same two passes as the file version, from a drawable looked up by name. An unknown name
        // decodes getResourceByDrawable's fallback drawable.
        Resources resources = MyApplication.getContext().getResources();
        int resId = getResourceByDrawable(resourceName);
        int reqWidth = getreqWidth();
        int reqHeight = getreqHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        bitmap = createScaleBitmap(bitmap, reqWidth, reqHeight, options.inSampleSize);
        return bitmap;
    }

    public static int getreqWidth() {
        // Takes the shorter screen side in portrait or the longer otherwise, subtracts dp2px of
        // 40, and halves the result. With a 1080x1920 screen and a margin of 120, portrait gives
        // (1080 - 120) / 2 = 480 and landscape gives (1920 - 120) / 2 = 900. Orientation is read
        // from the current Configuration on each call.
        int orientation = MyApplication.getContext().getResources().getConfiguration().orientation;
        boolean vertical = orientation == Configuration.ORIENTATION_PORTRAIT;
        int screenWidth = GlobalConfigure.getInstance().screenWidth();
        int screenHeight = GlobalConfigure.getInstance().screenHeight();
        return vertical ? (Math.min(screenWidth, screenHeight) - ViewSizeUtil.dp2px(MyApplication.getContext(), 40)) / 2 : (Math.max(screenWidth, screenHeight) - ViewSizeUtil.dp2px(MyApplication.getContext(), 40)) / 2;
    }

    public static int getreqHeight() {
        // Fixed height from dp2px of 80, the same in both orientations.
        return ViewSizeUtil.dp2px(MyApplication.getContext(), 80);
    }

    /**
     * The width of a full-screen preview: the screen's width.
     */
    public static int getPreviewSize() {
        return GlobalConfigure.getInstance().screenWidth();
    }

    /**
     * Where the screen's bottom edge lies: the screen's height.
     */
    public static int getBottomOffset() {
        return GlobalConfigure.getInstance().screenHeight();
    }

    /**
     * 根据Uri解析出的本地文件路径读取bitmap
     *
     * @param context
     * @param url
     * @return bitmap
     */
    public static Bitmap getBitmap(Context context, Uri url) {

        // If the URI cannot be resolved, parseFilePath returns null and the overload below also
        // returns null.
        String imgPath = FileUtil.parseFilePath(context, url);
        return getBitmap(context, imgPath);
    }

    public static Bitmap getBitmap(Context context, String imgPath) {

        Bitmap bitmap = null;
        if (TextUtils.isEmpty(imgPath) || context == null) {
            return bitmap;
        }
        // Decodes at full size first. Only an OutOfMemoryError triggers one retry at half width
        // and height. An undecodable file yields null with no retry.
        try {
            bitmap = BitmapFactory.decodeFile(imgPath);
        } catch (OutOfMemoryError e) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;// 图片高宽度都为原来的二分之一，即图片大小为原来的大小的四分之一
                bitmap = BitmapFactory.decodeFile(imgPath, options);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return bitmap;
    }

    private static void rceycleBitmap(Bitmap bitmap) {
    }

    private static void rceycleBitmapDrawable(BitmapDrawable bitmap) {
    }

    public static Drawable drawRound(Bitmap bitmap) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(MyApplication.getContext().getResources(), bitmap);
        // The corner radius is dp2px of 5, and anti-aliasing smooths the rounded edges.
        circularBitmapDrawable.setCornerRadius(ViewSizeUtil.dp2px(MyApplication.getContext(), 5));
        circularBitmapDrawable.setAntiAlias(true);
        return circularBitmapDrawable;
    }

    /**
     * 加载本地图库切片图
     *
     * @param imageView
     */
    public static void loadBrackGroundImage(final ImageView imageView) {

        // An empty resource name selects the stored file path. Otherwise the name is resolved to a
        // drawable id.
        if (TextUtils.isEmpty(GlobalConfigure.getInstance().getCurrentBgBitmap()
                .getBackgroundImageResourceName())) {
            String bgPath = GlobalConfigure.getInstance().getCurrentBgBitmap().getBackgroundImagePath();
            loadRoundImage(MyApplication.getContext(), bgPath, imageView);
        } else {
            int bgRsId = BitmapUtil.getResourceByDrawable(GlobalConfigure.getInstance().getCurrentBgBitmap()
                    .getBackgroundImageResourceName());
            loadRoundImage(MyApplication.getContext(), bgRsId, imageView);
        }
    }

    /**
     * 加载图片
     *
     * @param context
     * @param resourceID
     * @param view
     */
    public static void loadRoundImage(Context context, int resourceID, ImageView view) {

        // No transformation is applied. DiskCacheStrategy.ALL keeps both the source and the result
        // in Glide's disk cache, and the load completes asynchronously.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> builder = Glide.with(context).load(Integer.valueOf(resourceID));
        builder.apply(options);
        builder.into(view);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param path
     * @param view
     */
    public static void loadRoundImage(Context context, String path, ImageView view) {

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> builder = Glide.with(context).load(path);
        builder.apply(options);
        builder.into(view);
    }

    public static void loadThemeBrackGroundImage(final RelativeLayout view) {

        if (view == null) {
            return;
        }
        // File backgrounds go through Glide with a rotation transform. Resource backgrounds are
        // decoded on the calling thread by readBitMap, which does its own orientation check.
        if (TextUtils.isEmpty(GlobalConfigure.getInstance().getCurrentBgBitmap()
                .getBackgroundImageResourceName())) {
            String bgPath = GlobalConfigure.getInstance().getCurrentBgBitmap().getBackgroundImagePath();
            // Rotation is -90 in landscape, otherwise 0.
            RotateTransformation rotateTransformation = ScreenUtils.isLandscape() ?
                    new RotateTransformation(MyApplication.getContext(), -90f) :
                    new RotateTransformation(MyApplication.getContext(), 0f);
            RequestOptions options = new RequestOptions().transform(rotateTransformation)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Drawable> builder = Glide.with(MyApplication.getContext()).load(bgPath);
            builder.apply(options);
            // A custom target is needed because the image becomes the layout's background rather
            // than an ImageView's content. The callback runs after this method has returned.
            builder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource,
                                            Transition<? super Drawable> transition) {

                    // In landscape the layout's minimum size is raised to the drawable's, so the
                    // view is at least as large as the rotated image.
                    if (ScreenUtils.isLandscape()) {
                        view.setMinimumHeight(resource.getMinimumHeight());
                        view.setMinimumWidth(resource.getMinimumWidth());
                    }
                    view.setBackground(resource);
                }
            });
        } else {
            int bgRsId = BitmapUtil.getResourceByDrawable(GlobalConfigure.getInstance().getCurrentBgBitmap()
                    .getBackgroundImageResourceName());
            view.setBackground(ImageUtils.bitmap2Drawable(readBitMap(MyApplication.getContext(), bgRsId)));
        }
        // Applies only to a preset that is neither colorful nor custom and whose position is below
        // the preset count minus three, for example positions 0 to 6 when there are 10 presets.
        if (!GlobalConfigure.getInstance().isColorful() && !GlobalConfigure.getInstance().isUseCustomColor() &&
                GlobalConfigure.getInstance().getSelectedColorPosition() < GlobalConfigure.getInstance().getPresetThemesCount() - 3) {
            int skinColor = GlobalConfigure.getInstance().getSkinColor();
            // Two blends of 0.7 toward black leave 0.3 x 0.3 = 9% of each channel, so a red value
            // of 200 becomes 60 and then 18.
            skinColor = ColorUtils.blendARGB(skinColor, Color.BLACK, 0.7f);
            skinColor = ColorUtils.blendARGB(skinColor, Color.BLACK, 0.7f);
            GlobalConfigure.getInstance().getSkinColor(skinColor, 65);
        }
    }

    //通过图片资源名称获取资源id
    public static int getResourceByDrawable(String key) {

        // Reads a public static field of R.drawable by reflection; getInt ignores its argument for
        // a static field. Any failure, such as an unknown name or a null key, is logged and
        // returns ic_new_bg_seven, so callers always get an id.
        int resourceId;
        try {
            Field field = R.drawable.class.getField(key);
            resourceId = field.getInt(field.getName());
        } catch (Exception e) {
            Log.e("ERROR", "获取资源图片失败");
            resourceId = R.drawable.ic_new_bg_seven;
        }
        return resourceId;
    }

    /**
     * @Title: readBitMap
     * @Description:读取资源bitmap
     * resId-图片id
     * @return: Bitmap
     */
    public static Bitmap readBitMap(Context context, int resId) {

        // Decodes at full size in RGB_565, which uses two bytes per pixel and has no alpha. If the
        // decode returns null, ic_theme_preset_bg is decoded instead.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().
                openRawResource(resId), null, opt);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), getResourceByDrawable("ic_theme_preset_bg"));
        }
        Bitmap bmp = null;
        boolean shuPing = StatusBarUtils.isShuPing();
        // Example: a 1080x1920 image becomes 1920x1080 when isShuPing() is false. A square image
        // is never rotated.
        if (!shuPing && bitmap.getWidth() < bitmap.getHeight()) {
            bmp = rotateBitmap(bitmap, -90f);
        } else if (shuPing && bitmap.getWidth() > bitmap.getHeight()) {
            bmp = rotateBitmap(bitmap, -90f);
        } else {
            bmp = bitmap;
        }
        // Once a rotated copy exists, the source is recycled, so the caller holds only the
        // returned bitmap.
        if (!bmp.equals(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bmp;
    }

    /**
     * @param type 配置信息
     * @param filePath file path
     * @Title: readBitMap
     * @Description:读取本地文件bitmap
     * @return: Bitmap
     */
    public static Bitmap readBitMap(String filePath, int type) {

        // Type 0 selects ARGB_8888, type 1 selects RGB_565, and any other value keeps the
        // decoder's default. The fallback, orientation check and recycling match the resource
        // overload.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        switch (type) {
            case 0:
                opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                break;
            case 1:
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                break;
        }
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取文件图片
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), getResourceByDrawable("ic_theme_preset_bg"));
        }
        Bitmap bmp = null;
        boolean shuPing = StatusBarUtils.isShuPing();
        if (!shuPing && bitmap.getWidth() < bitmap.getHeight()) {
            bmp = rotateBitmap(bitmap, -90f);
        } else if (shuPing && bitmap.getWidth() > bitmap.getHeight()) {
            bmp = rotateBitmap(bitmap, -90f);
        } else {
            bmp = bitmap;
        }
        if (!bmp.equals(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bmp;
    }

    /**
     * @Title: rotateBitmap
     * @Description: 顺时针旋转
     * Bitmap-需要旋转的图片
     * int rotate:旋转角度
     * @return: Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmaSource, float rotate) {

        // Android's y axis points down, so a positive angle turns the image clockwise and -90
        // turns it counter-clockwise. The result takes the rotated bounds, so 1000x600 becomes
        // 600x1000. Filtering smooths the resampling, and the source is left to the caller.
        Matrix mat = new Matrix();

        mat.postRotate(rotate);
        return Bitmap.createBitmap(bitmaSource, 0, 0, bitmaSource.getWidth(),
                bitmaSource.getHeight(), mat,
                true);
    }

    public static boolean saveBitmap(Bitmap bmp) {

        // The file name carries the current time in milliseconds, and the image is saved as JPEG
        // at quality 80. Returns true only if compress, flush and the scan request ran without
        // exception; a failed close turns the result to false.
        String jpegName = null;
        boolean isSuccess = false;
        long dateTaken = System.currentTimeMillis();
        File folder = GlobalConfigure.getInstance().getCustomThemeFilePath();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        jpegName = folder + "/" + "Brackground" + dateTaken + ".jpg";
        FileOutputStream fout = null;
        File file = new File(jpegName);
        try {
            fout = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, fout);
            fout.flush();
            FileUtil.updateFileFromDatabase(file);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    public static void recycleBackgroundBitMap(View view) {
    }
}
