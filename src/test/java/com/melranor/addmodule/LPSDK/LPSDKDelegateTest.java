/*
 * Drives the bridge calls the game's scripts make (login, account switch, pay and role events)
 * against a running Robolectric activity. Each test checks what comes back to the game through
 * UnityPlayer.messages, what is stored locally and which Facebook app events are created. launch()
 * starts the HTTP backend and clears the account DAO singleton, the activity list and the message
 * log before each test, so the indexes passed to unity() count from zero in every test. open()
 * follows one activity start at a time, so the login screens are reached by chaining it.
 */
package com.melranor.addmodule.LPSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.listeners.ListenerHolder;
import app.model.AccountStore;
import app.model.AppSession;
import app.model.DeviceStore;
import app.sdk.core.util.LocalStore;

import com.eltero.lqsdk.acitivity.login.LQAutoLoginActivity;
import com.eltero.lqsdk.acitivity.login.LQLoginActivity;
import com.eltero.lqsdk.acitivity.pay.LQPayActivity;
import com.eltero.lqsdk.api.APP;
import com.eltero.lqsdk.api.LQLoginResultInfo;
import com.eltero.lqsdk.api.LQSDK;
import com.unity3d.player.UnityPlayer;

import lq.analytics.AnalyticsTrackerTest;
import lq.storage.AccountDao;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.BackendServer;
import standin.LoginEndpoints;
import testsupport.Robo;

/** The calls the game's scripts make, through the bridge, as the game joins them. */
@RunWith(RobolectricTestRunner.class)
public class LPSDKDelegateTest {
    /**
     * The launched BaseActivity; activities the bridge starts are read back from its shadow.
     */
    Activity game;

    @Before
    public void launch() throws Exception {
        // Must run before the SDK's first request, because it points every server root at the
        // local HTTP server.
        BackendServer.start();
        // Cleared so the DAO is rebuilt for this test's application rather than kept from an
        // earlier test.
        AccountDao.instance = null;
        APP.listAct.clear();
        // The message log is static and shared across tests; clearing it makes unity(0) the first
        // message of this test.
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    <T extends Activity> T open(Activity from, Class<T> type) {
        // Runs queued main-looper work first, so a start posted there is recorded before the next
        // started intent is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target from the very intent that started it, so its extras reach the new
        // activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    JSONObject unity(int index) throws JSONException {
        // Each answer checked here goes to the NativeMsgRecive object, and element 2 of the record
        // holds the JSON body.
        assertEquals("NativeMsgRecive", UnityPlayer.messages.get(index)[0]);
        return new JSONObject(UnityPlayer.messages.get(index)[2]);
    }

    @Test
    public void loginAnswersUnityAndSwitchingAccountTurnsAutoLoginOff() throws Exception {
        // Registers an account that the backend accepts for the login below.
        LoginEndpoints.create("player01", "secret01", "p1@mail.com");
        LPSDKDelegate.login();
        // login() opens the auto-login screen, which opens the manual login screen, so open is
        // chained once per hop.
        LQLoginActivity login = open(open(game, LQAutoLoginActivity.class), LQLoginActivity.class);
        login.accountEdit.setText("player01");
        login.pswEdit.setText("secret01");
        login.loginButton.performClick();
        // The login answer comes through network callbacks on the main looper, so the looper runs
        // until a message is logged.
        Robo.await(() -> !UnityPlayer.messages.isEmpty());
        JSONObject result = unity(0);
        // Joins event and error code so one assertion checks both; errorcode 1 is success here,
        // and 0 is the failure further down.
        assertEquals("onLoginResult/1", result.getString("event") + "/" + result.getInt("errorcode"));
        assertTrue(result.getString("msg1").matches("demoANDROID\\+\\w+"));
        // msg3 is the stored passport followed by a plus sign and digits.
        assertTrue(result.getString("msg3").matches(AccountStore.getPassport() + "\\+\\d+"));
        assertTrue(new LocalStore(game).hasAutoLogin());

        // Switching account clears the auto-login flag; the looper is idled so that posted work
        // finishes before the check.
        LPSDKDelegate.switchLogin();
        ShadowLooper.idleMainLooper();
        assertFalse(new LocalStore(game).hasAutoLogin());
        LPSDKDelegate.login();
        // Backing out of the manual login screen reports a failed login as message 1.
        open(open(game, LQAutoLoginActivity.class), LQLoginActivity.class).onBackPressed();
        assertEquals("{\"event\":\"onLoginResult\",\"errorcode\":0,\"msg\":\"login fail\"}", unity(1).toString());

        // a result with the failure code is a failed login too
        LQLoginResultInfo failed = new LQLoginResultInfo();
        // Empty fields with the failure code must give the listener exactly the answer the back
        // press gave.
        failed.setResultInfo("", "", "", "", LQLoginResultInfo.LP_LOGIN_RESULT_FAILURE);
        ListenerHolder.getInstance().getLoginListener().LPLoginInfo(failed);
        assertEquals(unity(1).toString(), unity(2).toString());
    }

    /**
     * Builds a pay request in which every field is "1" except productId and extensionParams;
     * payJson("gem60") carries productId gem60 and extensionParams ext1.
     */
    static String payJson(String productId) throws JSONException {
        JSONObject pay = new JSONObject();
        for (String key : new String[]{"appName", "buyNum", "coinNum", "price", "productName", "productDesc", "roleId",
                "roleLevel", "roleName", "serverId", "serverName", "bIsTest", "orderID"}) {
            pay.put(key, "1");
        }
        return pay.put("productId", productId).put("extensionParams", "ext1").toString();
    }

    @Test
    public void payOpensOneScreenPerThirtySecondsAndAnswersUnity() throws Exception {
        // Cleared so that no order left by another test stays in the session.
        AppSession.instance = null;
        AnalyticsTrackerTest.recordFacebookEvents();
        // The first call starts the pay screen with productId as itemCode and extensionParams as
        // param, and logs add-to-cart.
        LPSDKDelegate.pay(payJson("gem60"));
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(LQPayActivity.class.getName() + " gem60 ext1", pay.getComponent().getClassName() + " "
                + pay.getStringExtra("itemCode") + " " + pay.getStringExtra("param"));
        assertEquals(List.of("fb_mobile_add_to_cart"), AnalyticsTrackerTest.facebookEvents());

        // while that pay start is under 30 s old, a call only toasts
        LPSDKDelegate.pay(payJson("gem60"));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
        // later, a call reopens the gate for the call after it
        LQSDK.mLastClickTime -= 31_000;
        LPSDKDelegate.pay(payJson("gem60"));
        // Once the last start is 31 s old, this call itself starts nothing; only the call after it
        // opens the pay screen.
        assertNull(shadowOf(game).getNextStartedActivity());
        LPSDKDelegate.pay(payJson("gem60"));
        assertEquals(LQPayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // what the pay screen tells the game's listener on success
        ListenerHolder.getInstance().getExchangeListener().paymentSuccess();
        // Success is errorcode 1 with msg paymentSuccess, and it is message 0 because no pay start
        // sent anything to the game.
        assertEquals("{\"event\":\"onPayResult\",\"errorcode\":1,\"msg\":\"paymentSuccess\"}", unity(0).toString());

        AppSession.instance = null;
        try {
            // A request holding only productId throws JSONException, and no pay screen starts even
            // after the looper runs.
            LPSDKDelegate.pay("{\"productId\":\"gem60\"}");
            fail();
        } catch (JSONException expected) {
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(game).getNextStartedActivity());
        }
        // Only the paymentSuccess answer reached the game; the failed request sent nothing.
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void roleEventsAreSavedForLaterRequestsAndLevel100IsTheTutorial() throws Exception {
        AnalyticsTrackerTest.recordFacebookEvents();
        LPSDKDelegate.createRole("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"1\",\"serverId\":\"12\"}");
        LPSDKDelegate.enterGame("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"serverId\":\"12\",\"dataType\":\"2\"}");
        LPSDKDelegate.levelUp("{\"roleLevel\":\"7\"}");
        LPSDKDelegate.levelUp("{\"roleLevel\":\"100\"}");
        // A custom event passes through by its own name, after the role events.
        LQSDK.getInstance().submitEvent(game, "open_chest");
        ShadowLooper.idleMainLooper();
        // The store keeps the roleId, roleName and server from the role calls and level 7, so the
        // level-100 call leaves the stored level unchanged.
        assertEquals(List.of("talsabex12", "7", "r1", "Hero"), List.of(DeviceStore.getServerCode(),
                DeviceStore.getLevel(), DeviceStore.getRoleId(), DeviceStore.getRoleName()));
        // The full ordered sequence from the four role calls and the custom event, with tutorial
        // completion right after the level event.
        assertEquals(List.of("fb_mobile_complete_registration", "fb_mobile_achievement_unlocked",
                "fb_mobile_achievement_unlocked", "fb_mobile_level_achieved", "fb_mobile_tutorial_completion",
                "open_chest"), AnalyticsTrackerTest.facebookEvents());
    }
}
