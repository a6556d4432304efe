// Stand-in for the Google Play Billing library: there is no Play Store here. The client connects
// at once and never reports a disconnect, the store lists no products, nothing is held and every
// purchase flow answers "user cancelled", so the app stays unpaid. Only a test may make purchase
// flows answer paid (answerPaidForTests); the items bought then are held until it is turned off.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    /** Purchases that a test's paid answer made, for every client (one store). */
    private static final List<Purchase> HELD = Collections.synchronizedList(new ArrayList<Purchase>());
    private static volatile boolean paidForTests;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: true makes every later purchase flow answer paid and hold the bought item;
     * false goes back to answering "user cancelled" and drops the held items.
     */
    public static void answerPaidForTests(boolean paid) {
        paidForTests = paid;
        if (!paid) {
            HELD.clear();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(BillingResponse.OK, new ArrayList<SkuDetails>());
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int answer;
        final List<Purchase> bought;
        if (paidForTests) {
            Purchase purchase = new Purchase(params.getSku(), params.getType(), "test-" + System.nanoTime());
            HELD.add(purchase);
            answer = BillingResponse.OK;
            bought = Collections.singletonList(purchase);
        } else {
            answer = BillingResponse.USER_CANCELED;
            bought = null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(answer, bought);
            }
        });
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(held(skuType));
    }

    public void queryPurchaseHistoryAsync(final String skuType, final PurchaseHistoryResponseListener historyListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                historyListener.onPurchaseHistoryResponse(BillingResponse.OK, held(skuType));
            }
        });
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                boolean consumed = false;
                synchronized (HELD) {
                    for (int i = 0; i < HELD.size() && !consumed; i++) {
                        if (HELD.get(i).getPurchaseToken().equals(purchaseToken)) {
                            HELD.remove(i);
                            consumed = true;
                        }
                    }
                }
                consumeListener.onConsumeResponse(consumed ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED,
                        purchaseToken);
            }
        });
    }

    private static List<Purchase> held(String skuType) {
        List<Purchase> result = new ArrayList<>();
        synchronized (HELD) {
            for (Purchase purchase : HELD) {
                if (purchase.getType().equals(skuType)) {
                    result.add(purchase);
                }
            }
        }
        return result;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponse() {
        }
    }
}
