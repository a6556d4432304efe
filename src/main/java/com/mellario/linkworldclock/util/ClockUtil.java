/*
 * Keeps a running time of day as six separate digits and posts them once per second on the default
 * EventBus. beginClock seeds the digits from the system clock, then a Timer thread calls
 * updateTime every second. Each call adds one second, carrying from seconds into minutes into
 * hours, and posts a TimeUpdateEvent. The digit fields are written by both beginClock and the
 * timer thread, and getInstance hands out one shared object.
 */
package com.mellario.linkworldclock.util;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 时钟工具类
 */
public class ClockUtil {
    private static final String TAG = ClockUtil.class.getName();
    /**
     * Each field holds one decimal digit, e.g. 14:07:39 is kept as 1, 4, 0, 7, 3, 9.
     */
    private int mHourTenDigits, mHourSingleDigits, mMinTenDigits, mMinSingleDigits, mSecTenDigits,
            mSecSingleDigits;
    private Timer mTimer;
    private static ClockUtil instance = null;

    /**
     * 单例
     */
    public static ClockUtil getInstance() {
        // 单例模式中获取唯一的ClockUtil实例
        if (instance == null) {
            synchronized (ClockUtil.class) {
                if (instance == null) {
                    instance = new ClockUtil();
                }
            }
        }
        return instance;
    }

    //开始时钟
    public void beginClock() {
        initTime();
        mTimer = new Timer();
        // The zero delay makes the first tick run at once, so a seeded 14:07:39 is posted as
        // 14:07:40 straight away; later ticks follow every 1000 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateTime();
            }
        }, 0, 1 * 1000);
    }

    private void updateTime() {
        // These totals only decide where the carry stops, e.g. at 09:59:59 the seconds and minutes
        // are both 59 but the hour is 9, so only the hour units digit rolls, giving 10:00:00.
        int second = mSecTenDigits * 10 + mSecSingleDigits;
        int minter = mMinTenDigits * 10 + mMinSingleDigits;
        int hour = mHourTenDigits * 10 + mHourSingleDigits;
        if (second != 59) {
            if (mSecSingleDigits != 9) {
                mSecSingleDigits++;
            } else {
                //秒数个位数9秒发生进位
                mSecSingleDigits = 0;
                mSecTenDigits++;
            }
            sendEvent();
        } else {
            //秒数59秒后发生进位
            mSecSingleDigits = 0;
            mSecTenDigits = 0;
            if (minter != 59) {
               //分钟数未到59分钟
                if (mMinSingleDigits != 9) {
                    mMinSingleDigits++;
                } else {
                    //分钟数个位数9分钟发生进位
                    mMinSingleDigits = 0;
                    mMinTenDigits++;
                }
                sendEvent();
            } else {
                //分钟数59分钟后发生进位
                mMinSingleDigits = 0;
                mMinTenDigits = 0;
                if (hour != 23) {
                    //小时数未到23点
                    if (mHourSingleDigits != 9) {
                        mHourSingleDigits++;
                    } else {
                        //小时数个位数9小时后发生进位
                        mHourSingleDigits = 0;
                        mHourTenDigits++;
                    }
                    sendEvent();
                } else {
                    //小时数23小时后发生进位
                    mHourSingleDigits = 0;
                    mHourTenDigits = 0;
                    // After 00:00:00 is posted, the digits are reseeded from the system clock, so
                    // the counted time is brought back in line with it once a day.
                    sendEvent();
                    initTime();
                }
            }
        }


    }

    private void sendEvent() {
        EventBus.getDefault().post(new TimeUpdateEvent(mHourTenDigits, mHourSingleDigits, mMinTenDigits, mMinSingleDigits, mSecTenDigits,
                mSecSingleDigits));
    }

    private void initTime() {
        Calendar mCalendar = Calendar.getInstance();//java.util包
        mCalendar.setTimeInMillis(System.currentTimeMillis());//获取当前时间

        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);//小时
        int minute = mCalendar.get(Calendar.MINUTE);//分
        int second = mCalendar.get(Calendar.SECOND);//秒

        // Splits each value into tens and units, e.g. hour 14 gives units 4 and tens 1.
        mHourSingleDigits = hour % 10;
        mHourTenDigits = hour / 10;

        mMinSingleDigits = minute % 10;
        mMinTenDigits = minute / 10;

        mSecSingleDigits = second % 10;
        mSecTenDigits = second / 10;
    }
}
