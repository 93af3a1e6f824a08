/*
 * A Runnable that BillingManager.runWhenReady executes to query Play for the details of one in-app
 * SKU. It carries the manager, the SKU and the account id, so its SkuDetailsListener can launch
 * the purchase flow with them.
 */
package app.pay.billing;

import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class SkuQueryTask implements Runnable{

    public final BillingManager billingManager;
    public final String sku;
    public final String accountId;


    public SkuQueryTask(BillingManager billingManager, String sku, String accountId) {
        this.billingManager = billingManager;
        this.sku = sku;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        List<String> skuList = new ArrayList<> ();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(SkuType.INAPP);
        // Reads billingClient when run() executes rather than when the task is built, so it uses
        // the client created by the latest connectAndRun.
        billingManager.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsListener(this));
    }
}
