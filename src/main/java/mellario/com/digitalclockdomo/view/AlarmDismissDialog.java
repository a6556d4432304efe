/*
 * A full-screen alarm dialog that keeps the alarm ringing until the user meets a challenge chosen
 * by an integer alarm type: plain buttons (0, 1), shaking the phone a set number of times (2),
 * solving addition sums on a number keypad (3), scanning a barcode that must match a stored code
 * (4), or retyping a stored text (5). Callers configure it with bindAlarm or bindCloseInfo before
 * showing it, which set the type and an AlarmCloseInfo record. onCreateView then runs findViews
 * and setupByType to build the challenge. The counter, expected answer and typed digits are fields
 * shared by the keypad, shake and scan callbacks, and onSaveInstanceState stores type, tag and
 * close info so a recreated dialog can rebuild the same challenge.
 */
package mellario.com.digitalclockdomo.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mellario.LCDWatch.Pro.R;

import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.activity.alarm_off.ScanActivity;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.listener.ShakeListener;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.DateTimeUtils;
import mellario.com.digitalclockdomo.utils.ResourceUtils;

import org.litepal.crud.DataSupport;

/**
 * Also receives keypad events as the NumberKeyboardView listener, which drive the arithmetic
 * challenge through onKey, onDelete and onCommit.
 */
public class AlarmDismissDialog extends DialogFragment implements View.OnClickListener ,NumberKeyboardView.OnNumberClickListener{
    private static final String TAG = AlarmDismissDialog.class.getName();
    private ImageView iconImage;
    /**
     * When true, findViews shows the left button, whose click runs cancelListener and dismisses.
     */
    private boolean noticeLater;
    private TextView arithText;
    //true 为倒计时
    private boolean showCountdown;
    private Button rightButton;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private String tag = "";
    /**
     * Selects the challenge in setupByType and the right-button behaviour in onClick; values
     * outside 0 to 5 keep the plain layout.
     */
    private int alarmType = 0;
    private EditText inputEdit;
    //说明文字
    private TextView infoText;
    /**
     * Shakes or correct sums still needed; setup maps a stored count of 0 to 1 so at least one is
     * always required.
     */
    private int remainingCount;
    /**
     * Decimal sum for type 3, stored text for type 5, stored barcode code for type 4; compared
     * with String.equals, so the match is exact.
     */
    private String expectedAnswer;
    private AlarmCloseInfo closeInfo;
    /**
     * Digits typed on the keypad; onKey and onDelete rebuild inputEdit from it, and checkAnswer
     * clears it after a correct answer.
     */
    private String inputBuffer = "";
    private ShakeListener shakeListener;

    public AlarmDismissDialog setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public AlarmDismissDialog setOnCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops sensor callbacks once the views they update are gone; nulling makes a second call
        // a no-op.
        if (shakeListener != null) {
            shakeListener.unregisterSensor();
            shakeListener = null;
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_dialog, container, false);
        // On recreation the bind methods are not re-run, so the fields they set are read back from
        // the keys written in onSaveInstanceState.
        if (savedInstanceState != null){
            noticeLater = savedInstanceState.getBoolean("is_later_notice");
            tag = savedInstanceState.getString("tag");
            alarmType = savedInstanceState.getInt("type");
            closeInfo = savedInstanceState.getParcelable("info");
            // A missing record is replaced so later setup code never dereferences null; its code
            // is set to an empty string.
            if (closeInfo == null) {
                closeInfo = new AlarmCloseInfo();
                closeInfo.setmCode("");
            }
        }
        // findViews must come first because every setup method uses infoText, iconImage or
        // rightButton.
        findViews(view);
        setupByType(view);
        return view;
    }

    private void setupByType(View view) {
        switch (alarmType){
            case 0:
            case 1:
                iconImage.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.GONE);
                break;
            case 2:
                setupShake();
                break;
            case 3:
                setupArithmetic(view);
                break;
            case 4:
                setupBarcode(view);
                break;
            case 5:
                addCustomLayout(view, R.layout.character_show_layout);
                break;
        }
    }

    //算术
    private void setupArithmetic(View view) {
        LinearLayout arithLayout = view.findViewById(R.id.arith_layout);
        NumberKeyboardView keyboardView = view.findViewById(R.id.am_nkv_keyboard);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setOnNumberClickListener(this);
        arithLayout.setVisibility(View.VISIBLE);
        inputEdit = view.findViewById(R.id.arith_edit);
        arithText = view.findViewById(R.id.arith_text);
        // A stored count of 0 would let the first correct answer drive the counter to -1 and never
        // reach 0, so it is raised to 1.
        remainingCount = closeInfo.getmAnumber() == 0 ? 1 : closeInfo.getmAnumber();
        String arith = String.format(ResourceUtils.getString4(R.string.alarm_clock_type_arithmetic7), closeInfo.getmAnumber() + "") + ResourceUtils.getString4(R.string.alarm_clock_cancel);
        SpannableStringBuilder arithBuilder = new SpannableStringBuilder(arith);
        // Finds where the count's digits appear in the prompt; e.g. a count of 12 gives a
        // two-character span, 3 a one-character span, drawn white and 30sp.
        int nsIndex = arith.indexOf(closeInfo.getmAnumber() + "");
        int neIndex = nsIndex + (closeInfo.getmAnumber() >= 10 ? 2 : 1);
        arithBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), nsIndex, neIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        arithBuilder.setSpan(new AbsoluteSizeSpan(30, true), nsIndex, neIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        infoText.setText(arithBuilder);
        // Arithmetic answers are submitted through the keypad's commit key, so the right button is
        // hidden.
        rightButton.setVisibility(View.GONE);
        generateQuestion();//生成新题目
    }

    /**
     * Math.random() is in [0, 1), so random()*100+1 truncates to 1..100; difficulty 1 uses 1..10
     * and values other than 0, 1 and 2 use 1..1000. E.g. 37 and 58 give the text "37+58=" and
     * expectedAnswer "95".
     */
    private void generateQuestion() {
        int num1;
        int num2;
        //生成两个随机数
        if (closeInfo.getmAdiffict() == 0 || closeInfo.getmAdiffict() == 2) {
            //普通
            num1 = (int) (Math.random() * 100 + 1);
            num2 = (int) (Math.random() * 100 + 1);
        }
        else if (closeInfo.getmAdiffict() == 1) {
            //简单
            num1 = (int) (Math.random() * 10 + 1);
            num2 = (int) (Math.random() * 10 + 1);
        }
        else {
            //困难
            num1 = (int) (Math.random() * 1000 + 1);
            num2 = (int) (Math.random() * 1000 + 1);
        }
        // Kept as a string so checkAnswer can compare it directly with the edit text.
        expectedAnswer = num1 + num2 + "";
            arithText.setText("" + num1 + "+" + num2 + "=");
    }

    private void setupShake() {
        iconImage.setVisibility(View.VISIBLE);
        iconImage.setImageResource(R.mipmap.ic_shake_close);
        // Highlights two characters starting at the first place the shake count appears in the
        // prompt.
        String arith = String.format(ResourceUtils.getString4(R.string.alarm_clock_type_shake1), closeInfo.getmSnumber() + "") + ResourceUtils.getString4(R.string.alarm_clock_cancel);
        SpannableStringBuilder arithBuilder = new SpannableStringBuilder(arith);
        int nsIndex = arith.indexOf(closeInfo.getmSnumber() + "");
        arithBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), nsIndex, nsIndex + 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        arithBuilder.setSpan(new AbsoluteSizeSpan(30, true), nsIndex, nsIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        infoText.setText(arithBuilder);
        rightButton.setVisibility(View.GONE);
        shakeListener = new ShakeListener(MyApplication.getAppContext2());
        // Difficulty 0 or 2 gives sensitivity 2, difficulty 1 gives 1, anything else gives 3.
        if(closeInfo.getmSdiffict() == 0 || closeInfo.getmSdiffict() == 2)
            shakeListener.setSensitivity(2);
        else if(closeInfo.getmSdiffict() == 1)
            shakeListener.setSensitivity(1);
        else
            shakeListener.setSensitivity(3);
        remainingCount = closeInfo.getmSnumber() == 0 ? 1 : closeInfo.getmSnumber();
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // Each detected shake lowers the counter and redraws the prompt, highlighting one
                // digit below 10 and two from 10 up.
                --remainingCount;
                String arith = String.format(ResourceUtils.getString4(R.string.alarm_clock_type_shake1), remainingCount + "") + ResourceUtils.getString4(R.string.alarm_clock_cancel);
                SpannableStringBuilder arithBuilder = new SpannableStringBuilder(arith);
                int nsIndex = arith.indexOf(remainingCount + "");
                if (remainingCount >= 10) {
                    arithBuilder.setSpan(new AbsoluteSizeSpan(30, true), nsIndex, nsIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    arithBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), nsIndex, nsIndex + 2,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    arithBuilder.setSpan(new AbsoluteSizeSpan(30, true), nsIndex, nsIndex + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    arithBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), nsIndex, nsIndex + 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                infoText.setText(arithBuilder);
                // At zero the sensor is released so later shakes stop counting, and the alarm is
                // stopped. Without a fragment manager dismiss() cannot run, so the right button is
                // shown instead and its click in onClick dismisses.
                if (remainingCount == 0) {
                    shakeListener.unregisterSensor();
                    AlarmUtil.stopAlarm(MyApplication.getAppContext2());
                    if (AlarmDismissDialog.this.getFragmentManager() == null) {
                        rightButton.setVisibility(View.VISIBLE);
                    } else {
                        dismiss();
                    }
                }
            }

        });
    }

    //输入
    private void addCustomLayout(View view, int layout) {
        // Type 5: inflates the given layout into add_layout, shows the stored text in code_text
        // and makes edit_text the input that onClick compares against it.
        LinearLayout addLayout = view.findViewById(R.id.add_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflaterDl = LayoutInflater.from(MyApplication.getAppContext2());
        // Inflated without a parent, so the layout params are set explicitly before adding it.
        View cusView = inflaterDl.inflate(layout, null);
        cusView.setLayoutParams(params);
        infoText.setText(ResourceUtils.getString4(R.string.alarm_clock_cancel_text_title));
        expectedAnswer = closeInfo.getmCtext();
        inputEdit = cusView.findViewById(R.id.edit_text);
        TextView originText = cusView.findViewById(R.id.code_text);
        originText.setText(expectedAnswer);
        addLayout.addView(cusView);
    }

    //二维码
    private void setupBarcode(View view) {
        // The right button is relabelled to start a scan; the answer is the stored code from
        // closeInfo.
        infoText.setText(ResourceUtils.getString4(R.string.alarm_clock_cancel_barcode_title));
        iconImage.setVisibility(View.VISIBLE);
        iconImage.setImageResource(R.mipmap.ic_barcode_close);
        expectedAnswer = closeInfo.getmCode();
        rightButton.setText(ResourceUtils.getString4(R.string.alarm_clock_type_barcode7));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature only works before the dialog's content is set, which
        // super.onActivityCreated does, so it must stay ahead of the super call.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // A transparent background plus match-parent size makes the dialog fill the screen with
        // only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void findViews(View view) {
        Button leftButton = view.findViewById(R.id.left_btn);
        leftButton.setOnClickListener(this);
        TextView timeText = view.findViewById(R.id.time_txt);
        // The clock text is set once here from DateTimeUtils and is not refreshed while the dialog
        // stays open.
        Typeface typeFace = Typeface.createFromAsset(MyApplication.getAppContext2().getAssets(), "fonts/Digital-7Mono.ttf");
        timeText.setTypeface(typeFace);
        timeText.setText(DateTimeUtils.getTimeString());
        // The id comes from another package's R class; onClick matches the same constant, so both
        // must change together.
        rightButton = view.findViewById(jiguang.chat.R.id.right_btn);
        rightButton.setOnClickListener(this);
        leftButton.setVisibility(noticeLater ? View.VISIBLE : View.GONE);
        iconImage = view.findViewById(R.id.img);
        // For shake and barcode types setupByType later replaces this image with its own icon.
        if (showCountdown) {
            iconImage.setImageResource(R.drawable.daoji);
        }
        TextView tagText = view.findViewById(R.id.tag_text);
        infoText = view.findViewById(R.id.info_text);
        if (tagText != null) {
            // A null or empty tag shows as blank text.
            String text = TextUtils.isEmpty(tag) ? "" : tag;
            tagText.setText(text);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreateView reads back.
        outState.putBoolean("is_later_notice", noticeLater);
        outState.putString("tag", tag);
        outState.putInt("type", alarmType);
        outState.putInt("times", remainingCount);
        // Copies the remaining count into the arithmetic count so a restored arithmetic dialog
        // resumes with only the sums left, since setupArithmetic reads its count from there.
        closeInfo.setmAnumber(remainingCount);
        outState.putParcelable("info", closeInfo);
        super.onSaveInstanceState(outState);
    }

    //关联闹钟
    public AlarmDismissDialog bindAlarm(AlarmItem alarmItem, boolean showCountdown) {
        noticeLater = alarmItem.isNoticeLater();
        tag = alarmItem.getTag();
        this.showCountdown = showCountdown;
        alarmType = alarmItem.getAlarmType();
        closeInfo = DataSupport.find(AlarmCloseInfo.class, alarmItem.getId());
        if (closeInfo == null) {
            List<AlarmCloseInfo> list = DataSupport.findAll(AlarmCloseInfo.class);
            if(list != null && list.size()>0 && alarmItem.getId()-1 < list.size())
                closeInfo = list.get(alarmItem.getId()-1);
        }
        if(closeInfo == null){
            closeInfo = new AlarmCloseInfo();
            closeInfo.setmAdiffict(1);
            closeInfo.setmAnumber(1);
            closeInfo.setmSnumber(30);
            closeInfo.setmSdiffict(1);
            closeInfo.setmCtext("");
        }
        setCancelable(false);
        return this;
    }

    /**
     * Takes the type from the record itself and leaves noticeLater, tag and showCountdown at their
     * current values; unlike bindAlarm this dialog can be closed by touching outside.
     */
    public AlarmDismissDialog bindCloseInfo(AlarmCloseInfo closeInfo){
        alarmType = closeInfo.getmType();
        this.closeInfo = closeInfo;
        setCancelable(true);//设置点击外部可以关闭
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                if (cancelListener != null) {
                    // The toast appears only when a cancel listener is set, but the dialog is
                    // dismissed either way.
                    cancelListener.onClick(v);
                    Toast.makeText(MyApplication.getAppContext2(),
                        "距离下次响铃还有10分钟", Toast.LENGTH_SHORT).show();
                }
                dismiss();
                break;
            case jiguang.chat.R.id.right_btn:
                if (alarmType == 0 || alarmType == 1){
                    confirmAndDismiss(v);
                }else if(alarmType == 4){
                    // Starts the scanner from this fragment with ScanActivity on camera 0, so the
                    // result returns to onActivityResult below.
                    IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
                    integrator.setPrompt(ResourceUtils.getString4(R.string.alarm_clock_type_barcode1));
                    integrator.setCameraId(0);
                    integrator.setBeepEnabled(true);
                    integrator.setBarcodeImageEnabled(true);
                    integrator.setCaptureActivity(ScanActivity.class);
                    integrator.initiateScan();
                }else if(alarmType == 5) {
                    // Exact, case-sensitive comparison; a wrong entry shows an error and keeps the
                    // dialog open.
                    if (inputEdit.getText().toString().equals(expectedAnswer)) {
                        confirmAndDismiss(v);
                    } else {
                        Toast.makeText(MyApplication.getAppContext2(), R.string.alarm_clock_result_error, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Types 2 and 3 normally hide this button; for shake it reappears only after
                    // the count reached zero with no fragment manager.
                    confirmAndDismiss(v);
                }
                break;
        }
    }

    /**
     * The dialog is dismissed before the listener runs, so the listener sees it already closed.
     */
    private void confirmAndDismiss(View view) {
        dismiss();
        if (confirmListener != null) {
            confirmListener.onClick(view);
        }
    }

    /**
     * A correct answer lowers the counter; at zero the dialog closes and the alarm stops,
     * otherwise the input is cleared and a new sum is shown with the updated count. A wrong answer
     * only shows a toast and keeps what was typed.
     */
    private void checkAnswer() {
        if (inputEdit.getText().toString().equals(expectedAnswer)) {
            remainingCount--;
            if (remainingCount == 0) {
                dismiss();
                AlarmUtil.stopAlarm(MyApplication.getAppContext2());
        } else {
                inputEdit.setText("");
                inputBuffer = "";
                generateQuestion();
                String arith = String.format(ResourceUtils.getString4(R.string.alarm_clock_type_arithmetic7), remainingCount + "");
                SpannableStringBuilder arithBuilder = new SpannableStringBuilder(arith);
                int nsIndex = arith.indexOf(remainingCount + "");
                if(remainingCount >= 10) {
                    arithBuilder.setSpan(new AbsoluteSizeSpan(30, true), nsIndex, nsIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    arithBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), nsIndex, nsIndex + 2,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }else{
                    arithBuilder.setSpan(new AbsoluteSizeSpan(30, true), nsIndex, nsIndex + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    arithBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), nsIndex, nsIndex + 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                infoText.setText(arithBuilder);
            }
        } else {
            Toast.makeText(MyApplication.getAppContext2(), R.string.alarm_clock_result_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 数字按钮
     * @param numStr
     */
    @Override
    public void onKey(String numStr) {
        // The cursor is moved to the end so the edit shows the newest digit.
        inputBuffer = inputBuffer + numStr;
        inputEdit.setText(inputBuffer);
        inputEdit.setSelection(inputEdit.getText().toString().length());
    }

    @Override
    public void onDelete() {
        // Removes the last character; for one character or an empty buffer the result is empty.
        if(inputBuffer.length() > 1){
            inputBuffer = inputBuffer.substring(0, inputBuffer.length() -1);
        }else {
            inputBuffer = "";
        }
        inputEdit.setText(inputBuffer);
    }

    @Override
    public void onCommit() {
        checkAnswer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan returns a result other than RESULT_OK and is ignored, leaving the
        // dialog open.
        if(resultCode == Activity.RESULT_OK){
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if(result != null) {
                // An empty expected code accepts any scanned content; otherwise the scan must
                // equal the stored code exactly.
                if (result.getContents().equals(expectedAnswer) || TextUtils.isEmpty(expectedAnswer)) {
                    dismiss();
                    AlarmUtil.stopAlarm(MyApplication.getAppContext2());
                } else {
                    Toast.makeText(MyApplication.getAppContext2(), R.string.alarm_clock_type_barcode5, Toast.LENGTH_LONG).show();
                }
            } else{
                Toast.makeText(MyApplication.getAppContext2(), ResourceUtils.getString4(R.string.alarm_clock_type_barcode6), Toast.LENGTH_LONG).show();
            }
        }
    }

}
