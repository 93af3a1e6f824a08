/*
 * Shows one issue's message thread. DetailAction fetches the detail for the "ID" extra, Gson
 * parses the JSON into a ReplyBean, and its records replace the adapter's items.
 */
package com.eltero.lqsdk.kr.krCustomerService.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.eltero.lqsdk.R;
import com.eltero.lqsdk.kr.krCustomerService.bean.ReplyBean;
import com.google.gson.Gson;

import app.action.BaseAction;
import app.action.DetailAction;
import app.ui.permission.PermissionActivity;
import app.ui.support.ReplyAdapter;

/**
 * 客服回复: the messages of one issue (string extra "ID").
 */
public class LPReplyActivity extends PermissionActivity {
    public ListView replyListView;
    public ReplyAdapter replyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_reply_activity);
        replyListView = findViewById(R.id.lp_reply_lv);
        // The list is attached empty first, so the screen shows before the reply arrives.
        replyAdapter = new ReplyAdapter(this, null);
        replyListView.setAdapter(replyAdapter);
        new DetailAction(this).queryDetail(getIntent().getStringExtra("ID")).setCallback(new BaseAction.ValueCallback<String>() {
            @Override
            public void onValue(String value) {
                ReplyBean replyBean = new Gson().fromJson(value, ReplyBean.class);
                // If the reply has no record array, Gson leaves the field null and null is passed
                // on here, the same value the adapter was created with.
                replyAdapter.setItems(replyBean.getRecord());
            }
        });
    }
}
