/*
 * Posts the type list query with the shared, server, account, role and device fields. When the
 * response code is 1000, the raw response string goes to the ValueCallback; otherwise a toast
 * shows the server msg.
 */
package app.action;

import android.app.Activity;
import android.os.Build;

import app.model.AccountStore;
import app.model.DeviceStore;
import app.network.gc.GcUrls;
import app.network.gc.HttpRequestBody;
import app.network.gc.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class InfoAction extends BaseAction {

    public InfoAction(Activity activity) {
        super(activity);
    }

    /**
     * The request is sent at once with no session id, unlike the detail and rating actions. The
     * method returns this so setCallback can be chained, since handleResult reads the callback
     * only when the response arrives.
     */
    public InfoAction queryInfo() {

        Map<String, String> params = commonParams();
        params.put("serverCode", DeviceStore.getServerCode());
        params.put("passport", AccountStore.getPassport());
        params.put("level", DeviceStore.getLevel());
        params.put("roleid", DeviceStore.getRoleId());
        params.put("device_information", Build.MODEL);
        params.put("device_version", Build.VERSION.RELEASE);
        HashMap<String, Object> dataParams = new HashMap<>();
        HttpRequestBody requestBody = new HttpRequestBody.HttpBodyBuilder()
                .setUrl(GcUrls.typeListUrl)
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
                handleResult(msg, "1000");
            }
        });

        return this;
    }
}
