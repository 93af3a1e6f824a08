/*
 * Sends a device id to one of two guest endpoints with the common parameters. Both treat code 1000
 * as success and pass the error message of any other outcome to onFailure.
 */
package app.login;

import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;
import app.util.JsonUtil;

import java.util.HashMap;

/**
 * 游客(设备号)登录
 */
public class MobileLogin extends BaseRequest {

    /**
     * 只取游客账号的session(用于绑定), onSuccess 收到 sessionID
     */
    public void login(String deviceId, final MobileLoginCallback callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("deviceId", deviceId);
        execute(RetrofitClient.getInstance().createService().userMobileAuth(params), new JsonCallback() {
            @Override
            public void onError(String errMsg) {
                callback.onFailure(errMsg);
            }

            @Override
            public void onSuccess(String responseString) {
                // Only the sessionID field reaches the caller, not the whole reply, and the SDK
                // login is left untouched.
                callback.onSuccess(JsonUtil.extractField(responseString, "sessionID"));
            }
        }, "1000");
    }

    /**
     * 游客登录, 成功后完成SDK登录
     */
    public void loginFirstTime(final String deviceId, final MobileLoginCallback callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("deviceId", deviceId);
        execute(RetrofitClient.getInstance().createService().userFastLogin(params), new JsonCallback() {
            @Override
            public void onError(String errMsg) {
                callback.onFailure(errMsg);
            }

            @Override
            public void onSuccess(String responseString) {
                // A guest has no password, so the account is saved with "" as its password and the
                // device id as its name.
                LoginCompletion.complete("mobile_fs", deviceId, "", responseString);
                callback.onSuccess(responseString);
            }
        }, "1000");
    }

    /**
     * onSuccess: 请求已通过; onFailure: 服务器的错误信息
     */
    public interface MobileLoginCallback {
        void onFailure(String message);

        void onSuccess(String data);
    }
}
