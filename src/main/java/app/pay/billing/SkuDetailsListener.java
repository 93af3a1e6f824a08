/*
 * Receives the SKU detail lookup started by SkuQueryTask and, through the task's BillingManager,
 * either starts a purchase flow for each returned item or reports an error to the manager's
 * current PurchaseCallback.
 */
package app.pay.billing;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.eltero.lqsdk.R;

import java.util.List;

public class SkuDetailsListener implements SkuDetailsResponseListener{

    public final SkuQueryTask queryTask;

    public SkuDetailsListener(SkuQueryTask queryTask) {
        this.queryTask = queryTask;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode()==BillingResponseCode.OK) {

            if (skuDetailsList != null && skuDetailsList.size() > 0) {

                // Each returned entry launches its own flow, with the account id carried by the
                // task.
                for (SkuDetails details : skuDetailsList) {
                    queryTask.billingManager.launchPurchaseFlow(details, queryTask.accountId);
                }

            } else {
                // An OK result with a null or empty list reports the localized string
                // lq_query_sku_failure, read through the application context.
                queryTask.billingManager.notifyError(queryTask.billingManager.context.getApplicationContext().getString(R.string.lq_query_sku_failure));
            }

        } else {
            // The code and the debug message are joined with no separator: a code of 4 gives
            // "responseCode : 4" followed directly by the debug text.
            queryTask.billingManager.notifyError("responseCode : " + billingResult.getResponseCode() + billingResult.getDebugMessage());
        }
    }
}
