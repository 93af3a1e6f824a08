/*
 * Gates SDK logging with one static flag: logError and logDebug write under a fixed tag only while
 * it is set, and the HTTP clients read it when they build their loggers.
 */
package app.log;

import android.util.Log;

public class Logger {

    /**
     * Public as well as settable through setEnabled, so either route changes what every caller
     * sees.
     */
    public static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logError(String message) {
        if (enabled) {
            Log.e("XPSDK", message);
        }
    }

    public static void logDebug(String message) {
        if (enabled) {
            Log.d("XPSDK", message);
        }
    }
}
