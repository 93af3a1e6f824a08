/*
 * Row for messages on the right side of a reply thread, with no rating area. bindData shows
 * "rightText" records as text. It treats any other type as an image URL, loads it into the row
 * and, through showLargeImage, attaches a click listener that opens the image in a dialog. Tapping
 * the large image closes the dialog again.
 */
package app.ui.support;

import app.action.BaseListAdapter;
import app.action.ItemViewHolder;

import app.image.loader.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltero.lqsdk.R;
import com.eltero.lqsdk.kr.krCustomerService.bean.ReplyBean;

public class RightMessageViewHolder extends ItemViewHolder {
    public TextView messageView;
    public ImageView imageView;

    public RightMessageViewHolder(Context context, ViewGroup parent, BaseListAdapter adapter, int position, Object item) {
        super(context, parent, adapter, position, item);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.right, null);
        imageView = view.findViewById(R.id.right_msg_iv);
        messageView = view.findViewById(R.id.right_msg_tv);
        return view;
    }

    @Override
    public void bindData(Object item, int position) {
        ReplyBean.RecordBean data = (ReplyBean.RecordBean)item;
        // Text rows hide the image view; every other type hides the text view and uses msg as an
        // image URL.
        if (data.getType().equals("rightText")) {
            messageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            messageView.setText(data.getMsg());
        } else {
            imageView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            ImageLoader.with(context).load(data.getMsg()).into(imageView);
            // The listener is set on each image bind with the current URL, so a reused row opens
            // the image it now shows.
            showLargeImage(imageView, data.getMsg());
        }

    }

    /**
     * Opens dialog_photo with the URL loaded into its large image over a transparent window
     * background. The inner imageView hides the parameter, so the cancel listener is attached to
     * the dialog's image, not the row's.
     */
    public final void showLargeImage(ImageView imageView, final String url) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_photo,null);
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                final ImageView imageView =  dialogView.findViewById(R.id.large_image);
                ImageLoader.with(context).load(url).into(imageView);
                dialog.setView(dialogView);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

            }
        });
    }
}
