package com.cyvirel;

public class Constant {
    /**
     * Same value as ZHUAN_ZHU_PREF_NAME, so both constants open the same preferences file.
     */
    public static final String LOCK_PREF_NAME = "z_z_pref_name";

    public static final String TODAY_KEY = "today_key";
    public static final String TOTAL_TIME_KEY = "total_time_key";
    public static final String TODAY_TIME_KEY = "today_time_key";
    public static final String FLAG_IS_KEEP_SCREEN_ON_KEY = "flag_key";
    //音乐开关key
    public static final String MUSIC_PLAY_KEY = "play_key";
    //音乐选择key
    public static final String MUSIC_SELECTED_ROW_KEY = "music_selected_row";
    //今日限制时间key
    public static final String TODAY_LIMIT_TIME_KEY = "today_limit_time_key";
    //是否是今天
    public static final String IS_TODAY_KEY = "is_today_key";

    //白名单
    public static final String WHITE_LIST_KEY = "white_list_key";

    /**
     * Preferences file name for the white list, separate from the file above. WHITE_LIST_KEY is
     * the entry inside it.
     */
    public static final String WHITE_LIST_NAME = "white_list_name";

    //sharaPreference的名字
    public static final String ZHUAN_ZHU_PREF_NAME = "z_z_pref_name";

    //限制时间的名字
    public static final String TODAY_LIMIT_TIME_NAME = "today_limit_time_name";
    //转注的名字
    public static final String ZHUAN_ZHU_NAME = "zhuan_zhu_name";
    //音乐资源的id
    public static final int[] MUSIC_RAW_IDS = new int[]{
            R.raw.chongming,R.raw.dayu,R.raw.haiyang,R.raw.luhuo,R.raw.senlin,R.raw.weifeng
    };
    /**
     * Holds six entries, as MUSIC_RAW_IDS does. Add or remove tracks in both arrays together so
     * their lengths stay equal.
     */
    public static final int[] MUSIC_NAMES = new int[]{
            R.string.zhuan_g,R.string.zhuan_h,R.string.zhuan_i,R.string.zhuan_j,R.string.zhuan_k,R.string.zhuan_l
    };
}
