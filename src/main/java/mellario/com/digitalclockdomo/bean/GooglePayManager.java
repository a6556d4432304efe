/*
 * Wraps one shared BillingClient for the whole app. initGooglePay builds the client with this
 * object as its purchase listener and starts the connection. Once setup succeeds, the state
 * listener fills the static price fields from product details and, on a worker thread, reads owned
 * purchases into isVip and isUnclockVIP. buy opens the purchase screen, and its result comes back
 * through onPurchasesUpdated, which sets both flags and notifies every registered
 * GooglePayListener. initGooglePay must run first, because every other billing method uses
 * mBillingClient.
 */
package mellario.com.digitalclockdomo.bean;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import mellario.com.digitalclockdomo.R;

public class GooglePayManager implements PurchasesUpdatedListener {

    private static final String TAG = GooglePayManager.class.getSimpleName();
    /**
     * Created eagerly, so every getInstance caller shares the same client, flags and listeners.
     */
    private static final GooglePayManager GOOGLE_PAY_MANAGER = new GooglePayManager();


    public interface GooglePayListener {
        void onSuccess();
        void onFaile();
    }
    public interface GooglePayQueryListener {
        void onQuerySuccess();
    }

    /**
     * Product ids sent to Play. Setup queries the first three as subscriptions and the last one
     * with the in-app type it passes to inquiry(String).
     */
    public static String SKU_INFINITE_YEARS = "clock_annualcard";
    public static String SKU_INFINITE_MONTH = "clock_monthcard";
    public static String SKU_INFINITE_QUARTER = "clock_quartercard";
    public static String SKU_INFINITE_LIFETIME_PRICE = "unlock_vip";

    /**
     * Written asynchronously by skuDetailsResponseListener and left as empty strings until the
     * first successful details response, so early readers see "".
     */
    public static String monthPrice = "";
    public static String quarterPrice = "";
    public static String yearPrice = "";
    public static String lifetimePrice = "";
    /**
     * Display strings computed here from the monthly or lifetime amount rather than returned by
     * Play; see the month and lifetime branches of skuDetailsResponseListener.
     */
    public static String monthFormerPrice = "";
    public static String quarterFormerPrice = "";
    public static String yearFormerPrice = "";
    public static String lifetimeFromePrice = "";

    /**
     * Set by queryPur when the first owned purchase is the lifetime id, and cleared by consume
     * after a successful consumption.
     */
    public static String lifetimePurchaseToken = "";
    /**
     * Only the details response writes these, and it only ever sets them to true or to a non-empty
     * day count; nothing resets them.
     */
    public boolean monthTrial = false;
    public boolean quarterTrial = false;
    public boolean yearTrial = false;
    public String monthTrialDay = "";
    public String quarterTrialDay = "";
    public String yearTrialDay = "";

    private boolean googlePlay = false;
    private BillingClient mBillingClient;
    private Context context;

    /**
     * Written by the history callbacks, the purchase callback, the consume callback and the worker
     * thread started in onBillingSetupFinished, so the value reflects whichever wrote last.
     */
    private boolean isVip = false;
    private boolean isUnclockVIP = false;

    /**
     * setGooglePayListener's contains check keeps duplicates out, and entries stay referenced
     * until removeGooglePayListener is called.
     */
    private List<GooglePayListener> googlePayListeners=new ArrayList();
    private GooglePayQueryListener googlePayQueryListener;

    public static GooglePayManager getInstance() {
        return GOOGLE_PAY_MANAGER;
    }

    /**
     * Appends rather than replaces despite the name; a listener already in the list (by equals) is
     * ignored.
     */
    public void setGooglePayListener(GooglePayListener googlePayListener){
        if(!googlePayListeners.contains(googlePayListener)){
            googlePayListeners.add(googlePayListener);
        }
    }

    public void removeGooglePayListener(GooglePayListener googlePayListener){
        if(googlePayListeners.contains(googlePayListener)){
            googlePayListeners.remove(googlePayListener);
        }
    }

    /**
     * Holds only one query listener: a new call replaces the previous one, and null turns the
     * callback off.
     */
    public void setGooglePayQueryListener(GooglePayQueryListener googlePayQueryListener){
        this.googlePayQueryListener=googlePayQueryListener;
    }
    /**
     * The context is kept so the billing callbacks can show Toasts and read string resources.
     */
    public void initGooglePay(Context context){
        this.context = context;
        mBillingClient = BillingClient.newBuilder(context).setListener(this).build();
        mBillingClient.startConnection(billingClientStateListener);
    }


    /**
     * Requests details for the three subscription ids; the results arrive later in
     * skuDetailsResponseListener.
     */
    public void inquiry(){
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_INFINITE_MONTH);
        skuList.add(SKU_INFINITE_QUARTER);
        skuList.add(SKU_INFINITE_YEARS);

        SkuDetailsParams.Builder params;
        params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    /**
     * subString is used as the product type for the lifetime id; setup passes
     * BillingClient.SkuType.INAPP.
     */
    public void inquiry(String subString){
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_INFINITE_LIFETIME_PRICE);

        SkuDetailsParams.Builder params;
        params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(subString);
        mBillingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    /**
     * Opens the purchase screen for a subscription id. The outcome is not returned here but
     * reported later to onPurchasesUpdated.
     */
    public void buy(Activity activity, String key){

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(key)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        mBillingClient.launchBillingFlow(activity, flowParams);

    }

    /**
     * Same as buy(Activity, String), but with a type chosen by the caller, such as INAPP for the
     * lifetime id.
     */
    public void buy(Activity activity, String key,String skuType){

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(key)
                .setType(skuType)
                .build();
        mBillingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * Reads the subscription purchase history asynchronously. With an OK response and a non-null
     * list, both flags become true only if the list has at least one entry, and an empty list
     * leaves them unchanged. Any other response clears both flags.
     */
    public void queryHistoryPur() {
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                if (responseCode == BillingClient.BillingResponse.OK
                        && purchasesList != null) {
                    for (int i = 0 ; i < purchasesList.size();i++){

                        Purchase skuDetails = purchasesList.get(i);
                        isVip =true;
                        isUnclockVIP =true;
                        Log.v("查询订阅", "已订阅" + skuDetails.getSku());
                    }
                } else {
                    isVip = false;
                    isUnclockVIP = false;
                    Log.v("查询订阅", "未订阅");
                }
            }
        });
    }

    /**
     * Same as queryHistoryPur() for the given type. Both variants write the same two flags, so the
     * callback that arrives last decides their value.
     */
    public void queryHistoryPur(String subString) {
        mBillingClient.queryPurchaseHistoryAsync(subString, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                if (responseCode == BillingClient.BillingResponse.OK
                        && purchasesList != null) {
                    for (int i = 0 ; i < purchasesList.size();i++){
                        Purchase skuDetails = purchasesList.get(i);
                        isVip =true;
                        isUnclockVIP =true;
                        Log.v("查询订阅", "已订阅" + skuDetails.getSku());
                    }
                } else {
                    isVip = false;
                    isUnclockVIP = false;
                    Log.v("查询订阅", "未订阅");
                }
            }
        });
    }


    /**
     * BillingClient calls this after a buy flow. On OK with a non-null list, every listener gets
     * onSuccess once per purchase, and both flags are set true. Any other response calls onFaile
     * on every listener and shows the error Toast; the two non-OK branches differ only in where
     * they log.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {

        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                for (int i=0;i<googlePayListeners.size();i++) {
                    GooglePayListener googlePayListener = googlePayListeners.get(i);
                    googlePayListener.onSuccess();
                }
                isVip =true;
                isUnclockVIP =true;
                Toast.makeText(context,context.getResources().getString(R.string.buy_success), Toast.LENGTH_SHORT).show();
                Log.v("订阅回调", "购买成功");
            }
        } else if (responseCode == 1) {
            Log.v("订阅回调", "购买失败");
            for (int i=0;i<googlePayListeners.size();i++) {
                GooglePayListener googlePayListener = googlePayListeners.get(i);
                googlePayListener.onFaile();
            }
            Toast.makeText(context, context.getResources().getString(R.string.buy_error), Toast.LENGTH_SHORT).show();
        } else {
            for (int i=0;i<googlePayListeners.size();i++) {
                GooglePayListener googlePayListener = googlePayListeners.get(i);
                googlePayListener.onFaile();
            }
            Toast.makeText(context, context.getResources().getString(R.string.buy_error), Toast.LENGTH_SHORT).show();
            Log.v("订阅回调", "购买失败");
        }

    }

    /**
     * Synchronous query of owned subscriptions that inspects only the first purchase. The query
     * listener gets onQuerySuccess on both the owned and the not-owned path, so the return value
     * is what tells them apart. Setup calls this on a worker thread, so in that case the listener
     * also runs off the main thread.
     */
    public boolean queryPur() {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (purchasesResult != null && purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() > 0) {
            int i = 0;
            // Always true here, because the check just above required size > 0, so index 0 exists.
            if ((purchasesResult.getPurchasesList().size() - 1) >= i) {
                Purchase skuDetails = purchasesResult.getPurchasesList().get(i);
                // The token is stored only when the first purchase is the lifetime id; consume
                // needs it later.
                if (skuDetails.getSku().equals(SKU_INFINITE_LIFETIME_PRICE)) {
                    lifetimePurchaseToken = skuDetails.getPurchaseToken();
                }

                Log.v("查询订阅", "已订阅" + " ID = " + skuDetails.getSku());
                if(googlePayQueryListener!=null){
                    googlePayQueryListener.onQuerySuccess();
                }
                return true;
            }
        }
        Log.v("查询订阅", "未订阅" + "  SUBS");

        if(googlePayQueryListener!=null){
            googlePayQueryListener.onQuerySuccess();
        }
        return false;
    }

    /**
     * Same as queryPur() with the type supplied by the caller; setup passes INAPP and stores the
     * result in isUnclockVIP.
     */
    public boolean queryPur(String subString) {

        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(subString);
        if (purchasesResult != null && purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() > 0) {
            int i = 0;
            if ((purchasesResult.getPurchasesList().size() - 1) >= i) {
                Purchase skuDetails = purchasesResult.getPurchasesList().get(i);
                if (skuDetails.getSku().equals(SKU_INFINITE_LIFETIME_PRICE)) {
                    lifetimePurchaseToken = skuDetails.getPurchaseToken();
                }

                Log.v("查询订阅", "已订阅" + " ID = " + skuDetails.getSku());
                if(googlePayQueryListener!=null){
                    googlePayQueryListener.onQuerySuccess();
                }
                return true;

            }
        }
        Log.v("查询订阅", "未订阅" + subString);

        if(googlePayQueryListener!=null){
            googlePayQueryListener.onQuerySuccess();
        }
        return false;
    }


    /**
     * Drives startup. On a successful connection it fires both detail queries and then reads
     * ownership off the main thread. Any other setup code does nothing, so prices and flags keep
     * their defaults.
     */
    BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(int responseCode) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                // The billing client is ready. You can query purchases here.
                inquiry();
                inquiry(BillingClient.SkuType.INAPP);

                // If the first queryPur throws, neither flag changes; if only the second throws,
                // isVip is already updated and isUnclockVIP keeps its old value.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        if (mBillingClient != null) {
                            try {
                                isVip = queryPur();
                                isUnclockVIP = queryPur(BillingClient.SkuType.INAPP);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

            }

        }

        // Reconnects with the same listener, so a successful reconnection runs the price and
        // ownership queries again.
        @Override
        public void onBillingServiceDisconnected() {
            // Reconnect right away when the billing service drops.
            mBillingClient.startConnection(billingClientStateListener);
        }
    };

    /**
     * Null or empty tokens are skipped with no callback at all. On an OK consumption, the stored
     * lifetime token and both flags are cleared; other codes are only logged.
     */
    public void consume(String purchaseToken) {
        if (!TextUtils.isEmpty(purchaseToken)){
            mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(int i, String s) {
                    if(i == BillingClient.BillingResponse.OK){
                        GooglePayManager.lifetimePurchaseToken = "";
                        isUnclockVIP = false;
                        isVip = false;
                        Log.d(TAG, "onConsumeResponse: ");
                        Toast.makeText(context,"内购已消耗",Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onConsumeResponse: 内购已消耗");
                    }
                    Log.d(TAG, "onConsumeResponse:i = " + i +"  s = " + s);
                }
            });
        }
    }


    /**
     * Ids other than the four constants are ignored, and a non-OK or null response changes
     * nothing.
     */
    SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
            if (responseCode == BillingClient.BillingResponse.OK
                    && skuDetailsList != null) {
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    SkuDetails skuDetails = skuDetailsList.get(i);
                    String sku = skuDetails.getSku();
                    String price = skuDetails.getPrice();
                    String getFreeTrialPeriod = skuDetails.getFreeTrialPeriod();
                    if (SKU_INFINITE_MONTH.equals(sku)) {
                        monthPrice = price;
                        Currency instance = Currency.getInstance(skuDetails.getPriceCurrencyCode());
                        // Converts micros to currency units, then builds the symbol plus the
                        // amount times 3, 9 and 36. Example: 2000000 micros gives 2.0, so with "$"
                        // the results are "$6.0", "$18.0" and "$72.0".
                        double v = skuDetails.getPriceAmountMicros() / 1000000.0;
                        monthFormerPrice = instance.getSymbol() + v * 3;
                        quarterFormerPrice = instance.getSymbol() + v * 3 *3;
                        yearFormerPrice = instance.getSymbol() + v  *3 * 12;
                        // The trial period is an ISO 8601 period such as "P7D", and cutting off
                        // the first and last character leaves "7". A period of two characters or
                        // fewer leaves the flag false.
                        if (!"".equals(getFreeTrialPeriod) && getFreeTrialPeriod.length()>2){
                            monthTrial = true;
                            monthTrialDay = getFreeTrialPeriod.substring(1,getFreeTrialPeriod.length()-1);
                        }
                        Log.v("===订阅查询==", "价格：" + "monthPrice = " + monthPrice);

                    } else if (SKU_INFINITE_QUARTER.equals(sku)) {
                        quarterPrice = price;
                        if (!"".equals(getFreeTrialPeriod) && getFreeTrialPeriod.length()>2){
                            quarterTrial = true;
                            quarterTrialDay = getFreeTrialPeriod.substring(1,getFreeTrialPeriod.length()-1);
                        }
                        Log.v("===订阅查询==", "是否试用 getFreeTrialPeriod = " + getFreeTrialPeriod);
                        Log.v("===订阅查询==", "价格：" + "quarterPrice = " + quarterPrice);

                    } else if (SKU_INFINITE_YEARS.equals(sku)) {
                        yearPrice = price;
                        if (!"".equals(getFreeTrialPeriod) && getFreeTrialPeriod.length()>2){
                            yearTrial = true;
                            yearTrialDay = getFreeTrialPeriod.substring(1,getFreeTrialPeriod.length()-1);
                        }
                        Log.v("===订阅查询==", "价格：" + "yearPrice = " + yearPrice);

                    } else if (SKU_INFINITE_LIFETIME_PRICE.equals(sku)){

                        lifetimePrice = price;
                        // Same micros conversion as the month branch: 5000000 micros with "$"
                        // gives "$15.0".
                        Currency instance = Currency.getInstance(skuDetails.getPriceCurrencyCode());
                        double v = skuDetails.getPriceAmountMicros() / 1000000.0;
                        lifetimeFromePrice = instance.getSymbol() +  v * 3;

                        Log.v("===订阅查询==", "价格：" + "lifetimePrice = " + lifetimePrice + "   lifetimeFromePrice = " + lifetimeFromePrice);
                    }
                }
            }
        }
    };



    public boolean isIsVip() {
        return isVip;
    }

    public boolean isUnclockVIP() {
        return isUnclockVIP;
    }

    /**
     * googlePlay changes only through setGooglePlay; nothing else in this class reads it.
     */
    public boolean isGooglePlay() {
        return googlePlay;
    }

    public void setGooglePlay(boolean googlePlay) {
        this.googlePlay = googlePlay;
    }
}
