/*
 * Drives LQPayActivity end to end under Robolectric, opening it as a game would through
 * LQSDK.lqSDKPay and then following the Intent it starts, the completion broadcast it receives and
 * the dialogs and toasts it shows. setUp resets BillingManager.instance, fills the account and
 * device stores and empties the lost-order directory, so no record left by another test is
 * retried. PayEndpoints holds the server-side state the tests set up and check: which pay app an
 * item maps to, open and paid orders, feedback and the apk bytes. The lost-order tests write a
 * record through LostOrderRetry, then count how many later pay starts resend it.
 */
package com.eltero.lqsdk.acitivity.pay;

import android.app.Activity;
import com.eltero.lqsdk.api.LQSDK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.file.FileUtils;
import app.model.AccountStore;
import app.model.AppSession;
import app.model.DeviceStore;
import app.pay.billing.BillingManager;
import app.pay.billing.LostOrderRetry;
import standin.BackendServer;
import standin.PayEndpoints;
import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class LQPayActivityTest {
    static final String PAY_APP = "com.example.pointapp";
    /**
     * Filled by the pay callback given to lqSDKPay, one entry per credited payment, so its size
     * counts how often the game was credited.
     */
    final List<String> paid = new ArrayList<>();
    Application app;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Cleared so each test's pay screen gets its own BillingManager rather than one left over
        // from an earlier test.
        BillingManager.instance = null;
        // Maps "demo" to PAY_APP; the billing-unavailable case depends on this entry and clears it
        // to get there.
        PayEndpoints.payApps.put("demo", PAY_APP);
        AccountStore.setPassport("pp1");
        DeviceStore.setServerCode("s1");
        DeviceStore.setRoleId("role1");
        // Written to the Robolectric secure settings so any read of ANDROID_ID returns a fixed
        // value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        // mkdirs comes first because listFiles returns null for a missing directory and the loop
        // would then throw; every leftover record is deleted so earlier tests' lost orders are
        // never resent here.
        new File(LostOrderRetry.missOrderDir).mkdirs();
        for (File record : new File(LostOrderRetry.missOrderDir).listFiles()) {
            record.delete();
        }
    }

    /** Opens the pay screen through LQSDK.lqSDKPay, in a new app session. */
    private ActivityController<LQPayActivity> openPay(String itemCode) {
        // Cleared so each open starts from a new AppSession, as after an app restart; that is also
        // what triggers the lost-order resend.
        AppSession.instance = null;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LQSDK.getInstance().lqSDKPay(game, () -> paid.add("paid"), itemCode, "ext1");
        // lqSDKPay only starts LQPayActivity from the game activity; the activity is built from
        // that captured Intent, so its extras are exactly those lqSDKPay set.
        return Robolectric.buildActivity(LQPayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    /**
     * The start may happen after background work, so the Intent is polled until one appears; the
     * one-element array lets the lambda hand it back.
     */
    private Intent awaitStarted(LQPayActivity activity) {
        Intent[] started = new Intent[1];
        Robo.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the pay screen with the pay app installed, up to the pay app's start. */
    private ActivityController<LQPayActivity> payInApp() {
        PackageInfo payApp = new PackageInfo();
        payApp.packageName = PAY_APP;
        // Registering a PackageInfo under PAY_APP makes the package manager report the pay app as
        // installed, so the screen opens it instead of downloading its apk.
        shadowOf(app.getPackageManager()).installPackage(payApp);
        ActivityController<LQPayActivity> controller = openPay("gem60");
        Intent open = awaitStarted(controller.get());
        // The pay app is reached by an action built from its package name, carrying this app's
        // package and the item code as extras.
        assertEquals(PAY_APP + ".MyBroadcast", open.getAction());
        assertEquals(app.getPackageName(), open.getStringExtra("packageName"));
        assertEquals("gem60", open.getStringExtra("itemCode"));
        return controller;
    }

    /**
     * Builds the broadcast the pay app sends back: the action is this app's package plus
     * ".completed", with the purchase data and its signature.
     */
    private Intent completed(String purchaseData, String signature) {
        return new Intent(app.getPackageName() + ".completed").putExtra("purchaseData", purchaseData)
                .putExtra("dataSignature", signature);
    }

    @Test
    public void payWithTheInstalledPayApp() {
        ActivityController<LQPayActivity> controller = payInApp();
        String order = AppSession.getInstance().getOrderId();
        // The session's order id must already be open at the server before the purchase completes.
        assertTrue(PayEndpoints.openOrders.containsKey(order));
        app.sendBroadcast(completed("{\"orderId\":\"" + order + "\"}", "sig"));
        Robo.await(() -> !paid.isEmpty());
        assertTrue(PayEndpoints.paidOrders.contains(order));
        assertEquals("Purchase complete!", ShadowToast.getTextOfLatestToast());
        // A verified order leaves no record in the lost-order directory.
        assertFalse(new File(LostOrderRetry.missOrderDir, order).exists());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // Destroying the pay screen leaves the session logged in.
        assertTrue(AppSession.getInstance().isLoggedIn());

        // a later payment is verified once, by the open pay screen alone
        paid.clear();
        payInApp();
        String second = AppSession.getInstance().getOrderId();
        app.sendBroadcast(completed("{\"orderId\":\"" + second + "\"}", "sig"));
        Robo.await(() -> !paid.isEmpty());
        // Idling runs anything still queued, so a second verification would have added another
        // entry before the size is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Purchase complete!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, paid.size());
    }

    @Test
    public void withoutThePayAppItsApkIsInstalledAndWithoutPayAppBillingFails() throws Exception {
        LQPayActivity activity = openPay("gem60").get();
        Intent install = awaitStarted(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // Without the pay app, its apk is fetched, saved as files/xqb with the bytes of
        // PayEndpoints.APK, offered to the installer through a content uri, and the screen
        // finishes.
        assertArrayEquals(PayEndpoints.APK, Files.readAllBytes(new File(app.getFilesDir(), "xqb").toPath()));
        assertTrue(activity.isFinishing());

        // With no pay app mapped at all, an error dialog appears instead; the wait skips
        // ProgressDialogs because they are AlertDialogs too.
        PayEndpoints.payApps.clear();
        activity = openPay("gem60").get();
        Robo.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Billing service unavailable on device.", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.await(activity::isFinishing);
        // Confirming the error closes the screen without crediting.
        assertTrue(paid.isEmpty());
    }

    @Test
    public void payAnswersOtherThanTheExpectedCodesShowTheirMessageAndClose() {
        // Item code "nothing" is unknown to the server; its message is toasted and the screen
        // closes.
        LQPayActivity activity = openPay("nothing").get();
        Robo.await(activity::isFinishing);
        assertEquals("unknown item", ShadowToast.getTextOfLatestToast());

        // An empty role id draws another non-success answer; the screen closes before starting any
        // pay app.
        DeviceStore.setRoleId("");
        activity = openPay("gem60").get();
        Robo.await(activity::isFinishing);
        assertEquals("no role to credit", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void completionBroadcastFailureEmptyDataAndConsume() {
        LQPayActivity activity = payInApp().get();
        // Each of the three completions ends the screen: an explicit failure, purchase data with
        // no orderId, and a consume notice.
        app.sendBroadcast(completed("", "").putExtra("isFailure", true));
        Robo.await(activity::isFinishing);

        activity = payInApp().get();
        app.sendBroadcast(completed("{}", ""));
        Robo.await(activity::isFinishing);

        activity = payInApp().get();
        app.sendBroadcast(completed("{\"orderId\":\"x\"}", "sig").putExtra("isConsume", true));
        // The consume notice sends the purchase data verbatim to the feedback endpoint and credits
        // nothing.
        Robo.await(() -> PayEndpoints.feedback.contains("{\"orderId\":\"x\"}"));
        assertTrue(paid.isEmpty());
    }

    /** An order whose verification failed (the server did not know it yet): its record stays. */
    private File lostOrder(String order) {
        List<String> failed = new ArrayList<>();
        AppSession.getInstance().setOrderId(order);
        // The order is unknown at the server, so verification answers "order not found" and the
        // record under missOrderDir stays for a later resend.
        new LostOrderRetry().submitPurchase("gem60", "ext1", "sig", "{\"orderId\":\"" + order + "\"}",
                new LostOrderRetry.PayCallback() {
                    public void onSuccess(String msg) {
                    }

                    public void onFailure(String msg) {
                        failed.add(msg);
                    }
                });
        Robo.await(() -> failed.contains("order not found"));
        File record = new File(LostOrderRetry.missOrderDir, order);
        assertTrue(record.exists());
        return record;
    }

    @Test
    public void aLostOrderIsResentAtTheNextPayStartAndItsRecordDeleted() {
        File record = lostOrder("LP1");
        // Opening the order at the server lets the resend at the next pay start succeed, which
        // deletes the record; the item opened does not matter.
        PayEndpoints.openOrders.put("LP1", "gem60");
        openPay("nothing");
        Robo.await(() -> !record.exists());
        assertTrue(PayEndpoints.paidOrders.contains("LP1"));
    }

    @Test
    public void aLostOrderIsDroppedAfterFourResends() {
        File record = lostOrder("LP404");
        // Each of the first four pay starts resends and fails again, rewriting the record with
        // count 1, 2, 3 and then 4; the fifth start deletes it instead.
        for (int start = 1; start <= 4; start++) {
            openPay("nothing");
            assertTrue(FileUtils.readFile(LostOrderRetry.missOrderDir, "LP404").contains("\"count\":\"" + start + "\""));
        }
        openPay("nothing");
        assertFalse(record.exists());
    }
}
