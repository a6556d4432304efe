/*
 * Shows a confirmation after a purchase. The constructor inflates the layout and stores the plan
 * label and revenue. onCreate binds the views, sends one subscription-success event and fills the
 * content text from DialogDataUtil.timeStr. Tapping the close image dismisses it. setAuto must be
 * called before the dialog is first shown, because onCreate reads isAuto only once.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;

public class AliPaySuccessDialog extends Dialog {

    /**
     * Left false, the success event gets the source "colorful_font"; true gives "dialog_auto".
     */
    private boolean isAuto=false;
    private TextView contentText;
    private TextView titleText;
    private ImageView alipaySuccessCloseImage;
    private String SUBSCRIPTION_TIME;
    private float SUBSCRIPTION_REVENUE;
    private Context mContext;
    /**
     * The layout is inflated here, so the views exist by the time onCreate binds them. The name
     * goes to the tracking call as the subscription time label.
     */
    public AliPaySuccessDialog(Context context, int themeResId,String name,float revenue) {
        super(context, themeResId);
        setContentView(R.layout.alipay_success_dialog);
        mContext=context;
        SUBSCRIPTION_TIME=name;
        SUBSCRIPTION_REVENUE=revenue;

    }

    /**
     * 初始化控件
     */
    private void initView() {
        contentText = (TextView) findViewById(R.id.alipaySuccessContent);
        titleText = (TextView) findViewById(R.id.alipaySuccessTitle);
        alipaySuccessCloseImage = (ImageView) findViewById(R.id.alipaySuccessCloseImage);
    }

    public boolean isAuto() {
        return isAuto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the setText calls below; otherwise contentText is still null.
        initView();
        // Sends the event every time the dialog is created, with the currency taken from
        // GlobalConfigure.
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionSuccessed(mContext,isAuto?"dialog_auto":"colorful_font",SUBSCRIPTION_REVENUE, GlobalConfigure.SubscriptionSelect.getCurrencyString(),SUBSCRIPTION_TIME);
        // The three checks are independent. If timeStr matches none of them, the text keeps its
        // value from the layout. A null timeStr throws here, because equals is called on it.
        if(DialogDataUtil.timeStr.equals("oneMonth")){//一个月
            contentText.setText("快去专享1个月VIP特权吧！");
        }
        if(DialogDataUtil.timeStr.equals("threeMonth")){//3个月
            contentText.setText("快去专享1季度VIP特权吧！");
        }
        if(DialogDataUtil.timeStr.equals("oneYear")){//1年
            contentText.setText("快去专享1年VIP特权吧！");
        }
        alipaySuccessCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setAuto(boolean auto) {
        isAuto = auto;

    }



}
