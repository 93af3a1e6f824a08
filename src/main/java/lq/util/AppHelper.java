/*
 * Keeps the application Context and a Handler in static fields and offers lookups that depend on
 * them. init must run first, since most methods dereference context and throw NullPointerException
 * without it. The Handler binds to the Looper of the thread that first calls init, and later calls
 * keep that Handler.
 */
package lq.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.eltero.lqsdk.R;

import java.io.File;

public class AppHelper {
    public static Context context;
    public static Handler handler;

    public static void init(Context appContext) {
        context = appContext;
        if (context == null) {
            new RuntimeException("请初始化LQAPP");
        }
        if (handler == null) {
            handler = new Handler();
        }
    }

    public static String getAppVersionCode() {
        try {
            // Returns the package's versionCode as text, or "0" when the package lookup fails.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0 + "";
        }

    }

    public static Context getAppContext() {
        return context.getApplicationContext();
    }

    public static String getGameCode() {
        return getStringById(R.string.lq_game_code);
    }

    public static String getLanguage() {
        return getStringById(R.string.lq_language);
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getAppKey() {
        // Appends "ANDROID" to the game code resource, so a code of "abc" gives "abcANDROID".
        return context.getString(R.string.lq_game_code) + "ANDROID";
    }

    public static String getLogDirectory() {
        // Builds <external storage root>/.system/lpsdk/<game code> and only returns the path
        // without creating it.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".system" +
                File.separator + "lpsdk" + File.separator + getGameCode();
    }

    public static String getStringById(int resId) {
        return context.getString(resId);
    }

    public static void showToast(final String content) {
        // Uses the application context, so the toast does not depend on any Activity.
        Toast.makeText(getAppContext(), content, Toast.LENGTH_SHORT).show();
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getAndroidId() {
        // Stays as the empty string if the secure settings lookup throws.
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return androidId;
    }
}
