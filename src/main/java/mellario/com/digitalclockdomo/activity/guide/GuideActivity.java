/*
 * Routes each app start in fullscreen. When the stored SKIN_DIALOG flag is unset it opens the
 * first guide screen, otherwise the main screen, and then finishes so it leaves nothing on the
 * back stack.
 */
package mellario.com.digitalclockdomo.activity.guide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);


        // SKIN_DIALOG is written true by GuideSecondActivity, and only on the path where location
        // permission is already granted.
        if(!SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG)){
            //第一次打开程序

            GuideFirstActivity.launchActivityForResult(this);
            overridePendingTransition(R.anim.move_in_left,R.anim.move_out_left);
        }else{
            MainActivity.launchActivityForResult(this);
            overridePendingTransition(R.anim.activity_open,0);
        }

        finish();
    }
}
