/*
 * Runs one feed refresh per intent on the IntentService worker thread. It finds or creates the
 * channel row by the feed URL, lets FeedParser store the entries, then stamps last_update. The
 * added flag marks a channel created during this run, so on failure only such a channel is rolled
 * back.
 */
package com.mivorio.dev54199.app55936;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the feed whose URL is the intent's data, stores it through RSSFeedProvider and records
 * its channel's last_update. The ResultReceiver in the intent's receiver extra is told when the
 * service has finished. A failed download or parse shows a toast, and leaves nothing stored of a
 * feed that was new.
 */
public final class RssService extends IntentService {
	static final String EXTRA_RECEIVER = "receiver";
	/**
	 * A toast must be shown from the main thread, so failures post one through this handler.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public RssService() {
		super("RssService");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final String url = intent.getDataString();
		final ContentResolver resolver = getContentResolver();
		long channelId = -1;
		boolean added = false;
		try {
			// The stream opens before any row is written, so an unreachable URL changes nothing.
			final InputStream input = new URL(url).openStream();
			try {
				final Cursor channel = resolver.query(ChannelColumns.contentUri, new String[] { "_id" }, "link=?", new String[] { url }, null);
				channelId = channel.moveToFirst() ? channel.getLong(0) : -1;
				channel.close();
				if (channelId == -1) {
					final ContentValues values = new ContentValues();
					values.put("link", url);
					channelId = ContentUris.parseId(resolver.insert(ChannelColumns.contentUri, values));
					added = true;
				}
				new FeedParser(resolver, channelId).parse(input);
			} finally {
				input.close();
			}
			final ContentValues values = new ContentValues();
			values.put("last_update", DateUtils.getDefaultDate());
			// Reached only when both opening and parsing succeeded, so a failed run leaves
			// last_update as it was.
			resolver.update(ContentUris.withAppendedId(ChannelColumns.contentUri, channelId), values, null, null);
		} catch (final Exception e) {
			// A channel that already existed is not rolled back: it keeps any entries the parser
			// stored before the failure.
			if (added) {
				resolver.delete(EntryColumns.entriesUri, "channel_id=?", new String[] { String.valueOf(channelId) });
				resolver.delete(ContentUris.withAppendedId(ChannelColumns.contentUri, channelId), null, null);
			}
			handler.post(new ToastRunnable(this, getString(R.string.feed_error)));
		}
		((ResultReceiver) intent.getParcelableExtra(EXTRA_RECEIVER)).send(0, null);
	}
}
