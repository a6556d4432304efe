package mellario.com.digitalclockdomo.view;

import static mellario.com.digitalclockdomo.AlarmTestSupport.app;
import static mellario.com.digitalclockdomo.AlarmTestSupport.dialogOn;
import static mellario.com.digitalclockdomo.AlarmTestSupport.idle;
import static mellario.com.digitalclockdomo.AlarmTestSupport.ringing;
import static mellario.com.digitalclockdomo.AlarmTestSupport.storedAlarm;
import static mellario.com.digitalclockdomo.AlarmTestSupport.tonesPlayable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.Howitactivity;
import mellario.com.digitalclockdomo.activity.alarm_off.ScanActivity;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmFragmentDialogTest {

    private Howitactivity screen;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void aScreenIsInFront() {
        tonesPlayable();
        sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        screen = Robolectric.buildActivity(Howitactivity.class).setup().get();
    }

    /**
     * The alarm with this turn-off method and settings rings with its dialog over the screen.
     */
    private AlarmFragmentDialog ring(int type, AlarmCloseInfo info) {
        AlarmItem alarm = storedAlarm(41, 480, "", type, info);
        MusicPlayUtil.getInstance().playMusic(app());
        AlarmUtil.showAlarmDialog(screen, alarm, false);
        idle();
        return dialogOn(screen);
    }

    private void assertStillRinging() {
        assertTrue(ringing());
        assertNotNull(dialogOn(screen));
    }

    private void assertTurnedOff() {
        assertTrue(!ringing());
        assertNull(dialogOn(screen));
    }

    private void tap(AlarmFragmentDialog dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void theButtonTurnsItOff() {
        tap(ring(1, new AlarmCloseInfo()), R.id.right_btn);

        assertTurnedOff();
    }

    @Test
    public void shakingTheChosenNumberOfTimesTurnsItOff() throws Exception {
        AlarmCloseInfo twoShakes = new AlarmCloseInfo();
        twoShakes.setmSnumber(2);
        twoShakes.setmSdiffict(1);
        ring(2, twoShakes);

        float[][] positions = {{0, 0, 0}, {30, 0, 0}, {0, 0, 0}};
        for (float[] position : positions) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, position).build());
            idle();
            if (position == positions[1]) {
                assertStillRinging();
            }
            Thread.sleep(110); // past the 100 ms between samples, well within the 300 ms a 30 m/s² swing allows
        }

        assertTurnedOff();
    }

    /** Shakes while an alarm is snoozed count for nothing: the alarm ringing again takes the chosen number. */
    @Test
    public void aSnoozedAlarmTakesTheChosenShakesAgain() throws Exception {
        AlarmCloseInfo twoShakes = new AlarmCloseInfo();
        twoShakes.setmSnumber(2);
        twoShakes.setmSdiffict(1);
        tap(ring(2, twoShakes), R.id.left_btn);
        shake(new float[]{0, 0, 0}, new float[]{30, 0, 0});

        ring(2, twoShakes);
        shake(new float[]{0, 0, 0});

        assertStillRinging();
    }

    private void shake(float[]... positions) throws InterruptedException {
        for (float[] position : positions) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, position).build());
            idle();
            Thread.sleep(110);
        }
    }

    @Test
    public void onlyTheRightSumTurnsItOff() {
        AlarmCloseInfo oneSum = new AlarmCloseInfo();
        oneSum.setmAnumber(1);
        oneSum.setmAdiffict(1);
        AlarmFragmentDialog dialog = ring(3, oneSum);
        NumberKeyboardView.OnNumberClickListener keyboard =
                ((NumberKeyboardView) dialog.getView().findViewById(R.id.am_nkv_keyboard)).getOnNumberClickListener();

        keyboard.onKey("0");
        keyboard.onCommit();
        idle();
        assertStillRinging();
        assertEquals(app().getString(R.string.alarm_clock_result_error), ShadowToast.getTextOfLatestToast());

        keyboard.onDelete();
        String[] sum = ((TextView) dialog.getView().findViewById(R.id.arith_text)).getText().toString().split("[+=]");
        keyboard.onKey("" + (Integer.parseInt(sum[0]) + Integer.parseInt(sum[1])));
        keyboard.onCommit();
        idle();
        assertTurnedOff();
    }

    @Test
    public void onlyTheChosenTextTurnsItOff() {
        AlarmCloseInfo text = new AlarmCloseInfo();
        text.setmCtext("rise and shine");
        AlarmFragmentDialog dialog = ring(5, text);
        assertEquals("rise and shine", ((TextView) dialog.getView().findViewById(R.id.code_text)).getText().toString());
        EditText typed = dialog.getView().findViewById(R.id.edit_text);

        typed.setText("rise and dine");
        tap(dialog, R.id.right_btn);
        assertStillRinging();

        typed.setText("rise and shine");
        tap(dialog, R.id.right_btn);
        assertTurnedOff();
    }

    @Test
    public void onlyTheChosenCodeScannedTurnsItOff() {
        AlarmCloseInfo code = new AlarmCloseInfo();
        code.setmCode("ABC-123");
        AlarmFragmentDialog dialog = ring(4, code);

        for (String scanned : new String[]{"XYZ-999", "ABC-123"}) {
            assertStillRinging();
            tap(dialog, R.id.right_btn);
            Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
            shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, scanned));
            idle();
        }

        assertTurnedOff();
    }
}
