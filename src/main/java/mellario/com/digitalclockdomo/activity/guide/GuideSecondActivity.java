/*
 * Shows the second guide step, a two-column grid of preset digital themes taken from
 * DigitalThemeManager. onCreate sets fullscreen, initView finds the list and wires Next, and then
 * initData creates the adapter and attaches the listener. Selecting a theme only writes preference
 * flags. Next records a tracking event and, depending on whether fine location permission is
 * granted, either continues to GuideThirdActivity or marks the guide done and opens MainActivity.
 */
package mellario.com.digitalclockdomo.activity.guide;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.mellario.linkworldclock.util.AppPrefs;

import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class GuideSecondActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;

    /**
     * Uses the two-argument adapter constructor, unlike the color step, so no gradient animators
     * are built here.
     */
    private void getListData() {
        List<PresetDigitalTheme> presetThemes = DigitalThemeManager.getInstance().getPresetDigitalThemes();
        myAdapter = new MyAdapter(this,presetThemes);
    }


    private void initData() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // getListData assigns myAdapter, so it must run before setAdapter and before the listener
        // is attached below.
        getListData();
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.setItemViewCacheSize(30);
        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onAlipayDialogShow(GradientAnimator.GradientMode gradientMode, boolean enableAnimation, int angle, int speed, int[] colors, int position) {
            }

            @Override
            public void onAddImageClick() {

            }

            @Override
            public void onHeaderSelected(int themeSkinId) {

            }

            @Override
            public void onItemSelected(int position) {
                // Unlike the color step, the selected position is not stored. The handler only
                // sets the custom background flag, the digitalOrClockKey string and the
                // "guidefirst" flag, and calls nothing on the adapter.
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG,true);
                AppPrefs.putString(AppPrefs.digitalOrClockKey,"true");
                SharePreferenceUtil.putBoolean("guidefirst",true);
            }

            @Override
            public void onFooterSelected(int footItemId) {

            }
        });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.guide_second_recycleview);
        findViewById(R.id.guide_second_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackingConfigure.GuideEvent.setThemeBg(GuideSecondActivity.this);
                // Without fine location permission the flow goes to GuideThirdActivity and
                // SKIN_DIALOG is not set here. With it, SKIN_DIALOG is set true so the next launch
                // through GuideActivity skips the guide, and MainActivity opens directly.
                if(ContextCompat.checkSelfPermission(GuideSecondActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    GuideThirdActivity.start(GuideSecondActivity.this);
                }else {
                    SharePreferenceUtil.putBoolean(Constants.SKIN_DIALOG,true);
                    MainActivity.launchActivityForResult(GuideSecondActivity.this);
                }
                // Applied in both branches, right after the new screen is started and before this
                // one finishes.
                overridePendingTransition(R.anim.move_in_left,R.anim.move_out_left);
                finish();
            }
        });
    }


    /**
     * Starts this screen with the slide animation. It calls startActivity, so no result is
     * returned.
     */
    public static void launchActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, GuideSecondActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_in_left,R.anim.move_out_left);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_second);

        initView();

        initData();
    }


    @Override
    protected void onStop() {
        super.onStop();

    }
}
