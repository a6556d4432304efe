package mellario.com.digitalclockdomo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/**
 * Not a test (surefire skips the name): RunApp runs it to show the app to a person. It starts the
 * manifest's launcher activity, lets the time pass that the screen waits for, follows every
 * activity started, and prints and saves each screen; -Dapp.click=id_name,... clicks views by
 * their id names, in order, among the views in sight (id_name#2 the second view of that id;
 * "screen_off" turns the screen off, which brings the lock-screen clock; "swipe_up" draws a finger
 * up the screen). The person allows each permission that a screen asks for. The media store
 * offers the pictures in target/photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;
    private Object answered;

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
            String[] click = name.trim().split("#");
            int id = activity.getResources().getIdentifier(click[0], "id", app.getPackageName());
            int[] left = {click.length > 1 ? Integer.parseInt(click[1]) : 1};
            View view = id == 0 ? null : activity.getWindow().getDecorView().findViewByPredicate(v -> v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect()) && --left[0] == 0);
            if (view == null) {
                System.out.println("=== no view \"" + name.trim() + "\" on " + activity.getClass().getSimpleName());
                continue;
            }
            System.out.println("=== click " + name.trim());
            if (!view.performClick() && !clickItem(view)) tap(view);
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
            // the person allows what the screen asks for
            PermissionsRequest asked = shadowOf(top.get()).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                System.out.println("=== allowed " + String.join(", ", asked.requestedPermissions));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                top.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                continue;
            }
            IntentForResult forResult = shadowOf(top.get()).getNextStartedActivityForResult();
            Intent next = shadowOf(top.get()).getNextStartedActivity();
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
        File file = Screens.save(Screens.capture(decor), String.format("app-%02d-%s.png", ++shots, title));
        System.out.println("  screenshot: " + file.getAbsolutePath());
    }
}
