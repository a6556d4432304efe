/*
 * Represents a voice message as a single audio file plus a duration, building on the shared media
 * fields of its parent class. The constructor records the duration and hands the file to
 * initMediaMetaInfo for its metadata. downloadVoiceFile returns an existing local file at once;
 * otherwise it downloads by media id on a background task, saves the new local path, persists the
 * content into the message and, for received messages, updates the receive status before notifying
 * the callback.
 */
package cn.jpush.im.android.api.content;

import android.text.TextUtils;

import cn.zensaro.biz.AppContext;
import cn.zensaro.biz.download.Downloader;
import cn.zensaro.biz.message.ChatRoomMessageInfo;
import cn.zensaro.biz.util.CallbackNotifier;
import cn.zensaro.common.task.TaskExecutor;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public class VoiceContent extends MediaContent {

    private static final String[] strings;
    @Expose
    private Number duration;

    protected VoiceContent() {
    }

    /**
     * Function:构造一个语音消息（Voice）。这里用一个音频文件来表示语音消息。
     *
     * @param file     语音文件
     * @param duration 音频流长度
     * @throws FileNotFoundException
     */
    public VoiceContent(File file, int duration) throws FileNotFoundException {
        // If this check fails the constructor returns early, leaving duration and all media fields
        // unset.
        if (!CallbackNotifier.check(strings[3], null)) {
            return;
        }
        this.duration = Integer.valueOf(duration);
        // File validation and metadata setup are left to the parent; no thumbnail is involved,
        // hence the null argument.
        initMediaMetaInfo(file, ContentType.voice, null);
    }

    @Override
    public boolean needAutoDownloadWhenRecv() {
        // Voice files are always fetched as soon as the message arrives.
        return true;
    }

    @Override
    public void cancelDownload(Message msg) {

    }

    public void downloadVoiceFile(final Message msg, final DownloadCompletionCallback callback) {
        if (!CallbackNotifier.checkWithCallback(strings[2], callback)) {
            return;
        }

        // The stored local path of the voice file is reused when that file still exists, answering
        // with status 0 and no download.
        final String thumbPath = getLocalPath();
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
                final ChatRoomMessageInfo chatRoomMessageInfo = (ChatRoomMessageInfo) msg;
                downloader
                        .downloadFile(chatRoomMessageInfo, VoiceContent.this.media_id, new DownloadCompletionCallback() {

                            @Override
                            public void onComplete(int status, String desc, File file) {
                                // Status 0 is the only success; any other status marks a received
                                // message as receive_fail.
                                MessageStatus newStatus = MessageStatus.receive_success;
                                if (status == 0) {
                                    // Saves the path on this content and writes the content back
                                    // into the message so later calls find the cached file.
                                    local_path = file.getAbsolutePath();
                                    updateMessageContent(msg, VoiceContent.this);
                                } else {
                                    newStatus = MessageStatus.receive_fail;
                                }
                                // 只有收消息才需要更新状态
                                if (MessageDirect.receive == msg.getDirect()) {
                                    updateMessageStatus(msg, newStatus);
                                }
                                CallbackNotifier.notifyCallback(callback, status, desc, file);
                            }
                        }, false);
                return null;
            }
        });
    }

    public int getDuration() {
        return this.duration != null ? this.duration.intValue() : 0;
    }

    // Decodes the obfuscated message strings by XOR with a five-value cycle.
    static {
        // Each entry is XORed character by character with the keys 51, 32, 52, 21, 114, repeating
        // every five positions, then interned into strings.
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 21;
                        break;
                    default:
                        key = 114;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
