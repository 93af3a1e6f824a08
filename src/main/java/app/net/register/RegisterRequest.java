/*
 * Registers a platform account from a name, a password typed twice and a mail address. On success
 * it hands the credentials and the response to LoginCompletion as a "platform" login, then tells
 * the caller. The callback is fixed at construction and receives both outcomes of every register
 * call.
 */
package app.net.register;

import app.login.LoginCompletion;
import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;
import app.util.JsonUtil;

import java.util.HashMap;

/**
 * 注册平台账号, 成功后完成SDK登录
 */
public class RegisterRequest extends BaseRequest {

    public RegisterResultCallback callback;

    public RegisterRequest(RegisterResultCallback callback) {
        this.callback = callback;
    }

    /**
     * userName and password are final because the anonymous callback reads them after the request
     * returns.
     */
    public void register(final String userName, final String password, String rePassword, String email) {
        HashMap<String, String> params = buildCommonParams();
        params.put("username", userName);
        params.put("password", password);
        params.put("rePassword", rePassword);
        params.put("email", email);
        execute(RetrofitClient.getInstance().createService().userRegister(params), new JsonCallback() {
            @Override
            public void onError(String errMsg) {
                callback.onResult(false, null, errMsg);
            }

            @Override
            public void onSuccess(String responseString) {
                // This runs before the caller's onResult, so the caller is told only after the
                // login completion step has returned.
                LoginCompletion.complete("platform", userName, password, responseString);
                callback.onResult(true, JsonUtil.extractField(responseString, "msg"), responseString);
            }
        }, "1000");
    }

    /**
     * status 为 false 时 response 是错误信息
     */
    public interface RegisterResultCallback {
        void onResult(boolean status, String message, String response);
    }
}
