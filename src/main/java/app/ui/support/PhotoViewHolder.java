/*
 * Cell for one photo entry whose data is a string. An empty entry shows the add-photo icon and
 * hides the delete button. Any other entry is parsed as a URI and shown with a delete button that
 * removes the cell's item from the adapter.
 */
package app.ui.support;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder;

import app.image.loader.ImageLoader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltero.lqsdk.R;

public class PhotoViewHolder extends BaseViewHolder {
    public ImageView photoView, deleteView;

    public PhotoViewHolder(Context context, ViewGroup parent, BaseRecyclerAdapter adapter, int viewType) {

        super(context, parent, adapter, viewType, R.layout.recycler_item_add_photo);
    }

    @Override
    public void initView(View view) {
        photoView = view.findViewById(R.id.iv);
        deleteView = view.findViewById(R.id.lp_del_iv);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.removeItem(item);
            }
        });
    }

    @Override
    public void bindData(Object data, int position) {

        // The check uses data.toString(), so every entry must be non-null; the branches below also
        // cast it to String.
        if (TextUtils.isEmpty(data.toString())) {
            ImageLoader.with(context).load(R.drawable.icon_add_photo).into(photoView);
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
            // Entries whose string contains "video" are loaded through ImageLoader; all others are
            // decoded directly by the ImageView with setImageURI.
            if (data.toString().contains("video")) {
                ImageLoader.with(context).load(Uri.parse((String) data)).into(photoView);
            } else
                photoView.setImageURI(Uri.parse((String) data));
        }
    }
}
