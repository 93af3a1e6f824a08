/*
 * Connects the account drop-down popup to the login screen. Selecting an entry saves it again and
 * copies its name and password into the login form. Deleting one first asks for confirmation
 * through a dialog whose listener edits the list held here.
 */
package com.eltero.lqsdk.acitivity.login;

import app.model.UserInfo;
import app.popup.ConfirmDialog;
import app.popup.ItemPopup;
import lq.storage.AccountDao;

import com.eltero.lqsdk.R;

import java.util.List;

public class AccountPickerListener implements ItemPopup.ItemListener {

    public final LQLoginActivity activity;
    public final List<UserInfo> list;
    public final ItemPopup popup;

    public AccountPickerListener(LQLoginActivity activity, List<UserInfo> list, ItemPopup popup) {
        this.activity = activity;
        this.list = list;
        this.popup = popup;
    }

    @Override
    public void onSelect(UserInfo userInfo) {
        AccountDao
                .getInstance()
                .saveAccount(userInfo);
        activity.accountEdit.setText(userInfo.getName());
        activity.pswEdit.setText(userInfo.getPassword());
    }

    @Override
    public void onDelete(UserInfo userInfo) {
        // Nothing is deleted here. AccountDeleteListener.onConfirm does the deletion, and it gets
        // this object so it can reach the shared list, the popup and the activity.
        new ConfirmDialog(activity)
                .setButtonListener(new AccountDeleteListener(this, userInfo))
                .setMessage(activity.getString(R.string.lq_login_switch_activity_del_msg))
                .showDialog();
    }
}
