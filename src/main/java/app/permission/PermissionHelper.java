/*
 * Wraps runtime permission requests around one static callback. requestPermissions stores the
 * callback and reports success at once when the platform is below Android M or nothing is missing.
 * Otherwise it asks the system for only the missing permissions, after a confirm dialog when a
 * rationale is given. The host activity must forward the system result to
 * onRequestPermissionsResult, which reports code 0 with a null list or code 1 with the rejected
 * permissions.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lq.util.AppHelper;
import app.popup.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

	/**
	 * Captured from AppHelper when the class loads; requestPermissions checks grants against it,
	 * not against the activity passed in.
	 */
	public static Context context = AppHelper.getAppContext();

	public interface PermissionCallback {
		void onResult(int requestCode, int result, List<String> reject);
	}

	/**
	 * A single shared slot: each requestPermissions call replaces it, so only the latest caller is
	 * notified, even for an earlier request still in progress.
	 */
	public static PermissionCallback listener;

	/**
	 * 申请权限
	 * @param activity, 当前activity
	 * @param listener, 回调结果
	 * @param requestCode,  请求的编号
	 * @param permissions,  需要获取的权限
	 * @param rationale,  当权限是关键权限的提示语(可以为空)
	 */
	public static void requestPermissions(final Activity activity, PermissionCallback listener, final int requestCode, String[] permissions, String rationale) {

		PermissionHelper.listener = listener;

		final ArrayList<String> deniedList = new ArrayList<>();
		// 判断版本
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// 不需要申请权限
			notifyResult(requestCode, 0, null);
			return;
		} else {
			for (String permission: permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					deniedList.add(permission);
				}
			}
			if (deniedList.isEmpty()) {
				//所有权限都开启了
				notifyResult(requestCode, 0, null);
			} else {
				if (TextUtils.isEmpty(rationale)) {
					ActivityCompat.requestPermissions(activity, deniedList.toArray(new String[deniedList.size()]), requestCode);
				} else {
					// The system request is made only from the confirm callback, so nothing is
					// requested until the user confirms.
					new ConfirmDialog(activity).setConfirmListener(new ConfirmDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							ActivityCompat.requestPermissions(activity, deniedList.toArray(new String[deniedList.size()]), requestCode);
						}
					}).setMessage(rationale).showDialog();
				}
			}
		}
	}

	/**
	 * 通知权限结果（0 全部通过，1 有被拒绝的权限）
	 */
	public static void notifyResult(int requestCode, int result, List<String> permissions) {
		if (listener != null) {
			listener.onResult(requestCode, result, permissions);
		}
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

		// An empty permissions array reports nothing to the listener; grantResults is read at the
		// same index as permissions.
		if (permissions.length > 0) {
			List<String> reject = new ArrayList<>();
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					reject.add(permissions[i]);
				}
			}
			if (reject.isEmpty()) {
				notifyResult(requestCode, 0, null); // 所有权限全通过
			} else {
				notifyResult(requestCode, 1, reject); // reject有被拒绝权限
			}
		}
	}

	/**
	 * 是否有任一权限未被拒绝
	 */
	public static boolean anyDenied(Context context, String[] permissions) {
		// Returns true as soon as one permission is not in the denied state, that is, already
		// granted; false only when every one is denied or the array is empty.
		for (String permission: permissions) {
			if (!isDenied(context, permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 直接判断权限是否被拒绝
	 */
	public static boolean isDenied(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
	}

	/**
	 * 检测读写内存权限
	 */
	public static boolean hasStoragePermission(Context activity) {
		String[] permissions = new String[] {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		// So this is true when either storage permission is granted.
		return anyDenied(activity, permissions);
	}

}
