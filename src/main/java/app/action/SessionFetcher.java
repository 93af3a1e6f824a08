/*
 * Requests a customer-service session for the stored passport and role. On a reply with code 1000
 * it hands the reply's sessionID field to the action's callback; PageLoader waits on this value
 * before asking for a page.
 */
package app.action;

import android.app.Activity;
import android.os.Build;

import app.model.AccountStore;
import app.model.DeviceStore;
import app.network.gc.GcUrls;
import app.network.gc.HttpRequestBody;
import app.network.gc.OkHttpManager;
import app.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SessionFetcher extends BaseAction {

    public SessionFetcher(Activity activity) {
        super(activity);
    }

    /**
     * The service session for the logged-in passport; the callback gets its sessionID.
     */
    public SessionFetcher requestSessionAsync() {
        Map<String, String> params = commonParams();
        params.put("serverCode", DeviceStore.getServerCode());
        // AccountStore's passport is set by LoginCompletion, so before any login completes this
        // sends whatever the field holds.
        params.put("passport", AccountStore.getPassport());
        params.put("roleid", DeviceStore.getRoleId());
        params.put("device_information", Build.MODEL);
        params.put("device_version", Build.VERSION.RELEASE);
        HttpRequestBody requestBody = new HttpRequestBody.HttpBodyBuilder()
                .setUrl(GcUrls.loginUrl)
                .setBodyMap(params)
                .setDataMap(new HashMap<String, Object>())
                .setEnabled(true)
                .build();

        send(requestBody, new OkHttpManager.ResultListener() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onResponse(int code, String msg, String... args) {
                // Any other reply, and any error, produces no callback, so callers waiting on the
                // session get nothing.
                if (isSuccess(msg, "1000")) {
                    notifyCallback(JsonUtil.extractField(msg, "sessionID"));
                }
            }
        });

        return this;
    }
}
