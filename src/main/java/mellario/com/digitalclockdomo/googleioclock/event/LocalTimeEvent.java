/*
 * Keeps a lazily created singleton that holds the current time as separate decimal digits for
 * hours, minutes and seconds. getChinaUpdateEvent fills those digits on a new background thread.
 * It starts from the device clock and, when the network is connected, replaces that with the Date
 * header from the server named by the "time.server" system property, formatted in GMT+8. Because
 * the work is asynchronous, the getters return the previous digits, zero at first, until the
 * thread has finished. convertTimezone is an independent helper that shifts a Date's instant
 * between two zones.
 */
package mellario.com.digitalclockdomo.googleioclock.event;

import android.content.Context;

import com.mellario.linkworldclock.util.NetworkChecker;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LocalTimeEvent {
    private static LocalTimeEvent instance;
    private Calendar mCalendar;
    private static final String TAG = "LocalTimeEvent";
    /**
     * Each digit field holds 0 to 9; for values filled from a parsed time, the hour tens digit is
     * 0 to 2.
     */
    private int mHourTenDigits;
    private int mHourSingleDigits;
    private int mMinTenDigits;
    private int mMinSingleDigits;
    private int mSecTenDigits;
    private int mSecSingleDigits;
    private int mMonth;
    private int mDay;
    private int mYaer;


    private LocalTimeEvent() {

    }

    /**
     * 单例实例化
     */
    public static LocalTimeEvent getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (LocalTimeEvent.class) {
                if (instance == null)
                    instance = new LocalTimeEvent();
            }
        }
        return instance;
    }

    /**
     * 时间戳转换成所要时区的日期对象
     */
    public static java.util.Date convertTimezone(java.util.Date srcDate,
                                                 java.util.TimeZone srcTimeZone, java.util.TimeZone destTimeZone) {
        // Shifts the instant by the destination offset (standard plus DST) minus the source
        // offset (standard plus DST).
        Calendar calendar = Calendar.getInstance();
        long srcTime = srcDate.getTime();

        calendar.setTimeZone(srcTimeZone);
        calendar.setTimeInMillis(srcTime);
        int srcZoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int srcDSToffset = calendar.get(Calendar.DST_OFFSET);

        // Both zones are evaluated at the same instant, so the daylight saving part reflects that
        // date in each zone.
        calendar.setTimeZone(destTimeZone);
        calendar.setTimeInMillis(srcTime);
        int destZoneOffSet = calendar.get(Calendar.ZONE_OFFSET);
        int destDSToffset = calendar.get(Calendar.DST_OFFSET);

        // Example: from UTC to a fixed GMT+8 zone the offsets are 0 and 28,800,000 ms, so the
        // result is eight hours later; printed in UTC, it shows the GMT+8 wall time.
        long finalTime = srcTime + (destZoneOffSet + destDSToffset) - (srcZoneOffset + srcDSToffset);

        return new Date(finalTime);
    }

    /**
     * 中国区获取本地的时间
     */
    public static void getChinaUpdateEvent(final Context mContext, final int chooseCitiy) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String DETEFROMAT = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DETEFROMAT);
                // The device clock in the default zone is the fallback when offline, when the
                // server sends no date, or when the request fails.
                String datetime = simpleDateFormat.format(new Date());
                if (NetworkChecker.isConnected(mContext)) {
                    try {
                        URL url = new URL(System.getProperty("time.server", "http://www.alibaba.com"));
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        // Two-second limits make a slow server end in the catch block quickly
                        // instead of holding the thread.
                        urlConnection.setConnectTimeout(2 * 1000);// 两秒超时
                        urlConnection.setReadTimeout(2 * 1000);
                        urlConnection.connect();
                        long date = urlConnection.getDate();

                        // getDate returns 0 when the response has no Date header, so in that case
                        // the device time is kept.
                        if (date != 0) {
                            java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            java.util.Calendar calendar = java.util.Calendar.getInstance();
                            calendar.setTimeInMillis(date);
                            // The header instant is shown at a fixed GMT+8 regardless of the
                            // device zone; a header time of 00:30 UTC becomes 08:30.
                            dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8:00"));
                            datetime = dateFormat.format(calendar.getTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        simpleDateFormat = new SimpleDateFormat(DETEFROMAT);
                        datetime = simpleDateFormat.format(new Date());
                    }
                }
                int hourTenDigits;
                int hourSingleDigits;
                int minTenDigits;
                int minSingleDigits;
                int secTenDigits;
                int secSingleDigits;
                // The fixed pattern puts hour, minute and second at characters 11-12, 14-15 and
                // 17-18. For 09:05:47 the digits become 0 and 9, 0 and 5, and 4 and 7.
                int hour = Integer.valueOf(datetime.substring(11, 13));
                hourSingleDigits = hour % 10;
                hourTenDigits = (hour / 10);
                int min = Integer.valueOf(datetime.substring(14, 16));
                minSingleDigits = min % 10;
                minTenDigits = (min / 10);
                int sec = Integer.valueOf(datetime.substring(17, 19));
                secSingleDigits = sec % 10;
                secTenDigits = (sec / 10);
                LocalTimeEvent.getInstance().setmHourTenDigits(hourTenDigits);
                LocalTimeEvent.getInstance().setmHourSingleDigits(hourSingleDigits);
                LocalTimeEvent.getInstance().setmMinTenDigits(minTenDigits);
                LocalTimeEvent.getInstance().setmMinSingleDigits(minSingleDigits);
                LocalTimeEvent.getInstance().setmSecTenDigits(secTenDigits);
                LocalTimeEvent.getInstance().setmSecSingleDigits(secSingleDigits);
            }
        }).start();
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

    public int getmMonth() {
        return mMonth;
    }

    public int getmYaer() {
        return mYaer;
    }

    public void setmMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public void setmHourSingleDigits(int mHourSingleDigits) {
        this.mHourSingleDigits = mHourSingleDigits;
    }

    public void setmHourTenDigits(int mHourTenDigits) {
        this.mHourTenDigits = mHourTenDigits;
    }

    public void setmMinSingleDigits(int mMinSingleDigits) {
        this.mMinSingleDigits = mMinSingleDigits;
    }

    public void setmMinTenDigits(int mMinTenDigits) {
        this.mMinTenDigits = mMinTenDigits;
    }

    public void setmSecSingleDigits(int mSecSingleDigits) {
        this.mSecSingleDigits = mSecSingleDigits;
    }

    public void setmSecTenDigits(int mSecTenDigits) {
        this.mSecTenDigits = mSecTenDigits;
    }
}
