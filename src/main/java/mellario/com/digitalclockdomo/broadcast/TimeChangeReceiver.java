/*
 * Shows a short toast with a fixed message whenever any broadcast reaches this receiver, without
 * reading the intent's action or extras.
 */
package mellario.com.digitalclockdomo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class TimeChangeReceiver extends BroadcastReceiver {

    private static final String TAG = TimeChangeReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "测试系统广播事件，启动时执行....", Toast.LENGTH_SHORT).show();
    }
}
