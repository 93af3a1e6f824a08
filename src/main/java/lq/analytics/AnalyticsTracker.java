/*
 * Sends app events to three analytics SDKs: Facebook App Events, Firebase Analytics and AppsFlyer.
 * The named actions (registration, login, achievement, tutorial, level-up, add-to-cart) each call
 * one per-SDK helper for each SDK, with the standard event name that SDK expects. trackPurchase
 * sends to Facebook and AppsFlyer only. AppsFlyer events carry a parameter map from
 * buildEventParams, and Facebook purchases carry a bundle. Both read the same account, device and
 * session stores. One lazily created instance is shared through getInstance.
 */
package lq.analytics;

import app.network.base.BaseRequest;
import app.log.Logger;
import app.model.AccountStore;
import app.model.AppSession;
import app.model.DeviceStore;
import lq.util.AppHelper;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker extends BaseRequest {
    public static AnalyticsTracker instance;

    /**
     * Creates the shared tracker on the first call and returns that same object afterwards.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * totalAmount must be a decimal string such as "4.99". A non-numeric value makes
     * logFacebookPurchase throw NumberFormatException, so the AppsFlyer revenue event is never
     * sent.
     */
    public void trackPurchase(Context context, String totalAmount, Map extras) {

        logFacebookPurchase(context,totalAmount);
        trackAppsFlyerRevenue(context, totalAmount);
    }

    public final void trackAppsFlyerEvent(Context context, String eventName, Bundle bundle) {
        // The map is built fresh on every call, so keys added by one event never leak into the
        // next.
        Map params = buildEventParams();
        AppsFlyerLib.getInstance().trackEvent(context, eventName, params);
    }

    public void trackFirebaseEvent(Context context, String eventName, Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public void trackFacebookEvent(Context context, String eventName) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventName);
    }

    /**
     * Maps account, device and session values onto Facebook's standard purchase parameter keys.
     * For example, the order ID goes under "fb_content_type" and the server code under
     * "fb_search_string".
     */
    public final void logFacebookPurchase(Context context,String totalAmount) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle extrasBundle = new Bundle();
        extrasBundle.putString("fb_content_id", AccountStore.getPassport());
        extrasBundle.putString("fb_description", AppHelper.getGameCode());
        extrasBundle.putString("fb_search_string", DeviceStore.getServerCode());
        extrasBundle.putString("fb_max_rating_value", DeviceStore.getRoleId());
        extrasBundle.putString("fb_content_type", AppSession.getInstance().getOrderId());
        // The amount is parsed exactly as BigDecimal, so "4.99" stays 4.99, and it is always
        // reported in US dollars whatever the purchase currency was.
        logger.logPurchase(
                new BigDecimal(totalAmount),
                Currency.getInstance("USD"),
                extrasBundle);
        Logger.logDebug("支付成功");
    }

    /**
     * A null bundle logs the event with no custom parameters.
     */
    public void trackFirebaseWithoutParams(Context context, String eventName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(eventName, null);
    }

    public void trackPurchaseWithoutExtras(Context context, String totalAmount) {
        trackPurchase(context, totalAmount, null);
    }


    /**
     * The amount is passed through as the caller's string under "af_revenue" and is not parsed or
     * converted.
     */
    public final void trackAppsFlyerRevenue(Context context, String totalAmount) {
        Map params = buildEventParams();
        params.put("af_revenue", totalAmount);
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", params);
    }


    /**
     * Sends the achievement event to Facebook, Firebase and AppsFlyer, each under its own name for
     * it.
     */
    public void trackAchievement(Context context) {
        trackFacebookEvent(context, "fb_mobile_achievement_unlocked");
        trackFirebaseEvent(context, "unlock_achievement", null);
        trackAppsFlyerWithoutParams(context, "af_unlock_achievement");
    }

    /**
     * Sends the same event name to all three SDKs, in the order AppsFlyer, Facebook, Firebase. It
     * does not catch exceptions, so a failure in an earlier SDK call stops the later ones.
     */
    public void trackEvent(Context context, String eventName, Bundle trackValues) {
        Logger.logDebug(eventName);
        trackAppsFlyerEvent(context, eventName, trackValues);
        trackFacebookEvent(context, eventName);
        trackFirebaseEvent(context, eventName, trackValues);
    }

    public void trackRegistration(Context context) {
        trackFacebookEvent(context, "fb_mobile_complete_registration");
        trackFirebaseEvent(context, "sign_up", null);
        trackAppsFlyerWithoutParams(context, "af_register");
    }

    public void trackFacebookEventWithParams(Context context, String eventName, Bundle params) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventName, params);
    }

    public final void trackAppsFlyerWithoutParams(Context context, String eventName) {
        trackAppsFlyerEvent(context, eventName, null);
    }

    public void trackTutorialComplete(Context context) {
        trackFacebookEvent(context, "fb_mobile_tutorial_completion");
        trackFirebaseWithoutParams(context, "tutorial_complete");
        trackAppsFlyerWithoutParams(context, "af_tutorial_complete");
    }

    /**
     * levelName must be a decimal integer string, because Firebase's "level" is parsed with
     * Long.valueOf. For example, "12" becomes 12L. With "abc" the Facebook event is already sent,
     * then NumberFormatException is caught below, so Firebase and AppsFlyer receive nothing.
     */
    public void trackLevelUp(Context context, String levelName) {
        try {
            Bundle fbParams = new Bundle();
            fbParams.putString("fb_level", levelName);
            trackFacebookEventWithParams(context, "fb_mobile_level_achieved", fbParams);
            Bundle levelParams = new Bundle();
            levelParams.putLong("level", Long.valueOf(levelName));
            trackFirebaseEvent(context, "level_up", levelParams);
            trackAppsFlyerWithoutParams(context, "af_level");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void trackLogin(Context context) {
        // Returns with a null context before any SDK is called, so nothing is logged.
        if (context == null) {
            return;
        }
        trackFacebookEvent(context, "fb_mobile_achievement_unlocked");
        trackFirebaseEvent(context, "login", null);
        trackAppsFlyerWithoutParams(context, "af_role_login");
    }

    public void trackEventWithoutParams(Context context, String eventName) {
        trackEvent(context, eventName, null);
    }

    public void trackAddToCart(Context context) {
        trackFacebookEvent(context, "fb_mobile_add_to_cart");
        trackFirebaseWithoutParams(context, "add_to_cart");
        trackAppsFlyerWithoutParams(context, "af_add_to_cart");
    }

    /**
     * Starts from the common request parameters inherited from BaseRequest, then adds account,
     * device and session fields. Any common key with the same name is overwritten.
     */
    public final Map buildEventParams() {
        HashMap<String, String> result = buildCommonParams();
        result.put("androidID", AppHelper.getAndroidId());
        result.put("appVersion", AppHelper.getAppVersionCode());
        result.put("roleId", DeviceStore.getRoleId());
        result.put("serverCode", DeviceStore.getServerCode());
        result.put("level", DeviceStore.getLevel());
        result.put("roleName", DeviceStore.getRoleName());
        result.put("passPort", AccountStore.getPassport());
        result.put("itemCode", AppSession.getInstance().getItemCode());
        result.put("orderID", AppSession.getInstance().getOrderId());
        return result;
    }
}
