package app.model;

/**
 * The passport of the logged-in account, set by the login code.
 */
public class AccountStore {
    public static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String passport) {
        sessionId = passport;
    }
}
