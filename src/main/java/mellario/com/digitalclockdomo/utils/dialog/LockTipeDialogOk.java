/*
 * Shows a result dialog that reports either a successful lock action or a switched-off state,
 * choosing its title and message from the success flag once, when the dialog is first created. The
 * close image is its only handled click: it dismisses the dialog and then notifies the optional
 * OkListener.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;

public class LockTipeDialogOk extends Dialog implements View.OnClickListener {


    private boolean success;
    private TextView subTitleView, infoView;//标题和提示信息
    private ImageView closeImage;
    private OkListener okListener;

    public LockTipeDialogOk(Context context) {
        super(context);
    }

    /**
     * Call this before the dialog is first shown, because the flag is read only by initViews
     * during onCreate; later calls do not change the texts already displayed.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_tipe_dialog_ok);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        //获取按钮
        closeImage = (ImageView) findViewById(R.id.toDay_cancel);
        closeImage.setOnClickListener(this);
        subTitleView = (TextView) findViewById(R.id.clock_tipe_subTitle);
        infoView = (TextView) findViewById(R.id.clock_tipe_subInfro);
        if (success) {
            subTitleView.setText(R.string.ON_success);
            String infroShow;
            if ("xiaomi".equalsIgnoreCase("vivo")) {
                infroShow = getContext().getString(R.string.ON_success_tipe);
            } else {
                infroShow = getContext().getString(R.string.ON_success_tipe);
            }
            infoView.setText(infroShow);
        } else {
            subTitleView.setText(R.string.OFF_clock);
            infoView.setText(R.string.OFF_tipe);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismisses before notifying, so the listener runs after the dialog has started
            // closing; a back press closes the dialog without reaching this listener.
            case R.id.toDay_cancel:
                dismiss();
                if(okListener != null){
                    okListener.onClick();
                }
                break;
        }

    }

    public interface OkListener{
        void onClick();
    }
}
