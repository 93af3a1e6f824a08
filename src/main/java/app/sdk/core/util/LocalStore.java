/*
 * Wraps the private "lq_sdk" preferences, opened once at construction. autoLogin reads as false
 * until it is first set.
 */
package app.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's flags, kept in preferences: auto-login, and dirty (the saved accounts changed).
 */
public class LocalStore {
    public SharedPreferences preferences;

    public LocalStore(Context context) {
        preferences = context.getSharedPreferences("lq_sdk", Context.MODE_PRIVATE);
    }

    public boolean hasAutoLogin() {
        return preferences.getBoolean("autoLogin", false);
    }

    public void setAutoLogin(boolean autoLogin) {
        // apply saves in the background, and readers in the same process see the new value at
        // once.
        preferences.edit().putBoolean("autoLogin", autoLogin).apply();
    }

    public void setDirty(boolean dirty) {
        preferences.edit().putBoolean("dirty", dirty).apply();
    }
}
