/*
 * Shows a dropdown list of UserInfo entries under an anchor view, where each entry can be selected
 * or deleted. The constructor builds one container holding a full-size ListView and its
 * PopupAdapter once. setData fills that adapter, and each show wraps the same container in a new
 * PopupWindow. Row taps go to an ItemListener that is read at click time, so setListener can be
 * called before or after show.
 */
package app.popup;

import app.model.UserInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.BaseListAdapter;
import app.ui.popup.PopupAdapter;

import com.eltero.lqsdk.R;

import java.util.List;

public class ItemPopup {

	public Context context;
	public PopupWindow popupWindow;
	public PopupAdapter adapter;
	public RelativeLayout container;
	public ItemListener listener;

	public ItemPopup(Context context) {
		this.context = context;
		setupViews();
	}

	public ItemListener getListener() {
		return listener;
	}
	/**
	 * Runs from the constructor, so adapter and container exist before setData or show can be
	 * called.
	 */
	public final void setupViews() {
		container = new RelativeLayout(context);
		ListView listView = new ListView(context);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		listView.setLayoutParams(listParams);
		container.addView(listView);
		adapter = new PopupAdapter(context, null);
		// The click handlers for a row's name and delete views are attached inside the adapter's
		// item-click callback, not when the row is created. Each handler captures that row's user.
		adapter.setListener(new BaseListAdapter.ItemClickListener<UserInfo>() {
			@Override
			public void onItemClick(View view, int position, final UserInfo user) {
				View removeButton = view.findViewById(R.id.lq_login_pop_del);
				TextView nameView = view.findViewById(R.id.lq_login_pop_text);
				nameView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no listener set, a tap does nothing and the popup stays open.
						if (getListener() != null) {
							getListener().onSelect(user);
							dismiss();
						}
					}
				});
				removeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getListener() != null) {
							getListener().onDelete(user);
							dismiss();
						}
					}
				});
			}
		});
		listView.setAdapter(adapter);
	}

	public void show(View anchorView) {
		// show works as a toggle: calling it while the popup is open only closes it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}
		int width = anchorView.getWidth();
		// Popup is 5.5 times as tall as the anchor view
		int height = (int) (anchorView.getHeight() * 5.5);
		// For example, a 48 px anchor gives a 264 px popup, and a 45 px anchor gives 247.5, which
		// the cast truncates to 247. The width matches the anchor.
		popupWindow = new PopupWindow(container, width, height, true);
		popupWindow.setOutsideTouchable(true);
		// A transparent background drawable lets outside touches close the popup while only the
		// list stays visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.showAsDropDown(anchorView);
	}

	public final void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	public void setListener(ItemListener listener) {
		this.listener = listener;
	}

	/**
	 * The same adapter backs every popup, so new data also appears in a popup that is already
	 * open.
	 */
	public void setData(List<UserInfo> data) {
		if (adapter != null) {
			adapter.setItems(data);
		}
	}

	public interface ItemListener {
		void onSelect(UserInfo user);
		void onDelete(UserInfo user);
	}
}
