/*
 * Extends the Unity player activity with screen-size, cutout and permission helpers that the game
 * calls from script. At creation it caches the display size in statics and applies full-screen
 * cutout handling. The start-permission flow runs RequestGameStartNeedPermissions. Then
 * onRequestPermissionsResult routes that request code to onRequestDefaultPermissionResult, which
 * either opens a settings dialog for a permission that can no longer be prompted or re-runs
 * CheckDefaultPermission; coming back from the settings screen re-runs the check too. Once every
 * listed permission is held, mGetNeedPermissions turns true and GameManager is told via
 * UnitySendMessage.
 */
package com.melranor.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.core.app.ActivityCompat;

import com.melranor.notchtools.DeviceTools;
import com.melranor.notchtools.TinaNotchTools;
import com.unity3d.player.UnityPlayer;

public class ActivityExtend extends UnityPlayerActivity {
    private static final int requestCodeSer = 123;
    /**
     * Static so the getters work without an instance; both stay -1 until an instance's onCreate
     * has run initScreenSize.
     */
    private static int mScreenWidth = -1;
    private static int mScreenHeight = -1;

    private AlertDialog alertDialog;
    private AlertDialog mDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initScreenSize();
        TinaNotchTools.getFullScreenTools().fullScreenUseStatus(this);
        // Below Android 6.0 permissions are granted at install time, so the start check is treated
        // as already passed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mGetNeedPermissions = true;
        }
    }

    public static int GetScreenHeight() {
        return mScreenHeight;
    }

    public static int GetScreenWidth() {
        return mScreenWidth;
    }

    /**
     * Reads the default display size in pixels into the static fields; if either side comes back
     * zero or negative it falls back to the display metrics width and height.
     */
    void initScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        mScreenWidth = outSize.x;
        mScreenHeight = outSize.y;

        if (mScreenWidth <= 0 || mScreenHeight <= 0) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            mScreenWidth = metric.widthPixels;     // 屏幕宽度（像素）
            mScreenHeight = metric.heightPixels;   // 屏幕高度（像素）
        }
    }

    public boolean isVivo(){
        return DeviceTools.getInstance().isVivo();
    }

    public boolean isHuaWei(){
        return DeviceTools.getInstance().isHuaWei();
    }

    public boolean isXiaoMi(){
        return DeviceTools.getInstance().isMiui();
    }

    public boolean isOppo(){
        return DeviceTools.getInstance().isOppo();
    }

    public boolean isMeizu(){
        return DeviceTools.getInstance().isMeizu();
    }

    public boolean isNotchScreen(){
        return TinaNotchTools.getFullScreenTools().isNotchScreen(getWindow());
    }

    public int getNotchHeight(){
        return TinaNotchTools.getFullScreenTools().getNotchHeight(getWindow());
    }

    /*得到游戏基础权限*/
    private static boolean mGetNeedPermissions = false;
    /**
     * True after CheckDefaultPermission finds every start permission held, or from onCreate on
     * pre-6.0 devices; nothing here resets it to false.
     */
    public static boolean CheckStartPermissionGranted() {
        return mGetNeedPermissions;
    }

    public void requestPermissions(String permission, int requestCode) {
        TinaPermissionUtils.getInstance().requestPermissions(this,permission, requestCode);
    }


    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRequestNormalPermissionResult(String[] permissions, int[] grantResults) {}

    public void RequestUserPermission(String permissionName , int requestCode){
        TinaPermissionUtils.getInstance().requestPermissions(this, permissionName, requestCode);
    }

    public void RequestUserPermission(String[] permissionName, int requestCode){
        TinaPermissionUtils.getInstance().requestPermissions(this, permissionName, requestCode);
    }

    public String[] GameStartNeedPermissionArray;
    public int CODE_DEFAULT_PERMISSION;
    /**
     * Checks the stored start list, and a null list counts as granted, so calling this before
     * RequestGameStartNeedPermissions reports success. When anything is missing it asks again with
     * the stored code, so the answer comes back through onRequestPermissionsResult into the
     * default branch.
     */
    public void CheckDefaultPermission() {
        if (TinaPermissionUtils.getInstance().checkPermissions(this, GameStartNeedPermissionArray)) {
            Log.e("CheckDefaultPermission:true", "true");
            mGetNeedPermissions = true;
            UnityPlayer.UnitySendMessage("GameManager", "onRequestPermissionsResult", "1");
        } else {
            ActivityCompat.requestPermissions(this, GameStartNeedPermissionArray,CODE_DEFAULT_PERMISSION);
        }
    }

    /**
     * Must run before CheckDefaultPermission because it stores the list and code that the check
     * and the result routing compare against.
     */
    public void RequestGameStartNeedPermissions(String[] permissionNameArray, int requestCode) {
        //默认权限一旦用户没有同意，就需要启动设置界面由用户手动打开
        GameStartNeedPermissionArray = permissionNameArray;
        CODE_DEFAULT_PERMISSION = requestCode;
        ActivityCompat.requestPermissions(this, permissionNameArray, requestCode);
    }

    public boolean CheckSelfPermission(String permissionName){
        return TinaPermissionUtils.getInstance().checkSelfPermission(this,permissionName);
    }

    public boolean CheckSelfPermission(String[] permissionName){
        return TinaPermissionUtils.getInstance().checkPermissions(this,permissionName);
    }

    public boolean ShouldShowRequestPermissionRationale(String permission){
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }


    /**
     * Only one settings dialog can be up at a time: a second call while mDialog is showing returns
     * without changing the text. The cancel flag controls the back key only; outside touches never
     * dismiss it.
     */
    public void showPermissionSettingDialog(String title, String message, String confirm, boolean cancel) {
        //防止重复弹出窗口
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(cancel)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDialog !=null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // Leaves for the settings screen with requestCodeSer, so onActivityResult
                        // re-runs the start check on return.
                        goToAppSetting();
                    }
                });
        {
            mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    /**
     * Each call builds a new dialog and overwrites alertDialog, so several denials in one result
     * can stack dialogs while only the last one is referenced; the button just closes it.
     */
    public void showPermissionDialog(String title,String message,String confirm){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message).
                setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户点击了确定按钮
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });
        {
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Walks the results in order and stops at the first denied permission that the system would no
     * longer prompt for, showing the settings dialog for it. For example, with [A, B] where A is
     * granted and B is denied but still promptable, recheck stays true and CheckDefaultPermission
     * asks for B again; if B had been denied for good, the dialog appears and no re-request is
     * made until the user returns from settings.
     */
    public void onRequestDefaultPermissionResult(String[] permissions, int[] grantResults) {
        boolean recheck = true;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            String permissionNotice = TinaPermissions.NoticeMap.get(permission);
            String msg;
            String title = "权限申请";
            // NoticeMap supplies a readable name per permission; without one a generic message is
            // used.
            if(permissionNotice!=null && !permissionNotice.isEmpty()) {
                msg = "未获得您的"+ permissionNotice+ "使用权限，无法正常启动游戏。请前往设置页面手动打开权限，我们保证权限获取仅用于必要功能。";
            }else {
                msg = "为保证您正常地启动游戏，需要获取您设备的相关权限，请允许。";
            }
            if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
            }else {
                if (!ShouldShowRequestPermissionRationale(permission))
                {
                    showPermissionSettingDialog(title, msg, "去允许", false);
                    recheck = false;
                    break;
                }
            }
        }
        if (recheck) {
            CheckDefaultPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry decides this message: for [A granted, B denied] Unity still
        // receives RequestPermissionsSuccess with the request code and the granted value.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SDKDelegateBase.sendToUnity("RequestPermissionsSuccess", "" + requestCode, "" + grantResults[0]);
        }
        // Below Android 6.0 no dialogs or re-checks follow.
        if (!TinaPermissionUtils.isOverMarshmallow()) {
            return;
        }
        // CODE_DEFAULT_PERMISSION is 0 until RequestGameStartNeedPermissions sets it, so a request
        // made with code 0 also lands in the start-permission branch.
        if (requestCode == CODE_DEFAULT_PERMISSION)//defalut列表的多权限申请
        {
            onRequestDefaultPermissionResult(permissions,grantResults);
        }
        else {
            // Any other code is handled per permission: a denied one that can still be prompted
            // gets an explanatory dialog, one that cannot gets the settings dialog, and a granted
            // one shows a toast.
            for (int i = 0;i<permissions.length;i++) {
                String permission = permissions[i];
                String title = "权限申请";
                String permissionNotice = "";
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionNotice = TinaPermissions.NoticeMap.get(permission);
                    if (permissionNotice == null || permissionNotice.isEmpty()) {
                        permissionNotice = "";
                    }
                    if (!ShouldShowRequestPermissionRationale(permission)) {
                        String msg = "";
                        if (permissionNotice.isEmpty()) {
                            msg = "该功能使用权限被永久禁止，为保证您正常地使用此功能，请前往设置页面手动打开权限";
                            showPermissionSettingDialog(title, msg, "去允许", false);
                        } else {
                            msg = permissionNotice + "使用权限被永久禁止，为保证您正常地使用此功能，请前往设置页面手动打开权限";
                            showPermissionSettingDialog(title, msg, "去允许", false);
                        }
                    } else {
                        String msg = "";
                        if (permissionNotice.isEmpty()) {
                            msg = "未获得该功能的使用权限，为保证您正常地使用此功能，请允许。";
                            showPermissionDialog(title,msg,"确定");
                        } else {
                            msg = "未获得您的" + permissionNotice + "使用权限，为保证您正常地使用此功能，请允许。";
                            showPermissionDialog(title,msg,"确定");
                        }
                    }
                }
                else
                {
                    TinaToastUtil.show("权限申请成功");
                }
            }
        }

    }

    /**
     * Opens this app's system details page, addressed by a package: URI built from the package
     * name.
     */
    protected void goToAppSetting() {// 跳转到设置页面
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, requestCodeSer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from goToAppSetting triggers the re-check, whatever resultCode says,
        // because the settings screen reports no permission result.
        if (requestCode == requestCodeSer) {
            CheckDefaultPermission();
        }
    }
}
