/*
 * Presents a purchase prompt with a preview image, a name label, optional title and content texts,
 * and buy and cancel buttons. onCreate binds the views, fills the texts and attaches the listeners
 * in that order, because fillTexts and setListeners use the views that initViews looks up. Button
 * clicks only forward to the optional listeners and do not close the dialog themselves. cancel()
 * records a subscription-cancel event before closing.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.utils.BitmapUtil;

public class SelfDialog extends Dialog {
    private static final String TAG = SelfDialog.class.getSimpleName();
    private CancelListener cancelListener;
    private BuyListener buyListener;

    public interface CancelListener {
        void onCancel();
    }

    public interface BuyListener {
        void onBuy();
    }

    private RelativeLayout presetLayout;
    private ImageView backgroundImage;
    private RelativeLayout buyLayout;
    private RelativeLayout cancelLayout;
    private TextView fashionText;
    private String fashionName;
    private String imageUrl = null;

    private TextView titleView;
    private TextView contentView;
    private String title;
    private String content;

    public SelfDialog(Context context) {
        super(context,R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        setCanceledOnTouchOutside(false);
        initViews();
        fillTexts();
        setListeners();
    }

    private void setListeners() {
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buyListener != null){
                    buyListener.onBuy();
                }
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelListener != null){
                    cancelListener.onCancel();
                }
            }
        });
    }

    private void fillTexts() {
        // A null title or content leaves the text defined in the layout in place.
        if (title != null) {
            titleView.setText(title);
        }
        if (content != null) {
            contentView.setText(content);
        }
    }

    private void initViews() {
        presetLayout = (RelativeLayout) findViewById(R.id.iv_preset);
        backgroundImage = (ImageView) findViewById(R.id.iv_preset_bg);
        buyLayout = (RelativeLayout) findViewById(R.id.rl_kaitong_vip);
        cancelLayout = (RelativeLayout) findViewById(R.id.rl_quxiao);
        fashionText =  (TextView) findViewById(R.id.tv_fashion);
        fashionText.setText(fashionName);
        // BitmapUtil loads the image at imageUrl into the background view; the field starts as
        // null.
        BitmapUtil.loadRoundImage(getContext(), imageUrl, backgroundImage);
    }

    /**
     * Runs on a back press, since touching outside is disabled. The cancel button does not call
     * it, so the tracking event is sent only when cancel() itself is invoked.
     */
    @Override
    public void cancel() {
        Log.d(TAG, "cancel: 取消网络背景购买");
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(getContext(), "network_image");
        super.cancel();
    }


}
