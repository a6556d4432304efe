/*
 * Shows a fullscreen final guide screen whose two view handlers each record a tracking event and
 * set the SKIN_DIALOG preference to true before leaving. Leaving goes through the overridden
 * finish, which closes this screen and then launches MainActivity. The location handler first asks
 * for fine-location permission and finishes only once the permission result arrives, or at once if
 * it is already granted.
 */
package mellario.com.digitalclockdomo.activity.guide;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.mellario.LCDWatch.Pro.R;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class GuideThirdActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_third);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GuideThirdActivity.class));
        // Applies the custom enter and exit animations to this transition, so it must come right
        // after startActivity to take effect.
        activity.overridePendingTransition(R.anim.move_in_left, R.anim.activity_close);
    }


    public void cancelPosition(View view) {
        EventTrackingConfigure.GuideEvent.cancelPosition(this);

        SharePreferenceUtil.putBoolean(Constants.SKIN_DIALOG, true);

        finish();
    }


    public void openPosition(View view) {
        EventTrackingConfigure.GuideEvent.setPosition(this);

        SharePreferenceUtil.putBoolean(Constants.SKIN_DIALOG, true);

        requestLocationPermission();
    }

    @Override
    public void finish() {
        super.finish();
        // Cancel, the permission result and the already-granted case all end here, so MainActivity
        // starts after this screen closes whichever button was pressed.
        MainActivity.launchActivityForResult(this);
    }

    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10010);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes whatever the request code or grant result, so denying location still moves on
        // to MainActivity.
        finish();
    }

    @Override
    protected void onStop() {
        // Sets the flag again so that leaving the screen without either button, such as pressing
        // Home, still stores it as true.
        SharePreferenceUtil.putBoolean(Constants.SKIN_DIALOG, true);
        super.onStop();
    }
}
