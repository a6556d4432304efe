package com.cyvirel.zhuanzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvirel.R;
import com.cyvirel.TimeFormatter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhuanZhuActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void soundsCanBeOpened() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private ZhuanZhuActivity open() {
        return Robolectric.buildActivity(ZhuanZhuActivity.class).setup().get();
    }

    private String text(ZhuanZhuActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void start(ZhuanZhuActivity activity) {
        activity.findViewById(R.id.bt_start_timer).performClick();
        // the ring's 500 ms opening sweep, after which the countdown runs
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void setTimeAndTitleStartAndTheRingCountsDown() {
        ZhuanZhuActivity activity = open();
        activity.findViewById(R.id.timer_add).performClick();
        ((EditText) activity.findViewById(R.id.et_dialog_settings_new)).setText("Read");
        assertEquals("30", text(activity, R.id.sensitivity_num));

        start(activity);
        assertEquals("Read", text(activity, R.id.tv_title));
        assertTrue(activity.timeView.isRunning());
        assertEquals(activity.getString(R.string.zhuan_e), text(activity, R.id.bt_start_timer));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("00:20:00", text(activity, R.id.tv_duration));
    }

    /** The title and time sit on the ring's light disc, which the ring draws 45 px inside its view on each side. */
    @Test
    public void theTitleAndTimeSitOnTheRingsFace() {
        ZhuanZhuActivity activity = open();
        start(activity);
        View ring = activity.findViewById(R.id.simple_circle_progress_view);
        View texts = (View) activity.findViewById(R.id.tv_duration).getParent();
        int[] at = new int[2];
        ring.getLocationOnScreen(at);
        float centreX = at[0] + ring.getWidth() / 2f, centreY = at[1] + ring.getWidth() / 2f, radius = ring.getWidth() / 2f - 45;
        texts.getLocationOnScreen(at);
        for (int x : new int[]{at[0], at[0] + texts.getWidth()}) {
            for (int y : new int[]{at[1], at[1] + texts.getHeight()}) {
                assertTrue(Math.hypot(x - centreX, y - centreY) <= radius);
            }
        }
    }

    @Test
    public void focusTimeStaysBetween5And125MinutesInStepsOf5() {
        ZhuanZhuActivity activity = open();
        SeekBar seekBar = activity.findViewById(R.id.sensitivity_seekbar);

        seekBar.setProgress(12);
        assertEquals("15", text(activity, R.id.sensitivity_num));
        seekBar.setProgress(0);
        assertEquals("5", text(activity, R.id.sensitivity_num));
        activity.findViewById(R.id.timer_jian).performClick();
        assertEquals("5", text(activity, R.id.sensitivity_num));

        seekBar.setProgress(125);
        activity.findViewById(R.id.timer_add).performClick();
        assertEquals("125", text(activity, R.id.sensitivity_num));
        assertEquals(125 * 60 * 1000f, activity.timeView.getTime(), 0f);

        start(activity);
        activity.findViewById(R.id.timer_jian).performClick();
        assertEquals("125", text(activity, R.id.sensitivity_num));
    }

    @Test
    public void aBackgroundSoundIsPickedAndStopped() {
        ZhuanZhuActivity activity = open();
        activity.findViewById(R.id.iv_music).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.music_list_view);
        assertEquals(6, list.getAdapter().getCount());

        list.performItemClick(null, 2, 2);
        MediaPlayer player = activity.mediaPlayer;
        assertEquals(R.raw.haiyang, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());

        ((SwitchCompat) sheet.findViewById(R.id.switch_compat)).setChecked(false);
        assertNull(activity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        sheet.findViewById(R.id.iv_window_music_select_completed).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.zhuan_i), text(activity, R.id.tv_music_name));

        start(activity);
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void keepScreenOnIsSwitchedAndRemembered() {
        ActivityController<ZhuanZhuActivity> controller = Robolectric.buildActivity(ZhuanZhuActivity.class).setup();
        ((SwitchCompat) controller.get().findViewById(R.id.switch_compat)).setChecked(true);
        assertTrue((controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        ZhuanZhuActivity again = open();
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_compat)).isChecked());
        ((SwitchCompat) again.findViewById(R.id.switch_compat)).setChecked(false);
        assertEquals(0, again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void whenASessionEndsTheTotalsGrow() {
        SharedPreferences totals = app.getSharedPreferences("zhuan_zhu_name", Context.MODE_PRIVATE);
        totals.edit().putLong("total_time_key", 100).putLong("today_time_key", 10)
                .putString("is_today_key", TimeFormatter.formatDate(System.currentTimeMillis())).commit();
        ZhuanZhuActivity activity = open();

        start(activity);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(26));

        assertFalse(activity.timeView.isRunning());
        assertEquals(activity.getString(R.string.begin_to_focus), text(activity, R.id.bt_start_timer));
        assertEquals(125, totals.getLong("total_time_key", 0));
        assertEquals(35, totals.getLong("today_time_key", 0));
    }

    @Test
    public void theFirstSessionOfADayRestartsTodaysMinutes() {
        SharedPreferences totals = app.getSharedPreferences("zhuan_zhu_name", Context.MODE_PRIVATE);
        totals.edit().putLong("total_time_key", 100).putLong("today_time_key", 40)
                .putString("is_today_key", "20000101").commit();
        ZhuanZhuActivity activity = open();

        activity.accumulateTime(activity, 25);

        assertEquals(125, totals.getLong("total_time_key", 0));
        assertEquals(25, totals.getLong("today_time_key", 0));
        assertEquals(TimeFormatter.formatDate(System.currentTimeMillis()), totals.getString("is_today_key", ""));
    }

    @Test
    public void lockingNeedsARunningSessionAndBothPermissions() {
        ZhuanZhuActivity activity = open();
        activity.findViewById(R.id.tv_lock).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        start(activity);
        ShadowSettings.setCanDrawOverlays(false);
        activity.findViewById(R.id.tv_lock).performClick();
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        assertEquals(activity.getString(R.string.zhuan_a), ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        activity.findViewById(R.id.tv_lock).performClick();
        AlertDialog usage = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.zhuan_c), shadowOf(usage).getTitle().toString());
        usage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
