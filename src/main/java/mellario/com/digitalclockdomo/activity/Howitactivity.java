package mellario.com.digitalclockdomo.activity;

import android.os.Bundle;

import com.cysano.common.BaseActivity;

import mellario.com.digitalclockdomo.R;

/**
 * The alarm list's "how it works" page: what the phone must allow for alarms to ring on time.
 */
public class Howitactivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howit);
    }
}
