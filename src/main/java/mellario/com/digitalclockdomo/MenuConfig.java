/*
 * Parallel static arrays define the feature menu: index i in iconIds, titleIds and classNames
 * gives one entry's drawable, title string and the activity class to open.
 */
package mellario.com.digitalclockdomo;

import com.mellario.LCDWatch.Pro.R;
import com.cyvirel.zhuanzhu.ZhuanZhuActivity;

import mellario.com.digitalclockdomo.activity.AlarmMenuActivity;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.calendar.CalendarActivity;
import mellario.com.digitalclockdomo.countdown.CountdownDay;
import mellario.com.digitalclockdomo.stopwatch.StopWatchActivity;
import mellario.com.digitalclockdomo.timemanage.TimeManageActivity;
import mellario.com.digitalclockdomo.timer.TimerActivity;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;

public class MenuConfig {
    /**
     * Entries match by index across the arrays, so an insert or removal must happen at the same
     * index in each; for example, index 3 pairs alarm_clock with AlarmMenuActivity.
     */
    public static int iconIds[] = {R.drawable.ic_n_zz, R.drawable.ic_n_rcgl,
            R.drawable.ic_n_zdbs, R.drawable.ic_n_nz, R.drawable.ic_n_djs,
            R.drawable.ic_n_jsq, R.drawable.ic_n_pf, R.drawable.ic_n_rl ,R.drawable.ic_n_mb
    };
    public static int titleIds[] = {R.string.zhuanzhu, R.string.richeng,
            R.string.reminder_title,R.string.alarm_clock, R.string.daojishi,
            R.string.digital_clock_timer, R.string.pifu, R.string.rili,R.string.miaobiao};
    public static String descriptions[] = {"", "", "", "", "", "", "", "", "",""};
    /**
     * Class.getName yields plain fully qualified names, so callers resolve each class by name;
     * none of these fields is final.
     */
    public static String  classNames[] = {
            ZhuanZhuActivity.class.getName(),
            TimeManageActivity.class.getName(),
            ReminderActivity.class.getName(),
            AlarmMenuActivity.class.getName(),
            CountdownDay.class.getName(),
            TimerActivity.class.getName(),
            SkinActivity.class.getName(),
            CalendarActivity.class.getName(),
            StopWatchActivity.class.getName()
    };
}
