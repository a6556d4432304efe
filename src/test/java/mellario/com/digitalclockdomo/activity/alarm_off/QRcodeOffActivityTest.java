package mellario.com.digitalclockdomo.activity.alarm_off;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QRcodeOffActivityTest {

    @Test
    public void theScannedCodeIsKeptAndShownAsScanned() throws Exception {
        QRcodeOffActivity screen = Robolectric.buildActivity(QRcodeOffActivity.class,
                new Intent().putExtra("type", 4)).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "SHELF-42"));
        screen.findViewById(R.id.sure_button).performClick();

        AlarmCloseInfo info = shadowOf(screen).getResultIntent().getParcelableExtra("alarm_info");
        assertEquals("SHELF-42", info.getmCode());
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.code_img)).getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)));
        assertEquals("SHELF-42", new MultiFormatReader().decode(image).getText());
    }

    /** The note typed after the scan is what the alarm keeps. */
    @Test
    public void aNoteTypedAfterTheScanIsKept() {
        QRcodeOffActivity screen = Robolectric.buildActivity(QRcodeOffActivity.class,
                new Intent().putExtra("type", 4)).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "SHELF-42"));
        ((EditText) screen.findViewById(R.id.code_txt)).setText("Kitchen shelf");
        screen.findViewById(R.id.sure_button).performClick();

        AlarmCloseInfo info = shadowOf(screen).getResultIntent().getParcelableExtra("alarm_info");
        assertEquals("SHELF-42", info.getmCode());
        assertEquals("Kitchen shelf", info.getmDetail());
    }
}
