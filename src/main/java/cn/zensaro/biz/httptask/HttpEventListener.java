/*
 * Turns a group event into a group-info fetch. A lazily created singleton receives the event and
 * logs a fixed message. It then builds a GetGroupInfoTask from the event's group id and app key
 * with a fixed set of flags, sets its priority and executes it.
 */
package cn.zensaro.biz.httptask;

import cn.zensaro.biz.event.group.GroupEvent;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.common.log.Logger;

public class HttpEventListener {

    /**
     * Final, so it can only be assigned once in the static block below, where each char is XOR-ed
     * with a key that cycles through five values.
     */
    private static final String EVENT_LOG;

    // Decodes the obfuscated log text.
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The key repeats every five chars, so positions 0, 5 and 10 all use 84.
            switch (i % 5) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 115;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        EVENT_LOG = new String(chars).intern();
    }

    private static final String TAG = HttpEventListener.class.getSimpleName();

    private static HttpEventListener instance = null;

    private HttpEventListener() {
    }

    /**
     * Synchronized so that two threads making the first call together cannot each create an
     * instance; every later call returns the same object.
     */
    public static synchronized HttpEventListener getInstance() {
        if (instance == null) {
            instance = new HttpEventListener();
        }
        return instance;
    }

    public void onEvent(GroupEvent event) {
        Logger.d(TAG, EVENT_LOG);
        long groupId = event.getGroupId();
        GetGroupInfoTask groupInfoTask = new GetGroupInfoTask(
                groupId,
                event.getAppKey(),
                true,
                true,
                true,
                false);
        groupInfoTask.setPriority(1); // 设置优先级
        groupInfoTask.execute();
    }
}
