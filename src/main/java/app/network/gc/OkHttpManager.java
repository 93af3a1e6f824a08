/*
 * Sends form POSTs with OkHttp and delivers every outcome to a ResultListener on the main thread.
 * post encodes an HttpRequestBody and enqueues it; ResponseCallback runs on OkHttp's worker
 * thread, reads the result there, and posts a runnable to the shared main-looper Handler. That
 * runnable calls postError or postResponse, which post once more, so the listener always runs on
 * the main thread. getInstance must be called before post, since the constructor creates both the
 * client and the Handler.
 */
package app.network.gc;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.log.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * HttpManager
 */
public class OkHttpManager {
    public volatile static OkHttpManager instance;
    /**
     * Static, and reassigned by each constructor call; getInstance keeps that to one construction.
     */
    public static OkHttpClient client;
    /**
     * Bound to the main looper, so every listener call runs on the UI thread whichever thread
     * started the request.
     */
    public Handler handler;

    public OkHttpManager() {
        //初始化信任的证书
        getTrustManager();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // The level is fixed here, so calling Logger.setEnabled after the first getInstance does
        // not change this client's logging.
        logging.setLevel(Logger.isEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor(logging).build();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化信任的证书链
     */
    public final X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    public static OkHttpManager getInstance() {
        // Locks on every call rather than double-checking, so at most one instance is ever built.
        synchronized (OkHttpManager.class) {
            if (instance == null) {
                instance = new OkHttpManager();
            }
        }
        return instance;
    }


    public void post(final HttpRequestBody httpBodyItem, final ResultListener listener) {
        Map<String, String> params = httpBodyItem.getBodyMap();
        // A null map sends an empty form instead of failing.
        if (params == null) {
            params = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        //增加body
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty strings, so a key is never dropped.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        final FormBody formBody = builder.build();
        Request request;
        try {
            request = new Request.Builder()
                    .url(httpBodyItem.getUrl())
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new ResponseCallback(this, listener, httpBodyItem));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            postError(listener, e.getMessage(), httpBodyItem.getRequestType());
        }
    }

    /**
     * A null listener skips the post entirely; otherwise onError runs later, on the main thread,
     * never inside this call.
     */
    public final void postError(final ResultListener listener, final String errorMsg, final int requestType) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(requestType, errorMsg);
                }
            });
        }
    }

    /**
     * The args pass through untouched; the success path supplies none, so listeners receive an
     * empty array.
     */
    public final void postResponse(final ResultListener listener, final String response, final int requestType, final String... args) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(requestType, response, args);
                }
            });
        }
    }

    /**
     * requestType echoes HttpRequestBody.requestType, so one listener can serve several requests.
     */
    public interface ResultListener {
        void onResponse(int requestType, String response, String... args);

        void onError(int requestType, String errorMsg);
    }

    private class ResponseCallback implements Callback {
        private final ResultListener listener;
        private final HttpRequestBody requestBody;
        private final OkHttpManager manager;

        public ResponseCallback(OkHttpManager manager, ResultListener listener, HttpRequestBody requestBody) {
            this.manager = manager;
            this.listener = listener;
            this.requestBody = requestBody;
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            e.printStackTrace();
            manager.handler.post(new FailureRunnable(this, e));
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            // A non-2xx status is reported through ErrorRunnable before the IOException is thrown,
            // so the listener hears of it regardless of the throw.
            if (!response.isSuccessful()) {
                manager.handler.post(new ErrorRunnable(this, response));
                throw new IOException(response + "");
            }
            Headers responseHeaders = response.networkResponse().request().headers();
            // Reads the whole body here on the worker thread, which also closes it; only the text
            // crosses to the main thread.
            String responseString = response.body().string();
            manager.handler.post(new SuccessRunnable(this, responseString));
        }

        public class FailureRunnable implements Runnable {
            private final ResponseCallback responseCallback;
            private final IOException exception;

            public FailureRunnable(ResponseCallback responseCallback, IOException e) {
                this.responseCallback = responseCallback;
                this.exception = e;
            }

            @Override
            public void run() {
                // Already on the main thread, but postError posts again, so the listener runs one
                // message-loop turn later.
                responseCallback.manager.postError(responseCallback.listener, exception.getMessage(), responseCallback.requestBody.getRequestType());

            }
        }

        public class SuccessRunnable implements Runnable {
            private final ResponseCallback responseCallback;
            private final String responseString;

            public SuccessRunnable(ResponseCallback responseCallback, String responseString) {
                this.responseCallback = responseCallback;
                this.responseString = responseString;
            }

            @Override
            public void run() {
                // A successful body reaches the listener through onResponse, with the response
                // text and no args, so listeners must tell success from failure by content.
                responseCallback.manager.postResponse(responseCallback.listener, responseString, responseCallback.requestBody.getRequestType());

            }
        }

        public class ErrorRunnable implements Runnable {
            private final ResponseCallback responseCallback;
            private final Response response;

            public ErrorRunnable(ResponseCallback responseCallback, Response response) {
                this.responseCallback = responseCallback;
                this.response = response;
            }

            @Override
            public void run() {
                // The error text is the HTTP reason phrase, not the body.
                responseCallback.manager.postError(responseCallback.listener, response.message(), responseCallback.requestBody.getRequestType());

            }
        }
    }
}
