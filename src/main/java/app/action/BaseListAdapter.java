package app.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A generic BaseAdapter implementation to reduce adapter boilerplate and
 * standardize getView behaviour.
 *
 * <p>This adapter creates an {@link ItemViewHolder} for each new view and
 * delegates binding to {@code viewHolder.bind(item, position)}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context context;

    public List<T> items;

    public ItemClickListener<T> listener;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }


    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem would throw if it were called while items is
        // null.
        return items == null ? 0 : items.size();
    }

    // ---------- BaseAdapter implementation ----------

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across inserts or removals.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder<T> viewHolder;

        T item = getItem(position);

        if (convertView == null) {

            // The item and position passed here are only those of the first row shown with this
            // view; reused views keep this holder.
            viewHolder = createViewHolder(context, parent, item, position, getItemViewType(position));

            // Must run before bind and getRootView: it creates rootView and stores the holder as
            // the tag that reuse reads back.
            viewHolder.inflateView();

        } else {
            // Reused view: the holder was stored as its tag
            viewHolder = (ItemViewHolder<T>) convertView.getTag();
        }

        viewHolder.bind(item, position);

        if (listener != null) {
            listener.onItemClick(viewHolder.getRootView(), position, item);
        }

        return viewHolder.getRootView();
    }

    /**
     * Factory method that must return a new {@link ItemViewHolder}.
     *
     * <p>The adapter calls {@link ItemViewHolder#inflateView()} on the returned
     * holder, which creates the root view and tags it with the holder.
     */
    public abstract ItemViewHolder<T> createViewHolder(Context context, ViewGroup parent, T item, int position, int viewType);


    public void setListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Told about each row view after it is bound.
     */
    public interface ItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    /**
     * Remove a single item and trigger a data set change.
     */
    public void removeItem(T item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }
}
