/*
 * Wraps a local file as message content, keeping a display name and media metadata, and fetches
 * the file on demand for received messages. Both public constructors go through one helper that
 * runs an init check, picks the name and passes the file to initMediaMetaInfo. downloadFile reuses
 * an existing local copy or reports an error when offline. Otherwise it runs a FileDownloader on a
 * background task; on success it stores the path in local_path and writes the content back to the
 * message, then calls the caller's callback. cancelDownload stops a transfer keyed by the message
 * and media_id.
 */
package cn.jpush.im.android.api.content;

import android.text.TextUtils;

import cn.zensaro.biz.BizEnvironment;
import cn.zensaro.biz.download.DownloadManager;
import cn.zensaro.biz.download.FileDownloader;
import cn.zensaro.biz.model.ChatRoomMessageInfo;
import cn.zensaro.biz.utils.CommonUtils;
import cn.zensaro.biz.utils.SignatureUtil;
import cn.zensaro.common.task.TaskExecutor;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public class FileContent extends MediaContent {
    private static final long MAX_FILE_SIZE = 0L;
    /**
     * Message table that call sites index by position; it is filled once by the static block
     * below.
     */
    private static final String[] STRINGS;
    @Expose
    private String fname;

    // Decodes the obfuscated string table by XOR-ing each char with a cyclic key.
    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key cycles every five characters, so position 7 gives 7 % 5 = 2 and key 10,
                // while position 5 wraps back to key 63.
                switch (pos % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 78;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Leaves fname and all media metadata unset.
     */
    protected FileContent() {
    }

    public FileContent(File file) throws FileNotFoundException {
        internalFileContent(file, null);
    }

    public FileContent(File file, String filename) throws FileNotFoundException {
        internalFileContent(file, filename);
    }

    private void internalFileContent(File file, String filename) throws FileNotFoundException {
        // When this check fails, the constructor returns normally without throwing, so the object
        // keeps a null fname and no metadata.
        if (!CommonUtils.checkInit(STRINGS[0], null)) {
            return;
        }

        if (file == null) {
            throw new FileNotFoundException(STRINGS[1]);
        }

        // A null or empty name falls back to the file's own name, so a file at /a/report.pdf with
        // name "" gives "report.pdf".
        if (TextUtils.isEmpty(filename))
            this.fname = file.getName();
        else
            this.fname = filename;

        // Must run after fname is set, because a value computed from the chosen name is passed in
        // alongside the file and the file content type.
        initMediaMetaInfo(file, ContentType.file, SignatureUtil.f(fname));
    }


    @Override
    public void cancelDownload(Message msg) {
        DownloadManager.getInstance().cancelDownload((ChatRoomMessageInfo) msg, media_id);
    }

    public void downloadFile(final Message message, final DownloadCompletionCallback callback) {
        // If the check fails, the helper handles the callback and no download starts.
        if (!CommonUtils.checkInitWithCallback(STRINGS[4], callback))
            return;

        String localPath = getLocalPath();

        // A stored path is reused only when it is non-empty and the file still exists; that case
        // reports code 0 at once.
        if (!TextUtils.isEmpty(localPath) && (new File(localPath)).exists()) {
            File file = new File(localPath);
            CommonUtils.doCallback(callback, 0,
                    STRINGS[3], file);
        } else {
            // When offline, the callback gets error code 871310 and no background task is
            // submitted.
            if (!BizEnvironment.isConnected()) {
                CommonUtils.doCallback(callback, 871310,
                        STRINGS[2]);
            } else {
                // The method returns at once, and the callback fires later when the downloader
                // completes.
                TaskExecutor.submit(new Callable() {
                    public Object call() {
                        FileDownloader downloader = new FileDownloader();
                        FileDownloader.DownloadInfo info = new FileDownloader.DownloadInfo();
                        info.crc32 = FileContent.this.media_crc32.longValue();
                        info.hash = FileContent.this.hash;
                        downloader.downloadFile((ChatRoomMessageInfo) message, FileContent.this.media_id, info, new DownloadCompletionCallback(){
                            @Override
                            public void onComplete(int errorCode, String msg, File file) {
                                // Only a successful download records the path and updates the
                                // message, so a later call takes the local-copy branch.
                                if (errorCode == 0) {
                                    FileContent.this.local_path = file.getAbsolutePath();
                                    FileContent.this.updateMessageContent(message, FileContent.this);
                                }
                                // The caller always gets the downloader's code, text and file,
                                // whether it succeeded or failed.
                                CommonUtils.doCallback(callback, errorCode, msg, file);
                            }
                        });
                        return null;
                    }
                });
            }
        }
    }

    public String getFileName() {
        return fname;
    }

    @Override
    public boolean needAutoDownloadWhenRecv() {
        // Receiving this content never starts a download, so the file is fetched only through
        // downloadFile.
        return false;
    }
}
