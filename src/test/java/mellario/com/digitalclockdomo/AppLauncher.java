package mellario.com.digitalclockdomo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.support.v7.view.WindowCallbackWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test (surefire skips the name): RunApp runs it to show the app to a person. It starts the
 * manifest's launcher activity, lets the time pass that the screen waits for, follows every
 * activity started, and prints and saves each screen; -Dapp.click=id_name,... clicks views by
 * their id names, in order, among the views in sight (id_name#2 the second view of that id;
 * "screen_off" turns the screen off, which brings the lock-screen clock; "swipe_up" draws a finger
 * up the screen; id_name=text types the text into that field). Dialogs and popups in front of the
 * screen are shown too, and their views are looked up first. The person allows each permission
 * that a screen asks for. The media store offers the pictures in target/photos; the phone has a
 * calendar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;

    /** The phone's own photos: the pictures put in target/photos. */
    public static class Photos extends AlarmTestSupport.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            File[] photos = new File("target/photos").listFiles();
            for (File photo : photos == null ? new File[0] : photos) {
                cursor.addRow(new Object[]{photo.getAbsolutePath(), URLConnection.guessContentTypeFromName(photo.getName())});
            }
            return cursor;
        }
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(AlarmTestSupport.Calendar.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher, null);
        follow();
        for (String name : System.getProperty("app.click", "").split(",")) {
            if (name.trim().isEmpty()) continue;
            if (name.trim().equals("screen_off")) {
                System.out.println("=== screen off");
                app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
                follow();
                continue;
            }
            Activity activity = stack.peek().get();
            if (name.trim().equals("swipe_up")) {
                System.out.println("=== swipe up");
                swipeUp(activity.getWindow().getDecorView());
                follow();
                continue;
            }
            String[] typed = name.trim().split("=", 2);
            String[] click = typed[0].split("#");
            int id = activity.getResources().getIdentifier(click[0], "id", app.getPackageName());
            int[] left = {click.length > 1 ? Integer.parseInt(click[1]) : 1};
            View view = null;
            for (View window : windows(activity)) {
                if (view == null && id != 0) view = window.findViewByPredicate(v -> v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect()) && --left[0] == 0);
            }
            if (view == null) {
                System.out.println("=== no view \"" + typed[0] + "\" on " + activity.getClass().getSimpleName());
                continue;
            }
            if (typed.length > 1) {
                System.out.println("=== type " + name.trim());
                ((TextView) view).setText(typed[1]);
            } else {
                System.out.println("=== click " + name.trim());
                if (!view.performClick() && !clickItem(view)) tap(view);
            }
            follow();
        }
    }

    /**
     * Idles past the screen's delays (the services' clock ticks come in real time), then opens
     * what it started, until nothing new starts.
     */
    private void follow() throws Exception {
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            startServices();
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            ActivityController<? extends Activity> top = stack.peek();
            IntentForResult forResult = shadowOf(top.get()).getNextStartedActivityForResult();
            Intent next = shadowOf(top.get()).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the person allows what the screen asks for, and the system hands the answer back
                String[] asked = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println("=== allowed " + String.join(", ", asked));
                AlarmTestSupport.allow(top.get(), forResult.requestCode, asked);
                continue;
            }
            if (next == null) {
                if (top.get().isFinishing() && stack.size() > 1) {
                    Activity done = stack.pop().pause().stop().destroy().get();
                    stack.peek().restart();
                    // a screen started for a result hands it to its caller before the caller resumes
                    if (done.getCallingActivity() != null) {
                        shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    }
                    stack.peek().resume();
                    continue;
                }
                show(top.get());
                return;
            }
            if (next.getComponent() == null) {
                System.out.println("=== " + top.get().getClass().getSimpleName() + " asked the system for " + next);
                continue;
            }
            show(top.get());
            if (top.get().isFinishing()) {
                stack.pop().pause().stop().destroy();
            } else {
                top.pause().stop();
            }
            open(next, forResult.requestCode >= 0 ? top.get().getComponentName() : null);
        }
    }

    /** Creates and starts each service that the screens started (the clock, alarm and keep-alive services). */
    @SuppressWarnings("unchecked")
    private static void startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, ComponentName caller) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setCallingActivity(caller);
        stack.push(controller.setup());
    }

    /** A view inside a list's item clicks that item (the More grid's items have no id of their own). */
    private static boolean clickItem(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) return v.performClick();
        }
        return false;
    }

    /** A finger drawn up the middle of the screen, from three quarters of its height to a quarter. */
    private static void swipeUp(View screen) {
        long time = SystemClock.uptimeMillis();
        int x = screen.getWidth() / 2, top = screen.getHeight() / 4, y = top * 3;
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        while ((y -= 20) > top) {
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, top, 0));
    }

    /** A tap for views that take it as a touch (the clock pager) rather than as a click. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void show(Activity activity) throws Exception {
        String title = activity.getClass().getSimpleName();
        System.out.println("=== " + title + " ===");
        View decor = activity.getWindow().getDecorView();
        for (String line : Screens.visibleTexts(decor)) System.out.println("  " + line);
        Bitmap screen = Screens.capture(decor);
        File file = Screens.save(screen, String.format("app-%02d-%s.png", ++shots, title));
        System.out.println("  screenshot: " + file.getAbsolutePath());
        // each dialog or popup in front of the screen, placed by its gravity as the phone's window
        // manager does, over the screen, dimmed if it asks
        List<View> windows = windows(activity);
        for (int i = windows.size() - 2; i >= 0; i--) {
            View window = windows.get(i);
            Object owner = window.getClass().getEnclosingClass() == PopupWindow.class ? ReflectionHelpers.getField(window, "this$0")
                    : ((Window) ReflectionHelpers.getField(window, "mWindow")).getCallback();
            if (owner instanceof WindowCallbackWrapper || owner instanceof androidx.appcompat.view.WindowCallbackWrapper) {
                owner = ReflectionHelpers.getField(owner, "mWrapped"); // AppCompat wraps the dialog
            }
            String name = title + "-" + owner.getClass().getSimpleName();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            System.out.println("=== " + name + " ===");
            for (String line : Screens.visibleTexts(window)) System.out.println("  " + line);
            Canvas canvas = new Canvas(screen);
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(0x99000000);
            Rect at = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, at);
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            file = Screens.save(screen, String.format("app-%02d-%s.png", ++shots, name));
            System.out.println("  screenshot: " + file.getAbsolutePath());
        }
    }

    /**
     * The windows of the screen, the one in front first: the dialogs and popups that it shows,
     * the last shown first, then its own.
     */
    private static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context owner = window.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (owner == activity && window != activity.getWindow().getDecorView() && window.isShown()) windows.add(0, window);
        }
        windows.add(activity.getWindow().getDecorView());
        return windows;
    }
}
