/*
 * Application subclass whose onCreate hands itself to BaseExtend.doApplicationInit after the
 * platform setup.
 */
package com.melranor.base;

import android.app.Application;

public class BaseApplication  extends Application {
    public BaseApplication() {
    }

    public void onCreate() {
        super.onCreate();
        BaseExtend.doApplicationInit(this);
    }
}
