/*
 * Checks login and registration form input, showing a toast with the reason and returning false at
 * the first failed check. Both validators test emptiness first, then email presence, then that
 * every text field is 6 to 32 characters long, and last the email format through isValidEmail. In
 * debuggable builds only, registration also recognises one fixed input combination that switches
 * HttpLogger into debug mode.
 */
package app.file;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import lq.util.AppHelper;
import app.sdk.core.util.HttpLogger;

import com.eltero.lqsdk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class InputValidator {


    /**
     * 校验账号
     */
    public static boolean validateAccount(String account, String password, String email) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            AppHelper.showToast(AppHelper.getStringById(R.string.lq_acc_not_empty));
            return false;
        } else if (TextUtils.isEmpty(email)) {
            AppHelper.showToast(AppHelper.getStringById(R.string.lq_mail_not_empty));
            return false;
        } else if (account.length() >= 6 && account.length() <= 32 && password.length() >= 6 && password.length() <= 32) {
            // The format is checked only after the length range passes; e.g. account "abcde" (5
            // characters) never gets here and shows the account/password toast instead.
            if (!isValidEmail(email)) {
                AppHelper.showToast(AppHelper.getStringById(R.string.lq_mail_format_wrong));
                return false;
            }
            return true;
        } else {
            AppHelper.showToast(AppHelper.getStringById(R.string.lq_acc_psw_wrong));
            return false;
        }
    }

    /**
     * 校验账号
     */
    public static boolean validateRegistration(String account, String password, String nickname, String code, String email) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(nickname) || TextUtils.isEmpty(code)) {
            AppHelper.showToast(AppHelper.getStringById(R.string.lq_acc_not_empty));
            return false;
        } else {

            // 可调试版本中特定输入组合开启调试
            if (isDebuggableBuild() && account.length() == 2 && account.charAt(0) + account.charAt(1) == 230 && password.length() == 3 && password.charAt(0) + password.charAt(1) + password.charAt(2) == 324 && nickname.length() == 5 && nickname.charAt(0) + nickname.charAt(1) + nickname.charAt(2) + nickname.charAt(3) + nickname.charAt(4) == 523 && code.length() == 3 && code.charAt(0) + code.charAt(1) + code.charAt(2) == 324) {
                // Setting debug mode does not change the result: this input's account has 2
                // characters, so the length check below fails and the call still returns false.
                HttpLogger.setDebuggable(true);
            }

            if (TextUtils.isEmpty(email)) {
                AppHelper.showToast(AppHelper.getStringById(R.string.lq_mail_not_empty));
                return false;
            } else if (account.length() >= 6 && account.length() <= 32 && password.length() >= 6 && password.length() <= 32 && nickname.length() >= 6 && nickname.length() <= 32 && code.length() >= 6 && code.length() <= 32) {
                if (!isValidEmail(email)) {
                    AppHelper.showToast(AppHelper.getStringById(R.string.lq_mail_format_wrong));
                    return false;
                }
                return true;
            } else {
                AppHelper.showToast(AppHelper.getStringById(R.string.lq_acc_psw_wrong));
                return false;
            }
        }
    }

    /**
     * True when the installed app is marked debuggable, read from the application context's flags.
     */
    private static boolean isDebuggableBuild() {
        ApplicationInfo info = AppHelper.getAppContext().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isValidEmail(String email) {
        // The literal "ignore" is accepted before any other check; null is rejected next, so the
        // regex never sees it.
        if ("ignore".equals(email)) {
            return true;
        }
        if (email == null) {
            return false;
        }
        String regexExp = "^([a-z0-9A-Z][a-z0-9A-Z_\\-\\.]+)@([a-z0-9][a-z0-9\\.\\-_]{0,20})\\.([a-z]{2,4})$";
        Pattern pattern = Pattern.compile(regexExp);
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }

}
