/*
 * Sends a new customer-service issue with the caller's session, text, picture names, type and
 * sign, plus the role and device data.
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

public class QuestionSubmitter extends BaseAction {

    public QuestionSubmitter(Activity activity) {
        super(activity);
    }

    /**
     * Sends a new issue; number carries the uploaded picture names ("" without pictures).
     */
    public QuestionSubmitter submitQuestion(String session, String content, String number, String type, String sign) {
        Map<String, String> params = commonParams();
        params.put("serverCode", DeviceStore.getServerCode());
        params.put("passport", AccountStore.getPassport());
        params.put("level", DeviceStore.getLevel());
        params.put("roleid", DeviceStore.getRoleId());
        params.put("device_information", Build.MODEL);
        params.put("device_version", Build.VERSION.RELEASE);
        // session goes as sessionID, the same field SessionFetcher's callback returns and
        // PageLoader sends.
        params.put("sessionID", session);
        params.put("content", content);
        // After two uploads this is the comma list from OssImageUploader, e.g. "u1,u2".
        params.put("number", number);
        params.put("type", type);
        params.put("sign", sign);
        HttpRequestBody requestBody = new HttpRequestBody.HttpBodyBuilder()
                .setUrl(GcUrls.submitUrl)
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
                // Success and failure are both left to handleResponse, which gets the reply text
                // and 1000 as the success code.
                handleResponse(msg, "1000");
            }
        });

        return this;
    }
}
