/*
 * Fetches a session id, then posts the detail query for one question with the shared parameters
 * plus server, account, role, device and type fields. On a code 1000 response, the raw response
 * string goes to the ValueCallback set on this action; otherwise a toast shows the server's msg.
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

public class DetailAction extends BaseAction {

    public DetailAction(Activity activity) {
        super(activity);
    }

    public DetailAction queryDetail(String id) {

        SessionFetcher fetcher = new SessionFetcher(activity);
        fetcher.requestSessionAsync().setCallback(new ValueCallback() {
            @Override
            public void onValue(Object value) {
                // With a null session, no request is sent and the callback is never called.
                if (value != null) {
                    String session = (String) value;

                    sendRequest(id, session);
                }
            }
        });

        return this;
    }

    public final void sendRequest(final String id, final String session) {

        Map<String, String> params = commonParams();
        params.put("serverCode", DeviceStore.getServerCode());
        // This overwrites the packageName already put by commonParams with the activity's own
        // package name.
        params.put("packageName", activity.getPackageName());
        params.put("passport", AccountStore.getPassport());
        params.put("level", DeviceStore.getLevel());
        params.put("roleid", DeviceStore.getRoleId());
        // Only the first page is asked for.
        params.put("pageNumber", 1 + "");
        params.put("device_information", Build.MODEL);
        params.put("device_version", Build.VERSION.RELEASE);
        // id and session
        params.put("ID", id);
        params.put("type", TypeConfig.typeCode);
        params.put("sessionID", session);
        HashMap<String, Object> dataParams = new HashMap<>();

        HttpRequestBody requestBody = new HttpRequestBody.HttpBodyBuilder()
                .setUrl(GcUrls.questionDetailUrl)
                .setBodyMap(params)
                .setDataMap(dataParams)
                .setEnabled(true)
                .build();

        // Failures only reach BaseAction's log line and dialog handling; the caller's callback
        // hears nothing.
        send(requestBody, new OkHttpManager.ResultListener() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onResponse(int code, String msg, String... args) {
                handleResponse(msg, "1000");
            }
        });
    }
}
