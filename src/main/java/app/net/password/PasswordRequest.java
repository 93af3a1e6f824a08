/*
 * Sends a change-password call with the account name, the old password and the new one typed
 * twice, on top of BaseRequest's common parameters. Both outcomes are folded into a single
 * PasswordCallback.onResult call.
 */
package app.net.password;

import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;
import app.util.JsonUtil;

import java.util.HashMap;

/**
 * 修改密码
 */
public class PasswordRequest extends BaseRequest {

    public void changePassword(String userName, String oldPassword, String newPassword, String rePassword, final PasswordCallback callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("username", userName);
        params.put("password", oldPassword);
        params.put("newPassword", newPassword);
        params.put("rePassword", rePassword);
        execute(RetrofitClient.getInstance().createService().changePassword(params), new JsonCallback() {
            @Override
            public void onError(String errMsg) {
                // On failure the message is null and the error text goes in the third argument.
                callback.onResult(false, null, errMsg);
            }

            @Override
            public void onSuccess(String responseString) {
                // On success the error is null and the message is the response's msg field, or ""
                // when the response has none.
                callback.onResult(true, JsonUtil.extractField(responseString, "msg"), null);
            }
        }, "1000");
    }

    public interface PasswordCallback {
        void onResult(boolean status, String message, String error);
    }
}
