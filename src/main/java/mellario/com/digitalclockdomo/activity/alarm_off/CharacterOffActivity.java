/*
 * Sets up a text-based way to turn off an alarm, where the user types a phrase that is kept in
 * mInfo's mCtext. initDate reads the info from the intent, or creates a new one with empty text,
 * and addView shows that text in an edit field. onClick replaces the base handler. Both preview
 * and confirm refuse text shorter than 10 characters, and only then copy the field's text into
 * mInfo before previewing or returning it.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class CharacterOffActivity extends AlarmOffBasicActivity {
    private EditText mEditText;

    /**
     * The type is stored into mInfo's mType. A null info is replaced with a new one whose text is
     * empty.
     */
    public static void launchActivityForResult(Activity activity, int requestCode, int type, AlarmCloseInfo alarmCloseInfo) {
        Intent intent = new Intent(activity, CharacterOffActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("alarm_info", alarmCloseInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View addView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View addView = LayoutInflater.from(this).inflate(R.layout.character_off_layout, null);
        addView.setLayoutParams(params);
        mEditText = addView.findViewById(R.id.edit_text);
        // Fills in the saved phrase. When it is not empty, the cursor is moved to its end so
        // typing continues after it.
        mEditText.setText(mInfo.getmCtext());
        if (!TextUtils.isEmpty(mInfo.getmCtext()))
            mEditText.setSelection(mEditText.getText().toString().length());
        return addView;
    }

    /**
     * These BaseActivity hooks answer with an empty type array, null views and index 0.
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

    @Override
    protected void initDate() {
        // With no info extra, a new object gets "" as its text, so addView always has a string to
        // display.
        if (getIntent().getParcelableExtra("alarm_info") == null) {
            mInfo = new AlarmCloseInfo();
            mInfo.setmCtext("");
        } else {
            mInfo = getIntent().getParcelableExtra("alarm_info");
        }
        mInfo.setmType(getIntent().getIntExtra("type", 0));
    }

    @Override
    protected String setTitle() {
        return ResourceUtil.getString(R.string.alarm_clock_type_text);
    }

    @Override
    protected String setInfoText() {
        return ResourceUtil.getString(R.string.alarm_clock_cancel_text_title);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Does not call the base handler, so each branch does its own work. Nine characters shows a
     * toast and returns, leaving mInfo unchanged, while ten or more are saved before the preview
     * or the result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_button:
                if (mEditText.getText().length() < 10) {
                    Toast.makeText(this, R.string.alarm_clock_cancel_text_title1, Toast.LENGTH_SHORT).show();
                    return;
                }
                mInfo.setmCtext(mEditText.getText().toString());
                AlarmUtil.showAlarmDialog(this, mInfo);
                break;
            case R.id.sure_button:
                if (mEditText.getText().length() < 10) {
                    Toast.makeText(this, R.string.alarm_clock_cancel_text_title1, Toast.LENGTH_SHORT).show();
                    return;
                }
                mInfo.setmCtext(mEditText.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("alarm_info", mInfo);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
