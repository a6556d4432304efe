/*
 * Keeps one shared set of six digit fields for the hours, minutes and seconds of the local time,
 * with plain getters and setters. ClockTime.copyFromClockDigits reads all six of them into
 * ClockTime.
 */
package mellario.com.digitalclockdomo.googleioclock.model;

/**
 * 本地时间，仅保存6个表示时分秒各位数字的整型变量
 */

public class LocalClock {
    private static final String TAG = LocalClock.class.getSimpleName();
    private int hourTens;
    private int hourOnes;
    private int minuteTens;
    private int minuteOnes;
    private int secondTens;
    private int secondOnes;

    private LocalClock() {
    }

    /**
     * 单例
     */
    private static LocalClock instance = null;

    /**
     * Created on the first call; the check inside the class lock stops two threads from each
     * creating an instance.
     */
    public static LocalClock getInstance() {
        if (instance == null) {
            synchronized (LocalClock.class) {
                if (instance == null) {
                    instance = new LocalClock();
                }
            }
        }
        return instance;
    }

    /**
     * Setters store values as given with no range check. ClockTime.formatTime prints each field
     * whole, so a value such as 10 would show as two characters.
     */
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

}
