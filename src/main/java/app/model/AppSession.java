/*
 * Lazily created shared object: setters fill the order fields and clear empties them, leaving the
 * pay gate as it is.
 */
package app.model;

/**
 * The pay gate (loggedIn: a pay screen may be opened) and the current order: its item code, order
 * id, amount, currency and extra parameter.
 */
public class AppSession {
    public static AppSession instance;

    /**
     * Starts as true, so a pay screen is allowed until something sets this to false.
     */
    public boolean loggedIn = true;
    public String itemCode;
    public String orderId;
    public String amount;
    public String currency;
    public String param;

    /**
     * synchronized so concurrent first calls share one instance.
     */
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

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * Resets only the five order fields to null; loggedIn keeps its value, e.g. true stays true.
     */
    public void clear() {
        itemCode = null;
        orderId = null;
        amount = null;
        currency = null;
        param = null;
    }
}
