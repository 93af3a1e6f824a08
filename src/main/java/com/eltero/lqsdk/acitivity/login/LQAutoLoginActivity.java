/*
 * Handles the auto-login screen shown at startup. onCreate calls checkAutoLogin, which either
 * shows the first saved account and schedules a login after 2000 ms, or goes straight to
 * LQLoginActivity. The delayed login chooses one of four flows from the saved account's type. Each
 * flow closes this screen on success, and on failure shows a toast and opens manual login. The
 * loginClicked flag is shared by the button, back, and the delayed runnable, and it stops a
 * pending auto login once the user has acted. onActivityResult passes results on to the Google and
 * Facebook helpers and handles the bind result with request code 1017.
 */
package com.eltero.lqsdk.acitivity.login;

import app.base.BaseActivity;
import app.listeners.ListenerHolder;
import app.login.AccountLogin;
import app.login.DeviceIdentifier;
import app.login.FacebookLogin;
import app.login.GoogleLogin;
import app.login.MobileLogin;
import app.model.UserInfo;
import lq.storage.AccountDao;
import lq.util.AppHelper;
import app.sdk.core.util.LocalStore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltero.lqsdk.R;
import com.eltero.lqsdk.api.LQLoginResultInfo;

/**
 * 自动登录的操作
 */
public class LQAutoLoginActivity extends BaseActivity {

    /**
     * 展示账号登录的用户
     */
    public TextView accountNameView;

    /**
     * 点击一下，就跳转到登录界面
     */
    public TextView autoLoginButton;

    /**
     * Facebook登录操作
     */
    public FacebookLogin facebookLogin;

    /**
     * Google登录操作
     */
    public GoogleLogin googleLogin;

    /**
     * 是否已点击
     */
    public boolean loginClicked;

    /**
     * This is null when auto login is off or no account is stored.
     */
    public UserInfo savedLogin;


    /**
     * 开启了自动登录时，展示账号并在两秒后自动登录，否则跳转到登录界面
     */
    public final void checkAutoLogin() {
        // A rerun from onActivityResult sets the layout again and schedules another delayed login.
        if (new LocalStore(this).hasAutoLogin()) {
            setContentView(R.layout.lq_auto_longin_activity);
            // May be null; loginWithSavedType handles that.
            savedLogin = AccountDao.getInstance().getFirstAccount();
            initViews();
            final Handler handler = new Handler(Looper.getMainLooper());
            // The runnable is never removed from the handler. Only the loginClicked check stops it
            // from starting a login after the user has acted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loginClicked) {
                        loginWithSavedType();
                    }
                }
            }, 2000);
        } else {
            // No layout is set on this path, and the activity closes right after starting manual
            // login.
            navigateTo(LQLoginActivity.class);
            finish();
        }
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        accountNameView = findViewById(R.id.lp_sdk_login_acc_name);
        // With no saved account, the name is formatted as an empty string.
        accountNameView.setText(String.format(AppHelper.getStringById(R.string.lq_auto_login_acc_name), savedLogin == null ? "" : savedLogin.getName()));
        autoLoginButton = findViewById(R.id.lq_auto_login_activity_but);
        autoLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set first so that the pending 2000 ms runnable starts no login after
                // this screen is left.
                loginClicked = true;
                navigateTo(LQLoginActivity.class);
                finish();
            }
        });
        LinearLayout logoLayout = findViewById(R.id.lq_auto_login_activity_ll);
    }

    /**
     * 自动登录
     */
    public final void loginWithSavedType() {
        // With nothing saved, there is no account to log in with, so the user goes to manual
        // login.
        if (savedLogin == null) {
            navigateTo(LQLoginActivity.class);
            finish();
            return;
        }
        // The login type is the saved one; any other value starts no login and leaves this
        // screen open.
        switch (savedLogin.getType()) {
            case "google":
                loginWithGoogle();
                break;
            case "facebook":
                loginWithFacebook(savedLogin);
                break;
            case "platform":
                loginWithPlatform(savedLogin);
                break;
            case "mobile_fs":
                loginWithMobile();
                break;
        }
    }

    public final void loginWithGoogle() {
        // The helper is kept in a field so that onActivityResult can pass it the result of the
        // sign-in screen it opens.
        googleLogin = new GoogleLogin();
        googleLogin.login(this, true, new GoogleLogin.GoogleLoginCallback() {
            @Override
            public void onSuccess(String data) {
                finish();
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
                navigateTo(LQLoginActivity.class);
                finish();
            }
        });
    }

    public final void loginWithFacebook(UserInfo user) {
        // Kept in a field for onActivityResult. The stored account's name and password are passed
        // to verifyToken.
        facebookLogin = new FacebookLogin();
        facebookLogin.verifyToken(user.getName(), user.getPassword(), true, new FacebookLogin.FacebookLoginCallback() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                navigateTo(LQLoginActivity.class);
                finish();
            }

            @Override
            public void onSuccess(String data) {
                finish();
            }
        });
    }

    public final void loginWithPlatform(UserInfo user) {
        // The stored name and password are sent as-is. No helper is kept, since this flow receives
        // no activity result.
        new AccountLogin().login(user.getName(), user.getPassword(), new AccountLogin.AccountLoginCallback() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                navigateTo(LQLoginActivity.class);
                finish();
            }

            @Override
            public void onSuccess(String data) {
                finish();
            }
        });
    }

    public final void loginWithMobile() {
        // Two steps: the device id is fetched first, and only its callback starts the mobile login
        // with that id.
        new DeviceIdentifier().fetchDeviceId(new DeviceIdentifier.DeviceIdentifierCallback() {
            @Override
            public void onDeviceId(String deviceId) {
                new MobileLogin().loginFirstTime(deviceId, new MobileLogin.MobileLoginCallback() {
                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                        navigateTo(LQLoginActivity.class);
                        finish();
                    }

                    @Override
                    public void onSuccess(String data) {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // The helpers get the result before super and before the 1017 check, and each only if its
        // flow was started on this screen.
        if (googleLogin != null) {
            googleLogin.onActivityResult(requestCode, resultCode, data);
        }
        if (facebookLogin != null) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the bind flow; on success the auto login check runs again, otherwise an empty
        // result (or none, when the user backs out) reports failure.
        if (requestCode == 1017) {
            // A missing intent counts as failure, like a false or absent "result" extra.
            boolean bindSuccess = data != null && data.getBooleanExtra("result", false);
            if (bindSuccess) {
                checkAutoLogin();
            } else {
                //通知登录失败
                LQLoginResultInfo resultInfo = new LQLoginResultInfo();
                // Empty strings and the cancel code form the failure result for the listener.
                resultInfo.setResultInfo("", "", "", "", LQLoginResultInfo.LP_LOGIN_RESULT_CANCEL);
                if (ListenerHolder.getInstance().getLoginListener() != null) {
                    ListenerHolder.getInstance().getLoginListener().LPLoginInfo(resultInfo);
                }
            }
        }
    }

    /**
     * Back reports a failed login, stops the pending auto login and closes the screen.
     */
    @Override
    public void onBackPressed() {
        LQLoginResultInfo resultInfo = new LQLoginResultInfo();
        resultInfo.setResultInfo("", "", "", "", LQLoginResultInfo.LP_LOGIN_RESULT_CANCEL);
        if (ListenerHolder.getInstance().getLoginListener() != null) {
            ListenerHolder.getInstance().getLoginListener().LPLoginInfo(resultInfo);
        }
        // Set so that a still-pending delayed login does nothing after back.
        loginClicked = true;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAutoLogin();
    }

    /**
     * Empty because this screen's only button gets its own listener in initViews.
     */
    @Override
    public void onClick(View v) {}

}
