/*
 * Rings an alarm as a full-screen dialog whose close challenge is chosen by mType. Types 0 and 1
 * close with the button, 2 counts down shakes, 3 asks for sums on a NumberKeyboardView, 4 scans a
 * barcode and 5 asks the user to retype a shown text. A caller runs one setShowNoticeLaterButton
 * overload, which fills mType and info, then the listener setters, then shows it. onCreateView
 * restores saved state, builds common views in initView and the challenge in createView.
 * Challenges share mCheckCode as the expected answer and times as the remaining count; passing
 * ends in AlarmUtil.closeDialog or the close listener.
 */
package mellario.com.digitalclockdomo.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.alarm_off.ScanActivity;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.listener.ShakeListener;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

import org.litepal.crud.DataSupport;

/**
 * 闹钟响铃对话框
 */
public class AlarmFragmentDialog extends DialogFragment implements View.OnClickListener, NumberKeyboardView.OnNumberClickListener {


    private static final String TAG = AlarmFragmentDialog.class.getName();
    /**
     * Label from the alarm item, shown in tag_text and saved across recreation.
     */
    private String mTag = "";
    /**
     * Picks the challenge in createView and onClick; set by either setShowNoticeLaterButton
     * overload.
     */
    private int mType = 0;
    /**
     * Shared by shake and arithmetic modes. It starts at the configured count, with 0 treated as
     * 1, and reaching 0 closes the alarm.
     */
    private int times;//倒数次数



    private View.OnClickListener mCloseListener;
    private View.OnClickListener mNoticeLaterListener;
    private TextView mInfoText;
    private ImageView img;
    private Button closeAlarmBtn;
    /**
     * Keypad input kept apart from mEditText; onKey and onDelete rewrite the field from it, and
     * checkCode clears both after a right answer.
     */
    private String inputStr = "";
    private EditText mEditText;
    /**
     * Expected answer: the sum for type 3, the barcode content for type 4, the text to retype for
     * type 5.
     */
    private String mCheckCode;
    private TextView mArithText;
    private boolean mCanCancle;
    /**
     * Read only in initView, so it must be set before the view is created.
     */
    private boolean isShowNoticeLaterButton;
    private boolean isTimer;
    /**
     * onSaveInstanceState dereferences it, so one setShowNoticeLaterButton overload must run
     * before the dialog is shown.
     */
    private AlarmCloseInfo info;
    /**
     * Kept so onDestroyView can unregister the sensor; cleared once unregistered.
     */
    private ShakeListener mShakeListener;




    private void initView(View view) {
        Button setBtn = (Button) view.findViewById(R.id.left_btn);
        setBtn.setOnClickListener(this);

        TextView text = (TextView) view.findViewById(R.id.time_txt);
        // The font is loaded from assets on each view creation.
        Typeface mFaceB = Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/Digital-7Mono.ttf");
        text.setTypeface(mFaceB);
        text.setText(CalendarUtil.getCurrentTime());

        closeAlarmBtn = (Button) view.findViewById(R.id.right_btn);
        closeAlarmBtn.setOnClickListener(this);



        // The AlarmCloseInfo overload never sets this flag, so on a new instance configured only
        // through it the button stays hidden.
        setBtn.setVisibility(isShowNoticeLaterButton ? View.VISIBLE : View.GONE);

        img = (ImageView) view.findViewById(R.id.img);
        // Timer alarms swap in their own image; types 2 and 4 replace it again in createView.
        if (isTimer) {
            img.setImageResource(R.drawable.daoji);
        }
        TextView tagTxt = (TextView) view.findViewById(R.id.tag_text);
        mInfoText = (TextView) view.findViewById(R.id.info_text);

        // The null check allows layouts without tag_text; an empty or null tag shows as blank.
        if (tagTxt != null) {
            tagTxt.setText(TextUtils.isEmpty(mTag) ? "" : mTag);
        }
    }


    @Override public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must precede super.onActivityCreated, where DialogFragment sets the
        // dialog's content view; after that a feature can no longer be requested.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // Color 0 is fully transparent, so with MATCH_PARENT sizing only the layout shows across
        // the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * The scan of type 4: the scanned text must equal the stored code (an empty code takes any).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan brings another result code and is ignored, so the alarm stays up.
        if (resultCode == Activity.RESULT_OK) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // parseActivityResult returns null when requestCode is not the scanner's own request
            // code, which leads to the second toast.
            if (result != null) {
                // A match closes through AlarmUtil.closeDialog, not mCloseListener.
                if (result.getContents().equals(mCheckCode) || TextUtils.isEmpty(mCheckCode)) {
                    dismiss();
                    AlarmUtil.closeDialog(MyApplication.getContext());
                } else {
                    Toast.makeText(MyApplication.getContext(), R.string.alarm_clock_type_barcode5, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(MyApplication.getContext(), ResourceUtil.getString(R.string.alarm_clock_type_barcode6), Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn://稍后提醒
                if (mNoticeLaterListener != null) {
                    mNoticeLaterListener.onClick(v);
                    // This toast shows only when a listener is set; dismiss below runs either way.
                    Toast.makeText(MyApplication.getContext(), "\u8ddd\u79bb\u4e0b\u6b21\u54cd\u94c3\u8fd8\u670910\u5206\u949f", Toast.LENGTH_SHORT).show();
                }
                dismiss();
                break;
            case R.id.right_btn://关闭闹钟
                // Types 0, 1 and any type other than 4 and 5 close at once. Type 5 needs the typed
                // text to equal mCheckCode exactly. Type 4 opens the scanner (result in
                // onActivityResult).
                if (mType == 0 || mType == 1) {
                    closeAlarm(v);

                } else if (mType == 4) {
                    // forSupportFragment sends the scan result back to this fragment's
                    // onActivityResult.
                    IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
                    integrator.setPrompt(ResourceUtil.getString(R.string.alarm_clock_type_barcode1));
                    integrator.setCameraId(0);
                    integrator.setBeepEnabled(true);
                    integrator.setBarcodeImageEnabled(true);
                    integrator.setCaptureActivity(ScanActivity.class);
                    integrator.initiateScan();
                } else if (mType == 5) {
                    // Exact, case-sensitive match; a wrong entry shows a toast and leaves the
                    // alarm up.
                    if (mEditText.getText().toString().equals(mCheckCode)) {
                        closeAlarm(v);
                    } else {
                        Toast.makeText(MyApplication.getContext(), R.string.alarm_clock_result_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (mType != 4) {
                    closeAlarm(v);
                }
                break;
        }
    }

    /**
     * Dismisses first, then passes the clicked view to mCloseListener. Unlike the shake,
     * arithmetic and scan paths, it does not call AlarmUtil.closeDialog.
     */
    private void closeAlarm(View v) {
        dismiss();
        if (mCloseListener != null) {
            mCloseListener.onClick(v);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_dialog, container, false);
        // Restores what onSaveInstanceState wrote, but times is not read back. Arithmetic recovers
        // its count from info, whose arithmetic count was overwritten with times; the shake count
        // restarts from info's shake number.
        if (savedInstanceState != null) {
            isShowNoticeLaterButton = savedInstanceState.getBoolean("is_later_notice");
            mTag = savedInstanceState.getString("tag");
            mType = savedInstanceState.getInt("type");

            info = savedInstanceState.getParcelable("info");

            // A missing parcel gets a blank info with an empty code, so type 4 then accepts any
            // scan.
            if (info == null) {
                info = new AlarmCloseInfo();
                info.setmCode("");
            }

        }
        // initView must run first because createView uses img, mInfoText and closeAlarmBtn, which
        // initView assigns.
        initView(view);
        createView(view);
        return view;
    }

    private void createView(View view) {
        // Types 0 and 1 show the image and hide the info text; a type outside 0–5 leaves the
        // inflated layout as it is.
        switch (mType) {
            case 0:
            case 1:
                img.setVisibility(View.VISIBLE);
                mInfoText.setVisibility(View.GONE);
                break;
            case 2:
                initShakeView();
                break;
            case 3:
                initArithOff(view);
                break;

            case 4:
                initQRCodeView(view);


                break;
            case 5:
                initCharacterView(view, R.layout.character_show_layout);

                break;
        }


    }

    private void initCharacterView(View view, int layout_id) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.add_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inflated without a parent, so its layout params are set by hand before it is added to
        // add_layout.
        View charact_view = LayoutInflater.from(MyApplication.getContext()).inflate(layout_id, null);
        charact_view.setLayoutParams(layoutParams);
        mInfoText.setText(ResourceUtil.getString(R.string.alarm_clock_cancel_text_title));

        // The same text is shown in code_text and must be typed back into edit_text; onClick
        // compares the two.
        mCheckCode = info.getmCtext();

        mEditText = (EditText) charact_view.findViewById(R.id.edit_text);
        TextView codeTxt = (TextView) charact_view.findViewById(R.id.code_text);
        codeTxt.setText(mCheckCode);

        layout.addView(charact_view);

    }

    private void initQRCodeView(View view) {
        mInfoText.setText(ResourceUtil.getString(R.string.alarm_clock_cancel_barcode_title));

        img.setVisibility(View.VISIBLE);
        img.setImageResource(R.mipmap.ic_barcode_close);
        // The close button now starts a scan, and the scanned content must equal this code.
        mCheckCode = info.getmCode();
        closeAlarmBtn.setText(ResourceUtil.getString(R.string.alarm_clock_type_barcode7));
    }

    private void initShakeView() {
        img.setVisibility(View.VISIBLE);
        img.setImageResource(R.mipmap.ic_shake_close);
        // Shows the full configured count, e.g. 30, and highlights two characters from where that
        // number first appears in the text.
        String infoTxt = String.format(ResourceUtil.getString(R.string.alarm_clock_type_shake1), info.getmSnumber() + "")
                + ResourceUtil.getString(R.string.alarm_clock_cancel);
        SpannableStringBuilder builder = new SpannableStringBuilder(infoTxt);
        int index = infoTxt.indexOf(info.getmSnumber() + "");

        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
        builder.setSpan(whiteSpan, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(30, true);

        builder.setSpan(span1, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfoText.setText(builder);
        closeAlarmBtn.setVisibility(View.GONE);
        final ShakeListener listener = new ShakeListener(MyApplication.getContext());
        mShakeListener = listener;

        int speed = 2;
        // Difficulty 0 or 2 maps to sensitivity 2, 1 maps to 1, and any other value maps to 3.
        if (info.getmSdiffict() == 0 || info.getmSdiffict() == 2) {
            speed = 2;
            listener.setSensitivity(speed);
        } else if (info.getmSdiffict() == 1) {
            speed = 1;
            listener.setSensitivity(speed);
        } else {
            listener.setSensitivity(3);
        }
        // A configured count of 0 still needs one shake.
        times = (info.getmSnumber() == 0 ? 1 : info.getmSnumber());//抖动倒数次数
        listener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {

                // Each shake lowers the shared counter and rebuilds the text. The highlight covers
                // two characters while times has two digits and one from 9 down, e.g. going from
                // 10 to 9.
                times--;
                String infoTxt = String.format(ResourceUtil.getString(R.string.alarm_clock_type_shake1), times + "")
                        + ResourceUtil.getString(R.string.alarm_clock_cancel);
                SpannableStringBuilder builder = new SpannableStringBuilder(infoTxt);
                int index = infoTxt.indexOf(times + "");
                if (times >= 10) {
                    ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
                    builder.setSpan(whiteSpan, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(30, true);

                    builder.setSpan(span1, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(30, true);
                    builder.setSpan(span1, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
                    builder.setSpan(whiteSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                mInfoText.setText(builder);
                if (times == 0) {
                    // Unregisters and clears the field so onDestroyView does not unregister a
                    // second time.
                    listener.unregisterSensor();
                    mShakeListener = null;
                    AlarmUtil.closeDialog(MyApplication.getContext());
                    // A null FragmentManager means the fragment is not attached and cannot
                    // dismiss, so the close button comes back and onClick closes through
                    // closeAlarm.
                    if (getFragmentManager() == null) {
                        closeAlarmBtn.setVisibility(View.VISIBLE);
                    } else {
                        dismiss();
                    }

                }


            }
        });

    }

    private void initArithOff(View view) {

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.arith_layout);
        NumberKeyboardView nkv = (NumberKeyboardView) view.findViewById(R.id.am_nkv_keyboard);
        nkv.setVisibility(View.VISIBLE);
        // Keypad callbacks land in onKey, onDelete and onCommit here, and commit runs checkCode.
        nkv.setOnNumberClickListener(this);
        layout.setVisibility(View.VISIBLE);
        mEditText = (EditText) view.findViewById(R.id.arith_edit);
        mArithText = (TextView) view.findViewById(R.id.arith_text);


        // Needs this many right answers; 0 is treated as 1. After recreation info's arithmetic
        // count holds what remains, so the countdown resumes.
        times = (info.getmAnumber() == 0 ? 1 : info.getmAnumber());

        String infoTxt = String.format(ResourceUtil.getString(R.string.alarm_clock_type_arithmetic7), info.getmAnumber() + "")
                + ResourceUtil.getString(R.string.alarm_clock_cancel);
        SpannableStringBuilder builder = new SpannableStringBuilder(infoTxt);
        int index = infoTxt.indexOf(info.getmAnumber() + "");

        // Counts of 10 or more highlight two characters, smaller ones one, e.g. "3" alone for 3.
        if (info.getmAnumber() >= 10) {
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
            builder.setSpan(whiteSpan, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(30, true);

            builder.setSpan(span1, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
            builder.setSpan(whiteSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(30, true);
            builder.setSpan(span1, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mInfoText.setText(builder);
        // With the close button hidden, the keypad commit is the only way to close.
        closeAlarmBtn.setVisibility(View.GONE);
        generateArithmetic();
    }

    private void generateArithmetic() {
        int x;
        int y;
        double next = Math.random();
        // Since Math.random is below 1, difficulty 0 or 2 gives each operand 1–100, 1 gives 1–10
        // and any other value 1–1000.
        if (info.getmAdiffict() == 0 || info.getmAdiffict() == 2) {
            x = (int) (next * 100 + 1);
            y = (int) ((Math.random() * 100) + 1);

        } else if ((info.getmAdiffict() == 1)) {
            x = (int) (next * 10 + 1);
            y = (int) ((Math.random() * 10) + 1);

        } else {
            x = (int) (next * 1000 + 1);
            y = (int) ((Math.random() * 1000) + 1);
        }

        // Example: x = 37, y = 5 shows "37+5=" and expects "42".
        mCheckCode = (x + y) + "";
        mArithText.setText(x + "+" + y + "=");
    }

    @Override
    public void onCommit() {
        checkCode();

    }

    @Override
    public void onDelete() {
        // Removes the last character and leaves empty input empty. Unlike onKey, it does not move
        // the caret.
        if (inputStr.length() <= 1) {
            inputStr = "";
        } else {
            inputStr = inputStr.substring(0, inputStr.length() - 1);
        }
        mEditText.setText(inputStr);
    }

    @Override
    public void onKey(String number) {
        inputStr = inputStr + number;
        mEditText.setText(inputStr);
        // Moves the caret after the last digit so new digits append at the end.
        mEditText.setSelection(mEditText.getText().toString().length());
    }

    private void checkCode() {
        // Compares the field's text; a wrong answer keeps the input and shows a toast.
        if (mEditText.getText().toString().equals(mCheckCode)) {
            times--;
            // Example: with a count of 3, each of the first two right answers brings a new sum,
            // and the third closes through AlarmUtil.closeDialog, not mCloseListener.
            if (times == 0) {

                dismiss();
                AlarmUtil.closeDialog(MyApplication.getContext());
            } else {
                mEditText.setText("");
                inputStr = "";
                generateArithmetic();
                String infoTxt = String.format(ResourceUtil.getString(R.string.alarm_clock_type_arithmetic7), times + "");
                SpannableStringBuilder builder = new SpannableStringBuilder(infoTxt);

                int index = infoTxt.indexOf(times + "");
                if (times >= 10) {
                    AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(30, true);
                    builder.setSpan(span1, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
                    builder.setSpan(whiteSpan, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                } else {
                    AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(30, true);
                    builder.setSpan(span1, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
                    builder.setSpan(whiteSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                mInfoText.setText(builder);
            }
        } else {
            Toast.makeText(MyApplication.getContext(), R.string.alarm_clock_result_error, Toast.LENGTH_SHORT).show();

        }

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // Stops the shake sensor when the view goes away; null means no listener was created or
        // the countdown already stopped it.
        if (mShakeListener != null) {
            mShakeListener.unregisterSensor();
            mShakeListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("is_later_notice", isShowNoticeLaterButton);
        outState.putString("tag", mTag);
        outState.putInt("type", mType);
        outState.putInt("times", times);
        // Writes the remaining count into the held info so initArithOff resumes from it after
        // recreation; info must be non-null here.
        info.setmAnumber(times);
        outState.putParcelable("info", info);
        super.onSaveInstanceState(outState);
    }

    public AlarmFragmentDialog setOnCloseClick(View.OnClickListener listener) {
        this.mCloseListener = listener;
        return this;
    }

    public AlarmFragmentDialog setOnNoticeLaterClick(View.OnClickListener listener) {
        this.mNoticeLaterListener = listener;
        return this;
    }

    public AlarmFragmentDialog setShowNoticeLaterButton(AlarmCloseInfo closeInfo) {

        // Takes the type and settings straight from closeInfo, leaves the tag and notice-later
        // flag untouched, and lets the dialog be cancelled.
        this.mType = closeInfo.getmType();

        info = closeInfo;


        setCancelable(true);
        return this;


    }

    /**
     * Looks up close settings by the item's alarmId (stored as mId). If that fails, it takes the
     * record at position id - 1 in the full list, so id 3 uses the third record when at least three
     * exist.
     */
    public AlarmFragmentDialog setShowNoticeLaterButton(AlarmItem item, boolean isTimer) {
        // Copies the display options and challenge type from the item; setCancelable(false) below
        // keeps the back key from dismissing it.
        isShowNoticeLaterButton = item.isNoticeLater();
        mTag = item.getTag();
        this.isTimer = isTimer;
        this.mType = item.getAlarmType();
        List<AlarmCloseInfo> own = DataSupport.where("mId = ?", item.getId() + "").find(AlarmCloseInfo.class);
        info = own.isEmpty() ? null : own.get(0);
        if (info == null) {
            List<AlarmCloseInfo> all = DataSupport.findAll(AlarmCloseInfo.class);
            if (all != null && all.size() > 0) {
                if (item.getId() - 1 < all.size()) {
                    info = all.get(item.getId() - 1);
                }
            }
        }

        if (info == null) {//没有闹钟配置时使用默认值
            // Defaults: one sum with operands 1–10, thirty shakes at sensitivity 1, and an empty
            // retype text.
            info = new AlarmCloseInfo();
            info.setmAdiffict(1);
            info.setmAnumber(1);
            info.setmSnumber(30);
            info.setmSdiffict(1);
            info.setmCtext("");
        }


        setCancelable(false);
        return this;
    }

}
