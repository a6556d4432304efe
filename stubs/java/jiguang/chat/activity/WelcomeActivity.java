// Stand-in for the chat module's entry screen: its IM SDK is a stand-in (see JMessageClient), so
// the screen only says that chat is not available.
package jiguang.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import jiguang.chat.R;

public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.chat_not_available);
        setContentView(text);
    }
}
