/*
 * Drives the login screens end to end under Robolectric, with BackendServer answering and
 * LoginEndpoints holding the server-side accounts. It covers account, guest, auto, saved-account,
 * social, register, bind, forgot-password and change-password flows, plus the privacy page. Each
 * test starts from a game activity through LQSDK.lqSDKLogin and follows each started screen by
 * building it from the recorded intent. Every reported login lands in results. Toast and result
 * checks wait with Robo.await because the network answers arrive later.
 */
package com.eltero.lqsdk.acitivity.login;

import com.eltero.lqsdk.api.LQSDK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.file.FileUtils;
import app.listeners.ListenerHolder;
import app.model.AccountStore;
import app.model.UserInfo;
import app.network.retrofit.ServerUrls;
import app.sdk.core.util.LocalStore;
import com.eltero.lqsdk.api.APP;
import com.eltero.lqsdk.api.LQLoginResultInfo;
import com.eltero.lqsdk.view.XPEditText;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import lq.storage.AccountDao;
import lq.util.AppHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.BackendServer;
import standin.LoginEndpoints;
import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Every login result reported to the listener, in order; tests expect the first to be a
     * success and later ones to be cancels.
     */
    final List<LQLoginResultInfo> results = new ArrayList<>();
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // The cached AccountDao and the tracked activity list are reset so nothing carries over
        // from an earlier test.
        AccountDao.instance = null;
        APP.listAct.clear();
        // as LQSDK.lqSDKLogin does
        ListenerHolder.getInstance().setLoginListener(results::add);
    }

    <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next intent the activity started, checks that it targets the expected screen,
        // and builds that screen from the same intent so its extras arrive as they would in the
        // app.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    LQAutoLoginActivity startLogin() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // lqSDKLogin always opens the auto-login screen first, even when no account is saved.
        LQSDK.getInstance().lqSDKLogin(game, results::add);
        return next(game, LQAutoLoginActivity.class);
    }

    LQLoginActivity loginScreen() {
        // With auto-login off, the auto screen moves straight on to the login screen, so no time
        // needs to pass here.
        return next(startLogin(), LQLoginActivity.class);
    }

    void awaitToast(String text) {
        Robo.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    LQLoginResultInfo awaitLogin() {
        // A successful login must report success with the stored passport and switch auto-login on
        // for the next start.
        Robo.await(() -> !results.isEmpty());
        LQLoginResultInfo info = results.get(0);
        assertEquals(LQLoginResultInfo.LP_LOGIN_RESULT_SUCCESS, info.getResultCode());
        assertEquals(AccountStore.getPassport(), info.getPassport());
        assertTrue(new LocalStore(app).hasAutoLogin());
        return info;
    }

    @Test
    public void accountLoginWrongPasswordThenRightThenBackCancels() {
        // create adds the account on the server side only; nothing is saved on the device yet.
        LoginEndpoints.create("player01", "secret01", "p1@mail.com");
        LQLoginActivity login = loginScreen();
        login.accountEdit.setText("player01");
        login.pswEdit.setText("wrong001");
        login.loginButton.performClick();
        // A wrong password shows the server's message and reports no result.
        awaitToast("Wrong account or password");
        assertTrue(results.isEmpty());

        login.pswEdit.setText("secret01");
        login.loginButton.performClick();
        LQLoginResultInfo info = awaitLogin();
        assertEquals("demoANDROID", info.getSiteCode());
        assertFalse(info.getCk().isEmpty() || info.getTime().isEmpty() || info.getPassport().isEmpty());
        assertTrue(login.isFinishing());
        UserInfo saved = AccountDao.getInstance().getFirstAccount();
        // A successful platform login saves the type, name and password, and that saved account is
        // what auto-login and the drop-down use.
        assertEquals("platform/player01/secret01", saved.getType() + "/" + saved.getName() + "/" + saved.getPassword());

        // the next login fills in the saved account; back reports a cancel
        LQLoginActivity again = Robolectric.buildActivity(LQLoginActivity.class).setup().get();
        assertEquals("player01", again.accountEdit.getText());
        again.onBackPressed();
        // Back adds a second result, a cancel, after the earlier success.
        assertEquals(LQLoginResultInfo.LP_LOGIN_RESULT_CANCEL, results.get(1).getResultCode());
        assertTrue(again.isFinishing());
    }

    @Test
    public void guestLoginAsksStorageAndKeepsTheDeviceId() {
        LQLoginActivity login = loginScreen();
        // The switch icon starts a guest login, which first shows a dialog; its positive button
        // leads to the permission request.
        login.switchIcon.performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        // The grant is delivered by calling the activity's callback directly, with request code
        // 914 and both requested permissions granted.
        login.onRequestPermissionsResult(914, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        awaitLogin();
        // The guest id is kept in a device_id file in the log directory, and both the saved
        // account's name and the server link use it.
        String deviceId = FileUtils.readFile(AppHelper.getLogDirectory(), "device_id");
        assertFalse(deviceId.isEmpty());
        UserInfo saved = AccountDao.getInstance().getFirstAccount();
        assertEquals("mobile_fs/" + deviceId, saved.getType() + "/" + saved.getName());
        assertTrue(LoginEndpoints.linked.containsKey("guest:" + deviceId));
    }

    @Test
    public void autoLoginAfterTwoSecondsAndItsButtonOpensTheLoginScreen() {
        LoginEndpoints.create("player02", "secret02", "p2@mail.com");
        AccountDao.getInstance().saveAccount(new UserInfo("platform", "player02", "secret02"));
        // A saved account plus the auto-login flag make the auto screen greet that account and log
        // in by itself.
        new LocalStore(app).setAutoLogin(true);

        LQAutoLoginActivity auto = startLogin();
        assertEquals("Welcome, player02", auto.accountNameView.getText().toString());
        // Nothing is reported after one second and a login after the next, so the delay is two
        // seconds.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(results.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        awaitLogin();
        assertTrue(auto.isFinishing());

        String passport = AccountStore.getPassport();
        LQAutoLoginActivity cancelled = startLogin();
        // Tapping the button opens the login screen and cancels the pending login: three more
        // seconds pass with no new result and the passport unchanged.
        cancelled.autoLoginButton.performClick();
        next(cancelled, LQLoginActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, results.size());
        assertEquals(passport, AccountStore.getPassport());

        // back reports a cancel and no login follows
        LQAutoLoginActivity backed = startLogin();
        // Back reports a cancel at once and stops the timer, so results ends with exactly one
        // success and one cancel.
        backed.onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(backed.isFinishing());
        assertEquals(2, results.size());
        assertEquals(LQLoginResultInfo.LP_LOGIN_RESULT_CANCEL, results.get(1).getResultCode());
    }

    @Test
    public void savedAccountDropDownSelectsAndDeletesAfterConfirm() {
        AccountDao dao = AccountDao.getInstance();
        dao.saveAccount(new UserInfo("platform", "alpha001", "pw-alpha"));
        dao.saveAccount(new UserInfo("platform", "beta0001", "pw-beta"));
        LQLoginActivity login = loginScreen();
        // The account saved last is the one filled in.
        assertEquals("beta0001", login.accountEdit.getText());

        login.dropDownIcon.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) ((RelativeLayout) popup.getContentView()).getChildAt(0);
        // Rows are built straight from the popup list's adapter, and row 1 is alpha001. Tapping
        // its name fills in both the name and the password and closes the popup.
        list.getAdapter().getView(1, null, list).findViewById(com.eltero.lqsdk.R.id.lq_login_pop_text).performClick();
        assertEquals("alpha001/pw-alpha", login.accountEdit.getText() + "/" + login.pswEdit.getText());
        assertFalse(popup.isShowing());

        login.dropDownIcon.performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list = (ListView) ((RelativeLayout) popup.getContentView()).getChildAt(0);
        // alpha001 was moved to the top when selected
        list.getAdapter().getView(0, null, list).findViewById(com.eltero.lqsdk.R.id.lq_login_pop_del).performClick();
        // Deleting asks for confirmation first. The account stays until the positive button is
        // pressed, and afterwards the remaining account, beta0001, is filled in.
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dao.listAccounts().size());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, dao.listAccounts().size());
        assertEquals("beta0001", login.accountEdit.getText());
    }

    @Test
    public void googleAndFacebookHandOverToTheirSdks() {
        LQLoginActivity login = loginScreen();
        login.googleIcon.performClick();
        // Google sign-in is started for a result, so the test reads it from Robolectric's record
        // and answers it by hand.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.getComponent().getClassName());
        // no Google Play services here: the sign-in comes back cancelled
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        // A cancelled Google sign-in shows a toast, reports no result and closes the login screen.
        assertTrue(results.isEmpty() && login.isFinishing());

        LQLoginActivity fb = loginScreen();
        fb.googleIcon.performClick();
        fb.facebookIcon.performClick();
        Intent facebook = shadowOf(fb).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // Facebook's cancel closes the progress dialog, though Google sign-in was started too
        shadowOf(fb).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertFalse(fb.progressDialog.isShowing());
    }

    @Test
    public void inputFieldsMadeInCodeAndThePasswordEye() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        XPEditText made = new XPEditText(screen);
        // getText returns the text trimmed.
        made.setText(" typed ");
        assertEquals("typed", made.getText());

        XPEditText password = new XPEditText(screen, Robolectric.buildAttributeSet()
                .addAttribute(com.eltero.lqsdk.R.attr.rightEye, "@drawable/lq_back").build());
        // With the rightEye attribute set, the eye icon exists, and a tap switches the inner field
        // to visible password input.
        password.eyeImageView.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                password.getEditText().getInputType());
    }

    @Test
    public void registerNeedsTheAgreeBoxAndCompletesTheLogin() {
        LQLoginActivity login = loginScreen();
        login.registerText.performClick();
        LQRegisterActivity register = next(login, LQRegisterActivity.class);
        register.accountEdit.setText("newbie01");
        register.pswEdit.setText("newpass1");
        register.rePswEdit.setText("newpass1");
        register.mailEdit.setText("newbie@mail.com");
        // With the agree box cleared, the button only shows a toast and the account is not created
        // on the server.
        register.agreeCheckBox.setChecked(false);
        register.registerButton.performClick();
        assertEquals("Please agree to the privacy policy first", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginEndpoints.accounts.containsKey("newbie01"));

        register.agreeCheckBox.setChecked(true);
        register.registerButton.performClick();
        awaitLogin();
        // Registering also logs in, saves the new account as the latest platform account, and
        // closes both the register and login screens.
        assertEquals("newpass1", LoginEndpoints.accounts.get("newbie01").password);
        assertEquals("newbie01", AccountDao.getInstance().getLatestPlatformAccount().getName());
        assertTrue(register.isFinishing() && login.isFinishing());
    }

    @Test
    public void bindGuestOnceThenItIsAlreadyBound() {
        LQLoginActivity login = loginScreen();
        // The bind screen opens only after the server is asked whether the guest is already bound,
        // so the test waits for the started activity.
        login.bindText.performClick();
        login.bindSwitchView.performClick();
        Robo.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        LQBindActivity bind = next(login, LQBindActivity.class);
        bind.accountEdit.setText("bound001");
        bind.passwordEdit.setText("bound-pw");
        bind.rePasswordEdit.setText("bound-pw");
        bind.mailEdit.setText("bound@mail.com");
        // Binding creates bound001 on the server with the given password and closes the bind
        // screen after its toast.
        bind.bindButton.performClick();
        awaitToast("Account bound");
        assertTrue(bind.isFinishing());
        assertEquals("bound-pw", LoginEndpoints.accounts.get("bound001").password);

        login.bindText.performClick();
        login.bindSwitchView.performClick();
        // A second attempt stops at the already-bound message: no screen opens and no login is
        // reported.
        awaitToast("This guest account is already bound");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(results.isEmpty());

        // the bound account is the guest's own player: the same passport
        login.accountEdit.setText("bound001");
        login.pswEdit.setText("bound-pw");
        login.loginButton.performClick();
        // Logging in with the bound account must return the guest's session id, as held by the
        // bind screen, as the passport.
        assertEquals(bind.sessionId, awaitLogin().getPassport());
    }

    @Test
    public void forgotPasswordSendsTheMail() {
        LoginEndpoints.create("player03", "secret03", "p3@mail.com");
        LQLoginActivity login = loginScreen();
        login.questionIcon.performClick();
        LQForgetPswActivity forget = next(login, LQForgetPswActivity.class);
        forget.accountEdit.setText("player03");
        forget.mailEdit.setText("other@mail.com");
        // The server refuses a mail that does not match the account's; the matching mail sends the
        // reset mail and closes the screen.
        forget.submitButton.performClick();
        awaitToast("Account and email do not match");
        forget.mailEdit.setText("p3@mail.com");
        forget.submitButton.performClick();
        awaitToast("Mail sent to p3@mail.com");
        assertTrue(forget.isFinishing());
    }

    @Test
    public void changePassword() {
        LoginEndpoints.create("player04", "secret04", "p4@mail.com");
        LQLoginActivity login = loginScreen();
        // The forget-password text opens the change-password screen; the forgot-password screen is
        // reached through the question icon.
        login.forgetPswText.performClick();
        LQUpPasswordActivity up = next(login, LQUpPasswordActivity.class);
        up.accountEdit.setText("player04");
        up.oldPswEdit.setText("secret04");
        up.newPswEdit.setText("changed4");
        up.reNewPswEdit.setText("changed4");
        up.submitButton.performClick();
        awaitToast("Password changed");
        assertTrue(up.isFinishing());
        // The server now holds the new password.
        assertEquals("changed4", LoginEndpoints.accounts.get("player04").password);
    }

    @Test
    public void privacyPageLoadsTheGamesUrl() {
        LQLoginActivity login = loginScreen();
        login.privacyText.performClick();
        LQPrivacyActivity privacy = next(login, LQPrivacyActivity.class);
        // The expected URL joins ServerUrls.jgUrl, the page path, and the game code, the language
        // en and this app's package name as query parameters.
        assertEquals(ServerUrls.jgUrl + "serverPrxy/serverPoxy.html?gameCode=demo&language=en&packageName=" + app.getPackageName(),
                shadowOf(privacy.webView).getLastLoadedUrl());
    }

    /**
     * Clears results and the tracked screens, deletes every account name this test uses, saves
     * only the given account, turns auto-login on, and lets the two-second wait pass, so each case
     * starts alone.
     */
    LQAutoLoginActivity autoLoginWith(UserInfo saved) {
        results.clear();
        APP.listAct.clear();
        AccountDao dao = AccountDao.getInstance();
        for (String name : new String[]{"fb-user-1", "dev-42", "g@mail.com", "odd"}) {
            dao.deleteAccount(name);
        }
        dao.saveAccount(saved);
        new LocalStore(app).setAutoLogin(true);
        // Earlier started activities are cleared so that next and the null checks see only this
        // login's screens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LQAutoLoginActivity auto = startLogin();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return auto;
    }

    @Test
    public void autoLoginChoosesTheWayBySavedType() throws Exception {
        // Facebook: the saved user id and token go to the server again
        LQAutoLoginActivity auto = autoLoginWith(new UserInfo("facebook", "fb-user-1", "fb-token"));
        awaitLogin();
        assertTrue(auto.isFinishing() && LoginEndpoints.linked.containsKey("facebook:fb-user-1"));
        // a token the server refuses: its message, then the login screen
        auto = autoLoginWith(new UserInfo("facebook", "fb-user-1", ""));
        awaitToast("Facebook token missing");
        next(auto, LQLoginActivity.class);
        assertTrue(results.isEmpty());

        // guest: the device id is read back from its file
        FileUtils.writeFile(AppHelper.getLogDirectory(), "device_id", "dev-42");
        auto = autoLoginWith(new UserInfo("mobile_fs", "dev-42", ""));
        awaitLogin();
        // The guest login keeps the id read from the file rather than making a new one.
        assertEquals("dev-42", AccountDao.getInstance().getFirstAccount().getName());
        assertTrue(LoginEndpoints.linked.containsKey("guest:dev-42"));

        // Google: its sign-in screen opens
        auto = autoLoginWith(new UserInfo("google", "g@mail.com", "g-id"));
        // Google auto-login stops at its sign-in screen, started for a result.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                shadowOf(auto).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a type it does not know starts nothing
        auto = autoLoginWith(new UserInfo("odd", "odd", ""));
        assertNull(shadowOf(auto).getNextStartedActivity());
        // An unknown type leaves the auto screen open and reports nothing.
        assertFalse(auto.isFinishing());
        // the bind flow's screen closed with back: no result intent, a failed login
        auto.onActivityResult(1017, Activity.RESULT_CANCELED, null);
        // This is the first result since autoLoginWith cleared the list, hence index 0.
        assertEquals(LQLoginResultInfo.LP_LOGIN_RESULT_CANCEL, results.get(0).getResultCode());

        // no saved account: the login screen
        AccountDao.getInstance().deleteAccount("odd");
        // Passing null saves no usable account, so the greeting has no name and the login screen
        // follows with no result.
        auto = autoLoginWith(null);
        assertEquals("Welcome, ", auto.accountNameView.getText().toString());
        next(auto, LQLoginActivity.class);
        assertTrue(results.isEmpty());
    }
}
