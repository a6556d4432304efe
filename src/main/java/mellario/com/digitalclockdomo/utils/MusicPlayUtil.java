package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

/**
 * One player for the whole app: a new sound stops the one before it. Alarm rings loop until
 * stopMusic; asset sounds (the hourly chime, previews) play once.
 */
public class MusicPlayUtil {
    private static final String TAG = MusicPlayUtil.class.getSimpleName();
    private static MusicPlayUtil instance;
    private MediaPlayer mediaPlayer;

    private MusicPlayUtil() {
    }

    public static synchronized MusicPlayUtil getInstance() {
        if (instance == null) {
            instance = new MusicPlayUtil();
        }
        return instance;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * The device's default alarm sound, or its ringtone where no alarm sound is set.
     */
    public void playMusic(Context context) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        startRing(uri, context);
    }

    public void startRing(Uri uri, Context context) {
        stopMusic();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            start(player, true);
        } catch (Exception e) {
            Log.e(TAG, "can't play " + uri, e);
            player.release();
        }
    }

    public void startRes(AssetFileDescriptor afd) {
        stopMusic();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            start(player, false);
        } catch (Exception e) {
            Log.e(TAG, "can't play the asset", e);
            player.release();
        }
    }

    private void start(MediaPlayer player, boolean looping) throws Exception {
        player.setAudioStreamType(looping ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC);
        player.setLooping(looping);
        player.prepare();
        player.start();
        mediaPlayer = player;
    }

    public void stopMusic() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop", e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
