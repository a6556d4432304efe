/*
 * Holds the time shown by the clock as six decimal digits in static fields. Every TimeUpdateEvent
 * object, including the singleton from getInstance and any built with the public constructor,
 * reads and writes the same values. Static methods fill the digits from different sources: a
 * background fetch of a server's Date header, copies of LocalTimeEvent or StandardTimeEvent, a
 * shift of the current hour and minute by an hour offset, or a conversion into a named time zone;
 * the last two keep the seconds. getHourAndMinute and getCurrentTimeUnit then format whatever
 * digits were last stored.
 */
package mellario.com.digitalclockdomo.googleioclock.event;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

/**
 * 该类用来更新时间
 */
public class TimeUpdateEvent extends EmptyEvent {
    private static TimeUpdateEvent instance;
    private static final String TAG = "TimeUpdateEvent";
    /**
     * These fields are static, so the instance-style setters and the constructor all change one
     * shared set of digits.
     */
    private static int mHourTenDigits;
    private static int mHourSingleDigits;
    private static int mMinTenDigits;
    private static int mMinSingleDigits;
    private static int mSecTenDigits;
    private static int mSecSingleDigits;


    private TimeUpdateEvent() {

    }

    /**
     * Creating an event overwrites the shared digits, so it also changes what the singleton
     * reports.
     */
    public TimeUpdateEvent(int hourTenDigits, int hourSingleDigits, int minTenDigits,
                           int minSingleDigits, int secTenDigits, int secSingleDigits) {
        this.mHourTenDigits = hourTenDigits;
        this.mHourSingleDigits = hourSingleDigits;
        this.mMinTenDigits = minTenDigits;
        this.mMinSingleDigits = minSingleDigits;
        this.mSecTenDigits = secTenDigits;
        this.mSecSingleDigits = secSingleDigits;
    }

    /**
     * 单例实例化
     */
    public static TimeUpdateEvent getInstance() {
        if (instance == null) {
            synchronized (TimeUpdateEvent.class) {
                if (instance == null)
                    instance = new TimeUpdateEvent();
            }
        }
        return instance;
    }

    public int getHourTenDigits() {
        return mHourTenDigits;
    }

    public int getHourSingleDigits() {
        return mHourSingleDigits;
    }

    public int getMinTenDigits() {
        return mMinTenDigits;
    }

    public int getMinSingleDigits() {
        return mMinSingleDigits;
    }

    public int getSecTenDigits() {
        return mSecTenDigits;
    }

    public int getSecSingleDigits() {
        return mSecSingleDigits;
    }

    public String getHourAndMinute() {
        // The digits are joined one by one, so each part always has two characters: 0, 9, 0, 5
        // gives "09:05".
        String hour = "" + getHourTenDigits() + getHourSingleDigits();
        String minute = "" + getMinTenDigits() + getMinSingleDigits();
        return hour+":"+minute;
    }

    public String getCurrentTimeUnit(){
        String time_unit=ResourceUtil.getString(R.string.time_am);
        int hour= mHourTenDigits*10+mHourSingleDigits;
        // The unit starts as AM. Hours 12 to 23 give PM and 24 gives AM, while 1 to 11 satisfy
        // neither branch and keep the AM default. So 15 yields PM and 9 yields AM.
        if(hour<=0 && hour<12 || hour==24){
            time_unit=ResourceUtil.getString(R.string.time_am);
        }else if(hour>=12 && hour<24){
            time_unit=ResourceUtil.getString(R.string.time_pm);
        }
        return time_unit;
    }


    /**
     * 全球时间更新
     */
    public static TimeUpdateEvent getChinaUpdateEvent() {
        // The method returns at once and the digits change only when the thread finishes. A
        // failure of any kind falls back to the device clock.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String DETEFROMAT = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat simpleDateFormat;

                String datetime;

                try {
                    URL url = new URL(System.getProperty("time.server", "http://www.baidu.com"));// 取得资源对象
                    URLConnection uc = url.openConnection();// 生成连接对象
                    uc.connect();// 发出连接
                    long date = uc.getDate();// 读取时间

                    if (date == 0) {
                        simpleDateFormat = new SimpleDateFormat(DETEFROMAT);
                        datetime = simpleDateFormat.format(new Date());
                    } else {

                        java.text.DateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        java.util.Calendar calendar = java.util.Calendar
                                .getInstance();
                        calendar.setTimeInMillis(date);
                        // No zone is set on this format, so the server instant is shown in the
                        // device's default zone.
                        datetime = dateFormat.format(calendar.getTime());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    simpleDateFormat = new SimpleDateFormat(DETEFROMAT);
                    datetime = simpleDateFormat.format(new Date());
                }
                int hourSingleDigits;
                int hourTenDigits;
                int minTenDigits;
                int minSingleDigits;
                int secTenDigits;
                int secSingleDigits;
                // Characters 11-12, 14-15 and 17-18 of the fixed pattern are hour, minute and
                // second, and each is split into tens and units.
                int hour = Integer.valueOf(datetime.substring(11, 13));
                hourSingleDigits = hour % 10;
                hourTenDigits = (hour / 10);
                int min = Integer.valueOf(datetime.substring(14, 16));
                minSingleDigits = min % 10;
                minTenDigits = (min / 10);
                int sec = Integer.valueOf(datetime.substring(17, 19));
                secSingleDigits = sec % 10;
                secTenDigits = (sec / 10);
                getInstance().setmHourTenDigits(hourTenDigits);
                getInstance().setmHourSingleDigits(hourSingleDigits);
                getInstance().setmMinTenDigits(minTenDigits);
                getInstance().setmMinSingleDigits(minSingleDigits);
                getInstance().setmSecTenDigits(secTenDigits);
                getInstance().setmSecSingleDigits(secSingleDigits);
            }
        }).start();
        // Returns the static field directly, which is null if getInstance has not yet run
        // anywhere, because the thread calls getInstance only later.
        return instance;
    }

    /**
     * 本地时区时间变换
     */

    public static TimeUpdateEvent getLocalTimeUpdateEvent() {
        // Copies LocalTimeEvent's current digits, so the result shows whatever its last background
        // fetch stored, or zeros before any fetch.
        getInstance().setmHourTenDigits(LocalTimeEvent.getInstance().getHourTenDigits());
        getInstance().setmHourSingleDigits(LocalTimeEvent.getInstance().getHourSingleDigits());
        getInstance().setmMinTenDigits(LocalTimeEvent.getInstance().getMinTenDigits());
        getInstance().setmMinSingleDigits(LocalTimeEvent.getInstance().getMinSingleDigits());
        getInstance().setmSecTenDigits(LocalTimeEvent.getInstance().getSecTenDigits());
        getInstance().setmSecSingleDigits(LocalTimeEvent.getInstance().getSecSingleDigits());
        return instance;
    }

    public static TimeUpdateEvent getStandardTimeUpdateEvent() {
        // Same copy, taken from StandardTimeEvent's current digits.
        getInstance().setmHourTenDigits(StandardTimeEvent.getInstance().getHourTenDigits());
        getInstance().setmHourSingleDigits(StandardTimeEvent.getInstance().getHourSingleDigits());
        getInstance().setmMinTenDigits(StandardTimeEvent.getInstance().getMinTenDigits());
        getInstance().setmMinSingleDigits(StandardTimeEvent.getInstance().getMinSingleDigits());
        getInstance().setmSecTenDigits(StandardTimeEvent.getInstance().getSecTenDigits());
        getInstance().setmSecSingleDigits(StandardTimeEvent.getInstance().getSecSingleDigits());
        return instance;
    }


    /**
     * 时差后时间变换
     *
     * @param hourDeviation 时差（小时）：整数部分为小时，十分位每 0.1 为 6 分钟；正为加，负为减
     */
    public static TimeUpdateEvent setTimeOffset(double hourDeviation) {

        int hourTen;
        int hourSingle;
        int minTen;
        int minSingle;
        // Only the tenths survive the truncating cast. For example, 5.5 becomes 55, meaning 5 h
        // plus 5 × 6 = 30 min, or 330 minutes; 5.75 becomes 57, giving 342 minutes.
        int hourDeviationTmp = (int) (hourDeviation * 10);

        // The sign is removed so that / and % work on a positive count, and the direction is
        // applied below. For example, -3.5 becomes 35, which means 210 minutes are subtracted.
        if (hourDeviation < 0) {
            hourDeviationTmp = hourDeviationTmp * (-1);
        }

        int hourTmp = hourDeviationTmp / (10);
        int minTmp = hourDeviationTmp % 10;
        int finalMinDeviation = (hourTmp * 60) + (minTmp * 6);
        // The current shared hour and minute as minutes since midnight; 23:00 is 1380.
        int finalMinuteTime = (mHourTenDigits * 10 + mHourSingleDigits) * 60 + (mMinTenDigits * 10 + mMinSingleDigits);
        // 23:00 plus 2 h is 1500 min, which wraps to 60, giving 01:00; 23:00 plus 1 h gives 00:00.
        if (hourDeviation > 0) {
            finalMinuteTime = finalMinuteTime + finalMinDeviation;
            // One subtraction keeps the total within 0 to 1439 as long as the deviation is below
            // 24 hours.
            if (finalMinuteTime >= 1440) {
                finalMinuteTime = finalMinuteTime - 1440;
            }
        } else if (hourDeviation < 0) {
            // 01:00 minus 3 h gives 60 - 180 = -120, which wraps to 1320, i.e. 22:00. A deviation
            // of 0 takes neither branch and keeps the time.
            finalMinuteTime = finalMinuteTime - finalMinDeviation;
            if (finalMinuteTime < 0) {
                finalMinuteTime = finalMinuteTime + 1440;
            }
        }
        // Splits the minute count back into digits: 1320 gives hour 22 (2 and 2) and minute 0 (0
        // and 0).
        int finalHourTime = finalMinuteTime / 60;
        hourSingle = finalHourTime % 10;
        hourTen = finalHourTime / 10;
        finalMinuteTime = finalMinuteTime % 60;
        minSingle = finalMinuteTime % 10;
        minTen = finalMinuteTime / 10;

        getInstance().setmHourTenDigits(hourTen);
        getInstance().setmHourSingleDigits(hourSingle);
        getInstance().setmMinTenDigits(minTen);
        getInstance().setmMinSingleDigits(minSingle);
        // Seconds are written back unchanged from the shared fields.
        getInstance().setmSecTenDigits(mSecTenDigits);
        getInstance().setmSecSingleDigits(mSecSingleDigits);
        return instance;
    }

    /**
     * The hour and minute come from localCali formatted in the zone nz. The seconds keep their
     * current shared values.
     */
    public static TimeUpdateEvent setTimeOffset(Calendar localCali, String nz) {
        int hourSingle;
        int minTen;
        int minSingle;
        int hourTen;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so an unknown nz
        // shows GMT time.
        df.setTimeZone(TimeZone.getTimeZone(nz));
        String s = df.format(localCali.getTime());

        // With localCali at 12:00 UTC and nz "GMT+09:00", s holds 21:00, which gives hour digits 2
        // and 1; the minutes come from characters 14-15 the same way.
        int hour = Integer.valueOf(s.substring(11, 13));
        hourSingle = hour % 10;
        hourTen = (hour / 10);
        int min = Integer.valueOf(s.substring(14, 16));
        minSingle = min % 10;
        minTen = (min / 10);

        getInstance().setmHourTenDigits(hourTen);
        getInstance().setmHourSingleDigits(hourSingle);
        getInstance().setmMinTenDigits(minTen);
        getInstance().setmMinSingleDigits(minSingle);
        getInstance().setmSecTenDigits(mSecTenDigits);
        getInstance().setmSecSingleDigits(mSecSingleDigits);

        return instance;
    }


    /**
     * These setters write the static fields, so each call changes the digits for every instance.
     */
    public void setmHourTenDigits(int mHourTenDigits) {
        this.mHourTenDigits = mHourTenDigits;
    }

    public void setmHourSingleDigits(int mHourSingleDigits) {
        this.mHourSingleDigits = mHourSingleDigits;
    }

    public void setmMinTenDigits(int mMinTenDigits) {
        this.mMinTenDigits = mMinTenDigits;
    }

    public void setmMinSingleDigits(int mMinSingleDigits) {
        this.mMinSingleDigits = mMinSingleDigits;
    }

    public void setmSecTenDigits(int mSecTenDigits) {
        this.mSecTenDigits = mSecTenDigits;
    }

    public void setmSecSingleDigits(int mSecSingleDigits) {
        this.mSecSingleDigits = mSecSingleDigits;
    }
}
