package mellario.com.digitalclockdomo.timreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.service.AlarmService;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The hourly chime: its hour's voice plays only in that hour; its tag pads the hour and says 24 for midnight. */
@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        LitePal.initialize(app);
        // a sound is known by its place in the app's package
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private DataSource voice(String hour) throws IOException {
        return DataSource.toDataSource("asset@" + app.getAssets().openFd("voice/default/adidi/adidi_" + hour + ".m4a").getStartOffset());
    }

    /** Moves the device to a zone where it is now that hour of the day. */
    private static void setLocalHour(int hour) {
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        int offset = ((hour - utcHour) % 24 + 24 + 11) % 24 - 11;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @Test
    public void theChimeSwitchedOnWithAnHourPlaysThatHoursVoiceAtThatHour() throws IOException {
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        reminder.findViewById(R.id.reminder_action).performClick();
        assertFalse(reminder.findViewById(R.id.reminder_am_unused).isShown());
        RecyclerView morning = reminder.findViewById(R.id.reminder_am_recyclerView);
        morning.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        morning.layout(0, 0, 1080, 1920);
        morning.getChildAt(6).findViewById(R.id.reminder_tv).performClick();
        assertEquals(voice("07"), played.get(played.size() - 1));
        assertEquals("[7]", SharePreferenceUtil.getList(ReminderActivity.REMINDER_TIMES_KEY).toString());
        // the clock pages show the chime icon while getInt(REMINDER_TIMES_KEY) > 0
        assertEquals(1, SharePreferenceUtil.getInt(ReminderActivity.REMINDER_TIMES_KEY));
        AlarmItem seven = DataSupport.where("alarmId = ?", "200007").find(AlarmItem.class).get(0);
        assertEquals("整点报时07", seven.getTag());

        setLocalHour(7);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("200007".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        played.clear();
        Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
        assertEquals(voice("07"), played.get(played.size() - 1));
    }

    /** Switched off and on again, the chime's grid marks the one hour picked and no other. */
    @Test
    public void onlyThePickedHourStaysMarkedWhenTheChimeIsSwitchedOffAndOn() {
        SharePreferenceUtil.putList(ReminderActivity.REMINDER_TIMES_KEY, new ArrayList<>());
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View chime = reminder.findViewById(R.id.reminder_action);
        chime.performClick();
        RecyclerView morning = reminder.findViewById(R.id.reminder_am_recyclerView);
        morning.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        morning.layout(0, 0, 1080, 1920);
        morning.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.reminder_tv).performClick();
        chime.performClick();
        chime.performClick();
        morning.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        morning.layout(0, 0, 1080, 1920);
        for (int position = 0; position < 12; position++) {
            assertEquals(position == 11, morning.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.reminder_tv).isSelected());
        }
    }

    /** First visit, chime off, on the default 320x470 dp screen: the 13-24 grid shows whole, and each overlay covers only its own grid. */
    @Test
    public void withTheChimeOffBothGridsShowUnderTheirOwnOverlays() {
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View evening = reminder.findViewById(R.id.reminder_pm_recyclerView);
        Rect shown = new Rect();
        assertTrue(evening.getGlobalVisibleRect(shown));
        assertEquals(evening.getHeight(), shown.height());
        assertEquals(evening.getHeight(), reminder.findViewById(R.id.reminder_pm_unused).getHeight());
        assertEquals(reminder.findViewById(R.id.reminder_am_recyclerView).getHeight(), reminder.findViewById(R.id.reminder_am_unused).getHeight());
    }

    private List<DataSource> chime(int hour, int localHour) {
        setLocalHour(localHour);
        AlarmItem item = new AlarmItem(200000 + hour);
        item.setTag(hour <= 9 ? "整点报时0" + hour : "整点报时" + hour);
        SharePreferenceUtil.putBoolean("IS_REMINDER", true);
        SharePreferenceUtil.putString("RING_PATH", "voice/default/adidi/adidi_");
        SharePreferenceUtil.putBoolean("auto_start", true);
        played.clear();
        Robolectric.buildService(AlarmService.class, new Intent(app, AlarmService.class).putExtra(Constants.ALARM_ITEM, item)).create().startCommand(0, 1);
        return played;
    }

    @Test
    public void aChimePlaysInItsOwnHourOnlyMidnightBeingTwentyFour() throws IOException {
        assertEquals(voice("09"), chime(9, 9).get(0));
        assertEquals(voice("24"), chime(24, 0).get(0));
        assertEquals(voice("13"), chime(13, 13).get(0));
        assertTrue(chime(7, 8).isEmpty());
    }
}
