/*
 * Builds lists of MusicInfo from two Android sources: the system ringtones through RingtoneManager
 * and the audio files on external storage through a MediaStore query sorted by title key. Both
 * methods walk a cursor, copy an id, a title and a location string into a new MusicInfo, log the
 * values and close the cursor. Both queries use the Context passed to the constructor.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.bean.MusicInfo;

public class SystemRingUtil {

    private Context context;

    public SystemRingUtil(Context context) {
        this.context = context;
    }


    public List<MusicInfo> getRingtones() {
        List<MusicInfo> mMusicList = new ArrayList<>();
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);

        Cursor cursor = ringtoneManager.getCursor();

        // The cursor starts before the first row, so each pass calls moveToNext before reading. A
        // count of 0 skips the loop and returns an empty list.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            MusicInfo musicInfo = new MusicInfo();
            musicInfo.setmId(cursor.getInt(RingtoneManager.ID_COLUMN_INDEX));
            Log.d("music", "id----" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX));
            musicInfo.setmTitle(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            Log.d("music", "title----" + cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            musicInfo.setmUri(cursor.getString(RingtoneManager.URI_COLUMN_INDEX));
            Log.d("music", "uri----" + cursor.getString(RingtoneManager.URI_COLUMN_INDEX));
            mMusicList.add(musicInfo);
        }
        // The default ringtone is only logged here. It is not added to the returned list.
        Log.d("music", "1111111uri----" + getDefaultRingtoneUri(context));
        // The cursor is closed only after all rows are copied, because closing it earlier would
        // stop the reads in the loop.
        cursor.close();
        return mMusicList;
    }

    private Uri getDefaultRingtoneUri(Context context) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        return uri;
    }

    /**
     * 获取SD卡中的音乐列表，按标题排序
     *
     * @return 查询失败时返回null
     */
    public List<MusicInfo> getLocalMusicList() {

        // Stays null when the query returns no cursor, so callers can tell a failed query from an
        // empty music library.
        List<MusicInfo> musicList = null;

        //生成动态数组，并且转载数据
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.Media.TITLE_KEY);

        if (cursor != null) {
            musicList = new ArrayList<>();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                MusicInfo musicInfo = new MusicInfo();
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));//音乐id
                String title = cursor.getString((cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));//音乐标题
                // DATA holds a file path rather than a content URI, so mUri holds a different kind
                // of value than in getRingtones.
                String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));//音乐的url路径
                Log.d("music", "id****" + id + "title****" + title + "url****" + url);
                musicInfo.setmId(id);
                musicInfo.setmTitle(title);
                musicInfo.setmUri(url);
                musicList.add(musicInfo);
            }
            cursor.close();
        }
        return musicList;
    }

}
