package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Generic {@link RecyclerView.ViewHolder} base class.
 *
 * <p>Subclasses implement {@link #initView(View)} (for view lookup) and
 * {@link #bindData(Object, int)} (for binding the item to the views).
 * Clicks on the item view are forwarded to the adapter's listener.
 *
 * @param <T> the data model type associated with the view
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public Context context;
    public BaseRecyclerAdapter<T> adapter;

    public T item;
    public int position;

    /**
     * Constructor.
     *
     * @param context     context used to inflate the layout
     * @param parent      parent the layout is inflated for
     * @param adapter     the owning adapter
     * @param viewType    view type requested by adapter
     * @param layoutResId layout resource inflated as the item view
     */
    public BaseViewHolder(Context context, ViewGroup parent, BaseRecyclerAdapter<T> adapter, int viewType, int layoutResId) {
        // Inflation must happen before super() so RecyclerView gets a non-null itemView; hence the
        // static helper.
        super(inflate(context, layoutResId, parent));

        this.context = context;
        this.adapter = adapter;

        // Initialize view-cache or other view-related bindings
        initView(itemView);


        // One listener per holder, set once; it reads item and position at click time, so clicks
        // report the latest bound values.
        itemView.setOnClickListener(clickListener);
    }

    /**
     * Initialize view references (call findViewById and cache them).
     *
     * @param itemView root view for this viewType
     */
    public abstract void initView(View itemView);

    /**
     * Bind the data for the given position to the ViewHolder's views.
     *
     * @param item     data for position
     * @param position adapter position
     */
    public abstract void bindData(T item, int position);


    /**
     * Bind the supplied item to the ViewHolder.
     */
    public void bind(T item, int position) {

        // Position is the one from the last bind and is not refreshed when items move without a
        // rebind, so it can differ from the current adapter position.
        this.item = item;
        this.position = position;

        bindData(item, position);
    }

    public static View inflate(Context context, int layoutResId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent only
        // supplies layout params.
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dispatchClick(itemView, position, item);
        }
    };


    public void dispatchClick(View view, int position, T item) {
        // The listener is read from the adapter on each click, so setListener after holders exist
        // still takes effect.
        BaseRecyclerAdapter.OnItemClickListener<T> listener = adapter.getListener();
        if (listener != null) {
            listener.onItemClick(view, position, item);
        }
    }


}
