/*
 * Puts entry thumbnails into image views. A cached bitmap shows at once; otherwise a default image
 * shows, and an ImageLoadTask set as the view's tag loads the thumbnail by the entry's Uri. The
 * cache is a static map keyed by the Uri's string, which cacheBitmap fills.
 */
package com.mivorio.dev54199.app55936;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Shows the entries' thumbnails: each is loaded from its entry's Uri through ImageLoadTask, and
 * kept, by that Uri, for the rows that show it again.
 */
final class ImageLoader {
	/**
	 * Shared by every ImageLoader, so a thumbnail loaded for one list shows at once in another.
	 */
	private static final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	final Context context;

	ImageLoader(final Context context) {
		this.context = context;
	}

	static void cacheBitmap(final String uri, final Bitmap bitmap) {
		bitmaps.put(uri, bitmap);
	}

	/**
	 * Shows the thumbnail of an entry in the view, and rss_feed_default where it has none or until
	 * it is loaded.
	 * @param uri the entry's Uri.
	 * @param hasThumb whether the entry has a thumbnail.
	 * @param view the view to show it in.
	 */
	void load(final Uri uri, final boolean hasThumb, final ImageView view) {
		// Entries without a thumbnail skip the cache.
		final Bitmap bitmap = hasThumb ? bitmaps.get(uri.toString()) : null;
		// a task still loading for an earlier entry of this view no longer shows its image here
		view.setTag(null);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(R.drawable.rss_feed_default);
		// Entries without a thumbnail start no task and keep the default image.
		if (hasThumb) {
			final ImageLoadTask task = new ImageLoadTask(this, view);
			view.setTag(task);
			task.execute(uri);
		}
	}
}
