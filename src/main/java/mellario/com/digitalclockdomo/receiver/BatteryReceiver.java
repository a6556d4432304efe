/*
 * Turns battery broadcasts into one callback carrying whether the device is charging, whether it
 * is full, and the whole-number percent of charge.
 */
package mellario.com.digitalclockdomo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 监听电池状态变化，回调充电状态、是否充满及电量百分比。
 */

public class BatteryReceiver extends BroadcastReceiver {

    public MyBatteryListener listener;

    public BatteryReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 当前是否充满
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean full = status == BatteryManager.BATTERY_STATUS_FULL;

        // 充电状态
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Example: level 45 and scale 50 give 0.9, so 90 percent. The int cast later drops the
        // fraction, so 45.6 becomes 45. A missing level gives 0.
        float percent = (float) level / scale;
        percent = percent * 100;

        // With no listener set, the broadcast is read and then dropped.
        if (listener != null) {
            listener.onListener(isCharging, full, (int) percent);
        }

    }

    public void setMyBatteryListener(MyBatteryListener listener) {
        this.listener = listener;
    }

    public interface MyBatteryListener {
        public void onListener(boolean isCharging, boolean full, int percent);
    }
}
