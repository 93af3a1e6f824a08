/*
 * Sends the two account-upgrade calls, each built on BaseRequest's common parameters with the
 * session id sent as "passport". One asks whether the session's account is already upgraded, and
 * the other registers a platform account for it. Each call wraps its caller's callback in a
 * JsonCallback, so failures reach onError and a success is reduced to a boolean or to the raw
 * response.
 */
package app.net.account;

import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;
import app.util.JsonUtil;

import java.util.HashMap;

/**
 * 游客 / Facebook / Google 账号升级(绑定)为平台账号
 */
public class AccountRequest extends BaseRequest {

    /**
     * 查询该session的账号是否已升级
     */
    public void checkUpgrade(String sessionId, final UpgradeCallback callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("passport", sessionId);
        execute(RetrofitClient.getInstance().createService().getUserInfo(params), new JsonCallback() {
            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }

            @Override
            public void onSuccess(String responseString) {
                // Only the exact string "y" in the upgraded field counts as upgraded. A missing
                // field, any other text or an unparsable body gives false, because extractField
                // returns "" in those cases.
                callback.onUpgradeChecked("y".equals(JsonUtil.extractField(responseString, "upgraded")));
            }
        }, "1000");
    }

    /**
     * 用该session的账号注册平台账号(升级)
     */
    public void register(String userName, String password, String rePassword, String email, String sessionId, final RegisterCallback callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("username", userName);
        params.put("password", password);
        params.put("rePassword", rePassword);
        params.put("email", email);
        params.put("passport", sessionId);
        execute(RetrofitClient.getInstance().createService().upgradeAccount(params), new JsonCallback() {
            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }

            @Override
            public void onSuccess(String responseString) {
                // The response is passed on unparsed, so the caller reads whatever fields it
                // needs.
                callback.onSuccess(responseString);
            }
        }, "1000");
    }

    public interface UpgradeCallback {
        void onUpgradeChecked(boolean upgraded);

        void onError(String error);
    }

    public interface RegisterCallback {
        void onSuccess(String result);

        void onError(String errorMessage);
    }
}
