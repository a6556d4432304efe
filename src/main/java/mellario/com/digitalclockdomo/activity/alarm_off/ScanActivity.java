/*
 * Capture screen handed to the scan integrator; it keeps CaptureActivity's behavior unchanged.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanActivity extends CaptureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
