/*
 * Shows the full-screen overlay used during a timed forced lock: a clock, the date, the lock span,
 * and three controls for exiting early, opening a whitelisted app and choosing background music.
 * Each control opens a popup, and that popup is stored in the single popupWindow field so that
 * dismissPopup and onDetachedFromWindow can close whichever one is open. The view registers itself
 * on the default EventBus in init. On every UpdateTimeEvent it refreshes the clock, ends the lock
 * once endTime has passed, and checks whether the app launched from the whitelist is still in
 * front, calling LockManager.hideLock or showLock accordingly. The music choice and the on/off
 * state are kept in the "z_z_pref_name" shared preferences, and a looping MediaPlayer plays the
 * chosen raw resource until music is switched off or the view is detached.
 */
package com.cyvirel.forcedlockscreen.view;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirel.R;
import com.cyvirel.BitmapUtils;
import com.cyvirel.SpUtils;
import com.cyvirel.MusicCloseEvent;
import com.cyvirel.Constant;
import com.cyvirel.TimeFormatter;
import com.cyvirel.forcedlockscreen.UpdateTimeEvent;
import com.cyvirel.lock.LockManager;
import com.cyvirel.lock.helper.LockHelper;
import com.cyvirel.zhuanzhu.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener itself, so the three controls wired in init share one onClick that
 * dispatches by view id; any other id is ignored.
 */
public class ForcedLockScreenView extends LinearLayout implements View.OnClickListener {

    /**
     * Row text colours for the music list: ACTIVE while music is on, INACTIVE while it is off,
     * applied in MusicAdapter.getView.
     */
    static final int ACTIVE_TEXT_COLOR = Color.parseColor("#0a1623");
    static final int INACTIVE_TEXT_COLOR = Color.parseColor("#7d7d7d");

    ImageView backgroundView;
    TextView timeView;
    TextView dateView;
    TextView lockSpanView;
    TextView musicNameView;
    Button closeButton;
    Button whiteListButton;
    LinearLayout musicLayout;
    Context context;
    MediaPlayer mediaPlayer;
    PopupWindow popupWindow;
    /**
     * Raw resource id of the last tapped track, and 0 when none has been tapped; the item listener
     * plays MUSIC_RAW_IDS[0] instead whenever this is 0.
     */
    int selectedSoundId = 0;
    /**
     * Copied into musicNameView when the music popup is dismissed. It stays null, leaving the
     * label unchanged, until a track is tapped while music is on.
     */
    String selectedMusicName = null;
    /**
     * The lock window is read once in init, on the same scale as System.currentTimeMillis. endTime
     * is start plus duration: a start of 1,000,000 with a duration of 1,800,000 gives an end of
     * 2,800,000.
     */
    long startTime;
    long endTime;
    /**
     * Package of the app last launched from the whitelist. While it is empty, no usage event or
     * process matches it, so each tick reports background and calls showLock.
     */
    String lockedPackageName = "";

    /**
     * Rebuilt by loadWhiteList each time the whitelist popup opens. WhiteListAdapter holds this
     * same list, and launchApp indexes it by grid position, so both must refer to the same
     * contents.
     */
    List<AppInfo> whiteList = new ArrayList<>();
    /**
     * The highlighted music row, where -1 means none. It is read from preferences on the first
     * music popup only and is reset to -1 when music is switched off.
     */
    int selectedRow = -1;
    /**
     * firstOpen limits the preference read of selectedRow to one time. firstPlay limits the
     * MusicCloseEvent posted by playMusic to the first call.
     */
    boolean firstOpen = true;
    boolean firstPlay = true;

    /**
     * Look-back window for the usage query: 60 s gives the range now - 60,000 ms to now.
     */
    int checkIntervalSeconds = 60;
    /**
     * Scratch collections reused by checkForegroundByUsage and cleared at the start of every
     * query.
     */
    Set<String> packageNames = new HashSet<>();
    List<UsageEvents.Event> usageEvents = new ArrayList<>();

    public ForcedLockScreenView(Context context) {
        this(context, null);
    }

    public ForcedLockScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForcedLockScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Every constructor reaches this, because the two shorter ones chain to the three-argument
     * one. Registration is guarded because EventBus throws if the same subscriber registers twice.
     */
    void init(Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.context = context;

        this.bringToFront();

        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // view is this view itself and the lookups below search it.
        View view = LayoutInflater.from(context).inflate(R.layout.forced_lock_screen_float_view, this);

        backgroundView = view.findViewById(R.id.iv_forced_screen_bg);
        dateView = view.findViewById(R.id.tv_date);
        timeView = view.findViewById(R.id.tv_time);
        lockSpanView = view.findViewById(R.id.tv_lock_span);
        musicNameView = view.findViewById(R.id.tv_music_name);
        closeButton = view.findViewById(R.id.bt_close);
        whiteListButton = view.findViewById(R.id.bt_white_list);
        musicLayout = view.findViewById(R.id.music_layout);

        closeButton.setOnClickListener(this);
        whiteListButton.setOnClickListener(this);
        musicLayout.setOnClickListener(this);

        // The span is computed only here, so a config change after construction alters neither
        // endTime nor the label.
        startTime = LockManager.getInstance().getConfig().getStartTime();
        long duration = LockManager.getInstance().getConfig().getDuration();
        endTime = startTime + duration;
        String timeLock = view.getResources().getString(R.string.time_lock);
        String startTimeText = TimeFormatter.formatTime(startTime, true);
        String endTimeText = TimeFormatter.formatTime(endTime, true);
        // The label reads: the time_lock string, a blank line, then "start - end" as formatted by
        // TimeFormatter.
        String textSpan = timeLock + "\n\n" + startTimeText + " - " + endTimeText;
        lockSpanView.setText(textSpan);

        dateView.setText(TimeFormatter.getCurrentDate());

        // This resolves to the int overload below, not View.setBackground, so the bitmap goes into
        // backgroundView rather than onto this layout's own background.
        setBackground(R.drawable.bg_default);

    }

    /**
     * Does nothing before init has found the views. If decoding yields null, the previous image
     * stays.
     */
    public void setBackground(int bgRes) {
        if (backgroundView == null || context == null) {
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(context, bgRes);
        if (bitmap != null) {
            backgroundView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("ForcedLockScreenView ", "onAttachedToWindow ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseMediaPlayer();
        dismissPopup();
        Log.e("ForcedLockScreenView ", "onDetachedFromWindow ");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_close) {
            showExitDialog(v);
        } else if (id == R.id.bt_white_list) {
            showWhiteListDialog(v);
        } else if (id == R.id.music_layout) {
            showMusicDialog(v);
        }
    }


    /**
     * Opens a centred popup listing the whitelisted apps. Tapping an app closes the popup and
     * launches that app.
     */
    private void showWhiteListDialog(final View v) {

        final View inflate = LayoutInflater.from(context).inflate(R.layout.white_list_poput_view, null);

        // On a 1080-pixel-wide screen this gives 1080 * 4 / 5 = 864 px; multiplying before
        // dividing avoids losing precision in integer division.
        int width = v.getResources().getDisplayMetrics().widthPixels * 4 / 5;

        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(inflate, width, height);

        //设置焦点
        popupWindow.setFocusable(true);
        //设置点击外部隐藏
        popupWindow.setOutsideTouchable(true);
        //设置是否响应触摸事件
        popupWindow.setTouchable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.bg_white_list_window));

        //设置进入和退出的动画
        popupWindow.setAnimationStyle(R.style.white_list_popup_window_animation);

        ImageView imageView = inflate.findViewById(R.id.iv_complete);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        GridView gridView = inflate.findViewById(R.id.white_list_grid_view);
        // The list is reloaded before the adapter is built, so each opening reflects the currently
        // saved whitelist.
        loadWhiteList(v.getContext());
        gridView.setAdapter(new WhiteListAdapter(v.getContext(), whiteList));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed first; launchApp then hides the lock and starts the chosen
                // app.
                dismissPopup();
                launchApp(position);
            }
        });

        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }


    /**
     * Shows a centred confirmation: OK closes it and calls stopLock to end the lock early, while
     * Cancel only closes it. A null anchor shows nothing.
     */
    private void showExitDialog(final View v) {

        if (v == null) {
            return;
        }
        final View inflate = LayoutInflater.from(context).inflate(R.layout.times_tips_popup_view, null);

        int width = v.getResources().getDisplayMetrics().widthPixels * 4 / 5;

        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(inflate, width, height);

        //设置焦点
        popupWindow.setFocusable(true);
        //设置点击外部隐藏
        popupWindow.setOutsideTouchable(true);
        //设置是否响应触摸事件
        popupWindow.setTouchable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.bg_white_list_window));

        //设置进入和退出的动画
        popupWindow.setAnimationStyle(R.style.white_list_popup_window_animation);

        TextView tvContent = inflate.findViewById(R.id.tv_content);
        String content = inflate.getResources().getString(R.string.determine_the_exit);
        tvContent.setText(content);

        inflate.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dismisses directly rather than through dismissPopup, so the popupWindow
                // field keeps its reference to the closed popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                stopLock(LockManager.getInstance().getConfig().getLockActivity());

            }
        });

        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a full-width popup at the bottom with an on/off switch and the track list. Tapping a
     * track while music is on plays it in a loop; otherwise a toast is shown. On dismissal, the
     * chosen track name, if any, is copied to musicNameView.
     */
    private void showMusicDialog(final View v) {

        if (v == null) {
            return;
        }
        final View inflate = LayoutInflater.from(context).inflate(R.layout.option_music_dialog_view, null);

        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow = new PopupWindow(inflate, width, height);

        //设置焦点
        popupWindow.setFocusable(true);
        //设置点击外部隐藏
        popupWindow.setOutsideTouchable(true);
        //设置是否响应触摸事件
        popupWindow.setTouchable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.bg_option_settings_window));

        //设置进入和退出的动画
        popupWindow.setAnimationStyle(R.style.popup_window_animation);

        final SwitchCompat switchCompat = inflate.findViewById(R.id.switch_compat);
        final ListView listView = inflate.findViewById(R.id.music_list_view);
        ImageView imageView = inflate.findViewById(R.id.iv_window_music_select_completed);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        // Both the switch and the adapter take the saved state, which is on when nothing has been
        // saved.
        boolean state = isMusicPlaying(context);
        switchCompat.setChecked(state);

        // Only the first opening reads the saved row. Later openings keep the in-memory
        // selectedRow, including a -1 set by switching music off.
        if (firstOpen) {
            SharedPreferences preferences = context.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
            selectedRow = preferences.getInt("music_selected_row", -1);
            firstOpen = false;
        }

        final List<String> names = new ArrayList<>();

        // MUSIC_NAMES is indexed in step with MUSIC_RAW_IDS, so it must be at least as long.
        for (int i = 0; i < Constant.MUSIC_RAW_IDS.length; i++) {
            String name = getResources().getString(Constant.MUSIC_NAMES[i]);
            names.add(name);
        }

        final MusicAdapter musicAdapter = new MusicAdapter(v.getContext(), names, isMusicPlaying(v.getContext()));

        listView.setAdapter(musicAdapter);
        // Switching on only marks the rows active and saves the state; playback waits for a track
        // tap. Switching off clears the highlight, saves the state, posts MusicCloseEvent and
        // frees the player.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (musicAdapter != null) {
                        musicAdapter.setPlaying(true);
                        musicAdapter.notifyDataSetChanged();
                    }
                    savePlayState(true, buttonView.getContext());
                } else {
                    if (musicAdapter != null) {
                        selectedRow = -1;
                        musicAdapter.setPlaying(false);
                        musicAdapter.notifyDataSetChanged();
                    }
                    savePlayState(false, buttonView.getContext());
                    EventBus.getDefault().post(new MusicCloseEvent(true));
                    if (mediaPlayer != null) {
                        releaseMediaPlayer();
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The saved state is read instead of the switch; the result is the same because
                // the switch listener saves every change.
                if (isMusicPlaying(view.getContext())) {
                    // Both arrays are indexed by list position, because names was built in the
                    // same order from MUSIC_NAMES.
                    selectedSoundId = Constant.MUSIC_RAW_IDS[position];
                    selectedMusicName = getResources().getString(Constant.MUSIC_NAMES[position]);
                    selectedRow = position;
                    if (musicAdapter != null) {
                        musicAdapter.notifyDataSetChanged();
                    }
                    playMusic(view.getContext(), selectedSoundId == 0 ? Constant.MUSIC_RAW_IDS[0] : selectedSoundId);
                } else {
                    String message = inflate.getResources().getString(R.string.not_music_playing);
                    Toast.makeText(view.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The dismiss listener is attached after showing, and it still fires for any later
        // dismissal, whether from the tick icon, an outside touch or dismissPopup.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (selectedMusicName != null) {
                    musicNameView.setText(selectedMusicName);
                }
            }
        });
    }

    /**
     * Writes play_key with apply(), so the write finishes asynchronously. A null context skips the
     * write and leaves the old state.
     */
    private void savePlayState(boolean play, Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
        if (play) {
            sharedPreferences.edit().putBoolean("play_key", true).apply();
        } else {
            sharedPreferences.edit().putBoolean("play_key", false).apply();
        }
    }

    // 通过进程重要性判断被放行的应用是否已不在前台
    private boolean isInBackground(final Context context, boolean isTopHome) {
        // Returns false only when a process named exactly lockedPackageName has FOREGROUND or
        // VISIBLE importance. Any other importance, or no matching process, counts as background.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(lockedPackageName)) {

                int importance = appProcess.importance;
                switch (importance) {
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
                        return false;
                    default:
                        return true;
                }
            }
        }

        return true;
    }

    /**
     * False when context is null; true when no state was ever saved, as on the focus screen.
     */
    private boolean isMusicPlaying(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences preference = context.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
        return preference.getBoolean("play_key", true);
    }

    /**
     * Any previous player is released before a new one is created, so at most one track plays. If
     * MediaPlayer.create returns null or throws, mediaPlayer stays null and the method returns
     * without playing.
     */
    private void playMusic(Context context, int sound) {
        try {
            releaseMediaPlayer();
            mediaPlayer = MediaPlayer.create(context, sound);
            if (firstPlay) {
                // This runs after the first create call even if that call returned null, because
                // the null check comes later.
                EventBus.getDefault().post(new MusicCloseEvent(true));
                firstPlay = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer = null;
        }

        if (mediaPlayer == null) {
            return;
        }

        // 播放结束后重新播放，实现循环
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });

        mediaPlayer.start();
    }

    /**
     * Nulling the field makes repeated calls do nothing, and it lets callers test whether a player
     * exists.
     */
    void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The text colour follows playing, and the highlight follows the outer view's selectedRow, so
     * callers must call notifyDataSetChanged after changing either one.
     */
    class MusicAdapter extends BaseAdapter {

        List<String> musicNames;
        Context context;
        boolean playing;

        public MusicAdapter(Context context, List<String> musicNames, boolean playing) {
            this.musicNames = musicNames;
            this.context = context;
            this.playing = playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        @Override
        public int getCount() {
            // A null list gives an empty list view instead of an exception.
            return musicNames != null ? musicNames.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return musicNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_music_layout, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(musicNames.get(position));

            if (playing) {
                holder.nameView.setTextColor(ACTIVE_TEXT_COLOR);
            } else {
                holder.nameView.setTextColor(INACTIVE_TEXT_COLOR);
            }

            // Both branches set the background, so a recycled row that was highlighted loses the
            // highlight when bound to another position.
            if (position == selectedRow) {
                holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_selected_bg));
            } else {
                holder.itemLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }

            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            LinearLayout itemLayout;

            public ViewHolder(View itemView) {
                nameView = itemView.findViewById(R.id.tv_item_music_name);
                itemLayout = itemView.findViewById(R.id.ll_item_layout);
            }
        }
    }

    /**
     * Unregistering first stops further UpdateTimeEvents from reaching this view.
     * LockHelper.unlock is then called only if a context is present.
     */
    public void stopLock(Class clazz) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (context != null) {
            LockHelper.getInstance().unlock(context);
        }
    }

    /**
     * Turns the saved package names into AppInfo entries, with labels and icons from
     * PackageManager. A package that is no longer installed throws NameNotFoundException and is
     * skipped, so the list can be shorter than the saved set.
     */
    private void loadWhiteList(Context context) {
        if (context == null) {
            return;
        }
        whiteList.clear();

        Set<String> list = SpUtils.getWhiteList(context);

        PackageManager pm = context.getPackageManager();

        for (String packageName : list) {
            try {
                PackageInfo pkg = pm.getPackageInfo(packageName, 0);
                AppInfo appInfo = new AppInfo();
                appInfo.appName = pkg.applicationInfo.loadLabel(pm).toString();
                appInfo.packageName = pkg.packageName;
                appInfo.icon = pkg.applicationInfo.loadIcon(pm);
                whiteList.add(appInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the overlay before starting the app. If no launch intent is found, or starting the app
     * throws, the lock is shown again. FLAG_ACTIVITY_NEW_TASK is added because the context need
     * not be an activity.
     */
    private void launchApp(int position) {
        LockManager.getInstance().hideLock();
        AppInfo appInfo = whiteList.get(position);
        // This is set before the intent lookup, so it stays set even when the launch fails.
        lockedPackageName = appInfo.packageName;
        Intent intent = null;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
        } catch (Exception e) {
            try {
                LockManager.getInstance().showLock();
            } catch (Exception e1) {
            }
        }

        if (intent == null) {
            LockManager.getInstance().showLock();
            return;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LockManager.getInstance().showLock();
        }
    }

    /**
     * Delivered on the main thread because updateTime touches views and popups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        updateTime();
    }

    /**
     * Once the current time reaches endTime, this closes any popup, starts the configured lock
     * activity and calls stopLock; with an endTime of 2,800,000, a tick at exactly 2,800,000 ends
     * the lock because the test is >=. The clock refresh and the foreground check below still run
     * in that same call.
     */
    private void updateTime() {
        long currentTimeMillis = System.currentTimeMillis();

        if (currentTimeMillis >= endTime) {
            if (context != null) {
                dismissPopup();
                try {
                    Intent intent = new Intent(context, LockManager.getInstance().getConfig().getLockActivity());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
            stopLock(LockManager.getInstance().getConfig().getLockActivity());
        }

        if (timeView != null) {
            String time = TimeFormatter.getCurrentTime();
            timeView.setText(time);
        }

        // true means the whitelisted app is not in front, or none was launched, so the overlay is
        // shown. false hides the overlay, but only after an app has been launched from the
        // whitelist.
        boolean backgroundRunningProcess = getBackgroundRunningProcess();

        if (backgroundRunningProcess) {
            Log.e("ForcedLockScreenView ", "background " + backgroundRunningProcess);
            LockManager.getInstance().showLock();
        } else {
            if (!"".equals(lockedPackageName)) {
                Log.e("ForcedLockScreenView ", "!background hide " + backgroundRunningProcess);
                LockManager.getInstance().hideLock();
            }

            Log.e("ForcedLockScreenView ", "!background " + backgroundRunningProcess);
        }
    }

    /**
     * Uses usage events on Lollipop and later, and process importance on earlier versions.
     */
    private boolean getBackgroundRunningProcess() {
        boolean backgroundProcess;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backgroundProcess = checkForegroundByUsage(context);
        } else {
            backgroundProcess = isInBackground(context, true);
        }

        return backgroundProcess;
    }

    // 查询最近一段时间的使用事件，找到被放行应用的事件后，只有“移到后台”才视为在后台
    private boolean checkForegroundByUsage(Context context) {
        // A null context counts as background, which keeps the lock shown.
        if (context == null) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageEvents usageEvents = null;
            UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

            if (usage != null) {
                long now = System.currentTimeMillis();
                // 60 * 1000 = 60,000 ms. If the app had no event within that window, the scan
                // below finds nothing and the method reports background.
                usageEvents = usage.queryEvents(now - checkIntervalSeconds * 1000, now);

                if (usageEvents != null) {

                    packageNames.clear();
                    this.usageEvents.clear();

                    while (usageEvents.hasNextEvent()) {
                        // A fresh Event is needed for each call because getNextEvent fills the
                        // object passed in; reusing one object would leave the list holding the
                        // same event repeatedly.
                        UsageEvents.Event event = new UsageEvents.Event();
                        boolean nextEvent = usageEvents.getNextEvent(event);
                        if (nextEvent) {
                            this.usageEvents.add(event);
                        }
                    }

                    // Scanning from the end means the first match is the app's latest event in the
                    // window.
                    for (int i = this.usageEvents.size() - 1; i >= 0; i--) {
                        UsageEvents.Event ev = this.usageEvents.get(i);
                        if (ev.getPackageName().equals(lockedPackageName)) {
                            return ev.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * The field is cleared only after dismissing a popup that is showing. A popup already closed
     * some other way keeps its reference.
     */
    void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
