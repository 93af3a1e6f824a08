/*
 * Base for request actions: subclasses build a parameter map from commonParams and pass it to
 * send, which posts it through OkHttpManager while a progress dialog is shown. On the response,
 * isSuccess, handleResult or handleResponse checks the code field. A match goes to the single
 * ValueCallback, and a mismatch shows a toast of the server's msg. Dialog changes run only inside
 * Runnables posted to a main-looper Handler, so showDialog and hideDialog can be called from any
 * thread.
 */
package app.action;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.network.gc.HttpRequestBody;
import app.network.gc.OkHttpManager;
import app.util.JsonUtil;
import lq.util.AppHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAction {

    public ValueCallback callback;
    public ResultCallback resultListener;
    public Activity activity;
    /**
     * Main-thread handler; every dialog change goes through it because ProgressDialog must be used
     * on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    public BaseAction(Activity activity) {
        this.activity = activity;
        // activity is assigned first because initDialog builds the dialog from it.
        initDialog();
    }


    public boolean isSuccess(String msg, String success) {

        // The expected code is compared against the code field of the raw response, so a missing
        // field counts as failure; e.g. a code field of 1000 with success "1000" returns true,
        // while 1001 toasts and returns false.
        boolean b = success.equals(JsonUtil.extractField(msg, "code"));

        if (b) {
            return true;
        } else {
            showErrorToast(msg);
            return false;
        }
    }


    public void handleResult(String msg, String success) {
        // This is the same check as isSuccess, but on success the raw response string itself goes
        // to the callback.
        boolean b = success.equals(JsonUtil.extractField(msg, "code"));

        if (b) {
            if (getCallback() != null) {
                getCallback().onValue(msg);
            }
        } else {
            showErrorToast(msg);
        }
    }

    public void initDialog() {
        progressDialog = new ProgressDialog(activity);
        // The dialog is not cancelable, so the back key can't close it; only hideDialog does.
        progressDialog.setCancelable(false);
    }


    public void showDialog() {

        handler.post(new Runnable() {
            @Override
            public void run() {

                // A dialog cleared by hideDialog is made again.
                if (progressDialog == null) {
                    initDialog();
                }
                // A second show is skipped while one is visible, so repeated showDialog calls
                // leave a single dialog.
                if (progressDialog == null || progressDialog.isShowing()) {
                    return;
                }
                // Showing a dialog over a finishing activity is avoided; the request then runs
                // without one.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                progressDialog.show();
            }
        });

    }

    public void hideDialog() {

        handler.post(new Runnable() {
            @Override
            public void run() {

                if (progressDialog == null) {
                    return;
                }

                // A dialog that was never shown is kept for the next showDialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Once dismissed the dialog is cleared; showDialog makes a new one.
                    progressDialog = null;
                }
            }
        });

    }

    public ProgressDialog progressDialog;

    public void setResultListener(ResultCallback listener) {
        resultListener = listener;
    }

    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public ValueCallback getCallback() {
        return callback;
    }

    public ResultCallback getResultListener() {
        return resultListener;
    }

    /**
     * Like handleResult, but it routes through notifyCallback, which subclasses also call with
     * values other than the response.
     */
    public void handleResponse(String response, String success) {

        if (isSuccess(response, success)) {
            notifyCallback(response);
        }

    }

    /**
     * Notify the registered ValueCallback with a provided object, if one is set.
     */
    public void notifyCallback(Object o) {
        if (getCallback() != null) {
            getCallback().onValue(o);
        }
    }

    public final void showErrorToast(String msg) {
        String string = null;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // get throws JSONException when there is no msg key, so both a non-JSON body and a
            // missing key show the whole response text.
            string = jsonObject.get("msg").toString();
        } catch (JSONException e) {
        }
        if (!TextUtils.isEmpty(string)) {
            Toast.makeText(AppHelper.getAppContext(), string, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AppHelper.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        }

    }


    public void showToast(String msg) {
        Toast.makeText(AppHelper.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * A new map is built on each call, so callers may add or overwrite keys without affecting
     * later requests.
     */
    public HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameCode", AppHelper.getGameCode());
        params.put("siteCode", AppHelper.getAppKey());
        params.put("os", AppHelper.getPlatform());
        params.put("language", AppHelper.getLanguage());
        params.put("packageName", AppHelper.getPackageName());
        params.put("packageVersion", AppHelper.getAppVersionCode());
        return params;
    }


    public void send(final HttpRequestBody request, final OkHttpManager.ResultListener listener) {

        // isEnabled, set through the builder's setEnabled, decides whether the progress dialog
        // covers this request.
        if (request.isEnabled()) {
            showDialog();
        }

        OkHttpManager.getInstance().post(request, new OkHttpManager.ResultListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("LPBaseActionKR", "onException: " + msg);
                if (request.isEnabled()) {
                    hideDialog();
                }
                // Errors skip the code check entirely; no toast is shown here, only the log line.
                listener.onError(code, msg);
            }

            @Override
            public void onResponse(int code, String msg, String... args) {
                Log.e("LPBaseActionKR", "onSuccess: " + msg);
                // The dialog is hidden here whatever the enabled flag.
                hideDialog();
                listener.onResponse(code, msg, args);
            }
        });

    }


    public interface ResultCallback<T> {
        void onSuccess(T result);
        void onError(T msg);
    }

    public interface ValueCallback<T> {
        void onValue(T value);
    }

}
