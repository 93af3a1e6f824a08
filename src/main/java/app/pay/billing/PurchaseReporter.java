/*
 * Sends one Play purchase's original JSON and signature, plus the account passport, server code
 * and role id, to a feedback endpoint through enqueue. Both reply handlers are empty, so
 * BillingManager.processPurchases never learns the outcome, and a failed report is not retried
 * here.
 */
package app.pay.billing;

import app.model.AccountStore;
import app.model.DeviceStore;
import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;

import java.util.Map;

public class PurchaseReporter extends BaseRequest{

    public void reportPurchase(String purchaseData, String signature) {
        Map<String, String> param = buildCommonParams();
        param.put("purchaseData", purchaseData);
        param.put("dataSignature", signature);
        param.put("passport", AccountStore.getPassport());
        param.put("serverCode", DeviceStore.getServerCode());
        param.put("roleid", DeviceStore.getRoleId());
        // Uses enqueue with no success code, unlike the execute calls elsewhere in this package.
        enqueue(RetrofitClient.getInstance().createLqApiService().googlePayFeedback(param),new JsonCallback() {
            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
