/*
 * Recycler adapter for photo entries. It builds a PhotoViewHolder for every view type and passes
 * itself, so each cell can remove its item.
 */
package app.ui.support;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

public class PhotoAdapter extends BaseRecyclerAdapter {
    public PhotoAdapter(Context context, List itemDataList) {
        super(context, itemDataList);
    }

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new PhotoViewHolder(context, parent, this, viewType);
    }
}
