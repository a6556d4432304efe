package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mellario.com.digitalclockdomo.AlarmTestSupport;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;

@RunWith(RobolectricTestRunner.class)
public class RingToneSelectActivityTest {

    static final String SONG = "/sdcard/Music/morning.mp3";

    /**
     * The media store of the phone, holding one song; every query answers it in the asked columns.
     */
    public static class OneSongMediaStore extends AlarmTestSupport.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection
                    : new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i];
                row[i] = column.equals(MediaStore.Audio.Media._ID) ? (Object) 7
                        : column.equals(MediaStore.Audio.Media.DATA) ? SONG
                        : column.startsWith("\"") ? column.replace("\"", "") : "Morning";
            }
            cursor.addRow(row);
            return cursor;
        }
    }

    @Test
    public void aSongOfThePhoneIsPlayedAsPreviewAndReturnedAsTheRingtone() {
        Robolectric.setupContentProvider(OneSongMediaStore.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(SONG)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        RingToneSelectActivity activity = Robolectric.buildActivity(RingToneSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.save_tv).isEnabled());

        RecyclerView music = activity.findViewById(R.id.music_recycler);
        music.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(MusicPlayUtil.getInstance().isPlaying());

        activity.findViewById(R.id.save_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(SONG, result.getStringExtra("path"));
        assertEquals("Morning", result.getStringExtra("title"));
        assertFalse(MusicPlayUtil.getInstance().isPlaying());
        assertTrue(activity.isFinishing());
    }
}
