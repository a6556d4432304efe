/*
 * Fetches chosen chat-room messages by id and hands them to a callback. The exposed fields are
 * turned into the JSON body of a signed POST. onSuccess receives the raw reply bytes and parses
 * them as protobuf. Each room's messages are converted on an executor, posted as a
 * ChatRoomMessageEvent and merged into one shared sorted list. The calling thread waits up to 30
 * seconds for every room before the callback gets that list with a status.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.AppContext;
import cn.zensaro.biz.HttpConfig;
import cn.zensaro.biz.convert.MessageConverter;
import cn.zensaro.biz.model.ChatRoomMessageInfo;
import cn.zensaro.biz.protocol.chatroom.ChatRoomProto;
import cn.zensaro.biz.util.CallbackNotifier;
import cn.zensaro.biz.util.SignatureUtil;
import cn.zensaro.common.event.EventDispatcher;
import cn.zensaro.common.json.RequestBodyBuilder;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.TaskExecutor;
import cn.zensaro.core.user.UserIdentity;
import cn.zensaro.network.nativehttp.resp.NetworkException;
import cn.zensaro.network.nativehttp.resp.ResponseException;
import cn.zensaro.network.nativehttp.resp.ResponseWrapper;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.zensaro.support.google.gson.annotations.SerializedName;
import cn.zensaro.support.google.protobuf.InvalidProtocolBufferException;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatRoomMsgSyncTask extends AbstractTask {

    /**
     * Texts used for the SDK version, URL path, log tag, log messages and result descriptions are
     * looked up by fixed index, so reordering the encoded array changes what each use site gets.
     */
    private static final String[] STRINGS;

    private static final String EVENT_DESC;

    // Decodes the obfuscated string table and the event text.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // Same five-step key cycle as the event text, but with its own values.
                switch (i % 5) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[i] = (char) (mask ^ chars[i]);
            }
            STRINGS[index] = new String(chars).intern();
        }

        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 87;
                    break;
                default:
                    mask = 102;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        EVENT_DESC = new String(chars).intern();
    }

    @Expose
    private long juid = UserIdentity.getJuid();
    @Expose
    private String platform = "";
    @Expose
    @SerializedName("sdk_version")
    private String sdkVersion = STRINGS[3];
    @Expose
    @SerializedName("con_list")
    private List<ConList> conLists;

    /**
     * Only one room per task: conLists is an immutable one-element list, and the id is sent as
     * text (42 becomes "42"). msgIds is kept as passed in, so changing that collection before
     * execution changes the body.
     */
    public ChatRoomMsgSyncTask(long chatRoomId, Collection<Long> msgIds, RequestCallback<List<ChatRoomMessageInfo>> callback, boolean onMainThread) {
        super(callback, onMainThread);
        conLists = Collections.singletonList(new ConList(String.valueOf(chatRoomId), msgIds));
    }

    private String createUrl() {
        return HttpConfig.baseUrl + STRINGS[4];
    }

    @Override
    protected ResponseWrapper doExecute() throws InterruptedException {
        // A non-null wrapper from the base class is returned as is, and no request is sent.
        ResponseWrapper responseWrapper = super.doExecute();
        if (responseWrapper != null) {
            return responseWrapper;
        }

        String url = createUrl();

        if (url != null) {
            String authorisation = SignatureUtil.sign(String.valueOf(AppContext.getAppKey()), AppContext.getAppSecret());
            try {
                String json = RequestBodyBuilder.build(this);
                Logger.d(STRINGS[2], STRINGS[0] + json);
                // A ResponseException still carries the server's reply, which is returned for
                // status handling; a NetworkException leaves responseWrapper null.
                return mHttpClient.post(url, RequestBodyBuilder.build(this), authorisation);
            } catch (ResponseException e) {
                responseWrapper = e.getResponse();
            } catch (NetworkException e) {
                // no response is available, null is returned
            }
        } else {
            Logger.d(STRINGS[2], STRINGS[1]);
        }

        return responseWrapper;
    }

    @Override
    protected void onError(int status, String desc) {
        super.onError(status, desc);
        // Forwards the failure status and description to the caller's callback after the base
        // handling.
        CallbackNotifier.notifyError(mCallback, status, desc);
    }

    @Override
    protected void onSuccess(byte[] data) {
        super.onSuccess(data);
        // Starts as an error status and becomes 0 only when every room batch finishes within the
        // wait.
        int status = 871315;
        String desc = STRINGS[5];
        // Shared by all worker threads; every access from a worker is inside synchronized
        // (result).
        final List result = new ArrayList<>();
        try {
            final List<ChatRoomProto.MsgSyncResponse> msgSyncResponseList = ChatRoomProto.MsgSyncResult.parseFrom(data).getMsgSyncResponseList();
            // One count per room response; with no responses the wait returns at once and the
            // callback gets status 0 and an empty list.
            final CountDownLatch countDownLatch = new CountDownLatch(msgSyncResponseList.size());
            for (final ChatRoomProto.MsgSyncResponse response : msgSyncResponseList) {
                TaskExecutor.execute(new Callable<Object>() {
                    @Override
                    public Object call() {
                        List converted = new ArrayList<>();
                        for (ChatRoomProto.ChatRoomMsg msg : response.getMsgsList()) {
                            converted.add(MessageConverter.getInstance().convert(msg, false, false, 0));
                        }
                        // Each batch is sorted before its event is posted. The merged list is
                        // re-sorted under the lock, so its final order does not depend on which
                        // worker finishes first.
                        Collections.sort(converted, new CallbackNotifier.MessageComparator());
                        synchronized (result) {
                            result.addAll(converted);
                            Collections.sort(result, new CallbackNotifier.MessageComparator());
                        }
                        // The event carries only this room's batch, not the merged list.
                        ChatRoomMessageEvent event = new ChatRoomMessageEvent(0, EVENT_DESC, converted);
                        EventDispatcher.getInstance().post(event);
                        // A worker that throws before this line never counts down, so the wait
                        // runs to its timeout and the error status is kept.
                        countDownLatch.countDown();
                        return null;
                    }
                });
            }
            countDownLatch.await(30L, TimeUnit.SECONDS);
            // await's boolean result is not used; a nonzero remaining count is what marks a
            // timeout.
            long remaining = countDownLatch.getCount();
            if (0L != remaining) {
                // timed out: the callback gets the error status
                Logger.w(STRINGS[2], STRINGS[6]);
            } else {
                Logger.d(STRINGS[2], STRINGS[8] + data.length);
                status = 0;
            }
        } catch (InvalidProtocolBufferException e) {
            Logger.e(STRINGS[2], STRINGS[9]);
            // A parse failure keeps the error status, swaps in another description and delivers an
            // empty list.
            desc = STRINGS[7];
            e.printStackTrace();
        } catch (InterruptedException e) {
            desc = STRINGS[7];
            e.printStackTrace();
        }

        // Runs on every path, so the callback gets exactly one result from this method whatever
        // the outcome.
        CallbackNotifier.notifyResult(mCallback, status, desc, result);
    }

    /**
     * One entry per room, serialized as room_id and msgid.
     */
    private class ConList {
        @Expose
        @SerializedName("room_id")
        private String roomID;
        @Expose
        @SerializedName("msgid")
        private Collection<Long> msgids;

        ConList(String roomID, Collection<Long> msgids) {
            this.roomID = roomID;
            this.msgids = msgids;
        }
    }
}
