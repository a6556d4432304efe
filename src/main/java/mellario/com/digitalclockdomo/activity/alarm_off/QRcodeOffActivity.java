/*
 * Lets the user choose a barcode or QR code that must be scanned to turn off an alarm, and returns
 * it to the caller. initDate builds mInfo from the launching intent. addView inflates the image,
 * text field and rescan button, then starts a scan at once. onActivityResult stores the scanned
 * contents in mInfo and draws them as an image. The view and sure buttons act only once a code is
 * stored, and sure hands mInfo back with RESULT_OK. addView and onClick read mInfo, so they depend
 * on initDate having filled it first.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class QRcodeOffActivity extends AlarmOffBasicActivity {

    /**
     * The caller gets the edited info back in the "alarm_info" extra of the result intent, under
     * the same request code.
     */
    public static void launchActivityForResult(Activity activity, int requestCode, int type, AlarmCloseInfo info) {
        Intent intent = new Intent(activity, QRcodeOffActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("alarm_info", info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initDate() {
        // A missing extra falls back to an empty AlarmCloseInfo, so later getters never run on
        // null. The type extra defaults to 0 and always overwrites any type carried by the passed
        // info.
        mInfo = getIntent().getParcelableExtra("alarm_info");
        if (mInfo == null) {
            mInfo = new AlarmCloseInfo();
        }
        mInfo.setmType(getIntent().getIntExtra("type", 0));
    }

    private Button mCodeBtn;
    private EditText mCodeTxt;
    private ImageView mCodeImg;

    @Override
    protected View addView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.qr_code_off_layout, null);
        mCodeImg = (ImageView) view.findViewById(R.id.code_img);
        mCodeTxt = (EditText) view.findViewById(R.id.code_txt);
        mCodeBtn = (Button) view.findViewById(R.id.code_btn);
        mCodeBtn.setOnClickListener(this);
        view.setLayoutParams(params);
        // Pre-fills any saved detail text, then opens the scanner straight away, so the camera
        // appears before the user sees this form.
        mCodeTxt.setText(mInfo.getmDetail());
        initScanActivity();
        return view;
    }

    /**
     * Scans accept every barcode format, use camera id 0 and the ScanActivity screen, and report
     * back through onActivityResult.
     */
    private void initScanActivity() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt(ResourceUtil.getString(R.string.alarm_clock_type_barcode1));
        integrator.setCameraId(0); // Use a specific camera of the device
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(true);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.initiateScan();
    }

    @Override
    protected String setInfoText() {
        return ResourceUtil.getString(R.string.alarm_clock_cancel_barcode_title);
    }

    @Override
    protected String setTitle() {
        return ResourceUtil.getString(R.string.alarm_clock_type_barcode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_button:
                // Both view and sure need a scanned code; typed detail text alone is not enough.
                if (TextUtils.isEmpty(mInfo.getmCode())) {
                    Toast.makeText(this, R.string.alarm_clock_type_barcode4, Toast.LENGTH_SHORT).show();
                    return;
                }
                AlarmUtil.showAlarmDialog(this, mInfo);
                break;
            case R.id.sure_button:
                if (TextUtils.isEmpty(mInfo.getmCode())) {
                    Toast.makeText(this, R.string.alarm_clock_type_barcode4, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The detail is read again here because the user may have edited the text after
                // the scan.
                mInfo.setmDetail(mCodeTxt.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("alarm_info", mInfo);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.code_btn:
                initScanActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled scan, is ignored and keeps the previous code.
        if (resultCode == RESULT_OK) {
            // A null result means the result was not recognised as a scan, and the failure toast
            // is shown instead.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                try {
                    Bitmap bitmap;
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    // Contents beginning with "http", such as a web address, are redrawn as a
                    // 400×200 QR code. Anything else, for example "12345", becomes a 400×400
                    // CODE_128 barcode.
                    if (result.getContents().startsWith("http")) {
                        bitmap = barcodeEncoder.encodeBitmap(result.getContents(), BarcodeFormat.QR_CODE, 400, 200);
                    } else {
                        bitmap = barcodeEncoder.encodeBitmap(result.getContents(), BarcodeFormat.CODE_128, 400, 400);
                    }
                    mCodeImg.setImageBitmap(bitmap);
                    // The code is stored only after the image encodes, so a WriterException leaves
                    // mInfo unchanged.
                    mInfo.setmCode(result.getContents());
                    mInfo.setmDetail(mCodeTxt.getText().toString());
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, ResourceUtil.getString(R.string.alarm_clock_type_barcode6), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The ad hooks here return null views, index 0 and an empty type array.
     */
    @Override
    public ViewGroup getBannerView() {
        return null;
    }

    @Override
    public int getBannerPositionIndex() {
        return 0;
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
    public String[] getAdType() {
        return new String[0];
    }
}
