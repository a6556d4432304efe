// Stand-in for the Google Play Billing library's product details; the stand-in store lists no
// products, so no instance exists.
package com.android.billingclient.api;

public interface SkuDetails {
    String getSku();

    String getPrice();

    long getPriceAmountMicros();

    String getPriceCurrencyCode();

    String getFreeTrialPeriod();
}
