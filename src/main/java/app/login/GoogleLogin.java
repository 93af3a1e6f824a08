/*
 * Runs a Google sign-in. login stores the mode and callback in fields, then starts Google's
 * sign-in screen for a result with REQUEST_SIGN_IN. The host must forward its result to
 * onActivityResult on the same object, which reads the account and passes its id and email to
 * verifyAccount. That method posts them to googleAddUserLogin and, on a 1000 reply, may complete
 * the SDK login before onSuccess.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import java.util.HashMap;

/**
 * Google登录: Google 登录界面返回账号, 再由服务器登录
 */
public class GoogleLogin extends BaseRequest {

    public static final int REQUEST_SIGN_IN = 9001;

    /**
     * Both fields are read when the result arrives, so a second login before the first result
     * replaces the mode and callback used for it.
     */
    public boolean completeLogin;
    public GoogleLoginCallback callback;

    /**
     * @param completeLogin true 时完成SDK登录, false 时只取session(用于绑定)
     */
    public void login(Activity activity, boolean completeLogin, GoogleLoginCallback callback) {
        this.completeLogin = completeLogin;
        this.callback = callback;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), REQUEST_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests are left to the host. resultCode is not checked; a cancelled
        // sign-in surfaces as the ApiException.
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            verifyAccount(account.getId(), account.getEmail());
        } catch (ApiException e) {
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * 服务器登录 Google 账号
     */
    public final void verifyAccount(final String googleId, final String email) {
        HashMap<String, String> params = buildCommonParams();
        params.put("userId", googleId);
        params.put("email", email);
        execute(RetrofitClient.getInstance().createService().googleAddUserLogin(params), new JsonCallback() {
            @Override
            public void onError(String errMsg) {
                callback.onFailure(errMsg);
            }

            @Override
            public void onSuccess(String responseString) {
                if (completeLogin) {
                    // Here the email is saved as the account name and the Google id as its
                    // password, the reverse of the order in which they are sent.
                    LoginCompletion.complete("google", email, googleId, responseString);
                }
                callback.onSuccess(responseString);
            }
        }, "1000");
    }

    public interface GoogleLoginCallback {
        void onSuccess(String data);

        void onFailure(String error);
    }
}
