/*
 * Represents a video message as a video file plus an optional thumbnail bitmap, each kept as an
 * upload/download descriptor. The constructor checks the file, fills in name, resource id, CRC32,
 * size and a media id for the video and, when given, the thumbnail, which is first saved to a
 * local file. Sending uses ObjectsNeedUpload, setUploadFinish and clearLocalInfosWhenSend on those
 * same two descriptors. Receiving goes through the two download methods: each returns an existing
 * local file at once, otherwise runs a background download, stores the new local path and writes
 * the updated content back into the message.
 */
package cn.jpush.im.android.api.content;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.zensaro.biz.AppContext;
import cn.zensaro.biz.SdkGlobals;
import cn.zensaro.biz.download.DownloadManager;
import cn.zensaro.biz.download.Downloader;
import cn.zensaro.biz.message.ChatRoomMessageInfo;
import cn.zensaro.biz.util.CallbackNotifier;
import cn.zensaro.biz.util.SignatureUtil;
import cn.zensaro.common.image.BitmapUtils;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.TaskExecutor;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.zensaro.support.qiniu.android.utils.Crc32;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.subcontent.FileObject;
import cn.jpush.im.android.api.content.subcontent.ImageObject;
import cn.jpush.im.android.api.content.subcontent.UploadObject;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoContent extends CompoundContent {

    /**
     * Filled once in the static initializer and indexed by constant positions in the check and
     * callback calls below.
     */
    private static final String[] strings;
    private final static String TAG;
    @Expose
    private Number duration;
    @Expose
    private ImageObject thumb;
    @Expose
    private FileObject video;

    protected VideoContent() {
    }

    /**
     * @param thumb    缩略图
     * @param format   缩略图的图片格式
     * @param file     视频文件
     * @param fileName 视频的文件名
     * @param duration 视频时长
     * @throws IOException
     */
    public VideoContent(Bitmap thumb, String format, File file, String fileName, int duration)
            throws IOException {
        // When this check fails the constructor returns early, so contentType, video and thumb all
        // stay null and the getters report null or 0.
        if (!CallbackNotifier.check(strings[9], null)) {
            return;
        }
        // A missing file and an empty file both fail here, so a zero-length video can never be
        // wrapped.
        if (file == null || !file.exists() || file.length() == 0) {
            throw new FileNotFoundException(strings[4]);
        }
        if (!file.isFile()) {
            throw new FileNotFoundException(strings[6]);
        }

        this.contentType = ContentType.video;
        this.video = new FileObject();
        // An empty or null fileName falls back to the file's own name, which also supplies the
        // extension used for the resource id.
        this.video.fname = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
        this.video.resourceId = SignatureUtil.generateResourceId(SignatureUtil.getFileExtension(this.video.fname));
        this.video.local_path = file.getAbsolutePath();
        try {
            // The checksum is computed over the whole file now; a read failure is rethrown as a
            // new IOException, so the original cause is not kept.
            this.video.media_crc32 = Crc32.file(file);
        } catch (IOException e) {
            throw new IOException(strings[5]);
        }
        this.video.fsize = file.length();

        // Builds separator, content type, an empty segment, separator, resource id; with "/" as
        // separator and resource id R the result has the form "/<type>//R".
        this.video.media_id =
                File.separator + this.contentType + File.separator + "" + File.separator
                        + this.video.resourceId;

        if (thumb != null) {
            this.thumb = new ImageObject();
            this.thumb.resourceId = SignatureUtil.generateResourceId(format);
            // The bitmap is written to a local file named by its resource id; a null path means
            // saving failed and construction aborts.
            this.thumb.local_path =
                    BitmapUtils.saveToFile(SdkGlobals.appContext, thumb, this.thumb.resourceId);
            if (this.thumb.local_path == null) {
                throw new IOException(strings[7]);
            }
            try {
                this.thumb.media_crc32 = Crc32.file(new File(this.thumb.local_path));
            } catch (IOException e) {
                throw new IOException(strings[8]);
            }
            this.thumb.width = thumb.getWidth();
            this.thumb.height = thumb.getHeight();
            // Size comes from the bitmap's pixel buffer rather than the saved file, e.g. 400 row
            // bytes times 50 rows gives 20000.
            this.thumb.fsize = thumb.getRowBytes() * thumb.getHeight();
            this.thumb.format = format;
            // Same layout as the video's media id, but using the image content type and the
            // thumbnail's own resource id.
            this.thumb.media_id =
                    File.separator + ContentType.image + File.separator + ""
                            + File.separator + this.thumb.resourceId;
        }

        this.duration = duration;
    }

    @Override
    public List<UploadObject> ObjectsNeedUpload() {
        // The video always comes first; the thumbnail is added only when one was supplied.
        List<UploadObject> res = new ArrayList<UploadObject>();
        res.add(video);
        if (thumb != null) {
            res.add(thumb);
        }
        return res;
    }

    @Override
    public boolean needAutoDownloadWhenRecv() {
        // Only the thumbnail is fetched automatically on receipt; the video itself waits for an
        // explicit downloadVideoFile call.
        return thumb != null;
    }

    @Override
    public void autoDownloadWhenMsgReceived(final Message msg, DownloadCompletionCallback callback) {
        downloadThumbImage(msg, callback); //  下载视频封面
    }

    @Override
    public void cancelDownload(Message msg) {
        // Assumes every message passed in is a ChatRoomMessageInfo; only the download keyed by the
        // video's media id is cancelled.
        final ChatRoomMessageInfo temInfo = (ChatRoomMessageInfo) msg;
        DownloadManager.getInstance().cancelDownload(temInfo, this.video.media_id);
    }

    @Override
    public void clearLocalInfosWhenSend() {
        // Clears the upload flags and local paths of both descriptors so the outgoing content
        // carries neither.
        video.isUploaded = null;
        video.local_path = null;
        if (thumb != null) {
            thumb.local_path = null;
            thumb.isUploaded = null;
        }
    }

    @Override
    public Object clone() {
        // The super clone copies field references, so both descriptors are cloned again below to
        // keep the copy's paths and flags apart from this object's.
        VideoContent videoContent = (VideoContent) super.clone();
        try {
            if (this.thumb != null) {
                videoContent.thumb = (ImageObject) this.thumb.clone();
            }
            videoContent.video = (FileObject) this.video.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning a descriptor fails, the copy keeps sharing that descriptor with the
            // original.
            e.printStackTrace();
        }
        return videoContent;
    }

    /**
     * 下载视频的缩略图
     *
     * @param callback 图片下载完成后的回调函数
     */
    public void downloadThumbImage(final Message msg, final DownloadCompletionCallback callback) {

        if (!CallbackNotifier.checkWithCallback(strings[3], callback)) {
            return;
        }
        // With no thumbnail there is nothing to fetch, so the call succeeds at once with status 0
        // and no file.
        if (this.thumb == null) {
            Logger.log(TAG, strings[2]);
            //如果收到了不应该下载的消息，就直接收成功
            if (MessageDirect.receive == msg.getDirect()) {
                updateMessageStatus(msg, MessageStatus.receive_success);
            }
            CallbackNotifier.notifyCallback(callback, 0, strings[1]);
            return;
        }

        final String thumbPath = getThumbLocalPath();
        // A stored path whose file still exists is returned directly with status 0 and no network
        // work.
        if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
            final File thumbFile = new File(thumbPath);
            CallbackNotifier.notifyCallback(callback, 0, strings[1], thumbFile);
            return;
        }

        if (!AppContext.isAvailable()) {
            // Reports error code 871310 without starting a download.
            CallbackNotifier.notifyCallback(callback, 871310, strings[0]);
            return;
        }

        TaskExecutor.execute(new Callable<Object>() {

            @Override
            public Object call() {
                Downloader downloader = new Downloader();
                Downloader.Params params = new Downloader.Params();
                // The thumbnail's stored checksum and hash go to the downloader together with its
                // media id; media_crc32 is unboxed here, so it must be set.
                params.crc32 = thumb.media_crc32.longValue();
                params.hash = thumb.hash;
                downloader.downloadThumb((ChatRoomMessageInfo) msg,
                        thumb.media_id, params, new DownloadCompletionCallback() {

                            @Override
                            public void onComplete(int status, String desc, File file) {
                                // Status 0 is the only success; on success the new path is saved
                                // and the whole content written back into the message before the
                                // callback fires.
                                MessageStatus newStatus = MessageStatus.receive_success;
                                if (status == 0) {
                                    thumb.local_path = file.getAbsolutePath();
                                    updateMessageContent(msg, VideoContent.this);
                                } else {
                                    newStatus = MessageStatus.receive_fail;
                                }
                                //只有收消息才需要更新状态
                                if (MessageDirect.receive == msg.getDirect()) {
                                    updateMessageStatus(msg, newStatus);
                                }
                                CallbackNotifier.notifyCallback(callback, status, desc, file);
                            }
                        });
                return null;
            }
        });
    }

    /**
     * 该函数用于下载视频
     *
     * @param callback 视频下载完成后回调函数
     */
    public void downloadVideoFile(final Message msg, final DownloadCompletionCallback callback) {
        if (!CallbackNotifier.checkWithCallback(strings[3], callback)) {
            return;
        }
        // Unlike the thumbnail path, this method never changes the message status, not even on
        // failure.
        final String videoPath = getVideoLocalPath();
        if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
            final File videoFile = new File(videoPath);
            CallbackNotifier.notifyCallback(callback, 0, strings[1], videoFile);
            return;
        }

        if (!AppContext.isAvailable()) {
            CallbackNotifier.notifyCallback(callback, 871310, strings[0]);
            return;
        }

        TaskExecutor.execute(new Callable<Object>() {

            @Override
            public Object call() {
                Downloader downloader = new Downloader();
                final ChatRoomMessageInfo chatRoomMessageInfo = (ChatRoomMessageInfo) msg;
                Downloader.Params params = new Downloader.Params();
                params.crc32 = video.media_crc32.longValue();
                params.hash = video.hash;
                downloader.downloadVideo(chatRoomMessageInfo,
                        video.media_id, params, new DownloadCompletionCallback() {

                            @Override
                            public void onComplete(int status, String desc, File file) {
                                if (status == 0) {
                                    // The downloaded file's path becomes the video's local path,
                                    // and the content is persisted into the message so later calls
                                    // find it cached.
                                    video.local_path = file.getAbsolutePath();
                                    updateMessageContent(msg, VideoContent.this);
                                }
                                CallbackNotifier.notifyCallback(callback, status, desc, file);
                            }
                        });
                return null;
            }
        });
    }

    public int getDuration() {
        // An unset duration, such as after the no-argument constructor, reads as 0.
        return this.duration != null ? this.duration.intValue() : 0;
    }

    public String getFileName() {
        if (this.video == null) {
            return null;
        }
        return this.video.fname;
    }

    public String getFormat() {
        if (this.video == null) {
            return null;
        }
        return SignatureUtil.getFileExtension(this.video.fname);
    }

    public long getMediaFileSize() {
        if (this.video == null) {
            return 0;
        }
        // Unboxes fsize, so this relies on the size having been set, as the public constructor
        // does.
        return video.fsize.longValue();
    }


    public Number getThumbCrc32() {
        if (this.thumb == null) {
            return null;
        }
        return this.thumb.media_crc32;
    }

    public String getThumbFormat() {
        if (this.thumb == null) {
            return null;
        }
        return this.thumb.format;
    }

    public long getThumbFsize() {
        if (this.thumb == null) {
            return 0;
        }
        // Returns the pixel-buffer size computed in the constructor, not the saved file's length.
        return this.thumb.fsize.longValue();
    }

    public String getThumbHash() {
        if (this.thumb == null) {
            return null;
        }
        return this.thumb.hash;
    }

    public int getThumbHeight() {
        if (this.thumb == null) {
            return 0;
        }
        return this.thumb.height.intValue();
    }

    public String getThumbLocalPath() {
        if (this.thumb == null) {
            return null;
        }
        return this.thumb.local_path;
    }

    public String getThumbMediaId() {
        if (this.thumb == null) {
            return null;
        }
        return this.thumb.media_id;
    }

    public String getThumbResourceId() {
        if (this.thumb == null) {
            return null;
        }
        return this.thumb.resourceId;
    }

    /**
     * 获取缩略图的宽度
     *
     * @return 缩略图的宽度，没有缩略图时为0
     */
    public int getThumbWidth() {
        if (this.thumb == null) {
            return 0;
        }
        return thumb.width.intValue();
    }

    /**
     * 获取视频文件的本地路径
     *
     * @return 视频在本地的路径
     */
    public String getVideoLocalPath() {
        if (this.video == null) {
            return null;
        }
        return this.video.local_path;
    }

    public String getVideoMediaID() {
        if (this.video == null) {
            return null;
        }
        return this.video.media_id;
    }

    @Override
    public boolean isUploadFinished() {
        if (this.thumb == null) {
            return this.video.isUploaded.booleanValue();
        }
        return this.video.isUploaded.booleanValue()
                && this.thumb.isUploaded.booleanValue();
    }

    @Override
    public void setUploadFinish(boolean status) {
        // One status covers the video and, if present, the thumbnail; they are never marked
        // separately.
        this.video.isUploaded = status;
        if (this.thumb != null) {
            this.thumb.isUploaded = status;
        }
    }

    // Decodes the obfuscated message strings by XOR with a five-value cycle.
    static {
        // Each string is XORed character by character with the keys 29, 43, 96, 102, 100,
        // repeating every five positions, then interned.
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 43;
                        break;
                    case 2:
                        key = 96;
                        break;
                    case 3:
                        key = 102;
                        break;
                    default:
                        key = 100;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // Tag used by Logger when a thumbnail download is requested but none exists.
        TAG = VideoContent.class.getSimpleName();
    }
}
