/*
 * Final step of a successful SDK login: the four login classes in this package call complete with
 * their type, a name, a secret and the server's reply.
 */
package app.login;

import app.listeners.ListenerHolder;
import app.model.AccountStore;
import app.model.UserInfo;
import app.sdk.core.util.LocalStore;
import app.util.JsonUtil;
import lq.storage.AccountDao;
import lq.util.AppHelper;

import com.eltero.lqsdk.api.APP;
import com.eltero.lqsdk.api.LQLoginResultInfo;

/**
 * 登录完成: 保存账号, 记住passport, 开启自动登录, 通知游戏, 关闭SDK界面
 */
public class LoginCompletion {

    /**
     * @param type     登录类型 platform / mobile_fs / facebook / google
     * @param response 服务器返回的登录信息 (passport, ck, time, siteCode)
     */
    public static void complete(String type, String name, String password, String response) {
        // Saved before the passport is read, so the account is stored even if the reply lacks a
        // passport.
        AccountDao.getInstance().saveAccount(new UserInfo(type, name, password));
        String passport = JsonUtil.extractField(response, "passport");
        AccountStore.setPassport(passport);
        new LocalStore(AppHelper.getAppContext()).setAutoLogin(true);

        LQLoginResultInfo resultInfo = new LQLoginResultInfo();
        resultInfo.setResultInfo(passport, JsonUtil.extractField(response, "ck"), JsonUtil.extractField(response, "time"),
                JsonUtil.extractField(response, "siteCode"), LQLoginResultInfo.LP_LOGIN_RESULT_SUCCESS);
        // The game is told before the SDK screens are closed; with no listener set, only the
        // closing happens.
        if (ListenerHolder.getInstance().getLoginListener() != null) {
            ListenerHolder.getInstance().getLoginListener().LPLoginInfo(resultInfo);
        }
        APP.finishAllActivity();
    }
}
