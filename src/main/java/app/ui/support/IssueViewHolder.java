/*
 * Row view for one issue. It shows the answer message and the content, opens a reply screen when
 * tapped, and deletes the issue after confirmation. Deletion is a chain of asynchronous callbacks.
 * The confirm button requests a session from SessionFetcher, and its value is passed as a String
 * with the item's ID to PageAction.queryPage. The item is removed from the adapter only when that
 * call reports true. bindData only refreshes the two text views; the listeners are attached once
 * in createView.
 */
package app.ui.support;

import app.action.BaseAction;
import app.action.BaseListAdapter;
import app.action.ItemViewHolder;
import app.action.PageAction;
import app.action.SessionFetcher;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltero.lqsdk.R;
import com.eltero.lqsdk.kr.krCustomerService.activity.LPReplyActivity;
import com.eltero.lqsdk.kr.krCustomerService.bean.IssuesBean;

public class IssueViewHolder extends ItemViewHolder<IssuesBean.DataBean> {
    public TextView statusView, contentView;
    public ImageView deleteView;

    public IssueViewHolder(Context context, ViewGroup parent, BaseListAdapter<IssuesBean.DataBean> adapter,
                           int position, IssuesBean.DataBean item) {
        super(context, parent, adapter, position, item);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Inflated with a null root, so the layout's root layout params are not resolved against
        // the list parent.
        View view = LayoutInflater.from(context).inflate(R.layout.issues_item, null);
        statusView = view.findViewById(R.id.status_tv);
        deleteView = view.findViewById(R.id.delete_iv);
        contentView = view.findViewById(R.id.content_tv);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; no request is made until confirm is pressed.
                new AlertDialog.Builder(context)
                        .setMessage("삭제하시겠습니까")
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The context is cast to Activity here and in the row click below,
                                // so this holder must be created with an Activity context; the
                                // session value is cast to String in the next step.
                                new SessionFetcher((Activity) context).requestSessionAsync().setCallback(new BaseAction.ValueCallback() {
                                    @Override
                                    public void onValue(Object value) {
                                        new PageAction((Activity) context)
                                                .queryPage((String) value, item.getID())
                                                .setCallback(new BaseAction.ValueCallback() {
                                                    @Override
                                                    public void onValue(Object value) {
                                                        // The result is cast to boolean; false leaves the
                                                        // row and its item in place.
                                                        if ((boolean) value) {
                                                            adapter.removeItem(item);
                                                        }
                                                    }
                                                });
                                    }
                                });
                            }
                        }).show();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LPReplyActivity.class);
                // The numeric ID is converted to a String and sent as the "ID" extra for the reply
                // screen.
                intent.putExtra("ID", item.getID() + "");
                ((Activity) context).startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void bindData(IssuesBean.DataBean item, int position) {
        // The status line shows the answer message, not a separate status field.
        statusView.setText(item.getAns_msg());
        contentView.setText(item.getContent());
    }
}
