package com.wm.common.user.phone;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the phone-login screen of the maker's account module, which is not part of this
 * build: the login answers cancelled, so the screen closes at once and nobody is logged in.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
