package mellario.com.digitalclockdomo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.service.AlarmService;
import mellario.com.digitalclockdomo.utils.ActivityManager;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.view.AlarmFragmentDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Shared steps of the alarm tests: stored alarms, the alarm manager, the ring and its dialog.
 */
public final class AlarmTestSupport {

    private AlarmTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main thread and the app's worker threads run until the condition holds.
     */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * The minute of the day now, as AlarmItem stores its time.
     */
    public static int minuteNow() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
    }

    /**
     * A switched-on alarm with snooze and vibration, saved with its turn-off settings.
     */
    public static AlarmItem storedAlarm(int alarmId, int time, String repeatDay, int type, AlarmCloseInfo info) {
        AlarmItem item = new AlarmItem(time, repeatDay, "Wake up", "", true, false, 0, "", type);
        item.setAlarmId(alarmId);
        item.save();
        if (info != null) {
            info.setmId(alarmId);
            info.setmType(type);
            info.save();
        }
        return item;
    }

    /**
     * A provider of the phone that the tests only read: each subclass answers query; the rest
     * changes nothing.
     */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The phone's calendar: keeps the rows inserted into each table and finds none by query.
     */
    public static class Calendar extends ContentProvider {
        public static final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            events.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().startsWith("/events")) {
                events.add(values);
            }
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), events.size() + 100);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * The person allows the permissions, and the system hands the answer back to the activity, in
     * which the next request may be made.
     */
    public static void allow(Activity activity, int requestCode, String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[permissions.length]);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, requestCode), ClassParameter.from(Intent.class, answer));
    }

    public static void calendarAllowed() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The pending alarm of the given id, or null.
     */
    public static ShadowAlarmManager.ScheduledAlarm scheduled(int alarmId) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (("" + alarmId).equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * AlarmManager fires the pending alarm of the id; AlarmReceiver gets it.
     */
    public static void fire(int alarmId) {
        alarms().fireAlarm(scheduled(alarmId));
        idle();
    }

    /**
     * Runs the AlarmService that AlarmReceiver started.
     */
    public static void runStartedAlarmService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (!AlarmService.class.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started);
        }
        Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
        idle();
    }

    /**
     * The default alarm sound can be played; nothing plays yet and no screen of an earlier test is
     * in front.
     */
    public static void tonesPlayable() {
        ActivityManager.getInstance().setActivity(null);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Settings.System.DEFAULT_ALARM_ALERT_URI),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicPlayUtil.getInstance().stopMusic();
    }

    public static boolean ringing() {
        return MusicPlayUtil.getInstance().isPlaying();
    }

    public static boolean vibrating() {
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    public static AlarmFragmentDialog dialogOn(FragmentActivity activity) {
        return (AlarmFragmentDialog) activity.getSupportFragmentManager().findFragmentByTag(Constants.ALARM_DIALOG_TAG);
    }
}
