package mellario.com.digitalclockdomo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** An hourly chime plays its hour's voice only in that hour; its tag pads the hour and says 24 for midnight. */
@RunWith(RobolectricTestRunner.class)
public class HourlyChimeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        LitePal.initialize(app);
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        SharePreferenceUtil.putBoolean("IS_REMINDER", true);
        SharePreferenceUtil.putString("RING_PATH", "voice/default/adidi/adidi_");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private List<DataSource> chime(int hour, int localHour) {
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        int offset = ((localHour - utcHour) % 24 + 24 + 11) % 24 - 11;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        AlarmItem item = new AlarmItem(200000 + hour);
        item.setTag(hour <= 9 ? "整点报时0" + hour : "整点报时" + hour);
        SharePreferenceUtil.putBoolean("auto_start", true);
        played.clear();
        Robolectric.buildService(AlarmService.class, new Intent(app, AlarmService.class).putExtra(Constants.ALARM_ITEM, item)).create().startCommand(0, 1);
        return played;
    }

    private DataSource voice(String hour) throws IOException {
        return DataSource.toDataSource("asset@" + app.getAssets().openFd("voice/default/adidi/adidi_" + hour + ".m4a").getStartOffset());
    }

    @Test
    public void aChimePlaysInItsOwnHourOnlyMidnightBeingTwentyFour() throws IOException {
        assertEquals(voice("09"), chime(9, 9).get(0));
        assertEquals(voice("24"), chime(24, 0).get(0));
        assertEquals(voice("13"), chime(13, 13).get(0));
        assertTrue(chime(7, 8).isEmpty());
    }
}
