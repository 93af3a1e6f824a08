/*
 * Change-password screen. submitNewPassword trims the four fields, checks them with
 * InputValidator.validateRegistration and, if they pass, sends them to PasswordRequest. The
 * progress dialog stays up until the callback. On success it toasts the message and closes the
 * screen; on failure it toasts the error and stays open. The back icon closes the screen.
 */
package com.eltero.lqsdk.acitivity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.base.BaseActivity;
import app.file.InputValidator;
import app.net.password.PasswordRequest;

import com.eltero.lqsdk.R;
import com.eltero.lqsdk.view.XPEditText;

/**
 * description  修改密码界面.
 */
public class LQUpPasswordActivity extends BaseActivity {

    public XPEditText accountEdit; // 账号文本框
    public XPEditText oldPswEdit; // 旧密码文本框
    public XPEditText newPswEdit; // 新密码文本框
    public XPEditText reNewPswEdit; // 重复新密码文本框.
    public Button submitButton;  // 提交按钮.
    public ImageView backIcon;

    @Override
    public void onClick(View view) {
        if (view == backIcon) {
            finish();
        } else if (view == submitButton) {
            submitNewPassword();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_password); //设置布局

        initViews();
    }

    public final void initViews() {
        LinearLayout upLayout = findViewById(R.id.xp_binding_activity_group);
        accountEdit = findViewById(R.id.lq_up_acc_et);
        oldPswEdit = findViewById(R.id.lq_up_old_psw_et);
        newPswEdit = findViewById(R.id.lq_up_new_psw_et);
        reNewPswEdit = findViewById(R.id.lq_up_new_re_psw_et);
        XPEditText mailEdit = findViewById(R.id.lp_up_psw_activity_mail_et);
        submitButton = findViewById(R.id.lp_up_psw_activity_but);
        backIcon = findViewById(R.id.lq_up_psw_back);

    }

    // 提交更改密码.
    public final void submitNewPassword() {
        // Because the fields are trimmed, one containing only spaces reaches the validator as an
        // empty string.
        String account = accountEdit.getText().trim();
        String oldPassword = oldPswEdit.getText().trim();
        String newPassword = newPswEdit.getText().trim();
        String reNewPassword = reNewPswEdit.getText().trim();

        boolean validRegistration = InputValidator.validateRegistration(account, oldPassword, newPassword, reNewPassword, "ignore");

        // When validation fails nothing else happens here: no progress dialog is shown and no
        // request is sent.
        if (validRegistration) {
            showProgress();
            PasswordRequest passwordRequest = new PasswordRequest();
            passwordRequest.changePassword(account, oldPassword, newPassword, reNewPassword,
                    new PasswordRequest.PasswordCallback() {
                        @Override
                        public void onResult(boolean status, String message, String error) {
                            dismissProgressDialog();

                            // Success closes the screen after the toast, returning the user to the
                            // screen that opened it, such as the login screen through
                            // openUpPassword.
                            if (status) {
                                showToast(message);
                                LQUpPasswordActivity.this.finish();
                            } else {
                                showToast(error);
                            }
                        }
                    });
        }
    }
}
