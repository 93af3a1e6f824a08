/*
 * Checks the parameters and Facebook app events that AnalyticsTracker produces, by reading the log
 * lines the Facebook SDK writes when debug logging of app events is on. recordFacebookEvents()
 * turns that logging on and clears earlier lines, and facebookEvents() then parses each created
 * event from the log in order. Both helpers are public and static so that other tests can record
 * the same events.
 */
package lq.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.model.AccountStore;
import app.model.AppSession;
import app.model.DeviceStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A shared singleton, so values set in DeviceStore, AccountStore and AppSession show up in its
     * parameters.
     */
    final AnalyticsTracker tracker = AnalyticsTracker.getInstance();

    @Before
    public void setUp() {
        recordFacebookEvents();
    }

    /** Facebook's AppEventsLogger logs each event it creates when asked to. */
    public static void recordFacebookEvents() {
        // Both debug mode and the APP_EVENTS behaviour are needed for the log lines that
        // facebookEvents() parses.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // Clears earlier tests' lines so the list starts with this test's first event.
        ShadowLog.clear();
    }

    /** The events Facebook's AppEventsLogger created, as name or name=valueToSum. */
    public static List<String> facebookEvents() throws Exception {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("Created app event '")) {
                // The prefix "Created app event '" is 19 characters and the line ends with a
                // quote, so the text between them is the event JSON.
                JSONObject event = new JSONObject(item.msg.substring(19, item.msg.length() - 1));
                // A purchase of 0.99 becomes "fb_mobile_purchase=0.99", while an event with no
                // value stays a bare name.
                events.add(event.getString("_eventName") + (event.has("_valueToSum") ? "=" + event.get("_valueToSum") : ""));
            }
        }
        return events;
    }

    @Test
    public void eventsCarryTheRoleAndOrderData() throws Exception {
        // the role as LQSDK.saveServerInfo stores it, the order as the pay screen keeps it
        DeviceStore.setLevel("12");
        DeviceStore.setRoleId("role1");
        DeviceStore.setRoleName("Hero");
        DeviceStore.setServerCode("s1");
        AccountStore.setPassport("pp1");
        AppSession.getInstance().setOrderId("LP7");
        // The map carries each stored value plus the game code demo.
        Map params = tracker.buildEventParams();
        assertEquals(List.of("12", "role1", "Hero", "s1", "pp1", "LP7", "demo"), List.of(params.get("level"),
                params.get("roleId"), params.get("roleName"), params.get("serverCode"), params.get("passPort"),
                params.get("orderID"), params.get("gameCode")));
        tracker.trackEventWithoutParams(app, "open_chest");
        tracker.trackAddToCart(app);
        tracker.trackRegistration(app);
        // Only the purchase sets a value to sum, so only it gets "=0.99".
        tracker.trackPurchaseWithoutExtras(app, "0.99");
        assertEquals(List.of("open_chest", "fb_mobile_add_to_cart", "fb_mobile_complete_registration",
                "fb_mobile_purchase=0.99"), facebookEvents());
    }

    @Test
    public void aLevelThatIsNotANumberIsCaughtAfterFacebooksEvent() throws Exception {
        // A level that is not a number still creates the level event, and tracking goes on to the
        // next call.
        tracker.trackLevelUp(app, "abc");
        tracker.trackTutorialComplete(app);
        assertEquals(List.of("fb_mobile_level_achieved", "fb_mobile_tutorial_completion"), facebookEvents());
    }
}
