/*
 * Dialog that shows a reminder's time, title and content and closes on its button. The views are
 * bound in onCreateView, so setTime, setTitle and setContent only take effect after that, and
 * earlier calls are silently dropped. An optional close listener runs once the dialog has been
 * dismissed.
 */
package mellario.com.digitalclockdomo.timemanage.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvirel.TimeFormatter;

import mellario.com.digitalclockdomo.R;

public class RemindFragmentDialog extends DialogFragment implements View.OnClickListener{

    /**
     * Optional callback for the close button; may stay null, in which case closing only dismisses.
     */
    View.OnClickListener onCloseClickListener;

    TextView mTvTime;
    TextView mTvTitle;
    TextView mTvContent;
    Button mBtClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_remind_layout,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTvTime = (TextView) view.findViewById(R.id.tv_remind_time);
        mTvTitle = (TextView) view.findViewById(R.id.tv_remind_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_remind_content);
        mBtClose = (Button) view.findViewById(R.id.bt_remind_close);
        mBtClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.bt_remind_close){
            // Dismissal comes before the callback, so the listener runs with the dialog already
            // closing.
            dismiss();
            if(getOnCloseClickListener() != null){
                getOnCloseClickListener().onClick(view);
            }
        }
    }

    public View.OnClickListener getOnCloseClickListener() {
        return onCloseClickListener;
    }

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    public void setTime(long time) {
        if(mTvTime!=null){
            // The long value is passed unchanged to TimeFormatter, which decides how it is shown.
            mTvTime.setText(TimeFormatter.formatTime(time));
        }
    }

    public void setContent(String content) {
        if(mTvContent != null){
            mTvContent.setText(content);

        }
    }

    public void setTitle(String title) {
        if(mTvTitle != null){
            mTvTitle.setText(title);

        }
    }
}
