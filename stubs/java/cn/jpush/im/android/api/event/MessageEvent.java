// Stand-in for the JMessage (JPush IM) chat SDK's new-message event; the stand-in delivers none.
package cn.jpush.im.android.api.event;

public class MessageEvent {
    private MessageEvent() {
    }
}
