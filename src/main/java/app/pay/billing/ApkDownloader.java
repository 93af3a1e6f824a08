/*
 * Asks the backend which app package to offer and downloads a package file from a URL.
 * fetchUpdateInfo posts the common request parameters plus a download tag, pulls the package name,
 * download URL and dialog text out of the JSON reply, and hands them to an UpdateCallback.
 * downloadApk fetches any URL, writes the response body into a directory it picks from the Android
 * version and the caller's flag, and reports either the written File or an error message to a
 * DownloadCallback.
 */
package app.pay.billing;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.file.FileUtils;
import app.network.base.BaseRequest;
import app.network.retrofit.JsonCallback;
import app.network.retrofit.RetrofitClient;
import app.util.JsonUtil;
import lq.util.AppHelper;

import java.io.File;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApkDownloader extends BaseRequest {

    public UpdateCallback callback;

    public interface UpdateCallback {
        void onUpdateAvailable(String packageName, String updateUrl, String updateDetails);

        void onError(String msg);
    }

    public void fetchUpdateInfo(final UpdateCallback updateCallback) {
        this.callback = updateCallback;

        // Passed to execute as the success code this endpoint is expected to return; other
        // endpoints in this package use other values, such as "1000" and "9".
        String successCode = "1";
        HashMap<String, String> param = buildCommonParams();
        param.put("downloadTag", "2");

        execute(RetrofitClient.getInstance().createService().googlePlayChange(param), new JsonCallback() {
            @Override
            public void onSuccess(String json) {
                String packageName = JsonUtil.extractField(json, "packageName");
                String downloadUrl = JsonUtil.extractField(json, "url");
                String updateDetails = JsonUtil.extractField(json, "dialogContent");
                updateCallback.onUpdateAvailable(packageName, downloadUrl, updateDetails);
            }

            @Override
            public void onError(String error) {
                updateCallback.onError(error);
            }
        }, successCode);

    }

    public interface DownloadCallback {
        void onDownloaded(File file);

        void onError(String msg);
    }

    public void downloadApk(boolean isSdCard, String url, DownloadCallback downloadCallback) {
        File directory;
        // Shared external storage is used only below Android 10 (Q), and only when isSdCard is
        // true. From Q on, the app's private files directory is used even when isSdCard is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && isSdCard) {
            directory = Environment.getExternalStorageDirectory();
        } else {
            directory = AppHelper.getAppContext().getFilesDir();
        }

        String path = directory.getAbsolutePath();
        // When the path is empty, no request is made and neither callback method runs, so the
        // caller is never told anything.
        if (!TextUtils.isEmpty(path)) {
            Call<ResponseBody> filElement = RetrofitClient.getInstance().createService().getUrl(url);
            enqueue(filElement, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // The body is written under path with "xqb" as the name argument. A null
                        // return from FileUtils.downloadFile is turned into the fixed message
                        // "download failed".
                        File file = FileUtils.downloadFile(response.body(), path, "xqb");
                        if (file != null) {
                            downloadCallback.onDownloaded(file);
                        } else {
                            downloadCallback.onError("download failed");
                        }
                    } else {
                        // A completed but unsuccessful HTTP response reports its status message
                        // here. Transport failures go to onFailure below and report the exception
                        // message instead.
                        downloadCallback.onError(response.message());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    downloadCallback.onError(t.getMessage());
                }
            });
        }
    }

}
