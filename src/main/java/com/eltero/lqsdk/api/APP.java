/*
 * Application class that initializes the app helper, HTTP logging and analytics at startup, and
 * keeps a static list of tracked activities that can all be closed at once.
 */
package com.eltero.lqsdk.api;

import app.setup.AnalyticsInitializer;
import app.sdk.core.util.HttpLogger;
import lq.util.AppHelper;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class APP extends Application {

    public static List<Activity> listAct = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        // Duplicates are skipped, so each activity appears at most once.
        if (!listAct.contains(activity)) {
            listAct.add(activity);
        }
    }

    public static void finishAllActivity() {
        for (Activity act : listAct) {
            // Activities already finishing are skipped, and the list is emptied afterwards.
            if (act.isFinishing()) {
                continue;
            }
            act.finish();
        }
        listAct.clear();
    }

    public static void removeActivity(Activity activity) {
        if (listAct.contains(activity)) {
            listAct.remove(activity);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.init(this);
        HttpLogger.init(this);
        new AnalyticsInitializer(getApplicationContext())
                .initialize();
    }
}
