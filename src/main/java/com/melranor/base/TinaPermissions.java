package com.melranor.base;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

/**
 * The word for each permission that the permission dialogs put in their text.
 */
public class TinaPermissions {
    /**
     * Several permissions share one word, for example both storage permissions. A permission not
     * listed gets null.
     */
    public static final Map<String, String> NoticeMap = new HashMap<>();

    static {
        NoticeMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        NoticeMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        NoticeMap.put(Manifest.permission.READ_PHONE_STATE, "电话");
        NoticeMap.put(Manifest.permission.READ_PHONE_NUMBERS, "电话");
        NoticeMap.put(Manifest.permission.ANSWER_PHONE_CALLS, "电话");
    }
}
