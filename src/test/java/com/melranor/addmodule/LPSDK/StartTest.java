/*
 * Checks how the launcher activity starts and how it handles runtime permissions: app context,
 * game code, Facebook init, the Unity view as content, screen and notch queries, and the
 * manufacturer checks. answer() feeds permission results back through the activity's own result
 * path. It copies the permission names from the pending request and adds the chosen results, so
 * each call consumes the latest started request. Messages to the game are read from
 * UnityPlayer.messages, which launch() clears.
 */
package com.melranor.addmodule.LPSDK;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;


import com.facebook.FacebookSdk;
import com.melranor.base.ActivityExtend;
import com.unity3d.player.UnityPlayer;

import lq.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The two permissions the start-up request asks for in these tests.
     */
    static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    final Application app = RuntimeEnvironment.getApplication();
    BaseActivity activity;

    @Before
    public void launch() {
        // Set before the activity is built; the test expects exactly one of the five manufacturer
        // checks to be true for this value.
        ShadowBuild.setManufacturer("Xiaomi");
        UnityPlayer.messages.clear();
        // Building from the real launcher intent also checks that the manifest makes BaseActivity
        // the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(BaseActivity.class.getName(), launcher.getComponent().getClassName());
        activity = Robolectric.buildActivity(BaseActivity.class, launcher).setup().get();
    }

    List<String> unityMessages() {
        List<String> all = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            // Formats each message as object.method:body, for example
            // "GameManager.onRequestPermissionsResult:1".
            all.add(m[0] + "." + m[1] + ":" + m[2]);
        }
        return all;
    }

    @Test
    public void startShowsTheUnityViewAndAnswersTheDeviceQueries() {
        assertSame(app, AppHelper.getAppContext());
        assertEquals("demo", AppHelper.getGameCode());
        assertTrue(FacebookSdk.isInitialized());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity view is the first child of the content view, and the player records this
        // activity as current.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(ActivityExtend.GetScreenWidth() > 0 && ActivityExtend.GetScreenHeight() > 0);
        assertFalse(activity.isNotchScreen());
        assertEquals(0, activity.getNotchHeight());
        assertTrue(activity.isXiaoMi());
        assertFalse(activity.isVivo() || activity.isHuaWei() || activity.isOppo() || activity.isMeizu());
    }

    /** The system's answer to the pending permission request, through the activity's own result path. */
    void answer(int... results) {
        // The permission request is started for a result, and its intent carries the requested
        // names.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        // Results pair with the names by index, so the first result answers the first requested
        // permission.
        Intent data = new Intent().putExtra(names, ask.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, data);
    }

    @Test
    public void startPermissionsAreAskedAgainThenSentToSettingsUntilGranted() {
        // The same code 7 is reused on every re-ask, which the next check relies on.
        activity.RequestGameStartNeedPermissions(new String[]{PHONE, STORAGE}, 7);

        // denied with a rationale: asked again under the same code
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(PERMISSION_DENIED, PERMISSION_DENIED);
        // With both denied and a rationale for each, a fresh request goes out under code 7 and no
        // dialog is shown yet.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ActivityExtend.CheckStartPermissionGranted());

        // denied for good: the settings dialog, whose button opens the app's settings
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
        // Phone is now denied without a rationale and storage granted, which brings up the
        // settings dialog.
        answer(PERMISSION_DENIED, PERMISSION_GRANTED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("电话"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's button starts the app-details settings screen for a result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // back from settings with both granted: the game is told
        shadowOf(app).grantPermissions(PHONE, STORAGE);
        // Coming back from settings carries RESULT_CANCELED and no data, yet the grants are
        // checked again and the game is told with 1.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(ActivityExtend.CheckStartPermissionGranted());
        assertEquals(List.of("GameManager.onRequestPermissionsResult:1"), unityMessages());
    }

    @Test
    public void otherRequestsShowANoticeOrSettingsOrTheGrantedToast() {
        // With a rationale, denying an other request shows a notice dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        activity.RequestUserPermission(PHONE, 9);
        answer(PERMISSION_DENIED);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("未获得您的电话"));

        // Without a rationale the denial shows the settings dialog instead, and neither denial
        // sends anything to the game.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
        activity.RequestUserPermission(PHONE, 9);
        answer(PERMISSION_DENIED);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("电话使用权限被永久禁止"));
        assertEquals(List.of(), unityMessages());

        // A grant shows a toast and sends two messages: a RequestPermissionsSuccess event with
        // request code 9 as data1 and 0 as data2, then the start-up result 1.
        activity.RequestUserPermission(PHONE, 9);
        answer(PERMISSION_GRANTED);
        assertEquals("权限申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("NativeMsgRecive.OnCommonJsonMsg:{\"event\":\"RequestPermissionsSuccess\",\"data1\":\"9\",\"data2\":\"0\"}",
                "GameManager.onRequestPermissionsResult:1"), unityMessages());
    }
}
