/*
 * Acts as both the ResultReceiver that RssService answers and the Runnable that hands that answer
 * on. load starts the service with this object as its receiver extra. onReceiveResult posts this
 * object to a Handler made on the constructing thread, and run calls the callback. The started
 * flag allows one download until reset, and the result code and data are ignored.
 */
package com.mivorio.dev54199.app55936;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Has RssService download one section's feed, once until reset, and passes the service's finish on
 * to the section's RefreshCallback on the main thread, whichever thread the service tells it on.
 */
final class FeedLoader extends ResultReceiver implements Runnable {
	final String url;
	/**
	 * Created with the loader, so it posts to the looper of the thread that built it.
	 */
	private final Handler handler = new Handler();
	private final Context context;
	private final RefreshCallback callback;
	private boolean started = false;

	FeedLoader(final Context context, final String url, final RefreshCallback callback) {
		// With a null handler, results arrive on whatever thread sends them, which is why the own
		// Handler moves them.
		super(null);
		this.context = context;
		this.url = url;
		this.callback = callback;
	}

	/**
	 * Starts the download, unless one was started since the last reset.
	 */
	void load() {
		if (!started) {
			started = true;
			context.startService(new Intent(context, RssService.class).setData(Uri.parse(url)).putExtra(RssService.EXTRA_RECEIVER, this));
		}
	}

	/**
	 * Makes the next load download again.
	 */
	void reset() {
		started = false;
	}

	@Override
	protected void onReceiveResult(final int resultCode, final Bundle resultData) {
		handler.post(this);
	}

	@Override
	public void run() {
		callback.onRefresh();
	}
}
