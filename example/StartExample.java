/*
 * Drives the SDK's startup and account login end to end under Robolectric and prints what happens.
 * It starts BackendServer and registers one account with LoginEndpoints, then launches the
 * package's launch intent as BaseActivity. Next it calls LPSDKDelegate.login() and uses open() to
 * follow each started activity until LQLoginActivity appears. There it types the registered name
 * and password and clicks login, then waits until UnityPlayer.messages holds at least one entry
 * and prints every entry.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.eltero.lqsdk.acitivity.login.LQLoginActivity;
import com.melranor.addmodule.LPSDK.BaseActivity;
import com.melranor.addmodule.LPSDK.LPSDKDelegate;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.BackendServer;
import standin.LoginEndpoints;
import testsupport.Robo;

/**
 * The start, with only the hosts' part done here: the stand-in backend, Robolectric as Android (it creates
 * the application and launches the manifest's launcher activity) and the game's script, which calls
 * LPSDKDelegate.login() and then logs in as a player would. Prints each screen and each message Unity gets.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in backend at " + BackendServer.start());
        // The same name and password are typed into the login screen further down.
        LoginEndpoints.create("player01", "secret01", "player01@mail.com");

        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so its content view exists
        // for findViewById below.
        Activity game = Robolectric.buildActivity(BaseActivity.class, launcher).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        System.out.println("application " + app.getClass().getName() + ", launcher " + game.getClass().getName()
                + " showing " + content.getChildAt(0).getClass().getName());

        LPSDKDelegate.login();
        // Runs the tasks waiting on the main looper, so anything login() posted, such as starting
        // the next screen, has run before open() asks for it.
        ShadowLooper.idleMainLooper();
        Activity screen = open(game);
        // The screens between the launcher and the login screen are followed one started activity
        // at a time.
        while (!(screen instanceof LQLoginActivity)) {
            screen = open(screen);
        }
        LQLoginActivity login = (LQLoginActivity) screen;
        login.accountEdit.setText("player01");
        login.pswEdit.setText("secret01");
        System.out.println("the player logs in as player01");
        login.loginButton.performClick();
        // Polls until at least one message has reached UnityPlayer before printing them.
        Robo.await(() -> !UnityPlayer.messages.isEmpty());
        for (String[] message : UnityPlayer.messages) {
            System.out.println("Unity received " + message[0] + "." + message[1] + " " + message[2]);
        }
    }

    /**
     * Builds and sets up the next activity that from started, using the recorded intent so its
     * extras reach the new screen; from must have started one, as getNextStartedActivity otherwise
     * returns null.
     */
    static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("screen opened: " + intent.getComponent().getClassName());
        try {
            // The class is loaded by the component's name so any screen type in the chain can be
            // built; a name not on the class path ends in IllegalStateException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
