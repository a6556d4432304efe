// Stand-in for the Google Play Billing library's connection listener; the stand-in connects at
// once and never reports a disconnect.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
