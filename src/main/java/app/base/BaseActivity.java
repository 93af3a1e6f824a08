/*
 * Registers each SDK screen with APP on creation and removes it on destruction, so APP keeps the
 * set of open SDK screens; permission results are also passed on to PermissionHelper.
 */
package app.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.permission.PermissionHelper;

import com.eltero.lqsdk.api.APP;

/**
 * Base of the SDK's screens: each screen is its own click listener, and every view it looks up
 * is wired to it; one progress dialog per screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APP.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away; a dialog still showing on a
        // destroyed activity leaks its window.
        dismissProgressDialog();
        APP.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Looking a view up also makes this screen its click listener, and looking it up again
        // sets the same listener again. AdapterView is skipped because its setOnClickListener
        // throws. A view that is not found comes back as null, untouched.
        T view = super.findViewById(id);
        if (view != null && !(view instanceof AdapterView)) {
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public abstract void onClick(View v);

    public void navigateTo(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        // A finishing activity may no longer have a valid window to show a dialog on, so nothing
        // is shown.
        if (isFinishing()) {
            return;
        }
        // The dialog is created on first use and reused, so repeated calls show the same dialog
        // rather than stacking new ones.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Called after the framework's handler so PermissionHelper sees every result for this
        // screen.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
