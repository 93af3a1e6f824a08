/*
 * Delivers a Play purchase receipt to the backend and keeps a file copy until delivery succeeds.
 * submitPurchase writes its request parameters as JSON to missOrderDir, named by the current
 * session order id, sends them, and on success deletes that file, records analytics and notifies
 * the PayCallback and any exchange listener. resendMissOrders later replays each stored file to
 * the same endpoint, and readOrderRecord counts attempts per file and drops files past the limit.
 * AppSession's order id must be set before submitPurchase, or no recovery file is written.
 */
package app.pay.billing;

import android.text.TextUtils;

import app.file.FileUtils;
import app.listeners.ListenerHolder;
import app.log.Logger;
import app.model.AccountStore;
import app.model.AppSession;
import app.model.DeviceStore;
import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;
import app.util.JsonUtil;
import com.google.gson.Gson;
import com.eltero.lqsdk.api.ILPExchangeListener;
import lq.analytics.AnalyticsTracker;
import lq.util.AppHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LostOrderRetry extends BaseRequest{

    /**
     * Set by submitPurchase; notifySuccess and notifyFailure call it without a null check.
     */
    public PayCallback callback;

    public interface PayCallback{

        void onSuccess(String msg);
        void onFailure(String msg);

    }

    /**
     * The file name comes from the session order id at the moment the reply arrives, not the id
     * that was current when the file was saved.
     */
    public final void deleteMissOrder() {
        Logger.logDebug("deleteFile");
        FileUtils.deleteFile(missOrderDir, AppSession.getInstance().getOrderId());
    }

    /**
     * Static, so it is computed once when the class is first initialised: the files directory,
     * then game code joined directly to package name, then "missOrder".
     */
    public static String missOrderDir = AppHelper.getAppContext().getFilesDir().getAbsolutePath() + File.separator + AppHelper.getGameCode() + AppHelper.getPackageName() + File.separator + "missOrder";

    public void resendMissOrders(){
        final String successCode = "1";
        try{
            File file = new File(missOrderDir);
            if(file.isDirectory()){
                if(file.listFiles().length > 0){
                    File[] fileArray = file.listFiles();
                    for(File item : fileArray){
                        // readOrderRecord increments the attempt count and may delete the file. A
                        // null result (an empty file, an unreadable file, or one past the limit)
                        // ends the loop with break, so the remaining files wait for the next call.
                        Map<String, String> record = readOrderRecord(item.getName());
                        if(record != null){
                            // Only these keys are forwarded; any key absent from the record is
                            // sent as a null value. The stored count and orderID are not sent.
                            Map<String, String> param = new HashMap<>();
                            param.put("passport", record.get("passport"));
                            param.put("siteCode", record.get("siteCode"));
                            param.put("gameCode", record.get("gameCode"));
                            param.put("serverCode", record.get("serverCode"));
                            param.put("packageName", record.get("packageName"));
                            param.put("os", record.get("os"));
                            param.put("roleid", record.get("roleid"));
                            param.put("language", record.get("language"));
                            param.put("purchaseData", record.get("purchaseData"));
                            param.put("dataSignature", record.get("dataSignature"));
                            param.put("tokenParams", record.get("tokenParams"));

                            execute(RetrofitClient.getInstance().createLqApiService().setReceipt(param), new JsonCallback() {
                                @Override
                                public void onSuccess(String json) {
                                    String lpoint = JsonUtil.extractField(json, "lpoint");
                                    AnalyticsTracker.getInstance().trackPurchaseWithoutExtras(AppHelper.getAppContext(), lpoint);

                                    // The file is removed only after a successful reply. On error
                                    // it stays in place and is retried on a later call with a
                                    // higher count.
                                    FileUtils.deleteFile(missOrderDir, item.getName());
                                }

                                @Override
                                public void onError(String error) {

                                }
                            }, successCode);
                        }else{
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Nothing is saved when the session has no order id, so such a purchase cannot be recovered by
     * resendMissOrders.
     */
    public final void saveOrderInfo(String json) {
        Logger.logDebug("saveRePayInfo");
        try {
            if (TextUtils.isEmpty(AppSession.getInstance().getOrderId())) return;
            FileUtils.writeFile(missOrderDir, AppSession.getInstance().getOrderId(), json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void submitPurchase(String itemCode, String tokenParams, String dataSignature, String purchaseData, PayCallback callback) {
        this.callback = callback;
        AppSession.getInstance().setItemCode(itemCode);

        String successCode = "1";
        Map<String, String> param = buildCommonParams();
        param.put("purchaseData", purchaseData);
        param.put("dataSignature", dataSignature);
        param.put("tokenParams", tokenParams);
        param.put("serverCode", DeviceStore.getServerCode());
        param.put("roleid", DeviceStore.getRoleId());
        param.put("orderID", AppSession.getInstance().getOrderId());
        param.put("passport", AccountStore.getPassport());
        // The file is written before the request is sent, so the receipt survives if the process
        // dies during the call.
        saveOrderInfo(new Gson().toJson(param));
        execute(RetrofitClient.getInstance().createLqApiService().setReceipt(param), new JsonCallback() {
            @Override
            public void onSuccess(String json) {
                String lpoint = JsonUtil.extractField(json, "lpoint");
                AnalyticsTracker.getInstance().trackPurchaseWithoutExtras(AppHelper.getAppContext(), lpoint);

                deleteMissOrder();
                notifySuccess(json);
                ILPExchangeListener listener = ListenerHolder.getInstance().getExchangeListener();
                if(listener != null){
                    listener.paymentSuccess();
                }
            }

            @Override
            public void onError(String error) {
                notifyFailure(error);
            }
        }, successCode);

    }

    public void notifyFailure(String msg){
        callback.onFailure(msg);
    }

    /**
     * Gson reads a JSON object into a Map. count is always written back as a string through
     * String.valueOf, so the parseInt below reads a string, not a number.
     */
    @SuppressWarnings("unchecked")
    public final Map<String, String> readOrderRecord(String fileName) {
        Map<String, String> param = null;
        try {
            String json = FileUtils.readFile(missOrderDir, fileName);
            if(TextUtils.isEmpty(json)) return null;

            param = new Gson().fromJson(json, Map.class);

            // Trace: a new file has no count, so count 0 is stored as "1" and the record is
            // returned. Stored counts 1, 2 and 3 also return, which allows four replays; on the
            // next read the count is 4, and the file is deleted.
            int count = 0;
            if(param.containsKey("count")){
                count = Integer.parseInt(param.get("count"));
            }

            // a record whose stored count is above three is deleted instead of being retried
            param.put("count", String.valueOf(count + 1));
            if(count > 3){
                FileUtils.deleteFile(missOrderDir, fileName);
                return null;
            }

            // The incremented count is saved before the replay is sent, so an attempt counts even
            // if the request never finishes. The returned map carries the new count.
            FileUtils.writeFile(missOrderDir, fileName, new Gson().toJson(param));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return param;
    }

    public void notifySuccess(String msg){
        callback.onSuccess(msg);
    }
}
