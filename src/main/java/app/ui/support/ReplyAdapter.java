/*
 * List adapter for a reply thread that gives each record one of two row types. Type 0 is built as
 * a LeftMessageViewHolder and any other value as a RightMessageViewHolder.
 */
package app.ui.support;

import app.action.BaseListAdapter;
import app.action.ItemViewHolder;

import android.content.Context;
import android.view.ViewGroup;

import com.eltero.lqsdk.kr.krCustomerService.bean.ReplyBean;

import java.util.List;

public class ReplyAdapter extends BaseListAdapter {

    public ReplyAdapter(Context context, List itemDataList) {
        super(context, itemDataList);
    }

    @Override
    public ItemViewHolder createViewHolder(Context context, ViewGroup parent, Object item, int position, int viewType) {

        if (viewType == 0)
            return new LeftMessageViewHolder(context, parent, this, position, item);
        else
            return new RightMessageViewHolder(context, parent, this, position, item);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, which are 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // "leftText" and "leftImg" map to 0, the left side; "rightText" and every other type map
        // to 1, so an unrecognised type is drawn as a right-side row.
        if (((ReplyBean.RecordBean) items.get(position)).getType().equals("leftText")){
            return 0;
        } else if (((ReplyBean.RecordBean) items.get(position)).getType().equals("rightText")){
            return 1;
        } else if (((ReplyBean.RecordBean) items.get(position)).getType().equals("leftImg")){
            return 0;
        } else {
            return 1;
        }
    }
}
