/*
 * Lets the user bind a platform account for the session passed in the "sessionID" intent extra.
 * onCreate loads the layout, reads that id and looks up the views. onClick either closes the
 * screen or checks the trimmed account, password, repeated password and mail, then sends a
 * register request carrying the session id. Success shows the server's "msg" field and closes. An
 * error shows a toast and keeps the form open.
 */
package com.eltero.lqsdk.acitivity.login;

import app.base.BaseActivity;
import app.file.InputValidator;
import app.net.account.AccountRequest;
import app.util.JsonUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltero.lqsdk.R;
import com.eltero.lqsdk.view.XPEditText;

/**
 * 绑定平台账号的界面
 *
 */
public class LQBindActivity extends BaseActivity {

    /**
     * 返回
     */
    public ImageView backButton;

    /**
     * 账号
     */
    public XPEditText accountEdit;

    /**
     * This is null when the extra is absent, and it is passed unchanged to register.
     */
    public String sessionId;

    /**
     * 邮箱
     */
    public XPEditText mailEdit;

    public XPEditText passwordEdit;

    public XPEditText rePasswordEdit;

    /**
     * 绑定按钮
     */
    public Button bindButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xp_binding_actvity);
        sessionId = getIntent().getStringExtra("sessionID");
        initViews();
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        //返回按钮
        backButton = findViewById(R.id.lq_bind_back_iv);
        LinearLayout bindLayout = findViewById(R.id.xp_binding_activity_group);
        //提示信息
        TextView accountTitleText = findViewById(R.id.lq_binding_activity_warn);

        accountEdit = findViewById(R.id.lq_bind_acc_et);
        passwordEdit = findViewById(R.id.lq_bind_psw_et);
        rePasswordEdit = findViewById(R.id.lq_bind_re_psw_et);
        mailEdit = findViewById(R.id.lq_bind_mail_et);

        bindButton = findViewById(R.id.lq_bind_activity_but);

    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the ones stored in initViews.
        if (backButton == v) {
            finish();
        } else if (bindButton == v) {
            String account = accountEdit.getText().trim();
            String password = passwordEdit.getText().trim();
            String rePassword = rePasswordEdit.getText().trim();
            String mail = mailEdit.getText().trim();
            // When validation fails, no request is sent. The literal "ignore" is passed as the
            // validator's fourth argument.
            if (!InputValidator.validateRegistration(account, password, rePassword, "ignore", mail)) {
                return;
            }
            // The fields are read and trimmed again here. They match the validated values unless
            // the text changed in between.
            new AccountRequest().register(accountEdit.getText().trim(), passwordEdit.getText().trim(),  rePasswordEdit.getText().trim(),
                    mailEdit.getText().trim(), sessionId, new AccountRequest.RegisterCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Only the "msg" field of the response is shown.
                            showToast(JsonUtil.extractField(result, "msg"));
                            finish();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // On error the screen stays open so the user can edit and resubmit.
                            showToast(errorMessage);
                        }
                    });
        }
    }
}
