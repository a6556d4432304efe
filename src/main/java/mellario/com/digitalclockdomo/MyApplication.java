package mellario.com.digitalclockdomo;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.cysano.common.util.AppManager;
import com.cysano.paycommon.PayCommonConfig;
import com.mellario.linkworldclock.WorldClockApplication;

import org.litepal.LitePal;

import mellario.com.digitalclockdomo.activity.VipActivity;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.ActivityManager;

/**
 * The application. Its context is set as soon as it is constructed (by WorldClockApplication), so
 * getContext works before onCreate; the database opens with the context. onCreate starts the
 * tracking of the app's activities that the alarm and lock-screen code reads, names the VIP page
 * for the pay flows, makes the billing client and seeds the default cities.
 */
public class MyApplication extends WorldClockApplication {

    public static Context getAppContext2() {
        return getContext();
    }

    /**
     * The database opens as soon as the context is there: the manifest's widget receiver reads the
     * settings, which save the chime alarms, and Robolectric builds it before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LitePal.initialize(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        registerActivityLifecycleCallbacks(AppManager.getLifecycleCallbacks());
        ABTest.init(this);
        // The pay and login flows open the VIP page through these.
        PayCommonConfig.targetClass = VipActivity.class;
        PayCommonConfig.vipClass = VipActivity.class;
        GooglePayManager.getInstance().initGooglePay(this);
        setupData();
    }
}
