package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.service.FloatClockService;
import mellario.com.digitalclockdomo.view.FloatLedClockView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class FloatingClockTest {

    private static SwitchCompat floatingClockSwitch(SettingFloatWindowActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = activity.findViewById(R.id.my_expandableListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_tv);
            if (title != null && title.getText().toString().equals(activity.getString(R.string.float_window))) {
                return list.getChildAt(i).findViewById(R.id.switch_sc);
            }
        }
        throw new AssertionError("no floating clock switch");
    }

    private static FloatLedClockView floatingClock() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof FloatLedClockView) {
                return (FloatLedClockView) view;
            }
        }
        return null;
    }

    @Test
    public void floatingClockAsksForTheOverlayThenShowsTheTimeAndGoesAwayWhenSwitchedOff() {
        FreshInstall.settings();
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        SettingFloatWindowActivity activity = Robolectric.buildActivity(SettingFloatWindowActivity.class).setup().get();
        floatingClockSwitch(activity).performClick();

        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.float_permission_ask), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent overlayPage = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlayPage.getAction());
        assertNull(shadowOf(app).getNextStartedService());

        // the yes keeps the switch on; with the permission granted, the floating clock starts
        // a second after its settings screen opens
        assertTrue(GlobalConfigure.getInstance().isOpenFloatWindow());
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(SettingFloatWindowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FloatClockService.class.getName(), start.getComponent().getClassName());

        ServiceController<FloatClockService> service = Robolectric.buildService(FloatClockService.class, start).create();
        FloatLedClockView clock = floatingClock();
        assertNotNull(clock);
        String before = new SimpleDateFormat(GlobalConfigure.getInstance().is24HourStyle() ? "HH:mm" : "hh:mm").format(new Date());
        EventBus.getDefault().post(TimeUpdateEvent.getInstance());
        String after = new SimpleDateFormat(GlobalConfigure.getInstance().is24HourStyle() ? "HH:mm" : "hh:mm").format(new Date());
        String shown = ((TextView) clock.findViewById(R.id.hour_and_minute_time_led_tv)).getText().toString();
        assertTrue(shown, shown.startsWith(before) || shown.startsWith(after));

        floatingClockSwitch(activity).performClick();
        assertFalse(GlobalConfigure.getInstance().isOpenFloatWindow());
        assertEquals(FloatClockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertNull(floatingClock());
    }
}
