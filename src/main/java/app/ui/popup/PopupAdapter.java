/*
 * Supplies the rows of the saved-account drop-down on top of BaseListAdapter. Each row is inflated
 * from lq_login_pop_item and shows only the account name.
 */
package app.ui.popup;

import app.action.BaseListAdapter;
import app.action.ItemViewHolder;
import app.model.UserInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltero.lqsdk.R;

import java.util.List;

/**
 * 保存账号下拉框的列表: 每行账号名和删除按钮
 */
public class PopupAdapter extends BaseListAdapter<UserInfo> {

    public PopupAdapter(Context context, List<UserInfo> items) {
        super(context, items);
    }

    @Override
    public ItemViewHolder<UserInfo> createViewHolder(Context context, ViewGroup parent, UserInfo item, int position, int viewType) {
        return new ItemViewHolder<UserInfo>(context, parent, this, viewType, item) {
            @Override
            public View createView(Context context, ViewGroup parent) {
                // attachToRoot is false because the list adds the row itself; the parent is passed
                // only so the layout's parameters apply.
                return LayoutInflater.from(context).inflate(R.layout.lq_login_pop_item, parent, false);
            }

            @Override
            public void bindData(UserInfo item, int position) {
                TextView nameView = rootView.findViewById(R.id.lq_login_pop_text);
                // Only the name is set on the row; the password and type stay in the UserInfo
                // item.
                nameView.setText(item.getName());
            }
        };
    }
}
