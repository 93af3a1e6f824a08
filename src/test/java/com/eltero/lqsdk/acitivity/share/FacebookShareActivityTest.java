/*
 * Checks FacebookShareActivity under Robolectric: each test opens it through LQSDK.fbShareImage or
 * fbShareLink, answers the FacebookActivity it starts with a protocol result Intent, and checks
 * what the ILPFacebookShareListener reported. Every callback is appended to heard in arrival
 * order, so a single list comparison checks a whole test. setUp grants INTERNET and signs in a
 * Facebook user with a fixed AccessToken.
 */
package com.eltero.lqsdk.acitivity.share;

import com.eltero.lqsdk.api.LQSDK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.eltero.lqsdk.api.ILPFacebookShareListener;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class FacebookShareActivityTest {
    /**
     * One entry per listener callback: "success", "cancel", or "error:" followed by the message.
     */
    final List<String> heard = new ArrayList<>();
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted through the Robolectric application shadow so any permission check for INTERNET
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // a photo goes to Facebook's web dialog only for a signed-in Facebook user
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "user1",
                null, null, null, null, null, null, null));
    }

    /** Opens the share screen through LQSDK.fbShareImage or fbShareLink. */
    private FacebookShareActivity share(String type, String key, String value) {
        ILPFacebookShareListener listener = new ILPFacebookShareListener() {
            public void onSuccess() {
                heard.add("success");
            }

            public void onError(String err) {
                heard.add("error:" + err);
            }

            public void onCancel() {
                heard.add("cancel");
            }
        };
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Only type "image" goes to fbShareImage; any other type shares value as a link.
        if (type.equals("image")) {
            LQSDK.getInstance().fbShareImage(game, value, listener);
        } else {
            LQSDK.getInstance().fbShareLink(game, value, listener);
        }
        // The share screen is built from the Intent the SDK started from the game activity.
        return Robolectric.buildActivity(FacebookShareActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** Facebook's dialog activity starts; it answers as FacebookActivity does when it closes. */
    private void answer(FacebookShareActivity activity, int resultCode, Bundle results, FacebookException error) {
        // The share screen must have started FacebookActivity; the reply is made from that request
        // by NativeProtocol, carrying results on success or the exception otherwise, and the
        // screen must finish on receiving it.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        shadowOf(activity).receiveResult(dialog, resultCode, NativeProtocol.createProtocolResultIntent(dialog, results, error));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAnImageAndALink() throws Exception {
        // a photo of over 1 MB is read and decoded whole
        File image = new File(app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // 600 × 600 pixels of random ARGB compress poorly, so the PNG exceeds 1 << 20 bytes (1
            // MiB) as the next check requires; seed 1 gives the same file each run.
            int[] noise = new Random(1).ints(600 * 600).toArray();
            Bitmap.createBitmap(noise, 600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(image.length() > 1 << 20);
        answer(share("image", "imagePath", image.getPath()), Activity.RESULT_OK, new Bundle(), null);
        // RESULT_CANCELED with a FacebookOperationCanceledException reaches the listener as
        // onCancel, not onError.
        answer(share("url", "link", "https://example.com/game"), Activity.RESULT_CANCELED, null,
                new FacebookOperationCanceledException());
        assertEquals(List.of("success", "cancel"), heard);
    }

    @Test
    public void aMissingImageIsReportedAndNothingIsSharedAndTheDialogsErrorIsReported() {
        // A path to a file that does not exist: nothing is started, the screen finishes and the
        // listener gets "error:file not exists".
        FacebookShareActivity missing = share("image", "imagePath", new File(app.getFilesDir(), "none.png").getPath());
        assertNull(shadowOf(missing).getNextStartedActivity());
        assertTrue(missing.isFinishing());
        // Any other FacebookException passes its message to onError.
        answer(share("url", "link", "https://example.com/game"), Activity.RESULT_CANCELED, null,
                new FacebookException("no link"));
        assertEquals(List.of("error:file not exists", "error:no link"), heard);
    }
}
