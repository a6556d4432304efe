/*
 * Base screen for setting how an alarm is turned off. onCreate inflates a shared layout, has the
 * subclass fill mInfo in initDate, then initView binds the buttons and texts and appends the
 * subclass's own view, and the toolbar is set up last. The confirm button sends mInfo back to the
 * caller, and the preview button shows it through AlarmUtil.showAlarmDialog.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.cysano.common.BaseActivity;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public abstract class AlarmOffBasicActivity extends BaseActivity implements View.OnClickListener {
    protected TextView mSureText;
    protected TextView mViewText;
    protected TextView mInfoText;
    private TextView mTitleText;
    protected LinearLayout mLayout;
    /**
     * Settings being edited. The subclass creates it in initDate, its addView reads it, and it is
     * returned on confirm.
     */
    public AlarmCloseInfo mInfo;

    /**
     * 设置标题
     */
    protected abstract String setTitle();

    /**
     * 设置信息提示
     */
    protected abstract String setInfoText();

    /**
     * 添加子VIew
     */
    protected abstract View addView();

    /**
     * Calls the three subclass hooks here, so they run after initDate and can read mInfo; the
     * returned view is appended inside add_layout.
     */
    protected void initView() {
        mSureText = findViewById(R.id.sure_button);
        mSureText.setOnClickListener(this);
        mViewText = findViewById(R.id.view_button);
        mViewText.setOnClickListener(this);
        mInfoText = findViewById(R.id.info_text);
        mInfoText.setText(setInfoText());
        mLayout = findViewById(R.id.add_layout);
        mTitleText = findViewById(R.id.title_txt);
        mTitleText.setText(setTitle());
        mLayout.addView(addView());
    }

    /**
     * 初始化参数
     */
    protected abstract void initDate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_off_basic_layout);
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.bar_color));
        // initDate must come before initView, because subclass addView and setTitle read mInfo and
        // the launch type that initDate stores.
        initDate();
        initView();
        setupToolbar();
        Log.d("AlarmOffBasicActivity", "getdate: " + getIntent().getIntExtra("type", 0));
    }


    /**
     * 描述：初始化Toolbar.  开发者用Toolbar替代Actionbar.
     */

    private void setupToolbar() {

        Toolbar toolbar = this.<Toolbar>findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The built-in title is hidden because title_txt already shows setTitle's text.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回按钮;
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_button:
                // Hands the edited settings back under "alarm_info" to the activity that started
                // this screen for a result.
                Intent intent = new Intent();
                intent.putExtra("alarm_info", mInfo);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.view_button:
                AlarmUtil.showAlarmDialog(this, mInfo);
                break;
        }
    }
}
