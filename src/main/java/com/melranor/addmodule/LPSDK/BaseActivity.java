/*
 * Unity-hosting activity that installs MultiDex when created and reports permission grants back to
 * Unity's GameManager object.
 */
package com.melranor.addmodule.LPSDK;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.melranor.base.ActivityExtend;
import com.unity3d.player.UnityPlayer;

public class BaseActivity extends ActivityExtend {



    /**
     * Reads Unity's static current activity, not this instance.
     */
    public static Activity GetActivityNow() {
        return UnityPlayer.currentActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用multiDex
        MultiDex.install(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A grant sends "1" to GameManager; a denial or an empty
        // result only logs, and Unity receives nothing.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            com.unity3d.player.UnityPlayer.UnitySendMessage("GameManager", "onRequestPermissionsResult", "1");
        }
        else
            Log.e("Unity","onRequestPermissionsResult failed exit game  权限申请失败  退出游戏吧");
    }


}
