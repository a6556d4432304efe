/*
 * Storage helpers: they build folders under a root chosen by API level and media state, list image
 * files, check files, read and write text, resolve an image URI to a path, and ask the media
 * scanner to index changed files. getCachePath is the root under which getBrackGroundFileDir and
 * getNetWorkFileDir build folders, and writeToFile writes into the latter. deleteDir reports each
 * existing path it deletes through updateFileFromDatabase. All methods are static, and
 * folder-creation failures are logged rather than thrown.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;

/**
 * describe 文件工具类
 */

public class FileUtil {

    /**
     * The Android 10 API level, compared with SDK_INT in getCachePath.
     */
    public static final int ANDROID_Q = 29;
    private final static String TAG = FileUtil.class.getName();

    public static boolean deleteDir(File dir) {

        // Deletes depth-first because File.delete fails on a non-empty directory. A plain file has
        // no children to list and is deleted directly. Failures of children are only logged, so
        // the result is that of the top-level delete alone. A null or missing path returns true.
        boolean success = true;
        if (dir != null && dir.exists()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean ret = deleteDir(new File(dir, children[i]));
                    Log.d(TAG, "delete file:" + children[i] + " = " + ret);
                }
            }
            success = dir.delete();
            updateFileFromDatabase(dir);
        }
        return success;
    }

    /**
     * 获取作品存储目录
     */
    public static File getBrackGroundFileDir(String folderName) {
        // An empty name falls back to digitalTheme. A failed mkdirs is only logged, so the
        // returned File may not exist.
        if (TextUtils.isEmpty(folderName)) {
            folderName = "digitalTheme";
        }
        String dirPath = getCachePath() + "/" + folderName;
        File fileName = new File(dirPath);
        if (!fileName.exists()) {
            if (!fileName.mkdirs()) {
                Log.d(TAG, "createFileName: 创建文件失败");
            }
        }
        return fileName;
    }

    /**
     * 获取存储目录
     *
     * @return
     */
    public static String getCachePath() {
        String dirPath = null;
        // From API 29 the root is the app's Documents folder with DCIM/Camera appended. Earlier
        // versions use the external cache when storage is mounted or built in, and the internal
        // cache otherwise. Before API 29 the result is null if that directory is unavailable.
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            dirPath = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
                    + File.separator
                    + "DCIM"
                    + File.separator
                    + "Camera"
            ;
        } else {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()) {
                if (MyApplication.getContext().getExternalCacheDir() != null) {
                    dirPath = MyApplication.getContext().getExternalCacheDir().getPath();
                }
            } else {
                if (MyApplication.getContext().getCacheDir() != null) {
                    dirPath = MyApplication.getContext().getCacheDir().getPath();
                }
            }
        }
        return dirPath;
    }

    /**
     * 获取存储路径
     *
     * @param context
     * @return
     */
    public static String getDiskCacheDir(Context context) {
        // Uses the app's external DCIM folder when storage is mounted or built in, and the
        // internal files directory otherwise. Returns null when the external folder cannot be
        // obtained.
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            if (context.getExternalFilesDir(Environment.DIRECTORY_DCIM) != null) {
                cachePath = context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
            }
        } else {
            if (context.getCacheDir() != null) {
                cachePath = context.getFilesDir().getPath();
            }
        }
        return cachePath;
    }

    public static File getFileDir() {
        // A fixed folder at the external storage root, created on first use.
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/锁屏时钟";
        File file = new File(fileName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d(TAG, "createFileName: 创建文件失败");
            }
        }
        return file;
    }

    /**
     * 获取目录下所有图片文件的路径
     *
     * @param dirPath
     * @return
     */
    public static List<String> getImgListByDir(String dirPath) {
        // Lists only direct children and judges them by extension through isPhoto, so subfolders
        // are not entered and contents are not checked. A missing path or a non-directory gives an
        // empty list.
        List<String> imgList = new ArrayList<>();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return imgList;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return imgList;
        }
        for (File file : files) {
            String filePath = file.getAbsolutePath();
            if (isPhoto(filePath)) {
                imgList.add(filePath);
            }
        }
        return imgList;
    }

    /**
     * 获取作品存储目录
     *
     * @return
     */
    public static File getNetWorkFileDir(String folderName) {
        // The folder sits under networkTheme in the getCachePath root. The overload below uses
        // themeCache, which writeToFile writes into.
        String dirPath = getCachePath() + "/networkTheme" + "/" + folderName;
        File fileName = new File(dirPath);
        if (!fileName.exists()) {
            if (!fileName.mkdirs()) {
                Log.d(TAG, "createFileName: 创建文件失败");
            }
        }
        return fileName;
    }

    public static String getNetWorkFileDir() {
        return getNetWorkFileDir("themeCache").getPath();
    }

    public static boolean isPhoto(String fileName) {
        if (fileName == null) {
            return false;
        }
        // Compares the lower-cased suffix, so Photo.JPG matches. No dot is required before the
        // suffix.
        fileName = fileName.toLowerCase();
        if (fileName.endsWith("jpg")
                || fileName.endsWith("jpeg")
                || fileName.endsWith("gif")
                || fileName.endsWith("png")
                || fileName.endsWith("bmp")
                || fileName.endsWith("wbmp")
        ) {
            return true;
        }
        return false;
    }

    /**
     * 校验文件真实有效性
     *
     * @param filePath
     * @return
     */
    public static boolean isValid(String filePath) {
        // True only for an existing regular file with at least one byte. Empty paths, directories
        // and empty files give false.
        boolean isCanExist = false;
        if (TextUtils.isEmpty(filePath)) {
            isCanExist = false;
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                isCanExist = false;
            } else {
                if (file.isFile() && file.length() > 0) {
                    isCanExist = true;
                } else {
                    isCanExist = false;
                }
            }
        }
        return isCanExist;
    }

    /**
     * 根据图片的URI返回其在外部存储中的绝对路径
     *
     * @return
     */
    public static String parseFilePath(Context context, Uri uri) {
        String picPath;
        try {
            // Reads the DATA column of the first row. A null cursor raises NullPointerException,
            // which is caught and yields null.
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumns, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
            picPath = cursor.getString(columnIndex);
            cursor.close();
        } catch (NullPointerException e) {
            Log.d(TAG, "parseFilePath: uri解析为path路径发成异常");
            e.printStackTrace();
            Log.d(TAG, "parseFilePath: uri解析为path路径发成异常");
            picPath = null;
        }
        return picPath;
    }

    /**
     * Returns null when the file cannot be opened.
     */
    public static String readStringFromFile(String fileName) {
        FileInputStream fis;
        try {
            fis = new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return readStringFromInputStream(fis);
    }

    public static String readStringFromInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        // Uses the default charset and appends a newline after every line, so a trailing CRLF
        // comes back as a single newline. A read error returns the text read so far. Closing the
        // reader also closes the stream.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String splitFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String resultName = "";
        // "/a/b/photo.jpg" gives "photo". A path with no "/", or no "." after the last "/", gives "".
        int index = path.lastIndexOf("/");
        int index1 = path.lastIndexOf(".");
        if (index != -1 && index1 > index) {
            resultName = path.substring(index + 1, index1);
        }
        return resultName;
    }

    public static void updateFileFromDatabase(File file) {
        Context context = MyApplication.getContext();
        // From KitKat on, the method asks the scanner to scan the storage root and then the file,
        // with no completion handling. Older versions send the scan-file broadcast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().toString()},
                    null,
                    null);
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        }
    }

    public static void writeToFile(String data, String fileName) {
        // Replaces any existing file with that name in networkTheme/themeCache and writes in the
        // default charset. IO errors are only logged, so the caller cannot tell success from
        // failure.
        File dir = new File(getNetWorkFileDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.append(data);
            osw.close();
            fos.flush();
            fos.close();
            Log.d(TAG, "writeToFile: File write succesd" + "filePath=" + file.getPath());
        } catch (IOException e) {
            Log.e(TAG, "File write failed: " + e.toString());
        }
    }
}
