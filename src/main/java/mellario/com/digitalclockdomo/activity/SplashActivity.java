/*
 * Shows the splash layout for a fixed countdown, then opens either the guide or the main screen.
 * The timer is started in onCreate and cancelled in onDestroy. When it runs out, it checks the
 * skin dialog preference, launches the chosen activity and finishes itself.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.guide.GuideActivity;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class SplashActivity extends Activity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    protected int displayDuration = 5;

    /**
     * Field order matters here: displayDuration is already 5 when this initializer runs, giving a
     * 5000 ms timer that ticks every 1000 ms. Later decrements in onTick don't change its length.
     */
    private CountDownTimer displayTimer = new CountDownTimer(displayDuration * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            displayDuration--;
            Log.d(TAG, "TMShActivity Display countdown = " + displayDuration);
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "TMShActivity displayTimer finish");
            Intent intent=null;
            if(!SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG)){ // guide is shown until the skin dialog flag is set
                intent=new Intent(SplashActivity.this, GuideActivity.class);
            }else{
                intent=new Intent(SplashActivity.this, MainActivity.class);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        displayTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (displayTimer != null) {
            // Cancelling keeps onFinish from launching a screen after the splash has been
            // destroyed.
            displayTimer.cancel();
        }
        super.onDestroy();
    }

}
