/*
 * Shows toasts through one shared Toast, so a new call replaces the text of the current one
 * instead of queuing another. The context is taken from UnityPlayer.currentActivity when the class
 * loads, so the first call must come after that activity exists. Empty or null text is replaced by
 * a fixed network-check message; the format overloads build their text with String.format first.
 */
package com.melranor.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class TinaToastUtil {
    private static Context context = UnityPlayer.currentActivity;
    private static Toast toast;

    public static void show(int res) {
        show(context.getResources().getText(res), Toast.LENGTH_SHORT);
    }

    public static void show(int res, int duration) {
        show(context.getResources().getText(res), duration);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        String tempText = text == null ? "" : text.toString();
        if (TextUtils.isEmpty(tempText)){
            text = "请检查您的网络！";
        }
        // Only the first call's duration is used; later calls change the text only.
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void show(int resId, Object... args) {
        String text = String.format(context.getResources().getString(resId), args);
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String format, Object... args) {
        show(String.format(format, args), Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration, Object... args) {
        String text = String.format(context.getResources().getString(resId), args);
        show(text, duration);
    }

    public static void show(String format, int duration, Object... args) {
        show(String.format(format, args), duration);
    }
}
