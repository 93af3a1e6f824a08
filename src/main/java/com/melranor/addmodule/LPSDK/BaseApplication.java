/*
 * Application class that runs the parent SDK application's setup and then BaseExtend's
 * initialisation for this application.
 */
package com.melranor.addmodule.LPSDK;

import android.content.Context;

import com.eltero.lqsdk.api.APP;
import com.melranor.base.BaseExtend;

public class BaseApplication extends APP {


    public void onCreate()
    {
        super.onCreate();
        BaseExtend.doApplicationInit(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
