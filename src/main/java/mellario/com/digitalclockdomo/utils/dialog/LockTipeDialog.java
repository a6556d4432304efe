/*
 * Confirmation dialog with an animated GIF and cancel and OK text buttons. Either button reports
 * the choice through OnCloseListener, false for cancel and true for OK, then dismisses. onCreate
 * inflates lock_tipe_dialog, turns off outside-touch dismissal and binds the views, which also
 * starts the GIF.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mellario.com.digitalclockdomo.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LockTipeDialog extends Dialog implements View.OnClickListener {


    private TextView ClockTipTitle;
    private TextView ClockTipInfro;
    private TextView ClockTipCancel;
    private TextView ClockTipOk;
    private GifImageView ClockTipImage;
    private OnCloseListener listener;

    public LockTipeDialog(Context context) {
        super(context);
    }

    public LockTipeDialog(Context context, int themeResId, String title) {
        super(context, themeResId);
    }

    /**
     * Only this constructor sets the listener; with the others, both buttons just dismiss.
     */
    public LockTipeDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }
    /**
     * Creates a dialog with the specified context.
     *
     * @param context       The context to use.
     * @param cancelable    Whether the dialog is cancelable.
     * @param cancelListener A listener to use when the dialog is canceled.
     */
    protected LockTipeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ClockTipImage = (GifImageView) findViewById(R.id.clock_tip_image);


        ClockTipTitle = (TextView) findViewById(R.id.clock_tip_title);
        ClockTipInfro = (TextView) findViewById(R.id.clock_tip_infro);
        ClockTipCancel = (TextView) findViewById(R.id.clock_tip_cancel);
        ClockTipOk = (TextView) findViewById(R.id.clock_tip_ok);

        ClockTipCancel.setOnClickListener(this);
        ClockTipOk.setOnClickListener(this);



        // Runs after ClockTipImage is bound, because startGif sets its drawable.
        startGif();
    }

    private void startGif() {

        // If loading the GIF fails, the error is printed and the dialog still shows, without the
        // animation.
        try {
            GifDrawable gifDrawable = new GifDrawable(getContext().getResources(), R.drawable.tipedialog);
            ClockTipImage.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        // One listener serves both buttons; it dispatches on the view id, and other ids are
        // ignored.
        int i = v.getId();
        if (i == R.id.clock_tip_cancel) {
            if (listener != null) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                listener.onClick(LockTipeDialog.this, false);
            }
            dismiss();

        } else if (i == R.id.clock_tip_ok) {
            if (listener != null) {
                listener.onClick(LockTipeDialog.this, true);
            }
            dismiss();

        }
    }


    /**
     * confirm is true for the OK button and false for the cancel button.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lock_tipe_dialog);
        // Outside touches no longer close the dialog. The back key can still cancel it by default,
        // and that does not call the listener.
        setCanceledOnTouchOutside(false);

        //初始化界面控件
        initView();

    }

}
