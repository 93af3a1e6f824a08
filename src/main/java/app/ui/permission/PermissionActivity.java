/*
 * Base activity that runs one runtime-permission request at a time and reports the outcome to a
 * registered callback as a single code. requestPermissions stores the callback and request code in
 * fields. Before API 23 it reports success at once; otherwise it asks the system.
 * onRequestPermissionsResult compares the returned code with the stored one and reduces the grant
 * array to 0 or 1 before calling onPermissionResult. Each call overwrites both fields, so a newer
 * request replaces the older one's callback and code. onCreate also builds a progress dialog that
 * the back key cannot cancel.
 */
package app.ui.permission;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class PermissionActivity extends AppCompatActivity {
    public PermissionCallback callback;
    /**
     * Starts at -1, so no result is treated as this activity's own until requestPermissions has
     * stored a real code.
     */
    public int requestCode = -1;
    public ProgressDialog progressDialog;

    public void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the result for the stored request is reduced and reported; results for any other
        // code go to the superclass unchanged.
        if (this.requestCode == requestCode) {
            // an interrupted request delivers empty results and counts as denied, as does any one
            // permission denied
            boolean denied = grantResults.length == 0;
            // For example, results {GRANTED, DENIED} set denied on the second element and report
            // 1, while {GRANTED, GRANTED} leave it false and report 0.
            for (int grantResult : grantResults) {
                denied |= grantResult != PackageManager.PERMISSION_GRANTED;
            }
            if (denied) {
                onPermissionResult(requestCode, 1);
            } else {
                onPermissionResult(requestCode, 0);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The callback result is 0 for granted and 1 for denied, with the request code.
     */
    public void requestPermissions(PermissionCallback callback, int requestCode, String[] permissions) {
        this.callback = callback;
        this.requestCode = requestCode;
        // Below API 23 there is no runtime prompt, so success is reported synchronously, before
        // this method returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionResult(requestCode, 0);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    public void onPermissionResult(int requestCode, int result) {
        // If a callback is registered.
        if (callback != null) callback.onResult(requestCode, result);
    }

    public interface PermissionCallback {
        void onResult(int requestCode, int result);
    }
}
