/*
 * Talks to the backend for a point-based item payment. requestItemInfo looks up the backend's item
 * code, amount and currency for a SKU, saves them in AppSession and hands them to an
 * ItemInfoCallback. submitGpointPayment sends the item, local price, currency, account, role,
 * server, package and device identifiers. It saves the returned order id in AppSession before
 * reporting it through the ItemPayCallback kept in callback.
 */
package app.pay.billing;

import android.annotation.SuppressLint;
import android.provider.Settings;

import app.model.AccountStore;
import app.model.AppSession;
import app.model.DeviceStore;
import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;
import app.util.JsonUtil;
import lq.util.AppHelper;

import java.util.HashMap;

public class GpointPayment extends BaseRequest {

    /**
     * Set only by submitGpointPayment. notifySuccess and notifyFailure call it without a null
     * check, so they must not run before that method has been called.
     */
    public ItemPayCallback callback;

    public interface ItemPayCallback {
        void onFailure(String msg);

        void onSuccess(String orderId);
    }

    public interface ItemInfoCallback {
        void onError(String msg);

        void onItemInfo(String itemCode, String amount, String currency);
    }


    /**
     * The callback parameter shadows the field; this method never reads or sets the field.
     */
    public void requestItemInfo(final ItemInfoCallback callback, String sku) {
        String successCode = "1000";
        HashMap<String, String> param = buildCommonParams();

        param.put("itemCode", sku);
        execute(RetrofitClient.getInstance().createLqApiService().getProductId(param), new JsonCallback() {
            @Override
            public void onSuccess(String json) {
                String code = JsonUtil.extractField(json, "itemCode");
                String amount = JsonUtil.extractField(json, "amount");
                String currency = JsonUtil.extractField(json, "currency");
                // The values are stored in the session before the callback runs, so code reading
                // AppSession inside onItemInfo already sees them.
                AppSession.getInstance().setItemCode(code);
                AppSession.getInstance().setAmount(amount);
                AppSession.getInstance().setCurrency(currency);
                callback.onItemInfo(code, amount, currency);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        }, successCode);
    }

    public void notifyFailure(String msg) {
        callback.onFailure(msg);
    }

    /**
     * Reads Settings.Secure.ANDROID_ID. If the lookup throws, the initial empty string is
     * returned.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        String deviceUniqueIdentifier = "";
        try {
            deviceUniqueIdentifier = Settings.Secure.getString(AppHelper.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceUniqueIdentifier;
    }


    public void submitGpointPayment(final ItemPayCallback callback, String sku, String localPrice, String localCurrency, String tokenParams) {

        this.callback = callback;

        // This endpoint uses "9" as its success code, unlike the "1" and "1000" used elsewhere.
        String successCode = "9";
        HashMap<String, String> param = buildCommonParams();
        param.put("payTag", "payGpointAndLpoint");
        param.put("passport", AccountStore.getPassport());
        param.put("itemCode", sku);
        param.put("money", localPrice);
        param.put("currency", localCurrency);
        param.put("roleid", DeviceStore.getRoleId());
        // Always sent as "0"; no caller value can change it.
        param.put("payGameLpoint", "0");
        param.put("serverCode", DeviceStore.getServerCode());
        param.put("packageNameA", AppHelper.getPackageName());
        param.put("tokenParams", tokenParams);
        param.put("DeviceID", getDeviceId());

        execute(RetrofitClient.getInstance().createLqApiService().initPayToGameGooglePay(param), new JsonCallback() {
            @Override
            public void onSuccess(String json) {
                String orderId = JsonUtil.extractField(json, "lunplayOrderId");
                // The order id stored here is what LostOrderRetry later uses as the recovery file
                // name and as the orderID parameter.
                AppSession.getInstance().setOrderId(orderId);
                notifySuccess(orderId);
            }

            @Override
            public void onError(String error) {
                notifyFailure(error);
            }
        }, successCode);
    }

    public void notifySuccess(String orderId) {
        callback.onSuccess(orderId);
    }

}
