package app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.network.base.BaseRequest;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.eltero.lqsdk.api.ILPFacebookShareListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class FacebookShareHelper extends BaseRequest {

	/**
	 * 分享图片
	 */
	public void shareImage(Activity activity, String filePath, ShareDialog shareDialog, ILPFacebookShareListener listener) {

		// load bitmap
		Bitmap bitmap = loadBitmap(filePath, listener);
		// The listener has heard the error: there is nothing to share, so the screen closes.
		if (bitmap == null) {
			activity.finish();
			return;
		}

		// share bitmap
		SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
		SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
		ShareDialog.show(activity, content);
	}

	/**
	 * 分享链接
	 */
	public void shareLink(Activity activity, String url, ShareDialog shareDialog) {

		ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();

		// Calls the static show method; the shareDialog argument is not used for the link.
		ShareDialog.show(activity, content);
	}

	/**
	 * Returns null when the file is missing (reporting "file not exists" to the listener if one is
	 * given) or cannot be read or decoded (reporting "file not decoded").
	 */
	public Bitmap loadBitmap(String path, ILPFacebookShareListener listener) {

		File file = new File(path);
		if (!file.exists()) {
			if (listener != null) listener.onError("file not exists");
			return null;
		}
		Bitmap bitmap;
		// The whole file is read into this buffer and decoded.
		byte[] buffer = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
			in.readFully(buffer);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Asks the decoder for 4 bytes per pixel, so a 1000×1000 image takes about 4 MB.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		if (bitmap == null && listener != null) listener.onError("file not decoded");
		return bitmap;
	}

}
