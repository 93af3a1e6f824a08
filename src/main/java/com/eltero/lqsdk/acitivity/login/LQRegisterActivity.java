/*
 * Registration screen. With the agreement box ticked, the register button sends the account,
 * password, repeated password and email to RegisterRequest, which reports back through onResult on
 * this activity. The box starts ticked, and unticking it blocks registration with a toast. The
 * back icon closes the screen and the privacy text opens LQPrivacyActivity.
 */
package com.eltero.lqsdk.acitivity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.net.register.RegisterRequest;
import lq.util.AppHelper;

import com.eltero.lqsdk.R;
import com.eltero.lqsdk.view.XPEditText;

/**
 * description 注册界面.
 */
public class LQRegisterActivity extends BaseActivity implements RegisterRequest.RegisterResultCallback {

    public ImageView backIcon;
    public XPEditText accountEdit;
    public XPEditText pswEdit;
    public XPEditText rePswEdit;
    public XPEditText mailEdit;
    public Button registerButton;
    public TextView privacyText;
    public CheckBox agreeCheckBox;          // 选择框按钮.

    /**
     * Closes the progress dialog from onClick in both outcomes. On success nothing else happens
     * and the screen stays open; on failure the response text, not the message, is toasted.
     */
    @Override
    public void onResult(boolean status, String message, String response) {
        dismissProgressDialog();

        if (status) {
            return;
        }

        showToast(response);
    }

    @Override
    public void onClick(View view) {
        if (backIcon == view) {
            finish();
        } else if (registerButton == view) {
            if (agreeCheckBox.isChecked()) {
                showProgress();
                // The activity passes itself so RegisterRequest can call onResult. The progress
                // dialog shown just above stays up until that call.
                RegisterRequest request = new RegisterRequest(this);
                request.register(
                        accountEdit.getText(),
                        pswEdit.getText(),
                        rePswEdit.getText(),
                        mailEdit.getText()
                );
            } else {
                showToast(AppHelper.getStringById(R.string.lq_register_cb_ts_text));
            }
        } else if (privacyText == view) {
            navigateTo(LQPrivacyActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lq_regist_activity);
        initViews();
    }

    public final void initViews() {
        backIcon = findViewById(R.id.lq_register_back_iv);
        pswEdit = findViewById(R.id.lq_register_psw_et);
        rePswEdit = findViewById(R.id.lq_register_re_psw_et);
        accountEdit = findViewById(R.id.lq_register_acc_et);
        mailEdit = findViewById(R.id.lq_register_mail_et);
        registerButton = findViewById(R.id.lq_register_but);
        agreeCheckBox = findViewById(R.id.lq_register_cb);
        // Ticked by default, so registration is allowed until the user clears the box.
        agreeCheckBox.setChecked(true);
        privacyText = findViewById(R.id.lp_register_yhyx_tv);
    }
}
