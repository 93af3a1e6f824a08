package com.eltero.lqsdk.api;

import app.listeners.ListenerHolder;
import app.listeners.SdkMarker;
import app.model.AppSession;
import app.model.DeviceStore;
import app.review.InAppReview;
import lq.analytics.AnalyticsTracker;
import lq.util.AppHelper;
import app.sdk.core.util.HttpLogger;
import app.sdk.core.util.LocalStore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.eltero.lqsdk.acitivity.login.LQAutoLoginActivity;
import com.eltero.lqsdk.acitivity.pay.LQPayActivity;
import com.eltero.lqsdk.acitivity.share.FacebookShareActivity;
import com.eltero.lqsdk.kr.krCustomerService.activity.CustomerServiceActivity;

/**
 * Entry point for game code. Most calls are logged through HttpLogger.
 */
public class LQSDK {

    public static LQSDK instance;
    /**
     * The wait is 30 * 1000 = 30000 ms before a blocked pay call releases the pay lock.
     */
    public final long timeInterval = 30 * 1000;
    /**
     * Holds the time of the last pay call that opened the payment screen. It is static, so it is
     * shared by every instance.
     */
    public static long mLastClickTime;
    // 防连击

    /**
     * Does nothing.
     */
    public void init(Activity activity, SdkMarker marker, boolean isDebug) {
    }

    /**
     * Starts the in-app review flow
     */
    public void startReview(Activity activity) {
        HttpLogger.log("CP Call  startReview method");
        new InAppReview().requestReview(activity);
    }

    /**
     * Facebook share image
     */
    public void fbShareImage(Activity activity, String path, ILPFacebookShareListener listener) {
        // The listener is stored before the activity starts so that FacebookShareActivity can read
        // it in onCreate. A newer share call replaces it.
        ListenerHolder.getInstance().setFacebookShareListener(listener);
        Intent intent = new Intent(activity, FacebookShareActivity.class);
        intent.putExtra("ShareType", "image");
        intent.putExtra("imagePath", path);
        activity.startActivity(intent);
    }

    /**
     * Facebook share Link
     */
    public void fbShareLink(Activity activity, String link, ILPFacebookShareListener listener) {
        ListenerHolder.getInstance().setFacebookShareListener(listener);
        Intent intent = new Intent(activity, FacebookShareActivity.class);
        intent.putExtra("ShareType", "url");
        intent.putExtra("link", link);
        activity.startActivity(intent);
    }

    /**
     * Submit Event
     *
     * @param activity  current activity
     * @param eventName event
     */
    public void submitEvent(Activity activity, String eventName) {
        HttpLogger.log("CP Call  submitEvent method param: " + eventName);
        AnalyticsTracker.getInstance().trackEventWithoutParams(activity, eventName);
    }


    /**
     * Submit Event With values
     *
     * @param activity current activity
     * @param bundle   event with value
     */
    public void submitEvent(Activity activity, String eventName, Bundle bundle) {
        HttpLogger.log("CP Call  submitEvent method param: " + eventName);
        AnalyticsTracker.getInstance().trackEvent(activity, eventName, bundle);
    }

    /**
     * Open customer service
     *
     * @param activity current activity
     */
    public void opCS(Activity activity) {
        HttpLogger.log("CP Call  openCS method");
        Intent intent=  new Intent(activity, CustomerServiceActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Save User Login Info
     *
     * @param serverCode    server code
     * @param rank          rank
     * @param role_id       role_id
     * @param role_nickname role_nickname
     */
    public void saveServerInfo(String serverCode, String rank, String role_id, String role_nickname) {
        HttpLogger.log("CP Call  saveServerInfo method" +
                "param: serverCode : " + serverCode + " level : " + rank + " roleId : " + role_id + " roleName : " + role_nickname);
        // Runs on every call, including the call made from createRole.
        AnalyticsTracker.getInstance().trackLogin(AppHelper.getAppContext());
        DeviceStore.setLevel(rank);
        DeviceStore.setRoleId(role_id);
        DeviceStore.setRoleName(role_nickname);
        DeviceStore.setServerCode(serverCode);
    }

    /**
     * 登录(账号)
     *
     * @param activity current activity
     */
    public void lqSDKLogin(Activity activity, ILPLoginListener listener) {
        HttpLogger.log("CP Call login method");
        AnalyticsTracker.getInstance().trackEventWithoutParams(activity, "lqSDKLogin");
        // The listener is stored before the login screen starts, and a later login call replaces
        // it.
        ListenerHolder.getInstance().setLoginListener(listener);
        Intent intent = new Intent(activity, LQAutoLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Tutorial Completion
     *
     * @param activity current activity
     */
    public void tutorialCompletion(Activity activity) {
        HttpLogger.log("CP Call  tutorialCompletion method");
        AnalyticsTracker.getInstance().trackTutorialComplete(activity);
    }

    /**
     * up Level Info
     *
     * @param activity    current activity
     * @param rolenewrank up rank
     */
    public void upLevel(Activity activity, String rolenewrank) {
        HttpLogger.log("CP Call upLevel method " + "param: " + rolenewrank);
        DeviceStore.setLevel(rolenewrank);
        AnalyticsTracker.getInstance().trackLevelUp(activity, rolenewrank);
    }

    /**
     * Starts the purchase screen for an item. A call made while the previous purchase
     * has not finished, within the wait interval, only shows a toast.
     *
     * @param activity activity
     * @param listener ILPExchangeListener
     * @param order    item code
     * @param currency extra parameter passed to the payment flow
     */
    public void lqSDKPay(Activity activity, ILPExchangeListener listener, String order, String currency) {
        HttpLogger.log("cp call sdk pay method param:" + order);
        long currentTimeMillis = System.currentTimeMillis();
        // The loggedIn flag works as the pay lock here: true means no payment screen is open.
        boolean logged = AppSession.getInstance().isLoggedIn();
        if (logged) {
            AnalyticsTracker.getInstance().trackAddToCart(activity);
            // The session is cleared for the new purchase, and LQPayActivity then stores the item
            // code and param.
            AppSession.getInstance().clear();
            // The lock holds until LQPayActivity.onDestroy sets the flag back to true.
            AppSession.getInstance().setLoggedIn(false);
            mLastClickTime = System.currentTimeMillis();
            ListenerHolder.getInstance().setExchangeListener(listener);
            Intent intent = new Intent(activity, LQPayActivity.class);
            Bundle bundle = new Bundle();
            // order is sent as "itemCode" and currency as "param".
            bundle.putString("itemCode", order);
            bundle.putString("param", currency);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            // A blocked call made more than 30 s after the last accepted one releases the lock but
            // still only shows the toast. Example: accepted at 0 s, a call at 10 s is blocked, a
            // call at 31 s releases the lock, and the next call opens the screen.
            if ((currentTimeMillis - mLastClickTime > timeInterval)) {
                AppSession.getInstance().setLoggedIn(true);
            }
            Toast.makeText(activity, "Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logout
     */
    public void logout() {
        HttpLogger.log("CP Call  logout method");
        LocalStore localStore = new LocalStore(AppHelper.getAppContext());
        // This only turns off auto-login.
        localStore.setAutoLogin(false);
    }

    public LQSDK() {
    }

    public static LQSDK getInstance() {
        if (instance == null) {
            instance = new LQSDK();
        }
        return instance;
    }

    /**
     * 创角
     * RoleNo(区服ID)
     * RoleLevel(等级)
     * RoleID(游戏角色id)
     * RoleName(游戏角色名称)
     *
     * @param activity current activity
     */
    public void createRole(Activity activity, String roleNo, String roleLevel, String RoleID, String RoleName) {
        HttpLogger.log("CP Call createRole method " +
                "param: serverCode : " + roleNo + " level : " + roleLevel + " roleId : " + RoleID + " roleName : " + RoleName);
        AnalyticsTracker.getInstance().trackRegistration(activity);
        // Runs after trackRegistration and also stores the role data and fires trackLogin.
        saveServerInfo(roleNo, roleLevel, RoleID, RoleName);
    }
}
