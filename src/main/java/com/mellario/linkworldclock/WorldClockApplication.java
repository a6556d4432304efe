/*
 * Application class that keeps a static Context and sets up MultiDex and the WebView data
 * directory at attach time. setupData adds five default clocks only once, guarded by a preference
 * flag. Each clock is saved first, then an OffsetLookupTask on the shared pool fills in its
 * offsets.
 */
package com.mellario.linkworldclock;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.ResourceUtil;
import com.mellario.linkworldclock.util.SharePreferenceUtil;
import com.wm.common.util.AppInfoUtil;

import mellario.com.digitalclockdomo.GlobalConfigure;

public class WorldClockApplication extends MultiDexApplication {

    /**
     * Set in the constructor, so getContext works before onCreate runs. onLowMemory later replaces
     * it with getApplicationContext.
     */
    private static Context mContext;

    public WorldClockApplication() {
        mContext = this;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Context getAppContext() {
        return mContext;
    }

    private void saveData(int cityIndex, String coordinate, String timeZoneID) {
        String cityAndCountry = ResourceUtil.getInstance().getCityName(cityIndex);
        if (TextUtils.isEmpty(cityAndCountry)) {
            cityAndCountry = ResourceUtil.getString(R.string.current_time) + ", 中国";
        }
        // The country is appended even after the fallback, so a city "X" and country "Y" become
        // "X, Y".
        cityAndCountry = cityAndCountry + ", " + ResourceUtil.getInstance().getCountryName(cityIndex);
        ClockItem clockItem = new ClockItem(cityIndex, cityAndCountry, coordinate, timeZoneID);
        // Saved before the lookup starts, so the lookup's save updates this row instead of racing
        // to insert a second one.
        clockItem.save();
        // The lookup runs on GlobalConfigure's pool, so saveData returns before the offsets are
        // known.
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new OffsetLookupTask(this, clockItem));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before classes from the secondary dex files are loaded.
        MultiDex.install(this);
        AppInfoUtil.setWebViewDataDirectory(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mContext = getApplicationContext();
    }

    public void setupData() {
        if (!SharePreferenceUtil.getBoolean(SharePreferenceUtil.KEY_DATA_SETUP)) {
            // The flag is set before the five saves. If one of them throws, the seeding is not
            // tried again on a later call.
            SharePreferenceUtil.putBoolean(SharePreferenceUtil.KEY_DATA_SETUP, true);
            saveData(5213, "39.90403,116.407526", "Asia/Beijing");
            saveData(166, "39.90403,116.407526", "Asia/Shanghai");
            saveData(40, "35.6894875,139.6917064", "Asia/Tokyo");
            saveData(243, "40.7143528,-74.0059731", "America/New_York");
            saveData(80, "51.5112139,-0.1198244", "Europe/London");
        }
    }
}
