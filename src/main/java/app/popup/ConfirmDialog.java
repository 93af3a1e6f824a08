/*
 * Builds a non-cancelable confirm dialog from one AlertDialog.Builder made in the constructor. The
 * setters add the message and buttons to that builder and return this, so calls can be chained
 * before showDialog. Showing and dismissing are both posted to a main-looper Handler, so they run
 * on the UI thread in the order they were called. The dialog field is filled only once the posted
 * show actually runs.
 */
package app.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.eltero.lqsdk.R;

import lq.util.AppHelper;

public class ConfirmDialog {

	public Activity activity;
	public AlertDialog.Builder builder;
	public AlertDialog dialog;
	public Handler handler;
	public ButtonListener buttonListener;
	public ConfirmListener confirmListener;


	public ConfirmDialog(Activity activity) {
		// The handler is bound to the main looper, so callers on any thread can show or dismiss
		// the dialog.
		handler = new Handler(Looper.getMainLooper());
		this.activity = activity;
		initBuilder();
	}

	public final void initBuilder() {
		builder = new AlertDialog.Builder(activity);
		// Back and outside touches cannot close the dialog, so only the button handlers close it,
		// through dismiss.
		builder.setCancelable(false);
	}

	public void showDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// When the activity is finishing, nothing is shown and dialog keeps its old value,
				// which may be null.
				if (!activity.isFinishing()){
					dialog = builder.show();
				}
			}
		});
	}

	public ConfirmDialog setMessage (String msg) {
		builder.setMessage(msg);
		return this;
	}

	/**
	 * Both buttons call the stored listener and then dismiss. The builder keeps only the last
	 * positive button it was given, so a later setConfirmListener call replaces this confirm
	 * action.
	 */
	public ConfirmDialog setButtonListener(final ButtonListener buttonListener) {
		this.buttonListener = buttonListener;
		builder.setNegativeButton(AppHelper.getStringById(R.string.common_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ConfirmDialog.this.buttonListener.onCancel();
				dismiss();
			}
		}).setPositiveButton(AppHelper.getStringById(R.string.common_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ConfirmDialog.this.buttonListener.onConfirm();
				dismiss();
			}
		});
		return this;
	}

	public ConfirmDialog setConfirmListener(final ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
		builder.setPositiveButton(AppHelper.getStringById(R.string.common_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ConfirmDialog.this.confirmListener.onConfirm();
				dismiss();
			}
		});
		return this;
	}

	/**
	 * This is posted to the same queue as showDialog, so a dismiss right after showDialog runs
	 * after the show and still closes the dialog.
	 */
	public void dismiss() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	public interface ConfirmListener {
		void onConfirm();
	}

	public interface ButtonListener {
		void onConfirm();
		void onCancel();
	}
}
