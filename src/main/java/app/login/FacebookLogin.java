/*
 * Runs a Facebook login in two stages. signIn registers a callback on a new CallbackManager and
 * opens the Facebook login with the public_profile permission; the host activity must pass its
 * results to onActivityResult so the callback runs. On success the token's user id and token go to
 * verifyToken, which posts them to fbUserLogin and, on a 1000 reply, may complete the SDK login
 * before calling the caller's onSuccess. Cancel and Facebook errors go straight to onFailure.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;
import lq.util.AppHelper;

import com.eltero.lqsdk.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Facebook登录: Facebook SDK 登录得到 token, 再由服务器验证
 */
public class FacebookLogin extends BaseRequest {

    /**
     * Set by each signIn; until the first one it is null and onActivityResult ignores results.
     */
    public CallbackManager callbackManager;

    /**
     * 只取Facebook账号的session(用于绑定), onSuccess 收到服务器的JSON
     */
    public void login(Activity activity, FacebookLoginCallback callback) {
        signIn(activity, false, callback);
    }

    /**
     * Facebook登录, 成功后完成SDK登录
     */
    public void loginWithProfile(Activity activity, FacebookLoginCallback callback) {
        signIn(activity, true, callback);
    }

    public final void signIn(Activity activity, final boolean completeLogin, final FacebookLoginCallback callback) {
        // A new manager for each sign-in, so an earlier one stops receiving the results forwarded
        // here.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                // completeLogin records which public method started this: loginWithProfile passes
                // true, login passes false.
                verifyToken(token.getUserId(), token.getToken(), completeLogin, callback);
            }

            @Override
            public void onCancel() {
                callback.onFailure(AppHelper.getStringById(R.string.lq_login_fb_cancel));
            }

            @Override
            public void onError(FacebookException error) {
                callback.onFailure(error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * 服务器验证 Facebook 的 userId 和 token
     *
     * @param completeLogin true 时完成SDK登录
     */
    public void verifyToken(final String userId, final String token, final boolean completeLogin, final FacebookLoginCallback callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("userId", userId);
        params.put("token", token);
        execute(RetrofitClient.getInstance().createService().fbUserLogin(params), new JsonCallback() {
            @Override
            public void onError(String errMsg) {
                callback.onFailure(errMsg);
            }

            @Override
            public void onSuccess(String responseString) {
                if (completeLogin) {
                    // The Facebook user id is saved as the account name and the token as its
                    // password.
                    LoginCompletion.complete("facebook", userId, token, responseString);
                }
                callback.onSuccess(responseString);
            }
        }, "1000");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * onSuccess: 登录已通过; onFailure: 错误信息
     */
    public interface FacebookLoginCallback {
        void onFailure(String message);

        void onSuccess(String data);
    }
}
