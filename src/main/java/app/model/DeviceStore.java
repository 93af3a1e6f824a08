package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import lq.util.AppHelper;

/**
 * The role data the game reports (nickname = level, avatarUrl = role id, region = role name,
 * pushToken = server code), kept in preferences across restarts.
 */
public class DeviceStore {

    public static SharedPreferences preferences() {
        return AppHelper.getAppContext().getSharedPreferences("lq_role", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return preferences().getString(key, "");
    }

    public static void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getNickname() {
        return get("level");
    }

    public static void setNickname(String level) {
        put("level", level);
    }

    public static String getAvatarUrl() {
        return get("roleId");
    }

    public static void setAvatarUrl(String roleId) {
        put("roleId", roleId);
    }

    public static String getRegion() {
        return get("roleName");
    }

    public static void setRegion(String roleName) {
        put("roleName", roleName);
    }

    public static String getPushToken() {
        return get("serverCode");
    }

    public static void setPushToken(String serverCode) {
        put("serverCode", serverCode);
    }
}
