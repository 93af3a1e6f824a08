package app.model;

/**
 * The passport of the logged-in account, set by the login code.
 */
public class AccountStore {
    /**
     * Null until a login completes.
     */
    public static String passport;

    public static String getPassport() {
        return passport;
    }

    public static void setPassport(String passport) {
        AccountStore.passport = passport;
    }
}
