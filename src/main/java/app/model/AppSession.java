package app.model;

/**
 * The pay gate (loggedIn: a pay screen may be opened) and the current order: sessionId is the
 * item code, userName the order id, plus the amount, currency and extra parameter of the order.
 */
public class AppSession {
    public static AppSession instance;

    public boolean loggedIn = true;
    public String sessionId;
    public String userName;
    public String amount;
    public String currency;
    public String param;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String itemCode) {
        sessionId = itemCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String orderId) {
        userName = orderId;
    }

    public void onError(String amount) {
        this.amount = amount;
    }

    public void onSuccess(String currency) {
        this.currency = currency;
    }

    public void onWarning(String param) {
        this.param = param;
    }

    public void clear() {
        sessionId = null;
        userName = null;
        amount = null;
        currency = null;
        param = null;
    }
}
