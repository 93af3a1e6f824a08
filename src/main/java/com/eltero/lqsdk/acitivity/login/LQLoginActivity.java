/*
 * Login screen that accepts a typed or saved account, Facebook, Google or a device-based guest
 * login. It also offers a bind dialog that starts a Facebook, Google or guest login with a
 * different follow-up. All clicks reach onClick, which dispatches on the clicked view. Each
 * bind-flow login ends in checkBundledAccount, which either toasts that the account is already
 * upgraded or opens LQBindActivity with the session id. googleLogin and facebookLogin are kept in
 * fields so onActivityResult can pass sign-in results to whichever was started last, and login
 * callbacks dismiss the progress dialog.
 */
package com.eltero.lqsdk.acitivity.login;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.login.AccountLogin;
import app.login.DeviceIdentifier;
import app.login.FacebookLogin;
import app.login.GoogleLogin;
import app.login.MobileLogin;
import app.listeners.ListenerHolder;
import app.log.Logger;
import app.model.UserInfo;
import app.net.account.AccountRequest;
import app.permission.PermissionHelper;
import app.popup.ItemPopup;
import app.util.JsonUtil;
import lq.analytics.AnalyticsTracker;
import lq.storage.AccountDao;
import lq.util.AppHelper;

import com.eltero.lqsdk.R;
import com.eltero.lqsdk.api.LQLoginResultInfo;
import com.eltero.lqsdk.view.XPEditText;

import java.util.List;

/**
 * 登录界面.
 */
public class LQLoginActivity extends BaseActivity {

    public XPEditText accountEdit;                // 账号文本框
    public XPEditText pswEdit;                    // 密码文本框
    public Button loginButton;                    // 登录按钮
    public TextView registerText;                // 点击跳转注册界面文本
    public TextView bindText;                     // 账号绑定文本
    public TextView forgetPswText;               // 修改密码文本
    public TextView privacyText;                 // 隐私政策文本
    public ImageView dropDownIcon;                // 下拉框图标
    public ImageView googleIcon;                 // Google登录图标
    public ImageView facebookIcon;                // Facebook登录图标
    public ImageView switchIcon;                  // 游客登录图标
    public ImageView questionIcon;                // 问号图标  点击进入忘记密码

    public View bindFacebookView;                 // Facebook按钮
    public View bindGoogleView;                  // Google操作按钮
    public View bindSwitchView;                   // 游客按钮

    public AlertDialog bindDialog;                // 绑定方式弹框

    public UserInfo currentAccount;               // 当前保存的账号

    public GoogleLogin googleLogin;               // 谷歌账号登录
    public FacebookLogin facebookLogin;           // FB登录

    /**
     * Facebook receives every result whatever the request code, while Google only receives
     * REQUEST_SIGN_IN. For both Google paths the progress dialog is first shown here, so it covers
     * only the time after the Google sign-in screen returns. Starting a new login replaces the
     * field, so only the latest login object gets results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataDetail) {
        if (facebookLogin != null) {
            facebookLogin.onActivityResult(requestCode, resultCode, dataDetail);
            Logger.logError("onActivityResult");
        }
        if (googleLogin != null && requestCode == GoogleLogin.REQUEST_SIGN_IN) {
            showProgress();
            googleLogin.onActivityResult(requestCode, resultCode, dataDetail);
        }
        super.onActivityResult(requestCode, resultCode, dataDetail);
    }

    /**
     * Reports a cancelled login to the registered login listener before closing, so the host app
     * hears back even when no login took place.
     */
    @Override
    public void onBackPressed() {
        reportLoginResult("user cancel");
        finish();
    }

    /**
     * Views are compared by identity. The three bind-dialog fields stay null until showBindDialog
     * has run, so their branches cannot match before then.
     */
    @Override
    public void onClick(View view) {
        if (registerText == view) {
            // 注册
            navigateTo(LQRegisterActivity.class);
        } else if (bindText == view) {
            // 绑定方式弹框
            showBindDialog();
        } else if (privacyText == view) {
            // 隐私政策 文本
            startActivity(new Intent(LQLoginActivity.this, LQPrivacyActivity.class));
        } else if (switchIcon == view) {
            // 游客登录
            loginAsSavedGuest();
        } else if (facebookIcon == view) {
            // facebook
            loginWithFacebookProfile();
        } else if (googleIcon == view) {
            // google
            loginWithGoogleSdk();
        } else if (loginButton == view) {
            // 登录请求.
            submitLogin();
        } else if (questionIcon == view) {
            // 忘记密码
            navigateTo(LQForgetPswActivity.class);
        } else if (dropDownIcon == view) {
            // 下拉框.
            showAccountPicker();
        } else if (bindFacebookView == view) {
            // 绑定 FB 账号.
            loginWithFacebook();
        } else if (bindSwitchView == view) {
            // 绑定 游客 账号.
            loginAsGuestWithPermission();
        } else if (bindGoogleView == view) {
            // 绑定 Google 账号.
            loginWithGoogleSession();
        } else if (forgetPswText == view) {
            // 修改密码 文本
            openUpPassword();
        }
    }

    /**
     * initViews must run before anything reads the edit texts; it also fills the form with the
     * latest saved account.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lq_login_activity);

        initViews();

        AnalyticsTracker.getInstance()
                .trackAchievement(this);
    }

    /**
     * The drop-down and question icons come from inside the two custom edit texts, so they can
     * only be read after those fields are found. fillSavedAccount runs early because it only needs
     * accountEdit and pswEdit.
     */
    public final void initViews() {
        accountEdit = findViewById(R.id.xp_login_acc_edit_text);
        pswEdit = findViewById(R.id.xp_login_psw_edit_text);
        TextView loginFbText = findViewById(R.id.xp_login_fb_tv);
        LinearLayout loginSwitchLayout = findViewById(R.id.lp_login_sw_ll);
        LinearLayout loginGoogleLayout = findViewById(R.id.lp_login_google_ll);

        dropDownIcon = accountEdit.getDropDownImageView();
        questionIcon = pswEdit.getQuestionImageView();

        fillSavedAccount();

        questionIcon.setOnClickListener(this);
        dropDownIcon.setOnClickListener(this);

        loginButton = findViewById(R.id.xp_login_login_but);
        registerText = findViewById(R.id.lp_login_register_tv);
        bindText = findViewById(R.id.xp_login_acc_bind_tv);
        forgetPswText = findViewById(R.id.xp_login_up_psw_tv);
        privacyText = findViewById(R.id.lp_login_yszc_tv);
        googleIcon = findViewById(R.id.xp_login_google_iv);
        facebookIcon = findViewById(R.id.lq_login_activity_fb_iv);
        switchIcon = findViewById(R.id.lq_login_activity_sw_iv);
    }

    // 登录请求.
    public final void submitLogin() {
        // Passes the text of both fields to AccountLogin. On success only the progress dialog is
        // closed and the screen stays open; on failure the returned message is toasted.
        showProgress();
        AccountLogin accountLogin = new AccountLogin();
        accountLogin.login(accountEdit.getText(), pswEdit.getText(), new AccountLogin.AccountLoginCallback() {
            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                showToast(message);
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
            }
        });
    }

    // 下拉选择账号.
    public final void showAccountPicker() {
        // Saved accounts are read once, and the same list instance goes to both the popup and the
        // listener. AccountDeleteListener removes from that list and sets it on the popup again,
        // so the two must share it.
        ItemPopup itemPopup = new ItemPopup(this);

        final List<UserInfo> list = AccountDao.getInstance().listAccounts();
        itemPopup.setData(list);
        itemPopup.show(accountEdit);
        itemPopup.setListener(new AccountPickerListener(this, list, itemPopup));
    }

    // 绑定方式弹框.
    public final void showBindDialog() {
        // Inflates a fresh view on each call, replacing the three bind fields and bindDialog. The
        // activity is their click listener, and each login method it reaches closes bindDialog
        // before starting.
        View bindDialogView = View.inflate(this, R.layout.lq_binding_tip, null);

        bindFacebookView = bindDialogView.findViewById(R.id.lq_login_activity_fb_bd_ll);
        bindSwitchView = bindDialogView.findViewById(R.id.lp_login_sw_bd_ll);
        bindGoogleView = bindDialogView.findViewById(R.id.lp_login_google_bd_ll);


        bindFacebookView.setOnClickListener(this);
        bindSwitchView.setOnClickListener(this);
        bindGoogleView.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(bindDialogView);
        bindDialog = builder.show();
    }

    // 打开修改密码界面.
    public final void openUpPassword() {
        navigateTo(LQUpPasswordActivity.class);
    }

    /**
     * Builds a cancel result with four empty strings and delivers it only when a login listener is
     * registered; with none, nothing is reported.
     */
    public void reportLoginResult(String result) {
        LQLoginResultInfo loginResultInfo = new LQLoginResultInfo();
        loginResultInfo.setResultInfo("", "", "", "", LQLoginResultInfo.LP_LOGIN_RESULT_CANCEL);

        if (ListenerHolder.getInstance().getLoginListener() != null) {
            ListenerHolder.getInstance().getLoginListener().LPLoginInfo(loginResultInfo);
        }
    }

    /**
     * Direct Facebook login from the main screen. Success closes the activity, whereas
     * loginWithFacebook goes on to the bind check instead.
     */
    public final void loginWithFacebookProfile() {
        showProgress();

        facebookLogin = new FacebookLogin();
        facebookLogin.loginWithProfile(this, new FacebookLogin.FacebookLoginCallback() {
            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                showToast(message);
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                finish();
            }
        });
    }

    // Facebook登录.
    public final void loginWithFacebook() {
        // The bind dialog is closed before the Facebook screen opens.
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }

        showProgress();

        facebookLogin = new FacebookLogin();
        facebookLogin.login(this, new FacebookLogin.FacebookLoginCallback() {

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                showToast(message);
            }

            @Override
            public void onSuccess(String data) {
                // Progress is deliberately left showing; checkBundledAccount dismisses it once the
                // upgrade check answers. The session id is the sessionID field of the returned
                // JSON.
                String sessionId = JsonUtil.extractField(data, "sessionID");
                checkBundledAccount("facebook", sessionId);
            }
        });
    }

    // 游客登录.
    public final void loginAsGuest() {
        // Does not show progress itself, because its caller already has. On success the dialog is
        // left for checkBundledAccount, which receives the platform key mobile_fs.
        final DeviceIdentifier deviceIdentifier = new DeviceIdentifier();
        deviceIdentifier.fetchDeviceId(new DeviceIdentifier.DeviceIdentifierCallback() {
            @Override
            public void onDeviceId(String deviceId) {

                MobileLogin mobileLogin = new MobileLogin();
                mobileLogin.login(deviceId, new MobileLogin.MobileLoginCallback() {
                    @Override
                    public void onFailure(String message) {
                        dismissProgressDialog();
                        showToast(message);
                        Logger.logError("guestLoginError");
                    }

                    @Override
                    public void onSuccess(String sessionId) {
                        checkBundledAccount("mobile_fs", sessionId);
                    }
                });
            }
        });
    }

    // Google 登录.
    public final void loginWithGoogleSdk() {
        // Direct Google login (second argument true); progress appears only in onActivityResult.
        // On failure it toasts the error, opens a new login screen and finishes this one, so the
        // user lands on a fresh instance of this screen.
        googleLogin = new GoogleLogin();
        googleLogin.login(this, true, new GoogleLogin.GoogleLoginCallback() {
            @Override
            public void onSuccess(String message) {
                dismissProgressDialog();
                LQLoginActivity.this.finish();
            }

            @Override
            public void onFailure(String error) {
                dismissProgressDialog();
                showToast(error);
                navigateTo(LQLoginActivity.class);
                LQLoginActivity.this.finish();
            }
        });
    }

    /**
     * Bind-flow Google login (second argument false). Success reads sessionID from the response
     * and hands it to checkBundledAccount, which also dismisses the progress shown in
     * onActivityResult.
     */
    public final void loginWithGoogleSession() {
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }

        googleLogin = new GoogleLogin();
        googleLogin.login(this, false, new GoogleLogin.GoogleLoginCallback() {
            @Override
            public void onSuccess(String responseValue) {
                String sessionId = JsonUtil.extractField(responseValue, "sessionID");
                checkBundledAccount("google", sessionId);
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissProgressDialog();
                showToast(errorMessage);
            }
        });
    }

    // 请求读写权限后游客登录.
    public final void loginAsGuestWithPermission() {
        // Bind-flow guest login; the progress shown below stays up until loginAsGuest's callbacks
        // end it.
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }

        showProgress();
        // On Android 10 (API level 29) and later the storage permission request is skipped and the
        // guest login starts at once. Older versions wait for the PermissionHelper callback with
        // request code 914.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.logError("getGuestSessionId");
            loginAsGuest();
        } else {
            PermissionHelper.requestPermissions(
                    this,
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(int requestCode, int resultCode, List<String> resultPermissions) {
                            // Continues whenever the callback arrives with request code 914,
                            // without looking at resultCode or the returned permission list.
                            if (requestCode == 914) {
                                loginAsGuest();
                            }
                        }
                    }, 914,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    getString(R.string.lq_request_per_save_guest)
            );
        }
    }

    /**
     * 游客登录
     */
    public final void loginAsSavedGuest() {
        // Guest login from the main-screen icon, with no bind check. It requests storage
        // permissions on every Android version, calls loginFirstTime rather than login, and closes
        // the activity on success. Progress is shown only after the permission callback, so no
        // spinner covers the permission prompt.
        PermissionHelper.requestPermissions(
                this,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, List<String> resultPermissions) {
                        if (requestCode == 914) {
                            showProgress();
                            final DeviceIdentifier deviceIdentifier = new DeviceIdentifier();
                            deviceIdentifier.fetchDeviceId(new DeviceIdentifier.DeviceIdentifierCallback() {
                                @Override
                                public void onDeviceId(String deviceId) {
                                    MobileLogin mobileLogin = new MobileLogin();
                                    mobileLogin.loginFirstTime(deviceId, new MobileLogin.MobileLoginCallback() {
                                        @Override
                                        public void onFailure(String message) {
                                            dismissProgressDialog();
                                            showToast(message);
                                        }

                                        @Override
                                        public void onSuccess(String data) {
                                            dismissProgressDialog();
                                            finish();
                                        }
                                    });
                                }
                            });
                        }
                    }
                }, 914,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                getString(R.string.lq_login_gust_login_per_text)
        );
    }

    // 填充保存的账号，默认最新的那一条存储信息.
    public final void fillSavedAccount() {
        // With no saved account both fields are cleared, so running this after a deletion never
        // leaves the removed account's details in the form.
        currentAccount = AccountDao.getInstance().getLatestPlatformAccount();

        if (currentAccount != null) {
            accountEdit.setText(currentAccount.getName());
            pswEdit.setText(currentAccount.getPassword());
        } else {
            accountEdit.setText("");
            pswEdit.setText("");
        }
    }

    /**
     * Shared final step of the bind-flow logins, and the only place their progress dialog is
     * dismissed on success. If the account is already upgraded, a toast chosen by platform is
     * shown and the user stays on this screen; a platform string other than the three cases shows
     * nothing. Otherwise LQBindActivity opens with the session id under the extra key sessionID.
     * For example, loginWithGoogleSession passes google, so an upgraded Google account shows the
     * Google upgraded message.
     */
    public final void checkBundledAccount(final String platform, final String sessionId) {
        Logger.logError("isBundled");
        AccountRequest request = new AccountRequest();
        request.checkUpgrade(sessionId, new AccountRequest.UpgradeCallback() {
            @Override
            public void onUpgradeChecked(boolean upgraded) {
                dismissProgressDialog();
                if (upgraded) {
                    switch (platform) {
                        case "facebook":
                            showToast(AppHelper.getStringById(R.string.lq_acc_fb_upgraded));
                            break;
                        case "google":
                            showToast(AppHelper.getStringById(R.string.lq_acc_gp_upgraded));
                            break;
                        case "mobile_fs":
                            showToast(AppHelper.getStringById(R.string.lq_acc_guest_upgraded));
                            break;
                    }
                } else {
                    Intent intent = new Intent(LQLoginActivity.this, LQBindActivity.class);
                    intent.putExtra("sessionID", sessionId);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(String error) {
                Logger.logError(error);
                dismissProgressDialog();
                showToast(error);
            }
        });
    }
}
