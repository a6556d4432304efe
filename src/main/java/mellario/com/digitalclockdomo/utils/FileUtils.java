/*
 * Resolves an app storage root that depends on the Android version, then builds theme folders
 * under it, lists image files, reads and writes text files and deletes file trees. getStoragePath
 * is the root for getThemeDir and getNetworkThemeDir, and getThemeCachePath feeds writeToFile, so
 * changing the root moves every theme and cached file. The directory getters create missing
 * folders as a side effect and only log when creation fails. Deletion is followed by a media scan,
 * so galleries drop removed entries. Context comes from MyApplication.getAppContext2, except in
 * getFilesBasePath, which takes one from its caller.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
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

public class FileUtils {
    private static final String TAG = FileUtils.class.getName();

    public static File getThemeDir(String themeName) {
        // A null or empty name falls back to the "digitalTheme" folder. The directory is returned
        // even when mkdirs fails, so callers cannot assume it exists.
        if (TextUtils.isEmpty(themeName)) {
            themeName = "digitalTheme";
        }
        String directoryName = getStoragePath() + "/" + themeName;
        File directory = new File(directoryName);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.d(TAG, "createFileName: 创建文件失败");
            }
        }
        return directory;
    }

    public static File getNetworkThemeDir(String themeName) {
        // Network themes sit one level deeper, under "networkTheme", so they do not share a folder
        // with a local theme of the same name.
        String directoryName = getStoragePath() + "/networkTheme/" + themeName;
        File directory = new File(directoryName);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.d(TAG, "createFileName: 创建文件失败");
            }
        }
        return directory;
    }

    public static List<String> listImageFiles(String folderPath) {
        // Only direct children are checked, not subfolders. Returned paths are absolute, and a
        // missing folder yields an empty list.
        List<String> imageList = new ArrayList<>();
        File file = new File(folderPath);
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            for (File f : files) {
                String path = f.getAbsolutePath();
                if (isImageFile(path)) {
                    imageList.add(path);
                }
            }
        }
        return imageList;
    }

    /**
     * 是否为图片文件
     */
    public static boolean isImageFile(String imgFilePath) {
        boolean result = false;
        if (imgFilePath != null) {
            // The test works on the lower-cased end of the path only, so upper-case extensions
            // such as ".PNG" also count.
            imgFilePath = imgFilePath.toLowerCase();
            if (imgFilePath.endsWith("jpg") || imgFilePath.endsWith("jpeg") || imgFilePath.endsWith("gif") ||
                    imgFilePath.endsWith("png") || imgFilePath.endsWith("bmp") || imgFilePath.endsWith("wbmp")) {
                result = true;
            }
        }
        return result;
    }

    public static String getFileNameWithoutExtension(String path) {
        String lc = "";
        if(TextUtils.isEmpty(path)){
            return lc;
        }

        int j = path.lastIndexOf("/");
        int j2 = path.lastIndexOf(".");
        // A '/' followed later by a '.' is required: "/a/b/clock.png" gives "clock", while
        // "clock.png" or "/a/b/clock" give an empty string.
        if(j!= -1 && j2 > j){
            lc = path.substring(j+1, j2);
        }

        return lc;
    }

    public static boolean deleteRecursively(File fileOrDirectory) {
        boolean success = false;
        if (null != fileOrDirectory && fileOrDirectory.exists()) {
            // Deletion is depth-first: children go first because File.delete fails on a non-empty
            // directory. The return value reflects only the top-level delete, and child results
            // are only logged.
            String[] children = fileOrDirectory.list();
            if (null != children) {
                for (int i = 0; i < children.length; i++) {
                    boolean suc = deleteRecursively(new File(fileOrDirectory, children[i]));
                    Log.d(TAG, "delete file:" + children[i] + " = " + suc);
                }
            }
            success = fileOrDirectory.delete();
            // The scan runs after every delete, including each nested call, so a deep tree
            // triggers one scan per entry.
            scanMedia(fileOrDirectory);
        }
        return success;
    }

    public static void scanMedia(File fileOrDirectory) {
        Context context = MyApplication.getAppContext2();
        // Before KitKat, a scan broadcast is sent for the path. From KitKat on,
        // MediaScannerConnection scans the external storage root and then the path itself, with an
        // empty completion listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri fileContentUri = Uri.fromFile(fileOrDirectory);
            mediaScanIntent.setData(fileContentUri);
            context.sendBroadcast(mediaScanIntent);
        } else{
            MediaScannerConnection.scanFile(context,
                    new String[]{Environment.getExternalStorageDirectory().toString()}, null, null);
            MediaScannerConnection.scanFile(context,
                    new String[]{fileOrDirectory.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener(){
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        }
    }

    /**
     * 获取文件的保存地址
     */
    public static String getStoragePath() {
        String cachePath = null;
        // From Android Q on, the path lies in the app-specific external Documents folder with a
        // DCIM/Camera suffix. Below Q it is the external cache when storage is mounted or built
        // in, otherwise the internal cache. Null is returned if the chosen cache dir is
        // unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cachePath = MyApplication.getAppContext2().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
                    + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
        } else {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()) {
                if (MyApplication.getAppContext2().getExternalCacheDir() != null) {
                    cachePath = MyApplication.getAppContext2().getExternalCacheDir().getPath();
                }
            } else {
                if (MyApplication.getAppContext2().getCacheDir() != null) {
                    cachePath = MyApplication.getAppContext2().getCacheDir().getPath();
                }
            }
        }
        return cachePath;
    }

    public static String getThemeCachePath() {
        String themeFolderName = "themeCache";
        // This yields <storage>/networkTheme/themeCache and creates it if absent.
        File f = getNetworkThemeDir(themeFolderName);
        return f.getPath();
    }

    public static String readFileAsString(String path) {
        InputStream inputStream = null;

        try {
            // A missing file is logged and passed on as null, so readStream returns null instead
            // of throwing.
            inputStream = new FileInputStream(path);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        return FileUtils.readStream(inputStream);
    }

    public static String readStream(InputStream inputStream) {
        if (null == inputStream) {
            return null;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder raw = new StringBuilder();
        try {
            // readLine drops line terminators, so "\n" is appended after every line. Line endings
            // become "\n", and a trailing newline is added even if the file had none.
            while ((line = in.readLine()) != null) {
                raw.append(line).append("\n");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The reader is closed even after a read error, and the text read so far is still
        // returned.
        try {
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return raw.toString();
    }

    public static void writeToFile(String data, String fileName) {
        String dirPath = getThemeCachePath();
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file is created in the theme cache directory. FileOutputStream truncates an existing
        // file of the same name, and failures are only logged.
        File newfile = new File(file, fileName);
        try {
            newfile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(newfile);
            // No charset is passed, so the platform default encoding applies.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.append(data);
            // Closing the writer flushes its buffered text into the file stream first.
            outputStreamWriter.close();

            fileOutputStream.flush();
            fileOutputStream.close();
            Log.d(TAG, "writeToFile: File write succesdfilePath=" + newfile.getPath());
        } catch (IOException e) {
            Log.e(TAG, "File write failed: " + e.toString());
        }
    }

    public static String getFilesBasePath(Context context) {
        String cachePath = null;
        // Prefers the app-specific external DCIM folder when storage is mounted or non-removable,
        // otherwise the internal files directory. Returns null when the external folder is
        // unavailable.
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
}
