package com.wm.common.ad;

import com.wm.common.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts, per "platform-type" key and per day, the requests, shows and clicks of an ad, and tells
 * whether one more click is allowed.
 */
public final class AdLimitManager {

    private static final AdLimitManager INSTANCE = new AdLimitManager();

    private AdLimitManager() {
    }

    public static AdLimitManager getInstance() {
        return INSTANCE;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private int usedToday(String key, String kind) {
        if (!today().equals(SPUtil.getString("ad_" + key + "_" + kind + "_day"))) {
            return 0;
        }
        return SPUtil.getInt("ad_" + key + "_" + kind, 0);
    }

    private void use(String key, String kind) {
        int used = usedToday(key, kind) + 1;
        SPUtil.putString("ad_" + key + "_" + kind + "_day", today());
        SPUtil.putInt("ad_" + key + "_" + kind, used);
    }

    private void setTime(String key, String kind) {
        SPUtil.putString("ad_" + key + "_" + kind + "_time", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * True while fewer than clickFrequency clicks were made today. The frequency is kept for
     * {@link #getSurplusClickNum(String)}.
     */
    public boolean isCanClick(String key, int clickFrequency) {
        SPUtil.putInt("ad_" + key + "_click_frequency", clickFrequency);
        return getSurplusClickNum(key) > 0;
    }

    public int getSurplusClickNum(String key) {
        return SPUtil.getInt("ad_" + key + "_click_frequency", 0) - usedToday(key, "click");
    }

    public void minusRequestNum(String key) {
        use(key, "request");
    }

    public void setLastRequestTime(String key) {
        setTime(key, "request");
    }

    public void minusShowNum(String key) {
        use(key, "show");
    }

    public void setLastShowTime(String key) {
        setTime(key, "show");
    }

    public void minusClickNum(String key) {
        use(key, "click");
    }

    public void setLastClickTime(String key) {
        setTime(key, "click");
    }
}
