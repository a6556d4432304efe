package mellario.com.digitalclockdomo.theme.notworkthemeutils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.utils.NotificationCenter;

/**
 * Extracts a downloaded theme archive into the background folder, then tells the background
 * screens that the download is over: BRACKGROUND_NETWORK_PROGRESS with {-1, -1}, a first value
 * of zero or below meaning "done".
 */
public class UnzipTask extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "UnzipTask";
    private final File zipFile;
    private final File outDir;
    private final boolean replaceAll;

    /**
     * replaceAll: files already in the folder are overwritten; otherwise they are kept.
     */
    public UnzipTask(String in, String out, Context context, boolean replaceAll) {
        this.zipFile = new File(in);
        this.outDir = new File(out);
        this.replaceAll = replaceAll;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int count = 0;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                if (!file.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else if (replaceAll || !file.exists()) {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = zip.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    count++;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "unzip " + zipFile, e);
        }
        return count;
    }

    @Override
    protected void onPostExecute(Integer count) {
        NotificationCenter.defaultCenter().postNotification(Constants.BRACKGROUND_NETWORK_PROGRESS, new long[]{-1, -1});
    }
}
