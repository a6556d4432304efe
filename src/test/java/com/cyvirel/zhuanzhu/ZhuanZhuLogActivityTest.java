package com.cyvirel.zhuanzhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.cyvirel.R;
import com.cyvirel.TimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZhuanZhuLogActivityTest {

    private SharedPreferences totals(long total, long today, String day) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("zhuan_zhu_name", Context.MODE_PRIVATE);
        prefs.edit().putLong("total_time_key", total).putLong("today_time_key", today)
                .putString("is_today_key", day).commit();
        return prefs;
    }

    private String text(ZhuanZhuLogActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTotalMinutesDaysAndTodaysMinutes() {
        totals(3000, 40, TimeFormatter.formatDate(System.currentTimeMillis()));
        ZhuanZhuActivity focus = Robolectric.setupActivity(ZhuanZhuActivity.class);
        focus.findViewById(R.id.iv_settings).performClick();
        Intent opened = shadowOf(focus).getNextStartedActivity();

        ZhuanZhuLogActivity activity = Robolectric.buildActivity(ZhuanZhuLogActivity.class, opened).setup().get();

        assertEquals("3000", text(activity, R.id.tv_total_minutes));
        assertEquals("2", text(activity, R.id.tv_total_days));
        assertEquals("40", text(activity, R.id.tv_today_minutes));
    }

    @Test
    public void minutesStoredOnAnotherDayAreNotTodays() {
        totals(1439, 40, TimeFormatter.formatDate(System.currentTimeMillis() - 24L * 3600 * 1000));

        ZhuanZhuLogActivity activity = Robolectric.setupActivity(ZhuanZhuLogActivity.class);

        assertEquals("0", text(activity, R.id.tv_total_days));
        assertEquals("0", text(activity, R.id.tv_today_minutes));
    }
}
