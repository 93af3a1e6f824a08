/*
 * Holds the activity passed to doActivityInit in a static field. On Android 9 and later it makes
 * that activity's window draw into the cutout area on short edges, go full screen and use a
 * translucent navigation bar. doApplicationInit has an empty body.
 */
package com.melranor.base;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.WindowManager;

public class BaseExtend {
    public static Activity mActivity;
    public static void doActivityInit(Activity activity) {
        mActivity = activity;
        initDisplayCutoutMode();
    }

    public static void doApplicationInit(Application application) {

    }

    /**
     * Needs doActivityInit to have set mActivity first; below Android 9 the window is left
     * untouched.
     */
    private static void initDisplayCutoutMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            mActivity.getWindow().setAttributes(lp);

            //全屏，隐藏状态栏
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //导航栏半透明
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
