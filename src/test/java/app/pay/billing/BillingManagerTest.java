/*
 * Checks the error text BillingManager passes to its PurchaseCallback for each store response
 * code, and the message given when an item lookup comes back empty.
 */
package app.pay.billing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Test
    public void storeAnswersBecomeTheErrorShown() {
        BillingManager manager = new BillingManager(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> errors = new ArrayList<>();
        // The callback field is set directly so every outcome is recorded, with a purchase
        // recorded as the word purchased.
        manager.callback = new BillingManager.PurchaseCallback() {
            public void onPurchased(String signature, String purchaseData) {
                errors.add("purchased");
            }

            public void onError(String msg) {
                errors.add(msg);
            }
        };
        // Three of these codes map to fixed phrases, ERROR passes the store's debug message
        // through, and the unlisted code 99 gets the code and the message joined.
        for (int code : new int[]{BillingResponseCode.USER_CANCELED, BillingResponseCode.BILLING_UNAVAILABLE,
                BillingResponseCode.ITEM_ALREADY_OWNED, BillingResponseCode.ERROR, 99}) {
            manager.purchasesListener.onPurchasesUpdated(
                    BillingResult.newBuilder().setResponseCode(code).setDebugMessage("store says").build(), null);
        }
        // An OK answer with an empty item list still counts as an error; it is the last entry
        // expected.
        new SkuDetailsListener(new SkuQueryTask(manager, "gem60", "")).onSkuDetailsResponse(
                BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), new ArrayList<>());
        assertEquals(List.of("user canceled", "billing unavailable", "item already owned", "store says",
                "responseCode : 99   store says", "Could not load the item from Google Play"), errors);
    }
}
