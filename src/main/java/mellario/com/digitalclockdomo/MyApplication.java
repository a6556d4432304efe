package mellario.com.digitalclockdomo;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.cysano.common.util.AppManager;
import com.mellario.linkworldclock.WorldClockApplication;

import org.litepal.LitePal;

import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.ActivityManager;

/**
 * The application. Its context is set as soon as it is constructed (by WorldClockApplication), so
 * getContext works before onCreate. onCreate opens the database, seeds the default cities and
 * starts the tracking of the app's activities that the alarm and lock-screen code reads.
 */
public class MyApplication extends WorldClockApplication {

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getAppContext2() {
        return getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        registerActivityLifecycleCallbacks(AppManager.getLifecycleCallbacks());
        ABTest.init(this);
        GooglePayManager.getInstance().initGooglePay(this);
        setupData();
    }
}
