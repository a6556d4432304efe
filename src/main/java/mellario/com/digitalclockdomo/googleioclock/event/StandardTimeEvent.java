/*
 * Keeps the current wall-clock time as six decimal digits (tens and ones of hour, minute and
 * second) in one shared instance. The static update method starts a background thread that formats
 * the device clock, then, if the network checker reports a connection, replaces it with the Date
 * header from an HTTP request to the URL in the system property time.server or its default. The
 * thread cuts the time fields from fixed positions in that string, splits each into two digits and
 * writes them through the setters. Callers read the digits with the getters; they stay zero until
 * the first update finishes.
 */
package mellario.com.digitalclockdomo.googleioclock.event;

import android.content.Context;

import com.mellario.linkworldclock.util.NetworkChecker;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 网络时间本质是一个表示时间的Model,每次通知网络时间均需要往此对象中填充当前的网络时间，
 */

public class StandardTimeEvent extends EmptyEvent {
    private static final String TAG = StandardTimeEvent.class.getSimpleName();
    /**
     * Each field holds one digit from 0 to 9; hourTens is at most 2 because hours are 24-hour.
     */
    private int hourTens;
    private int hourOnes;
    private int minuteTens;
    private int minuteOnes;
    private int secondTens;
    private int secondOnes;

    /**
     * 单例
     */
    private static StandardTimeEvent instance = null;

    private StandardTimeEvent() {
    }

    /**
     * The instance is created on first call; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static StandardTimeEvent getInstance() {
        if (instance == null) {
            synchronized (StandardTimeEvent.class) {
                if (instance == null) {
                    instance = new StandardTimeEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 同步网络时间
     *
     * @param context 上下文
     */
    public static void getChinaUpdateEvent(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The device time is the default, so the string is already valid when there is no
                // network or the server sends no date.
                String networkTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                if (NetworkChecker.isNetworkAvailable(context)) {
                    try {
                        URL url = new URL(System.getProperty("time.server", "http://www.alibaba.com"));
                        HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                        // Connect and read each time out after 2000 ms, which bounds how long the
                        // thread waits.
                        uc.setConnectTimeout(2 * 1000);
                        uc.setReadTimeout(2 * 1000);
                        uc.connect();
                        // getDate returns 0 when the response has no Date header, and the device
                        // time is then kept.
                        long ld = uc.getDate();
                        if (ld != 0) {
                            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar cd = Calendar.getInstance();
                            cd.setTimeInMillis(ld);
                            networkTimeStr = sdf.format(cd.getTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        networkTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    }
                }
                // In the pattern yyyy-MM-dd HH:mm:ss, hour, minute and second sit at indexes
                // 11–12, 14–15 and 17–18; a time part of 09:47:35 gives hour 9, which splits into
                // tens 0 and ones 9.
                String hour = networkTimeStr.substring(11, 13);
                int hourInt = Integer.valueOf(hour);
                int hourTens = hourInt / 10;
                int hourOnes = hourInt % 10;
                String minute = networkTimeStr.substring(14, 16);
                int minuteInt = Integer.valueOf(minute);
                int minuteTens = minuteInt / 10;
                int minuteOnes = minuteInt % 10;
                String second = networkTimeStr.substring(17, 19);
                int secondInt = Integer.valueOf(second);
                int secondTens = secondInt / 10;
                int secondOnes = secondInt % 10;
                //assign digits by network
                StandardTimeEvent.getInstance().setmHourTenDigits(hourTens);
                StandardTimeEvent.getInstance().setmHourSingleDigits(hourOnes);
                StandardTimeEvent.getInstance().setmMinTenDigits(minuteTens);
                StandardTimeEvent.getInstance().setmMinSingleDigits(minuteOnes);
                StandardTimeEvent.getInstance().setmSecSingleDigits(secondOnes);
                StandardTimeEvent.getInstance().setmSecTenDigits(secondTens);
            }
        }).start();
    }

    /**
     * Setters store the value as given, with no range check.
     */
    public void setmHourTenDigits(int tens) {
        this.hourTens = tens;
    }

    public void setmHourSingleDigits(int ones) {
        this.hourOnes = ones;
    }

    public void setmMinTenDigits(int tens) {
        this.minuteTens = tens;
    }

    public void setmMinSingleDigits(int ones) {
        this.minuteOnes = ones;
    }

    public void setmSecTenDigits(int tens) {
        this.secondTens = tens;
    }

    public void setmSecSingleDigits(int ones) {
        this.secondOnes = ones;
    }

    /**
     * Getters return the digit from the most recent update, or 0 before any.
     */
    public int getHourTenDigits() {
        return hourTens;
    }

    public int getHourSingleDigits() {
        return hourOnes;
    }

    public int getMinTenDigits() {
        return minuteTens;
    }

    public int getMinSingleDigits() {
        return minuteOnes;
    }

    public int getSecTenDigits() {
        return secondTens;
    }

    public int getSecSingleDigits() {
        return secondOnes;
    }
}
