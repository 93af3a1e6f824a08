package app.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder class that manages an item's root view and binds item data to it.
 *
 * <p>{@link #inflateView()} is called once when the view is created; reused
 * views only go through {@link #bind(Object, int)}.
 */
public abstract class ItemViewHolder<T> {

    public Context context;
    public ViewGroup parent;
    public BaseListAdapter<T> adapter;
    public View rootView;

    public T item;

    /**
     * Constructor for ItemViewHolder.
     * Stores adapter reference and initial item.
     *
     * @param context  The Android context (used for inflating views).
     * @param parent   the parent ViewGroup
     * @param adapter  the owning adapter
     * @param viewType the view type
     * @param item     the initial item for this holder
     */
    public ItemViewHolder(Context context, ViewGroup parent, BaseListAdapter<T> adapter, int viewType, T item) {
        this.context = context;
        this.parent = parent;
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Get the root view of the inflated UI for this item.
     *
     * @return The root view.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Create the root view and tag it with this holder.
     */
    public void inflateView() {
        rootView = createView(context, parent);
        // The tag is what getView reads to find this holder again when the view is recycled.
        rootView.setTag(this);
    }

    /**
     * Store the item and bind it onto the (already inflated) view.
     */
    public void bind(T item, int position) {
        // Called for both new and reused views, so bindData must reset every view state rather
        // than only set new values.
        this.item = item;

        bindData(item, position);
    }


    /**
     * Subclasses must inflate their layout and return the root view.
     */
    public abstract View createView(Context context, ViewGroup parent);

    /**
     * Bind item data onto the (already inflated) view.
     */
    public abstract void bindData(T item, int position);
}
