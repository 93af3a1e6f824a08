/*
 * List adapter for issue entries. For each position it builds an IssueViewHolder and passes it the
 * item, the position and the adapter itself, so a row can later remove its own item from this
 * adapter.
 */
package app.ui.support;

import app.action.BaseListAdapter;
import app.action.ItemViewHolder;

import android.content.Context;
import android.view.ViewGroup;

import com.eltero.lqsdk.kr.krCustomerService.bean.IssuesBean;

import java.util.List;

public class IssueAdapter extends BaseListAdapter<IssuesBean.DataBean> {

    public IssueAdapter(Context context, List<IssuesBean.DataBean> itemDataList) {
        super(context, itemDataList);
    }

    @Override
    public ItemViewHolder<IssuesBean.DataBean> createViewHolder(Context context, ViewGroup parent,
                                                                IssuesBean.DataBean item, int position, int viewType) {
        return new IssueViewHolder(context, parent, this, position, item);
    }
}
