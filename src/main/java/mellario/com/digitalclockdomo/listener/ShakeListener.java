/*
 * Detects shakes from accelerometer readings. The constructor registers this object for
 * accelerometer events at game rate, and each event that passes the debounce interval is compared
 * with the last accepted reading. If the change per unit of time reaches the threshold, the
 * callback fires. The threshold and interval are static, so setSensitivity changes them for every
 * instance. A callback must be set before shaking begins, and unregisterSensor stops the events.
 */
package mellario.com.digitalclockdomo.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇
 */
public class ShakeListener implements SensorEventListener {
    /**
     * Static, so every ShakeListener shares this value and setSensitivity changes it for all of
     * them.
     */
    private static int shakeThreshold = 4000; // 设置摇动的阀值
    private static int shakeInterval = 500; // 防抖动的数值
    private SensorManager sensorManager; // 传感器服务
    private Sensor accelerometer; // 添加加速传感器类型
    private Context context;
    private OnShakeListener shakeListener;

    private long lastShakeTime; // 存放上一次摇的时间
    private float lastX; // 上一次摇X的方向
    private float lastY; // 上一次摇Y的方向
    private float lastZ; // 上一次摇Z的方向

    public ShakeListener(Context context) {
        this.context = context;
        registerSensor();
    }

    public void registerSensor() {
        // 获取传感器服务
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // This stays null when there is no sensor service or no accelerometer, and then no events
        // ever arrive.
        if (accelerometer != null) { // 注册加速度传感
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Values 0 and 2 share one setting, and any other value keeps the current numbers. Level 1 has
     * the lowest threshold, so it fires on the smallest movement.
     */
    public void setSensitivity(int sensitivity) {
        switch (sensitivity) {
            case 0:
            case 2:
                shakeThreshold = 2000;
                shakeInterval = 130;

                break;
            case 1:
                shakeThreshold = 1000;
                shakeInterval = 100;
                break;
            case 3:
                shakeThreshold = 3000;
                shakeInterval = 180;
                break;
        }
    }

    public void unregisterSensor() {
        // This relies on sensorManager, which registerSensor assigns from the constructor.
        sensorManager.unregisterListener(this);
    }

    public void setOnShakeListener(OnShakeListener OnShakeListener) {
        shakeListener = OnShakeListener;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onSensorChanged(SensorEvent event) {
        // 获取当前时间
        long currTime = System.currentTimeMillis();
        // On the first event lastShakeTime is 0, so the interval is huge and the event always
        // passes the debounce.
        long timeInterval = currTime - lastShakeTime;

        // 判断 如果此时的时间减去上次保留的时间小于设定的最小时间间隔时，直接返回
        if (timeInterval < shakeInterval) {
            return;
        }

        // The time is updated only for accepted events, so each delta is measured against the last
        // accepted reading.
        lastShakeTime = currTime;

        float currX = event.values[0];
        float currY = event.values[1];
        float currZ = event.values[2];

        //计算偏移量
        float deltaX = currX - lastX;
        float deltaY = currY - lastY;
        float deltaZ = currZ - lastZ;

        //记住本次测量值
        lastX = currX;
        lastY = currY;
        lastZ = currZ;

        // 用三个维度的偏量值计算单位时间内的偏移量
        double deltaVal = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                + deltaZ * deltaZ);
        // The change is scaled per millisecond. For example, a change of 30 over 150 ms gives
        // 30/150*10000 = 2000, which meets the threshold of 2000.
        double scalar = (deltaVal / (double) timeInterval) * 10000;
        if (scalar >= shakeThreshold) {
            shakeListener.onShake();
        }

    }


    public interface OnShakeListener {
        public void onShake();
    }

}
