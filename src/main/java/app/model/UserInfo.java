package app.model;

/**
 * A saved account: userId is the login type (platform, mobile_fs, facebook or google), name the
 * account name, password the password or token.
 */
public class UserInfo {
    public String userId;
    public String name;
    public String password;

    public UserInfo(String userId, String name, String password) {
        this.userId = userId;
        this.name = name;
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
