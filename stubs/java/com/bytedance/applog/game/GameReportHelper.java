// Stand-in for the bytedance AppLog analytics SDK's purchase report: records nothing.
package com.bytedance.applog.game;

public final class GameReportHelper {
    private GameReportHelper() {
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
    }
}
