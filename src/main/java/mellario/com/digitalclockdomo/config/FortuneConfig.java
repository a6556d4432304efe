package mellario.com.digitalclockdomo.config;

import com.mellario.LCDWatch.Pro.R;

/**
 * 测算配置文件
 */
public class FortuneConfig {

    //测算标题
    public static final String[] fortuneNames = new String[]{"麦玲玲运程", "一生财运", "八字精批", "八字合婚", "十字大运", "命理大全"};
    //跳转H5页面
    public static final String[] fortuneUrls = new String[]{
            "https://guess.bianxianmao.com?channelId=86&productId=1&appKey=YOUR_APP_KEY",
            "https://guess.bianxianmao.com?channelId=86&productId=2&appKey=YOUR_APP_KEY",
            "https://guess.bianxianmao.com?channelId=86&productId=3&appKey=YOUR_APP_KEY",
            "https://guess.bianxianmao.com?channelId=86&productId=9&appKey=YOUR_APP_KEY",
            "https://guess.bianxianmao.com?channelId=86&productId=11&appKey=YOUR_APP_KEY",
            "https://guess.bianxianmao.com/all.html?channelId=86&appKey=YOUR_APP_KEY"
    };
    //测算图标
    public static final int[] fortuneIcons = new int[]{
            R.drawable.cesuan_zhunian,
            R.drawable.cesuan_caiyun,
            R.drawable.cesuan_jingpi,
            R.drawable.cesuan_mingli,
            R.drawable.cesuan_hehun,
            R.drawable.cesuan_dayun
    };
}
