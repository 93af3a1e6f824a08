/*
 * Wraps a Google Play BillingClient for one-time in-app products as a lazily created singleton.
 * Every billing operation goes through runWhenReady: it runs the work at once when the client is
 * connected, and otherwise builds a new client and runs the work after setup succeeds.
 * startPurchase first reports and consumes purchases already owned, then runs a SkuQueryTask,
 * whose SkuDetailsListener calls launchPurchaseFlow. Purchase results arrive in purchasesListener,
 * which consumes them and passes each purchase's signature and JSON to the PurchaseCallback;
 * failure codes become messages sent through notifyError.
 */
package app.pay.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.network.base.BaseRequest;
import lq.util.AppHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class BillingManager extends BaseRequest {

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a
     * reference before construction has finished.
     */
    public volatile static BillingManager instance = null;
    public BillingClient billingClient = null;
    /**
     * Holds the Activity given at first creation. launchPurchaseFlow casts it back to Activity,
     * and later getInstance calls with a different activity still return the instance tied to this
     * first one.
     */
    public Context context;
    /**
     * Each startPurchase call replaces this. notifyError and purchasesListener read it, so any
     * result arriving later goes to the most recent callback, and errors raised before the first
     * startPurchase are dropped.
     */
    public PurchaseCallback callback;

    public interface PurchaseCallback {

        void onPurchased(String signature, String purchaseData);

        void onError(String msg);

    }

    /**
     * The activity argument is used only on the call that creates the instance; later calls ignore
     * it.
     */
    public static BillingManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(activity);
                }
            }
        }
        return instance;
    }

    public BillingManager(Activity activity) {
        this.context = activity;
        // Connects at once with no follow-up task. A setup failure here goes to notifyError while
        // callback is still null, so it is not reported.
        connectAndRun(null);
    }

    public final void connectAndRun(Runnable onReady) {
        // Builds a new client on every call and overwrites the previous reference.
        // purchasesListener is a field initialiser, so it has already been assigned before the
        // constructor body reaches this call.
        billingClient =
                BillingClient.newBuilder(context)
                        .setListener(purchasesListener)
                        .enablePendingPurchases()
                        .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // onReady runs only when setup returns OK. For any other code the queued task is
                // dropped, and only the debug message is reported.
                if (billingResult.getResponseCode() ==  BillingResponseCode.OK) {

                    if (onReady != null) {
                        onReady.run();
                    }

                } else {
                    notifyError(billingResult.getDebugMessage());

                }
            }

            // A disconnect is not handled here. The next runWhenReady call sees isReady() false
            // and reconnects by building a new client.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    public void restorePurchases() {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                // Synchronous query of the owned in-app purchases, taken from the client's cache;
                // there is no network round-trip or callback.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (purchasesResult != null &&
                        purchasesResult.getPurchasesList() != null) {

                    processPurchases(purchasesResult.getPurchasesList());

                }
            }
        });

    }

    /**
     * Reports every PURCHASED entry, then passes the whole list to consumePurchases once for each
     * such entry. Example: a list with two PURCHASED entries gives two reports and two passes over
     * the list, so four consume requests are sent.
     */
    public final void processPurchases(List<Purchase> purchasesList) {
        if(purchasesList == null || purchasesList.size() <= 0) return;

        for(Purchase purchase : purchasesList){

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                PurchaseReporter purchaseReporter = new PurchaseReporter();
                purchaseReporter.reportPurchase(purchase.getOriginalJson(), purchase.getSignature());
                consumePurchases(purchasesList);
            }
        }
    }

    /**
     * Order matters: restorePurchases runs first and starts consuming owned items, then the SKU
     * query begins. Both run inside one ready check, so on a connected client they run
     * synchronously in this order.
     */
    public void startPurchase(final String sku, final String accountId, final String accessToken, final PurchaseCallback purchaseCallback) {
        callback = purchaseCallback;

        runWhenReady(new Runnable() {
            @Override
            public void run() {
                restorePurchases();
                querySkuAndPurchase(sku, accountId);
            }
        });
    }

    public final void querySkuAndPurchase(String sku, String accountId) {
        runWhenReady(new SkuQueryTask(this, sku, accountId));
    }

    public final void launchPurchaseFlow(final SkuDetails skuDetails, final String accountId) {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams flowParams = null;
                if (!TextUtils.isEmpty(accountId)) {
                    flowParams =
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(accountId)
                                    .build();

                } else {
                    flowParams =
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                                    .build();

                }

                // The cast relies on context always being the Activity stored by the constructor.
                billingClient.launchBillingFlow((Activity) context, flowParams);
            }
        });


    }

    /**
     * If the client is not ready, this reconnects and defers the runnable. Nested calls made while
     * the client is connected run inline on the calling thread.
     */
    public final void runWhenReady(Runnable runnable) {
        if (billingClient.isReady()) {
            runnable.run();
        } else {
            connectAndRun(runnable);
        }
    }

    /**
     * Only PURCHASED entries are consumed. PENDING and other states are left alone, so they show
     * up again in later purchase queries. The consume result is ignored.
     */
    public void consumePurchases(final List<Purchase> purchases) {
        for (final Purchase purchase : purchases) {
            switch (purchase.getPurchaseState()) {
                case Purchase.PurchaseState.PURCHASED:

                    runWhenReady(new Runnable() {
                        @Override
                        public void run() {
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String s) {

                                }
                            });
                        }
                    });

                    break;
                case Purchase.PurchaseState.PENDING:

                    break;
                default:

                    break;
            }
        }

    }

    public final void notifyError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    public PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(
                BillingResult billingResult,
                List<Purchase> purchases) {

            // On OK, the purchases are consumed first. Then each purchase whose package name
            // equals this app's package is passed to the callback; purchases for other packages
            // are skipped.
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                consumePurchases(purchases);
                for (Purchase purchase : purchases) {
                    String sign = purchase.getSignature();
                    String purchaseData = purchase.getOriginalJson();
                    if(callback != null){
                        if(purchase.getPackageName().equals(AppHelper.getPackageName())){
                            callback.onPurchased(sign, purchaseData);
                        }
                    }
                }

            } else {

                // Known codes map to fixed English text, and ERROR uses the library's debug
                // message. Any other code, such as SERVICE_DISCONNECTED (-1), becomes
                // "responseCode : -1   " followed by the debug message.
                switch (billingResult.getResponseCode()) {
                    case BillingResponseCode.USER_CANCELED:
                        notifyError("user canceled");
                        break;
                    case BillingResponseCode.SERVICE_UNAVAILABLE:
                        notifyError("service unavailable");
                        break;
                    case BillingResponseCode.BILLING_UNAVAILABLE:
                        notifyError("billing unavailable");
                        break;
                    case BillingResponseCode.ITEM_UNAVAILABLE:
                        notifyError("item unavailable");
                        break;
                    case BillingResponseCode.DEVELOPER_ERROR:
                        notifyError("developer unavailable");
                        break;
                    case BillingResponseCode.ERROR:
                        notifyError(billingResult.getDebugMessage());
                        break;
                    case BillingResponseCode.ITEM_ALREADY_OWNED:
                        notifyError("item already owned");
                        break;
                    case BillingResponseCode.ITEM_NOT_OWNED:
                        notifyError("item not owned");
                        break;
                    case BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        notifyError("feature not supported");
                        break;
                    default:
                        notifyError("responseCode : " + billingResult.getResponseCode() + "   " + billingResult.getDebugMessage());
                        break;
                }

            }
        }
    };

}
