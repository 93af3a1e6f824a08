/*
 * Loads one page of the player's customer-service issues. loadPageWithSession first asks
 * SessionFetcher for a session. Only when that session arrives does it build the list request with
 * the page number, role data and TypeConfig.typeCode, then it hands the reply to the action's
 * result listener as success or error.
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

public class PageLoader extends BaseAction {

    public PageLoader(Activity activity) {
        super(activity);
    }

    /**
     * One page of the user's issues: the session first, then the list; the result listener gets
     * the response text or the error.
     */
    public PageLoader loadPageWithSession(final int page) {
        // The callback is attached after the session request has been sent, so the reply must
        // arrive later for onValue to run. SessionFetcher calls back only on a 1000 reply, so on
        // any other outcome no page request is made.
        new SessionFetcher(activity).requestSessionAsync().setCallback(new ValueCallback() {
            @Override
            public void onValue(Object value) {
                Map<String, String> params = commonParams();
                params.put("serverCode", DeviceStore.getServerCode());
                params.put("passport", AccountStore.getPassport());
                params.put("level", DeviceStore.getLevel());
                params.put("roleid", DeviceStore.getRoleId());
                // The page number goes as text, e.g. 2 becomes "2".
                params.put("pageNumber", page + "");
                params.put("device_information", Build.MODEL);
                params.put("device_version", Build.VERSION.RELEASE);
                params.put("type", TypeConfig.typeCode);
                // The value is the sessionID string that SessionFetcher extracted from its reply.
                params.put("sessionID", (String) value);
                HttpRequestBody requestBody = new HttpRequestBody.HttpBodyBuilder()
                        .setUrl(GcUrls.questionListUrl)
                        .setBodyMap(params)
                        .setDataMap(new HashMap<String, Object>())
                        .setEnabled(true)
                        .build();

                send(requestBody, new OkHttpManager.ResultListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if (getResultListener() != null) {
                            getResultListener().onError(msg);
                        }
                    }

                    @Override
                    public void onResponse(int code, String msg, String... args) {
                        // With no result listener set the reply is dropped; a reply whose code is
                        // not 1000 goes to onError with the whole reply text.
                        if (getResultListener() == null) {
                            return;
                        }
                        if (isSuccess(msg, "1000")) {
                            getResultListener().onSuccess(msg);
                        } else {
                            getResultListener().onError(msg);
                        }
                    }
                });
            }
        });
        return this;
    }
}
