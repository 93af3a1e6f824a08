/*
 * Answers maker checks by matching the lower-cased Build.MANUFACTURER against name fragments. A
 * single lazily created instance is shared by all callers.
 */
package com.melranor.notchtools;

import android.os.Build;

/**
 * Which maker built the device, from Build.MANUFACTURER.
 */
public class DeviceTools {
    public static DeviceTools instance;

    public static DeviceTools getInstance() {
        if (instance == null) {
            instance = new DeviceTools();
        }
        return instance;
    }

    public boolean isMaker(String... names) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String name : names) {
            // The match is on substrings. For example, "HUAWEI" becomes "huawei", so isHuaWei is
            // true. A null manufacturer becomes "", which none of the fragments used here match.
            if (maker.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isVivo() {
        return isMaker("vivo");
    }

    public boolean isHuaWei() {
        return isMaker("huawei", "honor");
    }

    public boolean isMiui() {
        return isMaker("xiaomi", "redmi");
    }

    public boolean isOppo() {
        return isMaker("oppo", "realme", "oneplus");
    }

    public boolean isMeizu() {
        return isMaker("meizu");
    }
}
