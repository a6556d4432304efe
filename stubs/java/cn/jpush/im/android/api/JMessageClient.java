// Stand-in for the JMessage (JPush IM) chat SDK: chat is not available here, so there are no
// conversations, the unread count is always 0 and no message event is ever delivered.
package cn.jpush.im.android.api;

public final class JMessageClient {
    private JMessageClient() {
    }

    public static void registerEventReceiver(Object receiver) {
    }

    public static void unRegisterEventReceiver(Object receiver) {
    }

    public static int getAllUnReadMsgCount() {
        return 0;
    }
}
