/*
 * Confirm-dialog handler for removing one saved account from the account picker. On confirm it
 * removes the account from the list and storage, then refreshes the popup and the login form;
 * cancelling does nothing.
 */
package com.eltero.lqsdk.acitivity.login;

import app.model.UserInfo;
import app.popup.ConfirmDialog;
import lq.storage.AccountDao;

public class AccountDeleteListener implements ConfirmDialog.ButtonListener {

    public final AccountPickerListener picker;
    public final UserInfo account;

    public AccountDeleteListener(AccountPickerListener picker, UserInfo account) {
        this.picker = picker;
        this.account = account;
    }

    @Override
    public void onConfirm() {
        // This is the same list object the popup was given, so the setData call below redraws it
        // without the removed entry.
        picker.list.remove(account);
        AccountDao.getInstance().deleteAccount(account.getName());
        picker.popup.setData(picker.list);
        picker.activity.fillSavedAccount();
    }

    @Override
    public void onCancel() {

    }
}
