/*
 * Holds one static switch that gates debug output under the LQSDK tag.
 */
package app.sdk.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log: on in a debuggable app, or once switched on.
 */
public class HttpLogger {
    public static final String TAG = "LQSDK";
    public static boolean logEnabled;

    public static void init(Context context) {
        // init can only switch logging on. An earlier setDebuggable(true) survives it, and a
        // non-debuggable app leaves the flag as it was.
        logEnabled = logEnabled || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setDebuggable(boolean debuggable) {
        // Unlike init, this overwrites the flag, so passing false silences logging even in a
        // debuggable app.
        logEnabled = debuggable;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }
}
