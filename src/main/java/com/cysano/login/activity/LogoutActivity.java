/*
 * Confirmation screen before account cancellation. The user must tick the acknowledgement
 * checkbox, which also recolors the next button. A tap on next then opens LogoutDialog.show2. On
 * success the dialog's callback shows a toast and closes the screen; on error it only shows the
 * message.
 */
package com.cysano.login.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.cysano.login.R;
import com.cysano.login.ui.LogoutDialog;
import com.cysano.login.utils.StatusBarUtil;

public class LogoutActivity extends AppCompatActivity {
    Button btNext;
    CheckBox checkBox;
    /**
     * Mirrors the checkbox and starts false, so the next button refuses to go on until the box is
     * ticked.
     */
    boolean isReaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        StatusBarUtil.setDecorViewPadding(this);
        btNext = findViewById(R.id.bt_next);
        findViewById(R.id.iv_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkBox = findViewById(R.id.cb_ok);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isReaded = isChecked;
                // The color only signals the state; the click handler still checks isReaded
                // itself.
                btNext.setBackgroundColor(getResources().getColor(isChecked ? R.color.out_number : R.color.out_number_gray));
            }
        });
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isFinishing check keeps the dialog from opening on an activity that is
                // already closing. An unticked box gets the reminder toast instead.
                if (isReaded&&!isFinishing()) {
                    LogoutDialog.show2(LogoutActivity.this, new LogoutDialog.LogoutCallback() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(LogoutActivity.this, "您已注销成功", Toast.LENGTH_SHORT).show();
                            // Finishes only on success; on error the screen stays open so the user
                            // can try again.
                            finish();
                        }
                        @Override
                        public void onError(String msg) {
                            Toast.makeText(LogoutActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(LogoutActivity.this, "请勾选我已阅读并充分理解以上内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
