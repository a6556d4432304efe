package com.cysano.common;

import android.support.v4.app.FragmentActivity;

/**
 * Empty abstract base, so subclasses get plain FragmentActivity behaviour.
 */
public abstract class BaseSplashAdActivity extends FragmentActivity {
}
