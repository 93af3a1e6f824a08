package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base RecyclerView.Adapter built on top of a generic
 * {@link BaseViewHolder<T>}. View creation is delegated to
 * {@link #createViewHolder(Context, ViewGroup, int)} and binding to
 * {@link BaseViewHolder#bind(Object, int)}.
 *
 * @param <T> type of the item object
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    public Context context;
    public List<T> items;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;

    }

    // --------------------- RecyclerView.Adapter ---------------------
    @Override
    public int getItemCount() {
        // A null list counts as empty here, but getItem, removeItem and onBindViewHolder still
        // dereference items, so they must not be reached while it is null.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //noinspection unchecked
        ((BaseViewHolder<T>) holder).bind(getItem(position), position);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the context passed to the constructor rather than parent.getContext(), so holders
        // inflate with the adapter's context.
        return createViewHolder(context, parent, viewType);
    }

    // --------------------- Abstract methods that subclasses must implement ---------------------

    /**
     * Create a {@link BaseViewHolder<T>} instance for the given {@code viewType}.
     */
    public abstract BaseViewHolder<T> createViewHolder(Context context, ViewGroup parent, int viewType);

    // --------------------- Utilities ---------------------

    /**
     * Replace the adapter's data source and refresh the whole list.
     */
    public void setItems(List<T> newItems) {
        // The list is kept by reference, not copied; later changes made by the caller show up in
        // the adapter without a notify call.
        this.items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Remove a single item and trigger a data set change.
     */
    public void removeItem(T item) {
        // Removes by equals(), first match only; a missing item leaves the list unchanged but
        // still triggers a full refresh.
        this.items.remove(item);
        notifyDataSetChanged();
    }


    /**
     * Simple listener interface for item click callbacks.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    /**
     * Stored raw, so holders receive it unchecked; a listener typed for another item class fails
     * only when a click is dispatched.
     */
    public OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
