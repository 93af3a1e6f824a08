/*
 * Checks that a server review status of "1" for the demo game starts Play's in-app review flow,
 * and that any other answer starts nothing. Robolectric records started services, so the review
 * library's bind request shows up as the next started service.
 */
package app.review;

import com.eltero.lqsdk.api.LQSDK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;
import standin.PayEndpoints;
import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewTest {
    final Application app = RuntimeEnvironment.getApplication();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void statusOneRequestsThePlayReviewFlow() throws Exception {
        BackendServer.start();
        PayEndpoints.reviewStatus.put("demo", "1");
        LQSDK.getInstance().startReview(activity);
        // play-core asks the Play Store's review service, which is not on this device
        Intent[] bound = new Intent[1];
        // The status arrives over the network, so the test waits until a started service appears.
        Robo.await(() -> (bound[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE", bound[0].getAction());
        assertEquals("com.android.vending", bound[0].getPackage());
    }

    @Test
    public void anyOtherStatusOrAnErrorDoesNothing() {
        ReviewRequestCallback callback = new ReviewRequestCallback(new InAppReview(), activity);
        // A status of "0", a missing status and an error must all leave the started-service queue
        // empty.
        callback.onSuccess("{\"code\":\"1000\",\"status\":\"0\"}");
        callback.onSuccess("{\"code\":\"1000\"}");
        callback.onError("down");
        assertNull(shadowOf(app).getNextStartedService());
    }
}
