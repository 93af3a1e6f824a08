/*
 * Sends a star rating for one question. It fetches a session id first, then posts the rating with
 * the shared, server, role, device, account and type fields. When the response code is 1000, the
 * raw response is passed to the ValueCallback.
 */
package app.action;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import app.adapter.TypeConfig;
import app.model.AccountStore;
import app.model.DeviceStore;
import app.network.gc.GcUrls;
import app.network.gc.HttpRequestBody;
import app.network.gc.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class RatingAction extends BaseAction {

    public RatingAction(Activity activity) {
        super(activity);
    }

    public RatingAction rate(String questionId, int rating) {

        // An empty or null question id sends nothing and never calls the callback.
        if (TextUtils.isEmpty(questionId)) {
            return this;
        }

        SessionFetcher fetcher = new SessionFetcher(activity);
        fetcher.requestSessionAsync().setCallback(new ValueCallback() {
            @Override
            public void onValue(Object value) {
                // The map is built inside the callback because the session id exists only once the
                // fetch completes.
                Map<String, String> params = commonParams();
                params.put("serverCode", DeviceStore.getServerCode());
                params.put("roleid", DeviceStore.getRoleId());
                params.put("device_information", Build.MODEL);
                params.put("device_version", Build.VERSION.RELEASE);
                // The int rating is sent as text, e.g. 4 becomes "4"; no range is enforced here.
                params.put("star", rating + "");
                params.put("ID", questionId);
                params.put("sessionID", (String) value);
                params.put("passport", AccountStore.getPassport());
                params.put("type", TypeConfig.typeCode);
                HashMap<String, Object> dataParams = new HashMap<>();
                HttpRequestBody requestBody = new HttpRequestBody.HttpBodyBuilder()
                        .setUrl(GcUrls.startUrl)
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
                        handleResponse(msg, "1000");
                    }
                });
            }
        });


        // Returns this so setCallback can be chained; handleResponse reads the callback only when
        // the response is handled.
        return this;
    }

}
