package app.logging;

import android.content.Context;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp's logger for the SDK's requests, writing to the SDK's log.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    public Context context;

    public HttpLogger(Context context) {
        this.context = context;
    }

    public static boolean isLogEnabled() {
        return app.sdk.core.util.HttpLogger.isLogEnabled();
    }

    /**
     * Every line OkHttp logs goes straight to the SDK log.
     */
    @Override
    public void log(String message) {
        app.sdk.core.util.HttpLogger.log(message);
    }
}
