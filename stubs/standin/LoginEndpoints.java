// Part of the stand-in backend (see BackendServer): the login, account and password endpoints,
// with the accounts kept in memory.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LoginEndpoints {

    public static class Account {
        public String name;
        public String password;
        public String email;
        public boolean upgraded;
        /** made at the first login and kept: one player, one passport */
        public String passport;
    }

    /** platform accounts by name */
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** guest, Facebook and Google accounts by "type:id" */
    public static final Map<String, Account> linked = new ConcurrentHashMap<>();
    /** passport -> account */
    public static final Map<String, Account> sessions = new ConcurrentHashMap<>();
    static int next;

    public static void register() {
        BackendServer.on("login/userLogin.do", r -> {
            Account a = accounts.get(r.get("username"));
            if (a == null || !a.password.equals(r.get("password"))) {
                return error("Wrong account or password");
            }
            return login(a, r);
        });
        BackendServer.on("login/userRegister.do", r -> {
            String problem = newAccountProblem(r);
            if (problem != null) {
                return error(problem);
            }
            return login(create(r.get("username"), r.get("password"), r.get("email")), r);
        });
        BackendServer.on("login/userFastLogin.do", r -> linkedLogin("guest", r.get("deviceId"), r));
        BackendServer.on("login/userMobileAuth.do", r -> linkedLogin("guest", r.get("deviceId"), r));
        BackendServer.on("port/fbuserLoginForMobile.do", r -> r.get("token").isEmpty()
                ? error("Facebook token missing") : linkedLogin("facebook", r.get("userId"), r));
        BackendServer.on("port/googleAddUserLoginGameForMobile.do", r -> linkedLogin("google", r.get("userId"), r));
        BackendServer.on("login/getUserInfo.do", r -> {
            Account a = sessions.get(r.get("passport"));
            if (a == null) {
                return error("Session expired");
            }
            return new JSONObject().put("code", "1000").put("upgraded", a.upgraded ? "y" : "n").toString();
        });
        BackendServer.on("login/userUpgradeAccount.do", r -> {
            Account a = sessions.get(r.get("passport"));
            String problem = a == null ? "Session expired" : a.upgraded ? "Already bound" : newAccountProblem(r);
            if (problem != null) {
                return error(problem);
            }
            // the bound account stays the same player, now found under its new name
            a.name = r.get("username");
            a.password = r.get("password");
            a.email = r.get("email");
            a.upgraded = true;
            accounts.put(a.name, a);
            return new JSONObject().put("code", "1000").put("msg", "Account bound").toString();
        });
        BackendServer.on("login/userChangePassword.do", r -> {
            Account a = accounts.get(r.get("username"));
            if (a == null || !a.password.equals(r.get("password"))) {
                return error("Wrong account or password");
            }
            if (!r.get("newPassword").equals(r.get("rePassword"))) {
                return error("The passwords differ");
            }
            a.password = r.get("newPassword");
            return new JSONObject().put("code", "1000").put("msg", "Password changed").toString();
        });
        BackendServer.on("login/getPasswdStep1.do", r -> {
            Account a = accounts.get(r.get("username"));
            if (a == null || !a.email.equalsIgnoreCase(r.get("email"))) {
                return error("Account and email do not match");
            }
            return new JSONObject().put("code", "1020").put("msg", "Mail sent to " + a.email).toString();
        });
        BackendServer.on("serverPrxy/serverPoxy.html", r ->
                ("<html><body>Privacy policy of " + r.get("gameCode") + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static String newAccountProblem(BackendServer.Request r) {
        if (!r.get("username").matches(".{6,32}")) {
            return "The account must have 6 to 32 characters";
        }
        if (!r.get("password").matches(".{6,32}")) {
            return "The password must have 6 to 32 characters";
        }
        if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "The email address is not valid";
        }
        if (accounts.containsKey(r.get("username"))) {
            return "Account already exists";
        }
        if (!r.get("password").equals(r.get("rePassword"))) {
            return "The passwords differ";
        }
        return null;
    }

    public static Account create(String name, String password, String email) {
        Account a = new Account();
        a.name = name;
        a.password = password;
        a.email = email;
        accounts.put(a.name, a);
        return a;
    }

    static String linkedLogin(String type, String id, BackendServer.Request r) throws Exception {
        if (id.isEmpty()) {
            return error("No " + type + " id");
        }
        Account a = linked.computeIfAbsent(type + ":" + id, k -> {
            Account created = new Account();
            created.name = k;
            return created;
        });
        return login(a, r);
    }

    /** A session for the account: its passport (also sent as sessionID), ck, time, siteCode. */
    static synchronized String login(Account a, BackendServer.Request r) throws Exception {
        if (a.passport == null) {
            a.passport = "P" + (++next) + Integer.toHexString(a.name.hashCode());
        }
        String passport = a.passport;
        sessions.put(passport, a);
        return new JSONObject().put("code", "1000").put("msg", "ok").put("passport", passport).put("sessionID", passport)
                .put("ck", Integer.toHexString((passport + r.get("gameCode")).hashCode()))
                .put("time", String.valueOf(System.currentTimeMillis() / 1000)).put("siteCode", r.get("siteCode")).toString();
    }

    static String error(String msg) throws Exception {
        return new JSONObject().put("code", "1001").put("msg", msg).toString();
    }
}
