/*
 * Returns Glide's request manager for the context, so image requests follow that context's
 * lifecycle.
 */
package app.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载: with(context).load(..).into(imageView), handed on to Glide.
 */
public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
