package app.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package queries: whether an app is installed on the device.
 */
public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details, since only existence matters. A package
            // hidden by package visibility rules reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
