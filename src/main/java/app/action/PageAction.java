/*
 * Posts one request for a given id and session to the URL in GcUrls.deleteUrl. On a code 1000
 * response, the ValueCallback is told Boolean true instead of the response text.
 */
package app.action;

import android.app.Activity;
import android.os.Build;

import app.adapter.TypeConfig;
import app.model.AccountStore;
import app.model.DeviceStore;
import app.network.gc.GcUrls;
import app.network.gc.HttpRequestBody;
import app.network.gc.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class PageAction extends BaseAction {

    public PageAction(Activity activity) {
        super(activity);
    }

    /**
     * The session id comes from the caller here; nothing is fetched first.
     */
    public PageAction queryPage(String sessionId, int id) {
        Map<String, String> params = commonParams();
        params.put("serverCode", DeviceStore.getServerCode());
        params.put("passport", AccountStore.getPassport());
        params.put("roleid", DeviceStore.getRoleId());
        // The int id is sent as its decimal text, e.g. 42 becomes "42".
        params.put("ID", id + "");
        params.put("type", TypeConfig.typeCode);
        params.put("level", DeviceStore.getLevel());
        params.put("pageNumber", 1 + "");
        params.put("device_information", Build.MODEL);
        params.put("device_version", Build.VERSION.RELEASE);
        params.put("sessionID", sessionId);
        HashMap<String, Object> dataParams = new HashMap<>();
        HttpRequestBody requestBody = new HttpRequestBody.HttpBodyBuilder()
                .setUrl(GcUrls.deleteUrl)
                .setBodyMap(params)
                .setDataMap(dataParams)
                .setEnabled(true)
                .build();


        send(requestBody, new OkHttpManager.ResultListener() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onResponse(int code, String msg, String... args) {
                // A failed code shows the server msg toast and the callback is not called, so
                // callers of this method only ever receive true.
                if (isSuccess(msg, "1000")) {
                    notifyCallback(true);
                }
            }
        });

        return this;
    }
}
