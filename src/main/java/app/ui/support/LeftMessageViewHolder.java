/*
 * Row for messages on the left side of a reply thread, covering both text and image records of
 * ReplyBean.RecordBean. bindData picks the text or image view by the record's type, then sets the
 * star count and the record's name. Tapping the image opens a dialog with the image loaded large,
 * and tapping that image closes it. Tapping the rating area opens a dialog with a rating bar. A
 * change there sends the rating through RatingAction; on reply it stores the star on the record
 * and refreshes the adapter so bindData redraws the row. The item is untyped and cast to
 * ReplyBean.RecordBean wherever it is read.
 */
package app.ui.support;

import app.action.BaseAction;
import app.action.BaseListAdapter;
import app.action.ItemViewHolder;
import app.action.RatingAction;

import app.image.loader.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltero.lqsdk.R;
import com.eltero.lqsdk.kr.krCustomerService.bean.ReplyBean;

public class LeftMessageViewHolder extends ItemViewHolder {
    public TextView messageView, timeView;
    public ImageView imageView;
    public RatingBar ratingBar;
    public RelativeLayout ratingLayout;
    public LeftMessageViewHolder(Context context, ViewGroup parent, BaseListAdapter adapter, int position, Object item) {
        super(context, parent, adapter, position, item);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.life, null);
        messageView = view.findViewById(R.id.left_msg_tv);
        ratingLayout = view.findViewById(R.id.left_rating_layout);
        // The rating bar is found inside ratingLayout, so the whole layout is the click target for
        // rating.
        ratingBar = ratingLayout.findViewById(R.id.left_time_ratingBar);
        // Despite its id, bindData fills this view with the record's name.
        timeView = view.findViewById(R.id.left_time_ratingTx);
        imageView = view.findViewById(R.id.left_msg_iv);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //이미지의 사이즈를 변경하는 로직
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rating_bar,null);
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                final ImageView imageView =  dialogView.findViewById(R.id.large_image);
                ImageLoader.with(context).load(((ReplyBean.RecordBean)item).getMsg()).into(imageView);
                dialog.setView(dialogView);
                // A transparent window background leaves only the inflated layout visible, without
                // the dialog's default frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling closes the dialog; the row's image view is separate and stays
                        // as it was.
                        dialog.cancel();
                    }
                });

            }
        });


        ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_rating_bar, null);
                final RatingBar ratingBar = view.findViewById(R.id.dialog_time_ratingBar);
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {

                        new RatingAction((Activity) context)
                                .rate(((ReplyBean.RecordBean)item).getID() + "", (int) rating)
                                .setCallback(new BaseAction.ValueCallback() {
                                    @Override
                                    public void onValue(Object value) {
                                        ((ReplyBean.RecordBean)item).setStar((int) rating);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                    }
                });
                dialog.setView(view);
                dialog.show();
            }
        });
        return view;
    }

    @Override
    public void bindData(Object item, int position) {
        ReplyBean.RecordBean data = (ReplyBean.RecordBean)item;
        // Any type other than "leftText", for example "leftImg", is drawn as an image, with msg
        // used as the image source.
        if (data.getType().equals("leftText")) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(data.getMsg());
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            ImageLoader.with(context).load(data.getMsg()).into(imageView);
        }
        // The int star goes straight to the bar, so a record with star 4 shows four filled stars.
        int star = data.getStar();
        ratingBar.setRating(star);
        timeView.setText(data.getName());
    }
}
