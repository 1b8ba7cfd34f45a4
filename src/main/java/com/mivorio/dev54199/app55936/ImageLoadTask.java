/*
 * Decodes a bitmap from a content URI in the background and adds it to ImageLoader's cache under
 * the URI string. It then shows the bitmap in the target ImageView, or the default feed image when
 * decoding failed. The view is updated only if its tag still points to this task.
 */
package com.mivorio.dev54199.app55936;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

final class ImageLoadTask
  extends AsyncTask<Uri, Integer, Bitmap>
{
  private Uri uri;
  final ImageLoader loader;
  private final WeakReference<ImageView> viewRef;
  
  public ImageLoadTask(ImageLoader loader, ImageView imageView)
  {
    this.loader = loader;
    this.viewRef = new WeakReference<ImageView>(imageView);
  }
  
  private Bitmap downloadBitmap(Uri... uris)
  {
    // Only the first URI is used; any others are ignored.
    Uri sourceUri = uris[0];
    // Kept so onPostExecute, which gets only the bitmap, can use the URI string as the cache key.
    this.uri = sourceUri;
    Bitmap bitmap = null;
    try
    {
      InputStream input = this.loader.context.getContentResolver().openInputStream(sourceUri);
      BufferedInputStream bufferedInput = new BufferedInputStream(input, 4096);
      bitmap = BitmapFactory.decodeStream(bufferedInput);
      bufferedInput.close();
      input.close();
      return bitmap;
    }
    catch (Exception e) {}
    return bitmap;
  }
  
  protected final Bitmap doInBackground(Uri[] uris)
  {
    return this.downloadBitmap(uris);
  }
  
  protected final void onPostExecute(Bitmap bitmap)
  {
    if (bitmap != null)
    {
      // The bitmap is cached even if the view is gone, so a later request can reuse it.
      ImageLoader.cacheBitmap(this.uri.toString(), bitmap);
    }
    if (this.viewRef == null) {
      return;
    }
    ImageView imageView = this.viewRef.get();
    // only touch the view if it is still waiting for this task
    if ((imageView == null) || (this != imageView.getTag())) {
      return;
    }
    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
    } else {
      imageView.setImageResource(R.drawable.rss_feed_default);
    }
    // Clearing the tag marks the view as no longer waiting for a task.
    imageView.setTag(null);
  }
}
