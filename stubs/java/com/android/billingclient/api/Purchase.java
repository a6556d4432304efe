// Stand-in for the Google Play Billing library's purchase; the stand-in store sells nothing, so
// no instance exists.
package com.android.billingclient.api;

import java.util.List;

public interface Purchase {
    String getSku();

    String getPurchaseToken();

    final class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
