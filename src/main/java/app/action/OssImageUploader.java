/*
 * Uploads picked pictures in two steps: a form request returns an upload address, then each
 * picture's bytes are posted there under a fresh random name. startUpload sends the first request
 * with the shared parameters and, only on a 1000 reply, passes the address on to upload. upload
 * works on a background thread, keeps the names in order and reports them through the action's
 * callback, or shows the error as a toast. The progress dialog opened before the thread starts is
 * closed in both cases.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import app.model.AccountStore;
import app.model.DeviceStore;
import app.network.gc.GcUrls;
import app.network.gc.HttpRequestBody;
import app.network.gc.OkHttpManager;
import app.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

public class OssImageUploader extends BaseAction {

    public OssImageUploader(Activity activity) {
        super(activity);
    }

    /**
     * Replaces the activity whose content resolver reads the pictures and whose dialog and toast
     * are shown; returns this so calls can be chained.
     */
    public OssImageUploader setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Fetches the upload settings, then uploads each picked item; the callback gets the uploaded
     * names joined by ",".
     */
    public OssImageUploader startUpload(final List<String> uris) {
        Map<String, String> params = commonParams();
        params.put("serverCode", DeviceStore.getServerCode());
        params.put("passport", AccountStore.getPassport());
        params.put("roleid", DeviceStore.getRoleId());
        params.put("device_information", Build.MODEL);
        params.put("device_version", Build.VERSION.RELEASE);
        HttpRequestBody requestBody = new HttpRequestBody.HttpBodyBuilder()
                .setUrl(GcUrls.propiUrl)
                .setBodyMap(params)
                .setDataMap(new HashMap<String, Object>())
                .setEnabled(true)
                .build();

        send(requestBody, new OkHttpManager.ResultListener() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onResponse(int code, String msg, String... args) {
                if (isSuccess(msg, "1000")) {
                    // uploadUrl is taken from the reply's field; the picked items are read only
                    // once this address is known.
                    upload(JsonUtil.extractField(msg, "uploadUrl"), uris);
                }
            }
        });

        return this;
    }

    /**
     * Each item is read through the content resolver and sent to the upload target off the main
     * thread; the result comes back on the main thread.
     */
    public void upload(final String uploadUrl, final List<String> uris) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder names = new StringBuilder();
                try {
                    // The loop stops at the first failed read or upload: the names gathered so far
                    // are dropped and only the toast is shown.
                    for (String uri : uris) {
                        InputStream in = activity.getContentResolver().openInputStream(Uri.parse(uri));
                        // The whole item is read into memory and sent as one octet-stream body.
                        byte[] bytes = Okio.buffer(Okio.source(in)).readByteArray();
                        // A random UUID names each stored picture, so two picks of the same file
                        // get different names.
                        String name = UUID.randomUUID().toString();
                        Request request = new Request.Builder()
                                .url(uploadUrl + "?name=" + name)
                                .post(RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
                                .build();
                        Response response = OkHttpManager.client.newCall(request).execute();
                        // The body is closed right away because only the status code is used.
                        response.close();
                        if (!response.isSuccessful()) {
                            throw new IOException(response.message());
                        }
                        // Joins with commas but no leading one: for two items the names go from ""
                        // to "u1" to "u1,u2"; an empty list calls back with "".
                        names.append(names.length() == 0 ? "" : ",").append(name);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            notifyCallback(names.toString());
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            // String.valueOf turns a missing message into the text "null" instead
                            // of passing null to the toast.
                            showToast(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
