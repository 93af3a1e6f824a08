package app.setup;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.eltero.lqsdk.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * Starts the analytics libraries that AnalyticsTracker reports to: Facebook (its app id comes from
 * the manifest) and AppsFlyer (its dev key from the string resources). Firebase needs no start.
 */
public class AnalyticsInitializer {
    public Context context;

    public AnalyticsInitializer(Context context) {
        this.context = context;
    }

    public void initialize() {
        // Facebook is initialised before activateApp logs the activation.
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);
        // init must run before startTracking. The null conversion listener means no attribution
        // callbacks arrive here.
        AppsFlyerLib.getInstance().init(context.getString(R.string.appsflyer_dev_key), null, context);
        AppsFlyerLib.getInstance().startTracking(context);
    }
}
