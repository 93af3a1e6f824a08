/*
 * Shared helper for checking and requesting Android runtime permissions, reached through a lazily
 * created singleton. Checks report granted below Android 6.0, where permissions come with the
 * install. getNoGrantedPermission splits missing permissions by whether the system would still
 * show a rationale, and requestMultiPermissions uses both splits to decide between a direct
 * request and an explanatory dialog. Requests go through ActivityCompat, so their results arrive
 * in the calling activity's onRequestPermissionsResult with the given code.
 */
package com.melranor.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TinaPermissionUtils {

    public static final int CODE_SINGLE_PERMISSION = 150;
    public static final int CODE_MULTI_PERMISSION = 200;
    public int CODE_DEFAULT_PERMISSION;



    /**
     * Created on the first getInstance call; the check and the assignment are not synchronized.
     */
    private static TinaPermissionUtils instance;
    public static String[] permissionArray={
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    }; //启动APP默认权限列表

    public static TinaPermissionUtils getInstance() {
        if (instance == null) {
            instance = new TinaPermissionUtils();
        }
        return instance;
    }

    /**
     * 是否大于6.0
     */
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOverOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }


    /**
     * Appends to mPermissions, creating it on first use; duplicates are kept and the same instance
     * is returned for chaining.
     */
    public TinaPermissionUtils permission(String... permissions) {
        if (mPermissions == null) {
            mPermissions = new ArrayList<String>(permissions.length);
        }
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }


    /**
     * Stops at the first missing permission; a null or empty array counts as all granted.
     */
    public boolean checkPermissions(Activity mActivity,String[] permissionArray) {
        if (permissionArray == null) {
            return true;
        }

        for (String perm : permissionArray) {
            if(!checkSelfPermission(mActivity, perm)){
                return false;
            }
        }
        return true;
    }

    /**
     * A null activity or permission counts as granted, as does any device below 6.0; the check
     * result is logged on each call.
     */
    public boolean checkSelfPermission(Activity mActivity, String permission){
        if (mActivity== null) {
            return true;
        }

        if (permission == null) {
            return true;
        }


        if (isOverMarshmallow()) {
            int ret = ContextCompat.checkSelfPermission(mActivity, permission);
            Log.e("checkSelfPermission:", "" + permission + "--" + ret);
            if (ret!= PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns true only when the permission is missing and the system would no longer show a
     * rationale. That also holds for a permission never requested yet, so the answer only means
     * something after a denial.
     */
    public boolean checkSinglePermissionPermanentDenied(Activity mActivity, String permission) {
        if (mActivity== null) {
            return false;
        }

        if (permission == null) {
            return false;
        }

        // These two permissions exist only from Android 8.0, so below that they are never reported
        // as denied.
        if ((permission.equals(Manifest.permission.ANSWER_PHONE_CALLS ) || permission.equals(Manifest.permission.READ_PHONE_NUMBERS)) ) {
            if (!isOverOreo()) {
                return false;
            }
        }
        if (isOverMarshmallow()) {
            //检查是否有此权限
            boolean hasPermission = mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                //拥有此权限的状态下，不会被永久禁止
                return false;
            } else {
                //没有此权限时，若shouldShowRequestPermissionRationale返回false，表示被永久禁止，需要用户手动设置
                boolean shouldShowRequestPermissionRational = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
                if (shouldShowRequestPermissionRational) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    public void requestPermissions(Activity mActivity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(mActivity, new String[] { permission }, requestCode);
    }

    public void requestPermissions(Activity mActivity, String[] permissionArray, int requestCode) {
        ActivityCompat.requestPermissions(mActivity, permissionArray, requestCode);
    }


    private List<String> mPermissions;
    /**
     * Example: for [A, B, C] where A was never asked, B was denied but can still be prompted and C
     * is held, the first list is [A] and the second [B]. Only A is requested now, and B gets the
     * dialog only on a call where the first list is empty.
     */
    public void requestMultiPermissions(final Activity mActivity, final String[] permissionArray) {
        final List<String> noGrantedPermissionsList = getNoGrantedPermission(mActivity, permissionArray, false);
        final List<String> shouldRationalePermissionsList = getNoGrantedPermission(mActivity, permissionArray, true);
        // Either list is null only when a check threw, in which case nothing is requested.
        if (noGrantedPermissionsList == null  || shouldRationalePermissionsList == null) {
            return;
        }
        if (noGrantedPermissionsList.size() > 0) {
            ActivityCompat.requestPermissions(mActivity, noGrantedPermissionsList.toArray(new String[noGrantedPermissionsList.size()]), CODE_MULTI_PERMISSION);
        } else if (shouldRationalePermissionsList.size() > 0) {
            showMessageOKCancel(mActivity, "需要以下权限才可正常运行游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 拒绝后再次申请权限
                    ActivityCompat.requestPermissions(mActivity, shouldRationalePermissionsList.toArray(new String[shouldRationalePermissionsList.size()]), CODE_MULTI_PERMISSION);
                }
            });
        }
    }

    /**
     * Uses this instance's own CODE_DEFAULT_PERMISSION, which stays 0 unless set, together with
     * the fixed permissionArray.
     */
    public void requestDefaultPermissions(Activity mActivity) {
        ActivityCompat.requestPermissions(mActivity, permissionArray, CODE_DEFAULT_PERMISSION);
    }

    /**
     * Granted permissions are never listed. A missing permission goes to the
     * isShouldRationale=true list when the system would show a rationale, otherwise to the false
     * list; a RuntimeException from the check aborts with null.
     */
    public static ArrayList<String> getNoGrantedPermission(Activity mActivity, String[] requestedPermissions, boolean isShouldRationale) {
        ArrayList<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < requestedPermissions.length; i++) {
            String permission = requestedPermissions[i];
            int permissionCheck = PermissionChecker.PERMISSION_GRANTED;
            try {
                permissionCheck = ContextCompat.checkSelfPermission(mActivity, permission);
            } catch (RuntimeException e) {
                return null;
            }
            if (permissionCheck != PermissionChecker.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                    // 用户拒绝过该权限，但未勾选不再询问
                    if (isShouldRationale) {
                        //只是需要申请权限   用户的操作是拒绝了
                        mPermissionList.add(permission);
                    }
                } else {
                    // android6.0第一次申请，或用户勾选了不再询问
                    if (!isShouldRationale) {
                        //原生系统申请权限的状态下     ShouldShowRequestPermissionRationale      返回false。
                        mPermissionList.add(permission);
                    }
                }
            }
        }
        return mPermissionList;
    }



    /**
     * Builds and shows the dialog at once; the cancel button only closes it, and the returned
     * builder is not needed to display anything.
     */
    private static AlertDialog.Builder showMessageOKCancel(final Activity mActivity, String message, DialogInterface.OnClickListener onPositiveButtonClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message).setPositiveButton("确定", onPositiveButtonClickListener).setNegativeButton("取消", null).create().show();
        return builder;
    }
}
