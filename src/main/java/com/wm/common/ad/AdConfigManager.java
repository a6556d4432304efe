package com.wm.common.ad;

import com.wm.common.bean.AdBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad slots and platforms of the app. Their configuration comes from the maker's ad service,
 * which is not part of this build: no slot and no platform is configured, so every ad call takes
 * its "no ad" path.
 */
public final class AdConfigManager {

    private static final Map<String, AdBean[]> CONFIGS = new HashMap<>();
    private static final Map<String, String> PLATFORMS = new HashMap<>();

    private AdConfigManager() {
    }

    public static boolean hasConfig(String tag) {
        return CONFIGS.containsKey(tag);
    }

    public static boolean hasRewardConfig() {
        return hasConfig("reward");
    }

    /**
     * The slot's ad for the given attempt (1 = first, 2 = fallback), or null.
     */
    public static AdBean getConfig(String tag, int index) {
        AdBean[] beans = CONFIGS.get(tag);
        if (beans == null || index < 1 || index > beans.length) {
            return null;
        }
        return beans[index - 1];
    }

    /**
     * Platform name to the platform's SDK id.
     */
    public static Map<String, String> getPlatforms() {
        return PLATFORMS;
    }
}
