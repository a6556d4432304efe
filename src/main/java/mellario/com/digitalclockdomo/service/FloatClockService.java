/*
 * Keeps a floating clock window alive as a service. onCreate makes the service foreground on API
 * 26+, registers it as the FloatCallBack of FloatActionController, marks the app alive and creates
 * the window. The callback methods pass each request to FloatWindowManager's static methods, and
 * onDestroy removes the window.
 */
package mellario.com.digitalclockdomo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.UUID;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.FloatCallBack;
import mellario.com.digitalclockdomo.Floating.FloatWindowManager;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class FloatClockService extends Service implements FloatCallBack {
    static final String FLOAT_CLOCK_CHANNEL_ID = "float_clock_channel_new_id";

    /**
     * The alive flag is stored before the APP_IS_ALIVE notice is posted, so observers that read
     * the preference when the notice arrives see true. The window is created last.
     */
    private void initWindowData() {
        SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, true);
        NotificationCenter.defaultCenter().postNotification(Constants.APP_IS_ALIVE);
        FloatWindowManager.createFloatWindow(this);
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        // On API 26+ the service goes foreground on a min-importance silent channel. The
        // random id gives each start its own foreground id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(FLOAT_CLOCK_CHANNEL_ID, "悬浮窗", NotificationManager.IMPORTANCE_MIN);
            nm.createNotificationChannel(notificationChannel);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            Notification notification1 = new NotificationCompat.Builder(getApplicationContext(), FLOAT_CLOCK_CHANNEL_ID).setOnlyAlertOnce(true).build();
            // startForeground must follow startForegroundService on API 26+ within the system's
            // time limit, so it is called before the window setup.
            startForeground(UUID.randomUUID().hashCode(), notification1);
        }
        // The controller holds this service as its callback before the window exists.
        FloatActionController.getInstance().registerCallLittleMonk(this);
        initWindowData();
    }

    @Override // android.app.Service
    public void onDestroy() {
        // The window is removed before the service ends, so it does not stay on screen.
        FloatWindowManager.removeFloatWindowManager();
        super.onDestroy();
    }

    @Override // mellario.com.digitalclockdomo.Floating.FloatCallBack
    public void addObtainNumer() {
        FloatWindowManager.addObtainNumer(this);
        // Passes 4, but guideUser ignores its argument.
        guideUser(4);
    }

    @Override // mellario.com.digitalclockdomo.Floating.FloatCallBack
    public void setObtainNumber(int obtainNumber) {
        FloatWindowManager.setObtainNumber(this, obtainNumber);
    }

    @Override // mellario.com.digitalclockdomo.Floating.FloatCallBack
    public void show() {
        FloatWindowManager.show();
    }

    @Override // mellario.com.digitalclockdomo.Floating.FloatCallBack
    public void hide() {
        FloatWindowManager.hide();
    }

    @Override // mellario.com.digitalclockdomo.Floating.FloatCallBack
    public void guideUser(int obtainNumber) {
        FloatWindowManager.updataRedAndDialog(this);
    }
}
