package com.cyvirel.forcedlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvirel.R;
import com.cyvirel.forcedlockscreen.floating.FloatWindowManager;
import com.cyvirel.forcedlockscreen.service.ForcedLockScreenService;
import com.cyvirel.forcedlockscreen.view.ForcedLockScreenView;
import com.cyvirel.lock.LockManager;
import com.cyvirel.zhuanzhu.AppInfo;
import com.cyvirel.zhuanzhu.ZhuanZhuActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ForcedLockScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ForcedLockScreenService> service;
    private ForcedLockScreenView view;

    @After
    public void tearDown() {
        if (view != null && EventBus.getDefault().isRegistered(view)) {
            EventBus.getDefault().unregister(view);
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** Starts a focus session, switches the lock on from the focus screen and confirms it. */
    private ForcedLockScreenView lock() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ZhuanZhuActivity activity = Robolectric.buildActivity(ZhuanZhuActivity.class).setup().get();
        activity.findViewById(R.id.bt_start_timer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(R.id.tv_lock).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains(" 25 "));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return overlay();
    }

    /** Lets the service that the lock started put up the overlay. */
    private ForcedLockScreenView overlay() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForcedLockScreenService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(ForcedLockScreenService.class, started).create();
        view = FloatWindowManager.getFloatView();
        return view;
    }

    /** Waits until the service's one-second timer moves the overlay's clock past the given text. */
    private void awaitTick(String before) throws InterruptedException {
        TextView time = view.findViewById(R.id.tv_time);
        for (int i = 0; i < 200 && before.contentEquals(time.getText()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void coversTheScreenWithTheClockAndTheLockedSpan() throws Exception {
        long before = System.currentTimeMillis();
        lock();

        assertTrue(view.isAttachedToWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, params.width);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification().getSmallIcon());

        long start = LockManager.getInstance().getConfig().getStartTime();
        assertTrue(start >= before);
        String span = text(view, R.id.tv_lock_span);
        assertTrue(span, span.endsWith(com.cyvirel.TimeFormatter.formatTime(start, true) + " - "
                + com.cyvirel.TimeFormatter.formatTime(start + 25 * 60 * 1000, true)));

        awaitTick("");
        assertTrue(text(view, R.id.tv_time).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    @Test
    public void opensOnlyWhiteListedAppsAndStaysAwayWhileOneIsInFront() throws Exception {
        install("com.tencent.mm", "Chat");
        install("com.example.game", "Game");
        lock();

        view.findViewById(R.id.bt_white_list).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.white_list_grid_view);
        // the focus screen allows this app and four others, of which only the chat app is installed here
        assertEquals(2, grid.getAdapter().getCount());
        int chat = "Chat".equals(((AppInfo) grid.getAdapter().getItem(0)).getLabel()) ? 0 : 1;
        assertEquals("Chat", ((AppInfo) grid.getAdapter().getItem(chat)).getLabel());
        assertEquals(app.getPackageName(), ((AppInfo) grid.getAdapter().getItem(1 - chat)).packageName);

        grid.performItemClick(null, chat, chat);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", launched.getComponent().getPackageName());
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, view.getVisibility());

        // the allowed app came to the front, then another app's event followed it
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.tencent.mm", now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent("com.android.systemui", now - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        awaitTick(text(view, R.id.tv_time));
        assertEquals(View.GONE, view.getVisibility());

        // then the allowed app went to the background: the lock covers the screen again
        shadowOf(usage).addEvent("com.tencent.mm", now - 500, UsageEvents.Event.MOVE_TO_BACKGROUND);
        awaitTick(text(view, R.id.tv_time));
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void asksBeforeAnEarlyExit() {
        lock();

        view.findViewById(R.id.bt_close).performClick();
        PopupWindow ask = shadowOf(app).getLatestPopupWindow();
        assertEquals(app.getString(R.string.determine_the_exit), text(ask.getContentView(), R.id.tv_content));
        ask.getContentView().findViewById(R.id.bt_cancel).performClick();
        assertFalse(ask.isShowing());
        assertTrue(view.isAttachedToWindow());
        assertEquals(null, shadowOf(app).getNextStoppedService());

        view.findViewById(R.id.bt_close).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bt_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ForcedLockScreenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(view.isAttachedToWindow());
        assertFalse(EventBus.getDefault().isRegistered(view));
    }

    @Test
    public void bringsTheFocusScreenBackWhenTheTimeIsUp() throws Exception {
        // a session as the focus screen's dialog starts it, one millisecond long
        ZhuanZhuActivity activity = Robolectric.buildActivity(ZhuanZhuActivity.class).setup().get();
        LockManager.getInstance().setLockEvent(new LockManager.LockEvent(ZhuanZhuActivity.class, 1f));
        LockManager.getInstance().lock(activity);
        overlay();

        awaitTick("");

        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhuanZhuActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(ForcedLockScreenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(view.isAttachedToWindow());
    }

    @Test
    public void theOverlaysSoundsFollowTheFocusScreensSettingAndReplaceItsSound() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        lock();
        assertTrue(players.get(0).isPlaying());

        view.findViewById(R.id.music_layout).performClick();
        View sounds = shadowOf(app).getLatestPopupWindow().getContentView();
        SwitchCompat play = sounds.findViewById(R.id.switch_compat);
        assertTrue(play.isChecked());
        ListView list = sounds.findViewById(R.id.music_list_view);
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        assertEquals(R.raw.senlin, shadowOf(players.get(1)).getSourceResId());
        assertTrue(players.get(1).isPlaying());
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        play.setChecked(false);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }
}
