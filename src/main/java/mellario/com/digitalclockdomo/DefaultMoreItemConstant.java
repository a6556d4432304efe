/*
 * Describes a list of eleven items as four parallel arrays: the icon, Chinese title resource,
 * English title and target activity class name at the same index belong to one item. Every array
 * has eleven elements, so adding, removing or reordering an item means editing all four arrays at
 * the same position.
 */
package mellario.com.digitalclockdomo;

import com.mellario.linkworldclock.activity.MenuActivity;
import com.cyvirel.zhuanzhu.ZhuanZhuActivity;

import mellario.com.digitalclockdomo.activity.AlarmMenuActivity;
import mellario.com.digitalclockdomo.activity.SettingsActivity;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.calendar.CalendarActivity;
import mellario.com.digitalclockdomo.countdown.CountdownDay;
import mellario.com.digitalclockdomo.stopwatch.StopWatchActivity;
import mellario.com.digitalclockdomo.timemanage.TimeManageActivity;
import mellario.com.digitalclockdomo.timer.TimerActivity;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;

public class DefaultMoreItemConstant {


    /**
     * Drawable ids; index 0 pairs with the first title and ZhuanZhuActivity, and index 10 with the
     * last title and MenuActivity.
     */
    public static int [] ICON_ID = new int[]{
            R.drawable.ic_n_zz,
            R.drawable.ic_n_rcgl,
            R.drawable.ic_n_zdbs,
            R.drawable.ic_nn_sz,
            R.drawable.ic_n_nz,
            R.drawable.ic_n_djs,
            R.drawable.ic_n_jsq,
            R.drawable.ic_n_pf,
            R.drawable.ic_n_rl,
            R.drawable.ic_n_mb,
            R.drawable.ic_word_clock,
    };

    public static int [] ZH_TITLE = new int[]{
            R.string.zhuanzhu,
            R.string.richeng,
            R.string.reminder_title,

            R.string.shezhi,
            R.string.alarm_clock,
            R.string.daojishi,
            R.string.digital_clock_timer,
            R.string.pifu,
            R.string.rili,
            R.string.miaobiao,
            R.string.word_time,

    };

    public static String [] EN_TITLE = new String[]{
            "",
            "",
            "",

            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
    };

    /**
     * Fully qualified names from getName(), so index 3 holds the name of SettingsActivity; an
     * item's screen is started from a class name, not a Class object.
     */
    public static String [] TARGET_ACTIVITY_CLASS = new String[]{
            ZhuanZhuActivity.class.getName(),
            TimeManageActivity.class.getName(),
            ReminderActivity.class.getName(),

            SettingsActivity.class.getName(),
            AlarmMenuActivity.class.getName(),
            CountdownDay.class.getName(),
            TimerActivity.class.getName(),
            SkinActivity.class.getName(),
            CalendarActivity.class.getName(),
            StopWatchActivity.class.getName(),
            MenuActivity.class.getName(),



    };

}
