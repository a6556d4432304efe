/*
 * Runs a focus-timer screen: the user picks a duration in 5-minute steps, an optional short title
 * and a looping background sound, then starts a TimeView countdown that can be paused, resumed or
 * cancelled. When the countdown finishes, its minutes are added to stored daily and total
 * counters. Layout clicks arrive in onZhuanZhuClick, which keeps TimeView, the single MediaPlayer
 * field and the ViewAnimator panels in step. init wires the duration controls and the satisfaction
 * survey, and initData installs the finish listener and the keep-screen-on switch. Starting app
 * locking needs a running timer, a PermissionChecker grant and usage-stats access, and then a
 * confirm dialog hands the TimeView time to LockManager.
 */
package com.cyvirel.zhuanzhu;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.cyvirel.NumberSeekBar;
import com.cyvirel.R;
import com.cyvirel.SatisfactionHelper;
import com.cyvirel.SpUtils;
import com.cyvirel.MusicCloseEvent;
import com.cyvirel.Constant;
import com.cyvirel.TimeFormatter;
import com.cyvirel.lock.LockManager;
import com.cyvirel.lock.permission.checker.PermissionChecker;
import com.cyvirel.zhuanzhu.view.TimeView;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.feedback.FeedbackManager;
import com.wm.common.feedback.FunctionFeedbackDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity holds at most one MediaPlayer, in mediaPlayer, because playMusic is the only place
 * a player is created and it releases the previous one first. Cancel, finish, a MusicCloseEvent
 * and onDestroy all release it through releaseMediaPlayer.
 */
public class ZhuanZhuActivity extends AppCompatActivity {

    /**
     * Text colours for music rows. The darker one is used while playback is enabled and the grey
     * one while it is disabled, whichever row is selected.
     */
    static final int SELECTED_TEXT_COLOR = Color.parseColor("#0a1623");
    static final int UNSELECTED_TEXT_COLOR = Color.parseColor("#7d7d7d");
    TimeView timeView;
    ViewAnimator viewAnimator;
    Button startButton;
    ImageView settingsIcon;
    SwitchCompat keepScreenOnSwitch;
    /**
     * Raw resource id of the chosen sound. A value of 0 means nothing has been chosen yet, and
     * both play paths then fall back to Constant.MUSIC_RAW_IDS[0].
     */
    int selectedMusicId = 0;
    /**
     * Starts as a default name. The first showMusicDialog call replaces it with the resource name
     * of entry 0 and selects row 0. Its value is copied into musicNameView whenever the music
     * dialog is dismissed.
     */
    String selectedMusicName = "虫鸣";
    MediaPlayer mediaPlayer;
    TextView musicNameView;
    /**
     * Set once in onCreate to 25 followed by the minutes string. The start path only checks and
     * parses it; the timer length itself comes from durationMinutes.
     */
    String durationText;
    NumberSeekBar durationSeekBar;
    TextView durationNumView;
    ImageView minusButton;
    ImageView plusButton;

    BottomSheetDialog musicDialog;
    /**
     * Chosen duration in minutes. The seek-bar listener keeps it a multiple of 5 and at least 5,
     * and the plus button only steps while it is below 125.
     */
    int durationMinutes = 25;
    /**
     * Index of the highlighted row in the music list, read by MusicListAdapter.getView on every
     * redraw; -1 highlights nothing. It is saved as music_selected_row when locking is confirmed.
     */
    int selectedMusicRow = -1;
    EditText titleInput;
    private RelativeLayout satisfiedAlarmLayout;
    private LinearLayout satisfiedLayout;
    private LinearLayout unsatisfiedLayout;

    /**
     * Keeps one static Toast and reuses it, so quick repeated messages replace the shown text
     * instead of queueing a new toast each time. The Toast is created with the first context
     * passed in.
     */
    public static class ToastHelper {

        private static Toast sToast;

        public static void show(Context context, String msg, int duration) {
            if (sToast == null) {
                sToast = Toast.makeText(context, msg, duration);
            } else {
                sToast.setText(msg);
                sToast.setDuration(duration);
            }
            sToast.show();
        }
    }


    /**
     * Stores play_key in z_z_pref_name. isPlayEnabled reads it back with a default of true, so
     * playback stays on until the switch in the music dialog is turned off. A null activity is
     * ignored.
     */
    private void setPlayEnabled(boolean enabled, AppCompatActivity activity) {
        if (null == activity)
            return;
        SharedPreferences pref = activity.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
        if (enabled) {
            pref.edit().putBoolean("play_key", true).apply();
        } else {
            pref.edit().putBoolean("play_key", false).apply();
        }
    }


    /**
     * Restores the keep-screen-on switch from flag_key (default false) and returns the stored
     * value. It runs in initData before the switch's listener is attached, so setting the checked
     * state here does not call setKeepScreenOn.
     */
    private boolean syncKeepScreenSwitch(AppCompatActivity activity) {
        boolean flag = false;
        SharedPreferences pref = activity.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
        flag = pref.getBoolean("flag_key", false);
        if (flag) {
            keepScreenOnSwitch.setChecked(true);
        } else {
            keepScreenOnSwitch.setChecked(false);
        }
        return flag;
    }

    /**
     * Builds a new BottomSheetDialog on every call and keeps it in musicDialog so onPause can
     * dismiss it. The list has one row per Constant.MUSIC_RAW_IDS entry, titled from MUSIC_NAMES
     * at the same index, so the two arrays must line up. The switch writes play_key, and turning
     * it off also clears the highlight and releases the player.
     */
    private void showMusicDialog(final View target) {
        musicDialog = new BottomSheetDialog(target.getContext());
        final View musicDialogView = LayoutInflater.from(this).inflate(R.layout.option_music_dialog_view, null);
        musicDialog.setContentView(musicDialogView);
        musicDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(R.drawable.bg_option_settings_window);
        musicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal copies the latest chosen name into the main screen label, whether the
                // dialog is closed by the done icon, by onPause or by the user.
                if (selectedMusicName != null) {
                    musicNameView.setText(selectedMusicName);
                }

            }
        });

        musicDialog.show();
        musicDialogView.findViewById(R.id.iv_window_music_select_completed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicDialog != null && musicDialog.isShowing())
                    musicDialog.dismiss();
            }
        });

        //关闭播放
        final SwitchCompat compat = (SwitchCompat) musicDialogView.findViewById(R.id.switch_compat);
        ListView musicListView = ((ListView) musicDialogView.findViewById(R.id.music_list_view));
        List<String> titleList = new ArrayList<String>();
        for (int i = 0; i < Constant.MUSIC_RAW_IDS.length; i++) {
            titleList.add(getResources().getString(Constant.MUSIC_NAMES[i]));
        }
        // The adapter starts enabled or greyed according to play_key, and it reads
        // selectedMusicRow from the activity every time it draws a row.
        final MusicListAdapter listAdapter = new MusicListAdapter(target.getContext(), titleList, isPlayEnabled(this));
        musicListView.setAdapter(listAdapter);
        boolean flag = isPlayEnabled(this);
        compat.setChecked(flag);
        // With playback off, or with no player alive, no row is highlighted even if one was chosen
        // earlier.
        if (!flag || mediaPlayer == null) {
            selectedMusicRow = -1;
        }
        compat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (listAdapter != null) {
                        listAdapter.setEnabled(true);
                        listAdapter.notifyDataSetChanged();
                    }
                    setPlayEnabled(true, ZhuanZhuActivity.this);
                } else {
                    if (listAdapter != null) {
                        selectedMusicRow = -1;
                        listAdapter.setEnabled(false);
                        listAdapter.notifyDataSetChanged();
                    }
                    setPlayEnabled(false, ZhuanZhuActivity.this);
                    if (mediaPlayer != null) {
                        releaseMediaPlayer();
                    }
                }
            }
        });


        musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap while play is enabled stores the id, name and row together, then redraws
                // the list for the new highlight. It starts the sound at once as a preview, and
                // playMusic releases any sound already playing. While play is disabled, a tap only
                // shows a toast.
                if (isPlayEnabled(ZhuanZhuActivity.this)) {
                    selectedMusicId = Constant.MUSIC_RAW_IDS[position];
                    selectedMusicName = getResources().getString(Constant.MUSIC_NAMES[position]);
                    selectedMusicRow = position;
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    int musicResId;
                    if (selectedMusicId == 0) {
                        musicResId = Constant.MUSIC_RAW_IDS[0];
                    } else {
                        musicResId = selectedMusicId;
                    }
                    playMusic(musicResId);
                } else {
                    Toast.makeText(view.getContext().getApplicationContext(), getResources().getString(R.string.not_music_playing), Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Runs only while the name still equals the initial default. It swaps in the resource name
        // of entry 0 and highlights row 0 without starting playback.
        if (selectedMusicName.equals("虫鸣")) {
            selectedMusicId = Constant.MUSIC_RAW_IDS[0];
            selectedMusicName = getResources().getString(Constant.MUSIC_NAMES[0]);
            selectedMusicRow = 0;
            listAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on this window and saves the choice as flag_key, which
     * syncKeepScreenSwitch reads on the next init.
     */
    private void setKeepScreenOn(boolean enabled, AppCompatActivity activity) {
        if (null == activity)
            return;
        SharedPreferences pref = activity.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
        if (enabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            pref.edit().putBoolean("flag_key", true).apply();
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            pref.edit().putBoolean("flag_key", false).apply();
        }
    }

    /**
     * The preference is read on every call rather than cached. A change made in the dialog
     * therefore applies to the next start or row tap.
     */
    private boolean isPlayEnabled(AppCompatActivity activity) {
        SharedPreferences pref = activity.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
        return pref.getBoolean("play_key", true);

    }

    /**
     * Creates a new player for the raw resource and loops it by restarting it in the completion
     * listener. The old player is released first. If create throws or returns null, mediaPlayer
     * stays null and nothing plays.
     */
    private void playMusic(int musicResId) {
        try {
            releaseMediaPlayer();
            mediaPlayer = MediaPlayer.create(ZhuanZhuActivity.this, musicResId);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer = null;
        }
        if (mediaPlayer == null)
            return;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.start();
    }

    private void openLogActivity(View v) {
        startActivity(new Intent(this, ZhuanZhuLogActivity.class));
    }

    /**
     * Asks for confirmation before locking. The message shows the TimeView time in whole minutes,
     * truncated, so 1,499,999 ms shows as 24. Only when OK is pressed is selectedMusicRow saved
     * and a LockEvent built with this activity class and the TimeView time, and LockManager then
     * locks from this activity.
     */
    private void showStartDialog(final View v) {
        if (v == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        int time = (int) timeView.getTime();
        //分钟数
        int min = time / 1000 / 60;

        builder.setTitle(getResources().getString(R.string.tip));
        builder.setMessage(getResources().getString(R.string.will_start_locking) + min + getResources().getString(R.string.want_to_continue));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharedPreferences sharedPreferences = v.getContext().getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
                sharedPreferences.edit()
                        .putInt("music_selected_row", selectedMusicRow)
                        .apply();
                LockManager lockManager = LockManager.getInstance();
                LockManager.LockEvent lockEvent = new LockManager.LockEvent(ZhuanZhuActivity.class, timeView.getTime());
                lockManager.setLockEvent(lockEvent);
                lockManager.lock(ZhuanZhuActivity.this);
            }
        });
        AlertDialog dialog = builder.create();
        // The dialog is sized to three quarters of the screen width; for example, a 1080 px wide
        // screen gives 810 px.
        int screenWidth = v.getResources().getDisplayMetrics().widthPixels;
        int wrapWidth = screenWidth * 3 / 4;
        dialog.getWindow().setLayout(wrapWidth,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.bg_white_list_window));
        dialog.show();
    }


    /**
     * Reads the usage-stats app op for this uid and package. The op is checked only above KITKAT.
     * On KITKAT itself, mode stays 0, which equals AppOpsManager.MODE_ALLOWED, so the method
     * returns true.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean hasUsageStatsPermission() {
        AppOpsManager usageStatsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mode = usageStatsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    private boolean isMusicPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * Looks up the views, then wires the lock entry, the duration controls and the survey, calling
     * initData in between. The seek bar's listener is attached after setProgress(durationMinutes),
     * so that first setProgress does not run the listener or set the TimeView time.
     */
    private void init() {
        timeView = (TimeView) findViewById(R.id.time_view);
        ImageView bgView = (ImageView) findViewById(R.id.iv_bg);
        viewAnimator = (ViewAnimator) findViewById(R.id.va_animator);
        startButton = (Button) findViewById(R.id.bt_start_timer);
        Button continueButton = (Button) findViewById(R.id.bt_continue);
        Button cancelButton = (Button) findViewById(R.id.bt_cancel);
        musicNameView = (TextView) findViewById(R.id.tv_music_name);
        keepScreenOnSwitch = (SwitchCompat) findViewById(R.id.switch_compat);
        settingsIcon = (ImageView) findViewById(R.id.iv_settings);
        titleInput = (EditText) findViewById(R.id.et_dialog_settings_new);
        durationNumView = (TextView) findViewById(R.id.sensitivity_num);
        durationSeekBar = (NumberSeekBar) findViewById(R.id.sensitivity_seekbar);
        minusButton = (ImageView) findViewById(R.id.timer_jian);
        plusButton = (ImageView) findViewById(R.id.timer_add);
        findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeView.showFirstChild();
            }
        });
        // locking can only be started while focusing
        findViewById(R.id.tv_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeView.isRunning()) {
                    checkAndStart(view);
                } else {
                    Toast.makeText(ZhuanZhuActivity.this, "开始专注后开启", Toast.LENGTH_SHORT).show();
                }
            }
        });

        initData();

        //设置内容
        durationSeekBar.setProgress(durationMinutes);
        durationNumView.setText(String.valueOf(durationMinutes));
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes are refused while the timer runs. The toast goes through ToastHelper, so
                // a drag that fires many changes shows one replaced toast instead of a stack.
                if (timeView.isRunning()) {
                    ToastHelper.show(ZhuanZhuActivity.this, "专注正在进行", Toast.LENGTH_SHORT);
                    return;
                }
                // round up to a multiple of 5 minutes, at least 5
                int step = progress % 5 != 0 ? progress - progress % 5 + 5 : progress;
                // Worked values: 23 becomes 25, 25 stays 25, and 0 stays 0 from the rounding and
                // is then raised to 5.
                if (step < 5) {
                    step = 5;
                }

                durationNumView.setText(String.valueOf(step));
                durationMinutes = step;
                // Converts minutes to milliseconds, so 25 gives 1,500,000. The value is pushed
                // into TimeView so the display follows the bar before the timer starts.
                long time = step * 60 * 1000;
                if (timeView != null) {
                    timeView.setTime(time);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeView.isRunning()) {
                    ToastHelper.show(ZhuanZhuActivity.this, "专注正在进行", Toast.LENGTH_SHORT);
                    return;
                }
                // Moving the bar re-enters onProgressChanged, which updates durationMinutes, the
                // label and TimeView. At 5 minutes nothing happens.
                if (durationMinutes > 5) {
                    durationSeekBar.setProgress(durationMinutes - 5);
                }

            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeView.isRunning()) {
                    ToastHelper.show(ZhuanZhuActivity.this, "专注正在进行", Toast.LENGTH_SHORT);
                    return;
                }
                // Stepping stops once durationMinutes reaches 125; for example, 120 moves to 125,
                // and 125 does nothing.
                if (durationMinutes < 125) {
                    durationSeekBar.setProgress(durationMinutes + 5);
                }

            }
        });

        //满意度调查
        final SharedPreferences prefs = getSharedPreferences("Zhuanzhusatisfied", Context.MODE_PRIVATE);
        satisfiedAlarmLayout = (RelativeLayout) findViewById(R.id.alarm_satisfied);
        satisfiedLayout = (LinearLayout) findViewById(R.id.is_satisfied);
        unsatisfiedLayout = (LinearLayout) findViewById(R.id.isno_satisfied);
        final boolean satisfied = prefs.getBoolean("satisfied", false);
        if (satisfied == true) {
            satisfiedAlarmLayout.setVisibility(View.GONE);
            // Once "satisfied" is stored, SatisfactionHelper state 1 is moved to 2 on every launch
            // while SatisfactionHelper is enabled.
            if (SatisfactionHelper.isEnabled(ZhuanZhuActivity.this) && SatisfactionHelper.getState(ZhuanZhuActivity.this) == 1) {
                SatisfactionHelper.setState(2, ZhuanZhuActivity.this);
            }
        } else {
            satisfiedAlarmLayout.setVisibility(View.GONE);
        }
        satisfiedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();

                // Flips SatisfactionHelper's enabled flag and moves state 0 to 1; "satisfied" is
                // stored as true first.
                if (SatisfactionHelper.isEnabled(ZhuanZhuActivity.this)) {
                    SatisfactionHelper.setEnabled(false, 0, ZhuanZhuActivity.this);
                } else {
                    SatisfactionHelper.setEnabled(true, 0, ZhuanZhuActivity.this);
                }
                if (SatisfactionHelper.getState(ZhuanZhuActivity.this) == 0) {
                    SatisfactionHelper.setState(1, ZhuanZhuActivity.this);
                }
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("专注满意");
                satisfiedAlarmLayout.setVisibility(View.GONE);
            }
        });
        unsatisfiedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                satisfiedAlarmLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();

                // Hides the banner and marks the survey answered before the feedback dialog opens,
                // so cancelling that dialog still counts as answered. Only onSend logs the event.
                FeedbackManager.getInstance().showFunctionFeedbackDialog(ZhuanZhuActivity.this, "您觉得专注功能如何?", new FunctionFeedbackDialog.Callback() {
                    @Override
                    public void onSend() {
                        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("专注不满意");
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });


    }

    /**
     * Installs the finish callback, restores and wires the keep-screen switch, and stores the
     * white list through SpUtils each time the screen is created.
     */
    private void initData() {
        syncKeepScreenSwitch(this);
        timeView.setListener(new TimeView.TimeListener() {
            @Override
            public void onFinished() {
                // Finishing returns the UI to its idle state: first panel shown, start label
                // restored, settings icon visible again, and any playing sound released.
                viewAnimator.setDisplayedChild(0);
                startButton.setText(getResources().getString(R.string.begin_to_focus));
                settingsIcon.setVisibility(View.VISIBLE);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    ZhuanZhuActivity.this.releaseMediaPlayer();
                }
                // Minutes are whole minutes from TimeView.getTime(), truncated: 1,500,000 ms gives
                // 25, and 89,999 ms gives 1.
                int time = (int) timeView.getTime();
                int min = time / 1000 / 60;
                Log.e("ZhuanZhuActivity ", "onFinished " + min);
                accumulateTime(ZhuanZhuActivity.this, min);
                // A finished session moves SatisfactionHelper state 0 to 2; other states are left
                // unchanged.
                if (SatisfactionHelper.getState(ZhuanZhuActivity.this) == 0) {
                    SatisfactionHelper.setState(2, ZhuanZhuActivity.this);
                }
                // The satisfied flag in Countatisfied_zhuanzhu is set to true here and on cancel,
                // and to false on start and on pause.
                SharedPreferences countPrefs = getSharedPreferences("Countatisfied_zhuanzhu", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = countPrefs.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
            }
        });
        keepScreenOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setKeepScreenOn(true, ZhuanZhuActivity.this);
                } else {
                    setKeepScreenOn(false, ZhuanZhuActivity.this);
                }
            }
        });
        // The app's own package plus four fixed package names are stored as the white list.
        Set<String> whitelist = new HashSet<>();
        whitelist.add(getPackageName());
        whitelist.add("com.android.contacts");
        whitelist.add("com.android.mms");
        whitelist.add("com.tencent.mobileqq");
        whitelist.add("com.tencent.mm");
        SpUtils.putWhiteList(this, whitelist);
    }

    /**
     * Opens the usage-access settings screen with request code 1001. If launching it throws, the
     * exception is caught and only printed.
     */
    private void openUsageSettings() {
        try {
            startActivityForResult(new Intent(
                    Settings.ACTION_USAGE_ACCESS_SETTINGS), 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the minutes to total_time_key and to today_time_key in zhuan_zhu_name. is_today_key
     * holds the formatted date of the last update, and when it differs from today's date the daily
     * counter restarts at this session's minutes. For example, a stored 40 from an earlier date
     * plus 25 now gives 25, while the same date gives 65.
     */
    void accumulateTime(AppCompatActivity activity, long minutes) {
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("zhuan_zhu_name", Context.MODE_PRIVATE);
        long totalTime = prefs.getLong("total_time_key", 0L);
        totalTime += minutes;
        prefs.edit().putLong("total_time_key", totalTime).apply();
        String isToday = prefs.getString("is_today_key", "");
        if (isToday.equals(TimeFormatter.formatDate(System.currentTimeMillis()))) {
            long isTodayTime = prefs.getLong("today_time_key", 0L);
            isTodayTime += minutes;
            prefs.edit().putLong("today_time_key", isTodayTime).apply();
            prefs.edit().putString("is_today_key", TimeFormatter.formatDate(System.currentTimeMillis())).apply();
        } else {
            prefs.edit().putLong("today_time_key", minutes).apply();
            prefs.edit().putString("is_today_key", TimeFormatter.formatDate(System.currentTimeMillis())).apply();
        }

    }

    /**
     * Combines the PermissionChecker result with usage-stats access before locking. Without usage
     * access, a dialog is shown whose positive button opens the settings screen. The confirm
     * dialog appears only when both checks pass in this same call, so a grant made later needs
     * another tap on the lock entry. The callback only shows a toast on a refusal.
     */
    void checkAndStart(final View v) {
        boolean isCheck = PermissionChecker.getInstance().requestPermission(ZhuanZhuActivity.this,
                new PermissionChecker.ResultCallback() {
                    @Override
                    public void confirmResult(boolean resultCode) {
                        if (!resultCode) {
                            Toast.makeText(ZhuanZhuActivity.this, getResources().getString(R.string.zhuan_a), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
        boolean hasPermission = hasUsageStatsPermission();
        if (!hasPermission) {
            new AlertDialog.Builder(this)
                    .setMessage(
                            getResources().getString(R.string.zhuan_b))
                    .setTitle(getResources().getString(R.string.zhuan_c))
                    .setPositiveButton(getResources().getString(R.string.zhuan_d),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    openUsageSettings();
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
        if (isCheck && hasPermission) {
            showStartDialog(v);
        }
    }

    /**
     * Releases the player and sets the field to null. Calling it with no player does nothing, so
     * callers need not check first.
     */
    void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (timeView.isRunning()) {
            Toast.makeText(this, getResources().getString(R.string.zhuan_f), Toast.LENGTH_SHORT).show();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_zhu);
        // The registration is guarded so that a second register call is not made for the same
        // instance; onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        durationText = "25" + getResources().getString(R.string.minutes);
        init();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and releases any player, so sound does not outlive the screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        releaseMediaPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicCloseEvent(MusicCloseEvent event) {
        if (event == null)
            return;
        if (event.isHasClose()) {
            releaseMediaPlayer();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here triggers the dialog's dismiss listener, which updates the music label.
        if (musicDialog != null && musicDialog.isShowing()) {
            musicDialog.dismiss();
        }
    }

    /**
     * Single click handler for the layout's buttons, dispatched by view id. The start button
     * toggles: while running it pauses the sound, rolls back TimeView and shows panel 1; otherwise
     * it sets up and resumes TimeView and starts the chosen sound if play is enabled.
     */
    public void onZhuanZhuClick(View v) {
        int id = v.getId();
        SharedPreferences countPrefs = getSharedPreferences("Countatisfied_zhuanzhu", Context.MODE_PRIVATE);
        if (id == R.id.bt_start_timer) {
            EventTracker.trackEvent("main", "main_zhuan", "zhuan_start");

            if (timeView.isRunning()) {
                // Pausing keeps the player object, so the continue button can start it again from
                // the same point.
                if (mediaPlayer != null && isMusicPlaying()) {
                    mediaPlayer.pause();
                }
                timeView.rollbackTime();

                viewAnimator.setDisplayedChild(1);
                SharedPreferences.Editor editor = countPrefs.edit();
                editor.putBoolean("satisfied", false);
                editor.commit();
            } else {
                if (timeView != null && !timeView.isRunning()) {
                    // The TimeView time comes from durationMinutes: 25 gives 1,500,000 ms. If
                    // parsing durationText throws, setTime is skipped and TimeView keeps its
                    // previous time.
                    if (durationText != null && durationText.contains(getResources().getString(R.string.minutes))) {
                        try {
                            int minutes = Integer.parseInt(durationText.replace(getResources().getString(R.string.minutes), ""));
                            long time = durationMinutes * 60 * 1000;
                            timeView.setTime(time);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (titleInput != null) {
                        String titleName = titleInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(titleName)) {
                            // Titles of four or more characters are cut to their first four; for
                            // example, an input of six characters keeps four. A blank input leaves
                            // the TimeView title unchanged.
                            if (titleName.length() >= 4) {
                                titleName = titleName.substring(0, 4);
                            }
                            timeView.setTitle(titleName);
                        }
                    }
                }
                timeView.resume();
                startButton.setText(getResources().getString(R.string.zhuan_e));
                viewAnimator.setDisplayedChild(0);
                settingsIcon.setVisibility(View.GONE);
                if (isPlayEnabled(this)) {
                    int musicResId;
                    if (selectedMusicId == 0) {
                        musicResId = Constant.MUSIC_RAW_IDS[0];
                    } else {
                        musicResId = selectedMusicId;
                    }
                    playMusic(musicResId);
                }

                SharedPreferences.Editor editor = countPrefs.edit();
                editor.putBoolean("satisfied", false);
                editor.commit();
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("开始专注");
            }
        } else if (id == R.id.bt_continue) {
            // Resumes the paused player, if there is one, and restarts the countdown.
            if (mediaPlayer != null && !isMusicPlaying()) {
                mediaPlayer.start();
            }
            timeView.start();
            viewAnimator.setDisplayedChild(0);
            startButton.setText(getResources().getString(R.string.zhuan_e));
        } else if (id == R.id.bt_cancel) {
            // The player is released here only while it plays. A paused player stays in
            // mediaPlayer until the next playMusic, a MusicCloseEvent or onDestroy.
            if (mediaPlayer != null && isMusicPlaying()) {
                ZhuanZhuActivity.this.releaseMediaPlayer();
            }
            timeView.reset();
            startButton.setText(getResources().getString(R.string.begin_to_focus));
            viewAnimator.setDisplayedChild(0);
            settingsIcon.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = countPrefs.edit();
            editor.putBoolean("satisfied", true);
            editor.commit();
        } else if (id == R.id.iv_music) {
            showMusicDialog(v);
        } else if (id == R.id.iv_settings) {
            openLogActivity(v);

        } else if (id == R.id.iv_back) {
            // Uses the same rule as onBackPressed, but calls only finish() when the timer is idle.
            if (timeView.isRunning()) {
                Toast.makeText(this, getResources().getString(R.string.zhuan_f), Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
        }
    }

    /**
     * Adapter over the sound names. enabled only changes the text colour, and the highlight comes
     * from the outer selectedMusicRow, so callers change either one and then call
     * notifyDataSetChanged.
     */
    class MusicListAdapter extends BaseAdapter {
        List<String> musicNames;
        Context context;
        boolean enabled;

        public MusicListAdapter(Context context, List<String> titleList, boolean isPlayEnabled) {
            musicNames = titleList;
            this.context = context;
            this.enabled = isPlayEnabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public int getCount() {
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
            // Rows are recycled through the holder stored in the view's tag. Both the colour and
            // the background are set on every call, which overwrites values left from the row's
            // previous position.
            MusicItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_music_layout, parent, false);
                holder = new MusicItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = ((MusicItemViewHolder) convertView.getTag());
            }
            holder.titleText.setText(musicNames.get(position));
            if (enabled) {
                holder.titleText.setTextColor(SELECTED_TEXT_COLOR);
            } else {
                holder.titleText.setTextColor(UNSELECTED_TEXT_COLOR);
            }
            if (position == selectedMusicRow) {
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_selected_bg));
            } else {
                holder.container.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
            return convertView;
        }

        /**
         * Caches the title and container views of one row, so getView looks them up only when it
         * inflates a new row.
         */
        class MusicItemViewHolder {
            TextView titleText;
            LinearLayout container;

            public MusicItemViewHolder(View convertView) {
                titleText = (TextView) convertView.findViewById(R.id.tv_item_music_name);
                container = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);
            }
        }
    }
}
