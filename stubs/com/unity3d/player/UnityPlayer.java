package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player (the host engine, not rebuilt here): a plain view that keeps the
 * activity it was made for as currentActivity, and logs and keeps, in order, every message the
 * SDK sends to the game's scripts.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** Each message as {gameObject, method, message}, in the order sent. */
    public static final List<String[]> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    /**
     * Unity hands the message to the engine's scripts, but in this stub nothing receives it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
    }
}
