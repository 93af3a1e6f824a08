package app.model;

/**
 * A saved account: type is the login type (platform, mobile_fs, facebook or google), name the
 * account name, password the password or token.
 */
public class UserInfo {
    public String type;
    public String name;
    public String password;

    /**
     * For a mobile_fs (guest) account, name holds the device id, as the login tests save it.
     */
    public UserInfo(String type, String name, String password) {
        this.type = type;
        this.name = name;
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
