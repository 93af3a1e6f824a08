/*
 * Sends a password-reset request for a username and email through the Retrofit service and reports
 * the outcome to a callback given at construction.
 */
package lq.auth;

import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;
import app.util.JsonUtil;

import java.util.HashMap;

public class EmailRegister extends BaseRequest {
    public Callback callback;

    public EmailRegister(Callback callback) {
        this.callback = callback;
    }

    public void requestPasswordReset(String userName, String email) {
        HashMap<String, String> params = buildCommonParams();
        params.put("username", userName);
        params.put("email", email);
        params.put("isIPGame", "n");
        // Goes through the inherited execute with the tag "1020". On success only the "msg" field
        // of the JSON response reaches the callback. On error the raw response string is passed
        // on.
        execute(RetrofitClient.getInstance().createService().getPasswordStep1(params), new JsonCallback() {
            @Override
            public void onError(String response) {
                EmailRegister.this.onFailure(response);
            }

            @Override
            public void onSuccess(String response) {
                EmailRegister.this.onSuccess(JsonUtil.extractField(response, "msg"));
            }
        }, "1020");
    }

    /**
     * Success reports (true, message, null) and failure reports (false, null, error), so exactly
     * one of the two strings is set.
     */
    public void onSuccess(String message) {
        callback.onResult(true, message, null);
    }

    public void onFailure(String error) {
        callback.onResult(false, null, error);
    }

    public interface Callback {
        void onResult(boolean success, String message, String error);
    }
}
