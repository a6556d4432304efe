/*
 * Asks the user to buy a paid custom-background feature. Callers set the title, message and
 * listeners before showing the dialog. onCreate inflates hint_dialog, binds views, copies the
 * stored strings in, then wires the clicks. The close icon reports a cancellation to both trackers
 * and dismisses. The confirm and cancel areas only forward to the caller's listeners and never
 * dismiss by themselves.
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

import com.baidu.mobstat.StatService;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.R;

public class HintDialog extends Dialog {
    private static final String TAG = HintDialog.class.getSimpleName();

    private TextView hintPrompt;//内容
    private TextView titleTv;
    private TextView messageTv;
    private String titleStr;//标题
    private String messageStr;//消息
    private String yesStr, noStr;//确定按钮的显示内容

    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器

    /**
     * The confirm and cancel click areas; their actions come from yesOnclickListener and
     * noOnclickListener.
     */
    private RelativeLayout rl_kaitong_vip,rl_quxiao;
    private ImageView iv_back;
    private RelativeLayout iv_preset;
    public HintDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initEvent() {
        //关闭按钮被点击后，记录取消并关闭弹框
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path calls dismiss rather than cancel, so the overridden cancel does not
                // run. The cancellation is therefore tracked once, not twice.
                EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(getContext(),"custom_image");
                StatService.onEvent(getContext(),"数字时钟背景界面-自定义背景-付费提示弹框-关闭按钮","themebgvipinfodialogdismiss",1);
                dismiss();
            }
        });
        rl_kaitong_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the confirm area does nothing, and the dialog
                // stays open.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        rl_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }



    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {
        //如果用户自定了title和message
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }

    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        iv_preset= (RelativeLayout) findViewById(R.id.iv_preset);
        rl_kaitong_vip = (RelativeLayout) findViewById(R.id.rl_kaitong_vip);
        rl_quxiao = (RelativeLayout) findViewById(R.id.rl_quxiao);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        hintPrompt = (TextView) findViewById(R.id.hintPrompt);
        titleTv = (TextView) findViewById(R.id.hintTitle);
        // messageTv is the same view as hintPrompt, so setMessage text appears in the hintPrompt
        // view.
        messageTv = hintPrompt;
    }
    @Override
    public void cancel() {
        Log.d(TAG, "cancel: 取消自定义背景购买");
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(getContext(),"custom_image");

        super.cancel();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hint_dialog);
        // An outside touch calls cancel, which runs the tracking override above.
        setCanceledOnTouchOutside(true);

        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }


    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it. A String argument
     * resolves here and only stores the text for initData; it does not set a window title.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }


    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

}
