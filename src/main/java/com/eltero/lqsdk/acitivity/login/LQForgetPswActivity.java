/*
 * Sends a password reset request for an account and mail address the user enters. onCreate loads
 * the layout and looks up the views. onClick either closes the screen or validates the raw input,
 * shows progress and calls EmailRegister.requestPasswordReset. Its callback always hides the
 * progress, then either closes the screen after a toast or shows the error and stays open.
 */
package com.eltero.lqsdk.acitivity.login;

import app.base.BaseActivity;
import app.file.InputValidator;
import lq.auth.EmailRegister;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eltero.lqsdk.R;
import com.eltero.lqsdk.view.XPEditText;

/**
 * 忘记密码
 *
 */
public class LQForgetPswActivity extends BaseActivity {

    /**
     * 返回
     */
    public ImageView backButton;

    /**
     * 账号
     */
    public XPEditText accountEdit;

    /**
     * 邮箱
     */
    public XPEditText mailEdit;

    /**
     * 提交按钮
     */
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        initViews();
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        backButton = findViewById(R.id.lq_forgetPsw_back_but);

        accountEdit = findViewById(R.id.xp_forget_acc_edit_text);
        mailEdit = findViewById(R.id.lq_forgetPsw_mail_edit_text);

        submitButton = findViewById(R.id.lq_forgetPsw_but);
    }


    @Override
    public void onClick(View v) {
        if (backButton == v) {
            finish();
        } else if (submitButton == v) {
            // Unlike the bind screen, the input is not trimmed before validation or sending.
            String account = accountEdit.getText();
            String mail = mailEdit.getText();
            if (!InputValidator.validateAccount(account, "ignore", mail)) {
                return;
            }
            // Progress is shown only after validation passes, and the callback hides it on both
            // success and failure.
            showProgress();
            EmailRegister register = new EmailRegister(new EmailRegister.Callback() {
                @Override
                public void onResult(boolean success, String message, String errorMessage) {
                    dismissProgress();
                    if (success) {
                        // On success the toast shows the server's message.
                        showToast(message);
                        finish();
                    } else {
                        showToast(errorMessage);
                    }
                }
            });
            // The text is read from the fields again, so the request uses their contents at this
            // moment.
            register.requestPasswordReset(accountEdit.getText(), mailEdit.getText());
        }
    }

}
