/*
 * Holds one shared time made of six single digits (tens and ones of hours, minutes and seconds)
 * and changes it in place. The copy methods overwrite the digits from NetworkClock or LocalClock.
 * adjustByHours shifts the hour and minute digits within a 24-hour day. formatTime and getAmPm
 * read the digits for display. Every method writes to and returns the same instance, so a
 * reference kept from an earlier call changes whenever another call runs.
 */
package mellario.com.digitalclockdomo.googleioclock.model;

import com.mellario.LCDWatch.Pro.R;

import mellario.com.digitalclockdomo.utils.ResourceUtils;

/**
 * 时间
 */

public class ClockTime extends ClockEvent {
    private static final String TAG = ClockTime.class.getSimpleName();
    private int hourTens;
    private int hourOnes;
    private int minuteTens;
    private int minuteOnes;
    private int secondTens;
    private int secondOnes;

    /**
     * 单例
     */
    private static ClockTime instance = null;

    private ClockTime() {
    }

    /**
     * Creates the instance on the first call under a lock on the class; the second null check
     * stops two threads that both passed the first check from each making one.
     */
    public static ClockTime getInstance() {
        if (instance == null) {
            synchronized (ClockTime.class) {
                if (instance == null) {
                    instance = new ClockTime();
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites all six digits with NetworkClock's current ones and returns the shared instance,
     * not a new copy.
     */
    public static ClockTime copyFromNetworkClock() {
        getInstance().setHourTens(NetworkClock.getInstance().getHourTens());
        getInstance().setHourOnes(NetworkClock.getInstance().getHourOnes());
        getInstance().setMinuteTens(NetworkClock.getInstance().getMinuteTens());
        getInstance().setMinuteOnes(NetworkClock.getInstance().getMinuteOnes());
        getInstance().setSecondOnes(NetworkClock.getInstance().getSecondOnes());
        getInstance().setSecondTens(NetworkClock.getInstance().getSecondTens());
        return getInstance();
    }

    /**
     * Same as copyFromNetworkClock, but reads LocalClock's digits.
     */
    public static ClockTime copyFromClockDigits() {
        getInstance().setHourTens(LocalClock.getInstance().getHourTens());
        getInstance().setHourOnes(LocalClock.getInstance().getHourOnes());
        getInstance().setMinuteTens(LocalClock.getInstance().getMinuteTens());
        getInstance().setMinuteOnes(LocalClock.getInstance().getMinuteOnes());
        getInstance().setSecondOnes(LocalClock.getInstance().getSecondOnes());
        getInstance().setSecondTens(LocalClock.getInstance().getSecondTens());
        return getInstance();
    }


    public void setHourTens(int tens) {
        this.hourTens = tens;
    }

    public void setHourOnes(int ones) {
        this.hourOnes = ones;
    }

    public void setMinuteTens(int tens) {
        this.minuteTens = tens;
    }

    public void setMinuteOnes(int ones) {
        this.minuteOnes = ones;
    }

    public void setSecondTens(int tens) {
        this.secondTens = tens;
    }

    public void setSecondOnes(int ones) {
        this.secondOnes = ones;
    }

    public int getHourTens() {
        return hourTens;
    }

    public int getHourOnes() {
        return hourOnes;
    }

    public int getMinuteTens() {
        return minuteTens;
    }

    public int getMinuteOnes() {
        return minuteOnes;
    }

    public int getSecondTens() {
        return secondTens;
    }

    public int getSecondOnes() {
        return secondOnes;
    }

    public ClockTime adjustByHours(double hours) {
        double hoursNow = Double.valueOf(hours);
        // Only the first decimal place of the hours counts, so 1.25 gives value 12.
        int value = (int) (hoursNow * 10);
        // Takes the absolute value; the direction is taken from the sign of hoursNow further down.
        value = value > 0 ? (int) (hoursNow * 10) : value < 0 ? (int) (hoursNow * 10 * (-1)) : value;
        // Whole hours become 60 minutes and each tenth becomes 6 minutes: 1.5 gives 15, so 1*60 +
        // 5*6 = 90.
        int minutesAdjust = value / 10 * 60 + value % 10 * 6;
        int mintuesNow = (hourTens * 10 + hourOnes) * 60 + (minuteTens * 10 + minuteOnes);
        // Wraps by one day at most. 23:30 is 1410, plus 90 is 1500, minus 1440 gives 60, which is
        // 01:00. 00:30 minus 90 is -60, plus 1440 gives 23:00.
        mintuesNow = hoursNow > 0 ? mintuesNow + minutesAdjust > 24 * 60 ? mintuesNow + minutesAdjust - 24 * 60 : mintuesNow + minutesAdjust :
                hoursNow < 0 ? mintuesNow - minutesAdjust < 0 ? mintuesNow - minutesAdjust + 24 * 60 : mintuesNow - minutesAdjust : mintuesNow;
        int hourNow = mintuesNow / 60;
        int hourOnes = hourNow % 10;
        int hourTens = hourNow / 10;
        int newMinutes = mintuesNow % 60;
        int minuteOnes = newMinutes % 10;
        int minuteTens = newMinutes / 10;
        // The locals shadow the fields. The results go into the shared instance, and the seconds
        // are written back unchanged.
        getInstance().setHourTens(hourTens);
        getInstance().setHourOnes(hourOnes);
        getInstance().setMinuteTens(minuteTens);
        getInstance().setMinuteOnes(minuteOnes);
        getInstance().setSecondOnes(secondOnes);
        getInstance().setSecondTens(secondTens);
        return getInstance();
    }


    public String formatTime() {
        String time = "";
        // Starting with an empty string makes + join the digits as text rather than add them, so 0
        // and 9 give "09".
        String hour = "" + getHourTens() + getHourOnes() + "";
        String minute = "" + getMinuteTens() + getMinuteOnes();
        time = hour + ":" + minute;
        return time;
    }

    public String getAmPm() {
        String timePrefix = ResourceUtils.getString4(R.string.time_am);
        int hour = hourTens * 10 + hourOnes;
        // Gives the PM string only for hours 12 to 23; 0, 24 and any other value give the AM
        // string, so 13 gives PM and 0 gives AM.
        timePrefix = (hour > 0 || hour >= 12) && hour != 24 ? hour < 12 ? ResourceUtils.getString4(R.string.time_am) : (hour >= 12 && hour < 24) ?
                ResourceUtils.getString4(R.string.time_pm) : timePrefix : ResourceUtils.getString4(R.string.time_am);
        return timePrefix;
    }


}
