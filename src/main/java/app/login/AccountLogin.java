/*
 * Logs in with a name and password: the common parameters plus both fields go to userLogin. A
 * reply with code 1000 completes the SDK login as type platform before the caller's onSuccess gets
 * the reply.
 */
package app.login;

import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;

import java.util.HashMap;

/**
 * 账号密码登录
 */
public class AccountLogin extends BaseRequest {

    public void login(final String userName, final String password, final AccountLoginCallback callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("username", userName);
        params.put("password", password);
        execute(RetrofitClient.getInstance().createService().userLogin(params), new JsonCallback() {
            @Override
            public void onError(String errMsg) {
                callback.onFailure(errMsg);
            }

            @Override
            public void onSuccess(String responseString) {
                // Runs before the callback, so by then the passport is stored and the game's
                // listener has been called.
                LoginCompletion.complete("platform", userName, password, responseString);
                callback.onSuccess(responseString);
            }
        }, "1000");
    }

    /**
     * onSuccess: 登录已完成; onFailure: 服务器的错误信息
     */
    public interface AccountLoginCallback {
        void onFailure(String message);

        void onSuccess(String data);
    }
}
