/*
 * Keeps the game's reported role fields as strings in the private "lq_role" preferences, opened
 * through AppHelper's app context. Each getter and setter pair reads and writes one fixed key
 * through get and put. A field that was never set reads back as an empty string.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import lq.util.AppHelper;

/**
 * The role data the game reports (level, role id, role name and server code), kept in preferences
 * across restarts.
 */
public class DeviceStore {

    public static SharedPreferences preferences() {
        return AppHelper.getAppContext().getSharedPreferences("lq_role", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return preferences().getString(key, "");
    }

    public static void put(String key, String value) {
        // apply saves in the background, so a later get in this process sees the value at once
        // even if it has not reached storage yet.
        preferences().edit().putString(key, value).apply();
    }

    public static String getLevel() {
        return get("level");
    }

    public static void setLevel(String level) {
        put("level", level);
    }

    public static String getRoleId() {
        return get("roleId");
    }

    public static void setRoleId(String roleId) {
        put("roleId", roleId);
    }

    public static String getRoleName() {
        return get("roleName");
    }

    public static void setRoleName(String roleName) {
        put("roleName", roleName);
    }

    public static String getServerCode() {
        return get("serverCode");
    }

    public static void setServerCode(String serverCode) {
        put("serverCode", serverCode);
    }
}
