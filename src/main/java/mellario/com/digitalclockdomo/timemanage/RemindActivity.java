/*
 * Shows a reminder screen for one stored TimeManageItem and plays music until it is closed.
 * onCreate sets the layout and runs init, which looks up the item whose id equals the launching
 * intent's action string. If no such item exists, the activity finishes at once. The close button
 * stops the music and finishes; if the OPEN_FLOAT_WINDOW preference is on and float permission is
 * granted, it first starts the floating window service. onDestroy stops the music again, so
 * playback also ends when the activity is destroyed some other way.
 */
package mellario.com.digitalclockdomo.timemanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvirel.TimeFormatter;

import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.litepal.crud.DataSupport;

public class RemindActivity extends AppCompatActivity implements View.OnClickListener{

    Button mBtClose;
    TextView mTvTime ;
    TextView mTvTitle ;
    TextView mTvContent ;

    void init(){
        mTvTime = (TextView)findViewById(R.id.tv_remind_time);
        mTvTitle = (TextView)findViewById(R.id.tv_remind_title);
        mTvContent = (TextView)findViewById(R.id.tv_remind_content);

        mBtClose = (Button)findViewById(R.id.bt_remind_close);
        mBtClose.setOnClickListener(this);

        Intent intent = getIntent();
        if(intent == null){
           finish();
           return;
        }

        TimeManageItem item = null;

        // The item id travels as the intent action. An intent with no action becomes the string
        // "null" here, which matches no row.
        List<TimeManageItem> list = DataSupport.where("id = ?" ,""+intent.getAction()).find(TimeManageItem.class);
        if(list != null && list.size() > 0){
            item = list.get(0);
        }

        if(item == null){
            finish();
            return;
        }

        mTvTime.setText(TimeFormatter.formatTime(item.getTime()));
        mTvTitle.setText(item.getTitle());
        mTvContent.setText(item.getContent());

        // Music starts only after the item is found, so the early-finish paths never play
        // anything.
        MusicPlayUtil.getInstance().playMusic(this);

    }

    @Override
    public void onClick(View v) {
        boolean isNeedToFloatWindow = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
        boolean hasPermission = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
        if (isNeedToFloatWindow && hasPermission) {
            // The float window is marked as alive in preferences before its service is started.
            SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, true);
            FloatActionController.getInstance().startFloatServer(this);
        }
        MusicPlayUtil.getInstance().stopMusic();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicPlayUtil.getInstance().stopMusic();
    }
}
