/*
 * Edits turn-off settings for two methods in one screen: when the launch type is 3 it edits the
 * arithmetic fields (mAdiffict, mAnumber), and for any other type it edits the shake fields
 * (mSdiffict, mSnumber). initDate reads the intent and fills default values. addView then builds a
 * three-tab difficulty bar and a scrolling count picker, and showView fills their labels. The tab
 * and picker callbacks write the chosen values straight into mInfo, which the base class returns
 * on confirm.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.view.MyLoopView;
import mellario.com.digitalclockdomo.view.loopview.OnItemSelectedListener;

public class ArithmeticOffActivity extends AlarmOffBasicActivity implements OnItemSelectedListener, OnTabSelectListener {
    private TextView mExpText;
    private TextView mTitleTxt;
    private TextView mNumberTxt;
    private Button mSimple;
    private Button mMeddle;
    private Button mDifft;
    private MyLoopView myLoopView;
    /**
     * Launch type copied from the intent in initDate; 3 selects arithmetic, anything else selects
     * shake.
     */
    private int code;
    /**
     * Tab labels for arithmetic difficulty. Tab positions 0 to 2 stand for difficulty 1 to 3.
     */
    private final String[] mTitles = {
            ResourceUtil.getString(R.string.alarm_clock_type_arithmetic2)
            , ResourceUtil.getString(R.string.alarm_clock_type_arithmetic3)
            , ResourceUtil.getString(R.string.alarm_clock_type_arithmetic4)
    };
    /**
     * Tab labels for shake difficulty, in the same order as the arithmetic labels.
     */
    private final String[] mShakeTitles = {
            ResourceUtil.getString(R.string.alarm_clock_type_shake3)
            , ResourceUtil.getString(R.string.alarm_clock_type_shake4)
            , ResourceUtil.getString(R.string.alarm_clock_type_shake5)
    };


    /*
    1表示简单
    2 表示中等
    3 表示较难
     */
    public static void launchActivityForResult(Activity activity, int requestCode, int type, AlarmCloseInfo alarmCloseInfo) {
        // The type comes back as code in initDate. A null alarmCloseInfo is allowed, and initDate
        // replaces it with a new default object.
        Intent intent = new Intent(activity, ArithmeticOffActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("alarm_info", alarmCloseInfo);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Fills the labels for the current type. Arithmetic also gets a sample expression that matches
     * the difficulty, while shake puts the current count into its label and hides the expression.
     */
    private void showView(int type) {
        if (type == 3) {
            mNumberTxt.setText(R.string.alarm_clock_type_arithmetic1);
            mSimple.setText(R.string.alarm_clock_type_arithmetic2);
            mMeddle.setText(R.string.alarm_clock_type_arithmetic3);
            mDifft.setText(R.string.alarm_clock_type_arithmetic4);
            mTitleTxt.setText(R.string.alarm_clock_type_arithmetic5);
            mExpText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Digital-7Mono.ttf"));
            // A difficulty of 0 or 1 shows the one-digit sample, 2 shows the two-digit one, and
            // any other value shows the three-digit one.
            if (mInfo.getmAdiffict() == 0 || mInfo.getmAdiffict() == 1) {
                mExpText.setText("5+9=?");

            } else if (mInfo.getmAdiffict() == 2) {
                mExpText.setText("24+58=?");

            } else {
                mExpText.setText("345+543=?");

            }
        } else {
            mNumberTxt.setText(String.format(ResourceUtil.getString(R.string.alarm_clock_type_shake1), "" + mInfo.getmSnumber()));
            mSimple.setText(R.string.alarm_clock_type_shake3);
            mMeddle.setText(R.string.alarm_clock_type_shake4);
            mDifft.setText(R.string.alarm_clock_type_shake5);
            mTitleTxt.setText(R.string.alarm_clock_type_shake2);
            mExpText.setVisibility(View.GONE);
        }

    }

    @Override
    protected View addView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout params are set by hand to fit the LinearLayout
        // it is added to.
        View addView = LayoutInflater.from(this).inflate(R.layout.arithmetic_off_layout, null);
        addView.setLayoutParams(params);
        mSimple = addView.findViewById(R.id.simple_btn);
        mSimple.setOnClickListener(this);
        mMeddle = addView.findViewById(R.id.middle_btn);
        mMeddle.setOnClickListener(this);
        mDifft = addView.findViewById(R.id.difficult_btn);
        mDifft.setOnClickListener(this);
        mExpText = addView.findViewById(R.id.exp_txt);
        mTitleTxt = addView.findViewById(R.id.middle_txt);
        myLoopView = addView.findViewById(R.id.my_loop_view);
        myLoopView.setListener(this);
        myLoopView.setNotLoop();
        mNumberTxt = addView.findViewById(R.id.number_txt);
        mNumberTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Digital-7Mono.ttf"));
        SegmentTabLayout tabLayout2 = addView.findViewById(R.id.tl_1);
        tabLayout2.setTabData(code == 3 ? mTitles : mShakeTitles);
        if (code == 3) {
            // The tab index is the difficulty minus one, so difficulty 3 selects tab 2. A stored 0
            // would select tab 1.
            tabLayout2.setCurrentTab(mInfo.getmAdiffict() == 0 ? 1 : mInfo.getmAdiffict() - 1);
        } else {
            tabLayout2.setCurrentTab(mInfo.getmSdiffict() == 0 ? 1 : mInfo.getmSdiffict() - 1);
        }
        tabLayout2.setOnTabSelectListener(this);
        MyLoopView myLoopView = addView.findViewById(R.id.my_loop_view);
        // The picker position is the count minus its base, the inverse of onItemSelected. For
        // example, an arithmetic count of 1 gives position 0, and a shake count of 30 gives
        // position 20.
        myLoopView.setCurrentPosition(code == 3 ? mInfo.getmAnumber() - 1 : mInfo.getmSnumber() - 10);
        myLoopView.setStyle(code == 3 ? 5 : 6);
        // Runs last because showView writes to the widgets found above.
        showView(code);
        return addView;
    }

    /**
     * The BaseActivity hooks here answer with an empty type array, null views and index 0.
     */
    @Override
    public String[] getAdType() {
        return new String[0];
    }

    @Override
    public int getRewardVideoPositionIndex() {
        return 0;
    }

    @Override
    public ViewGroup getNativeView() {
        return null;
    }

    @Override
    public int getNativePositionIndex() {
        return 0;
    }

    @Override
    public ViewGroup getBannerView() {
        return null;
    }

    @Override
    public int getBannerPositionIndex() {
        return 0;
    }

    /**
     * Reads the extras and creates a new info object when none was passed. Only values still at 0
     * get defaults: difficulty 2, arithmetic count 1, shake count 30. mType records the method, so
     * the returned object says which fields apply.
     */
    @Override
    protected void initDate() {
        mInfo = getIntent().getParcelableExtra("alarm_info");
        code = getIntent().getIntExtra("type", 0);
        if (mInfo == null) {
            mInfo = new AlarmCloseInfo();
        }
        if (code == 3) {
            if (mInfo.getmAdiffict() == 0) mInfo.setmAdiffict(2);
            if (mInfo.getmAnumber() == 0) mInfo.setmAnumber(1);
        } else {
            if (mInfo.getmSdiffict() == 0) mInfo.setmSdiffict(2);
            if (mInfo.getmSnumber() == 0) mInfo.setmSnumber(30);
        }
        mInfo.setmType(code);
    }

    /**
     * Maps the picker index to a count: arithmetic uses index plus 1, shake uses index plus 10.
     * For example, shake index 5 gives 15 and updates the visible label; the arithmetic label is
     * left unchanged.
     */
    @Override
    public void onItemSelected(int index) {
        if (code == 3) {
            mInfo.setmAnumber(index + 1);
        } else {
            mNumberTxt.setText(String.format(ResourceUtil.getString(R.string.alarm_clock_type_shake1), "" + (index + 10)));
            mInfo.setmSnumber(index + 10);
        }
    }

    /**
     * Tab positions 0, 1 and 2 set difficulty 1, 2 and 3, and arithmetic also swaps the sample
     * expression. Any other position changes nothing.
     */
    @Override
    public void onTabSelect(int position) {
        switch (position) {
            case 0:
                if (code == 3) {
                    mExpText.setText("5+9=?");
                    mInfo.setmAdiffict(1);
                } else {
                    mInfo.setmSdiffict(1);
                }
                break;
            case 1:
                if (code == 3) {
                    mExpText.setText("24+58=?");
                    mInfo.setmAdiffict(2);
                } else {
                    mInfo.setmSdiffict(2);
                }
                break;
            case 2:
                if (code == 3) {
                    mExpText.setText("345+543=?");
                    mInfo.setmAdiffict(3);
                } else {
                    mInfo.setmSdiffict(3);
                }
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected String setTitle() {
        return ResourceUtil.getString(code == 3 ? R.string.alarm_clock_type_arithmetic : R.string.alarm_clock_type_shake);
    }

    @Override
    protected String setInfoText() {
        return ResourceUtil.getString(code == 3 ? R.string.alarm_clock_cancel_arithmetic_title : R.string.alarm_clock_cancel_shake_title);
    }
}
