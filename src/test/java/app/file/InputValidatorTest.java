/*
 * Checks InputValidator's account, registration and mail rules under Robolectric, reading each
 * failure's reason from the latest toast. The helpers join the boolean result and the toast text
 * into one string, so a single assert covers both.
 */
package app.file;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    String account(String account, String password, String email) {
        // The latest toast is left over from earlier calls, so the text only means something when
        // the result is false.
        return InputValidator.validateAccount(account, password, email) + " " + ShadowToast.getTextOfLatestToast();
    }

    String registration(String account, String password, String rePassword, String code, String email) {
        return InputValidator.validateRegistration(account, password, rePassword, code, email) + " " + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void accountChecksEmptinessThenLengthThenMail() {
        // Each case breaks one rule while meeting the others, so the toast names that rule. The
        // password "ignore" has 6 characters and meets the length rule.
        assertEquals("false Account and password must not be empty", account("", "ignore", "a@b.com"));
        assertEquals("false Email must not be empty", account("player01", "ignore", ""));
        // "play1" has 5 characters and the 33 p's one too many, so both bounds of the 6-to-32
        // range are exercised.
        assertEquals("false Account and password must be 6 to 32 characters", account("play1", "ignore", "ab@cd.com"));
        assertEquals("false Account and password must be 6 to 32 characters", account("p".repeat(33), "ignore", "ab@cd.com"));
        assertEquals("false Email format is wrong", account("player01", "ignore", "ab@cd"));
        assertEquals(true, InputValidator.validateAccount("player01", "ignore", "ab@cd.com"));
    }

    @Test
    public void registrationNeedsFourFieldsOf6To32AndAMail() {
        // An empty code fails the emptiness check even with a valid account, password and mail, so
        // all four fields count.
        assertEquals("false Account and password must not be empty", registration("player01", "secret01", "secret01", "", "ab@cd.com"));
        assertEquals("false Email must not be empty", registration("player01", "secret01", "secret01", "ignore", ""));
        assertEquals("false Account and password must be 6 to 32 characters", registration("player01", "short", "short", "ignore", "ab@cd.com"));
        assertEquals("false Email format is wrong", registration("player01", "secret01", "secret01", "ignore", "ab.cd.com"));
        // the bind screen passes "ignore" as the code, the change-password screen as the mail
        assertEquals(true, InputValidator.validateRegistration("player01", "secret01", "other-01", "ignore", "ab@cd.com"));
        assertEquals(true, InputValidator.validateRegistration("player01", "secret01", "newpass1", "newpass1", "ignore"));
    }

    @Test
    public void mailPattern() {
        assertEquals(true, InputValidator.isValidEmail("ab@cd.com"));
        // The literal "ignore" passes the mail check, while a one-letter name, an upper-case
        // ending, a five-letter ending and null all fail.
        assertEquals(true, InputValidator.isValidEmail("ignore"));
        assertEquals(false, InputValidator.isValidEmail("a@cd.com"));
        assertEquals(false, InputValidator.isValidEmail("ab@cd.COM"));
        assertEquals(false, InputValidator.isValidEmail("ab@cd.abcde"));
        assertEquals(false, InputValidator.isValidEmail(null));
    }
}
