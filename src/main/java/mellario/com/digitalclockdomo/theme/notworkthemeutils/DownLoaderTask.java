/*
 * AsyncTask that downloads a URL into a file named after the last path segment of that URL, inside
 * a given directory, then hands the file to UnzipTask for extraction. Work passes from
 * doInBackground through download, downloadFile and copyStream into ProgressFileOutputStream. Each
 * write there updates the progress fields and posts a NotificationCenter event. onPostExecute
 * dismisses any progress dialog and, unless the task was cancelled, starts extraction into the
 * directory from GlobalConfigure.
 */
package mellario.com.digitalclockdomo.theme.notworkthemeutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import mellario.com.digitalclockdomo.utils.NotificationCenter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;

/**
 * 下载类
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Long> {
    private final String  TAG="DownLoaderTask";
    private URL mUrl;
    /**
     * Total length from the server, which is -1 when unknown; together with downloadedBytes it is
     * posted as progress after each write.
     */
    private int totalBytes=0;
    private int downloadedBytes=0;
    private File mFile;
    private ProgressDialog mProgressDialog;
    private ProgressFileOutputStream progressStream;
    private Context context;

    public DownLoaderTask(String url, String out, Context context) {
        if (context != null) {
            mProgressDialog =null;
            this.context =context;
        } else {
            mProgressDialog = null;
        }
        try {
            mUrl = new URL(url);
            String name = new File(mUrl.getFile()).getName();
            mFile = new File(out, name);
            Log.d(TAG, "out=" + out + ", name=" + name+",mUrl.getFile()="+mUrl.getFile());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPreExecute() {
        // The dialog is set up only when one exists. Cancelling it cancels the task with
        // interruption.
        if (mProgressDialog != null) {
            mProgressDialog.setTitle("Downloading...");
            mProgressDialog.setMessage(mFile.getName());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            mProgressDialog.show();
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        return download(params);
    }

    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPostExecute(Long result) {
        onDownloadComplete(result);
    }




    protected Long download(Void... params) {
        return downloadFile();
    }

    /**
     * Two values (current, max) set the maximum, and max -1 switches to indeterminate mode. A
     * single value sets the current progress.
     */
    protected void updateProgress(Integer... progress) {
        if (mProgressDialog != null) {
            if (progress.length > 1) {
                int max = progress[1];
                if (max == -1) {
                    mProgressDialog.setIndeterminate(true);
                } else {
                    mProgressDialog.setMax(max);
                }
            } else {
                mProgressDialog.setProgress(progress[0]);
            }
        }
    }

    /**
     * The dialog is dismissed in every case, but extraction starts only when the task was not
     * cancelled.
     */
    protected void onDownloadComplete(Long result) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!isCancelled()) {
            openDownloadedFile(mFile.getPath());
        }
    }

    /**
     * 处理下载完成的文件，输出到背景目录
     */
    public void openDownloadedFile(String downloadFilePath) {

        File pictureDir= GlobalConfigure.getInstance().getNotworkThemeFilePathOut();
        String out=pictureDir.getPath();

        // Extraction runs as a separate task into the network theme output directory.
        new UnzipTask(downloadFilePath, out, MyApplication.getContext(),true).execute();
    }


    private long downloadFile() {
        int bytesCopied = 0;
        try {
            URLConnection connection = mUrl.openConnection();
            // getContentLength gives -1 when the server sends no length.
            int length = connection.getContentLength();
            totalBytes =length;
            // An existing file of equal length counts as already downloaded. It returns 0 without
            // copying, yet onPostExecute still extracts that file.
            if (mFile.exists() && length == mFile.length()) {
                Log.d(TAG,  "file " + mFile.getName()+ " already exits!!");
                return 0;
            }
            progressStream = new ProgressFileOutputStream(mFile);
            // Sends (0, length) first, so updateProgress sets the maximum, or indeterminate mode
            // when length is -1.
            publishProgress(0, length);
            Log.d(TAG,  "length 总字节 ="+ length);
            bytesCopied = copyStream(connection.getInputStream(), progressStream);
            // A short copy is only logged; the task still completes and extraction follows.
            if (bytesCopied !=length && length != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
            }
            progressStream.close();
        }catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the number of bytes written, or 0 if an IOException came before any copying.
        return bytesCopied;
    }




    /**
     * 检查资源是否已下载完整。
     */
    public static boolean alreadyExits(String url,String out) {
        //下载的内容
        try {
            // Repeats the constructor's naming rule and the length check of downloadFile without
            // downloading anything. It opens a network connection, which Android does not allow on
            // the main thread. It returns false on a length mismatch, a missing file or an
            // IOException.
            URL mUrl= new URL(url);

            URLConnection connection = mUrl.openConnection();
            int length = connection.getContentLength();//总字节

            String name = new File(mUrl.getFile()).getName();//文件名
            File mFile = new File(out, name);

            if (mFile.exists() && length == mFile.length()) {
                Log.d("",  "file " + mFile.getName()+ " already exits!!");
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Copies in 8192-byte chunks and counts the bytes written. Both streams are closed in finally,
     * so an IOException returns the count reached so far.
     */
    private int copyStream(InputStream input, OutputStream output) {
        byte[] buffer = new byte[8192];

        BufferedInputStream in = new BufferedInputStream(input, 8192);//内容
        BufferedOutputStream out = new BufferedOutputStream(output, 8192);//文档

        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    private final class ProgressFileOutputStream extends FileOutputStream {

        public ProgressFileOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        /**
         * Runs for each chunk the buffered stream passes down. It adds the chunk size to
         * downloadedBytes, publishes that single value for the dialog and posts a {totalBytes,
         * downloadedBytes} long array under BRACKGROUND_NETWORK_PROGRESS.
         */
        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            super.write(buffer, byteOffset, byteCount);
            downloadedBytes +=byteCount;
            publishProgress(downloadedBytes );
            long[] progress={totalBytes, downloadedBytes};
            NotificationCenter.getInstance().postNotification(Constants.BRACKGROUND_NETWORK_PROGRESS, progress);
        }
    }

}
