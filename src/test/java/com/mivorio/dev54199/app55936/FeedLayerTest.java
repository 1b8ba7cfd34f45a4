/*
 * Checks RssService and the database layer behind the content provider under Robolectric. Each
 * test puts feed XML on a local FeedServer and calls update, which runs the service on that URL
 * and blocks until its result receiver fires. The test then reads the stored channel and entry
 * rows back through the ContentResolver. The tests cover field mapping, link resolution, failed
 * downloads, re-downloads that add only new items, and how DatabaseHelper trims and upgrades an
 * existing database. A fresh server is made in start and stopped in stop, so no file map or port
 * is shared between tests.
 */
package com.mivorio.dev54199.app55936;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedLayerTest {
	private FeedServer server;
	private ContentResolver resolver;

	@Before
	public void start() throws Exception {
		server = new FeedServer();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Updates the feed at path as the feed loader asks RssService to, and waits until it has finished. */
	private void update(final String path) throws Exception {
		// An AtomicBoolean is used because a ResultReceiver built without a handler is called on
		// whichever thread sends the result, which need not be the test thread.
		final AtomicBoolean done = new AtomicBoolean();
		FeedServer.runService(new Intent(RuntimeEnvironment.getApplication(), RssService.class).setData(Uri.parse(server.url(path)))
			.putExtra(RssService.EXTRA_RECEIVER, new ResultReceiver(null) {
				@Override
				protected void onReceiveResult(final int resultCode, final Bundle resultData) {
					done.set(true);
				}
			}));
		// await also idles the main looper while it polls, so work the service posts there, such
		// as a toast, runs before the assertions; it fails the test after 20 seconds.
		FeedServer.await(done::get);
	}

	private Cursor entries() {
		// Rows are ordered by _id, that is by insertion order, so the first item of a first
		// download comes first and items added later come last.
		return resolver.query(EntryColumns.entriesUri, null, null, null, "_id");
	}

	private static String get(final Cursor cursor, final String column) {
		// getColumnIndexOrThrow makes a misspelt or absent column fail loudly instead of reading
		// column -1.
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	@Test
	public void updatingAFeedStoresItsChannelAndItems() throws Exception {
		// Item A gets a date with a +0200 offset and a thumbnail served from /t.png; item B has
		// neither.
		server.files.put("/t.png", FeedServer.png(400, 300));
		server.put("/feed", FeedServer.feed("", FeedServer.video("A", "Mon, 02 Jan 2012 10:00:00 +0200", server.url("/t.png")),
			FeedServer.video("B", null, null)));
		update("/feed");

		final Cursor channel = resolver.query(ChannelColumns.contentUri, null, null, null, null);
		assertTrue(channel.moveToFirst());
		// The channel is keyed by the URL it was fetched from.
		assertEquals(server.url("/feed"), get(channel, "link"));
		// Only the format is checked, because the value is the time of the run.
		assertTrue(get(channel, "last_update").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		final Cursor entry = entries();
		assertEquals(2, entry.getCount());
		entry.moveToFirst();
		// channel.getLong(0) takes the first column of the channel row as its id.
		assertEquals(channel.getLong(0), entry.getLong(entry.getColumnIndexOrThrow("channel_id")));
		assertEquals("A", get(entry, "title"));
		assertEquals("http://www.youtube.com/watch?v=A", get(entry, "link"));
		assertEquals("http://www.youtube.com/v/A", get(entry, "media_link"));
		// The description is the item's unescaped description followed by a space and the media
		// description; the summary is the same text with tags removed.
		assertEquals("<b>About A</b> More", get(entry, "description"));
		assertEquals("About A More", get(entry, "summary"));
		// 10:00 at +0200 is stored as 08:00, so dates are normalized to UTC in the form yyyy-MM-dd
		// HH:mm:ss.
		assertEquals("2012-01-02 08:00:00", get(entry, "pubdate"));
		// updated comes from yt:uploaded; the Z time 10:00:00.000 is stored without its
		// milliseconds.
		assertEquals("2012-01-01 10:00:00", get(entry, "updated"));
		// thumb keeps the source URL, while _data names the local file that holds the downloaded
		// image.
		assertEquals(server.url("/t.png"), get(entry, "thumb"));
		// 400 x 300 is sampled by 4, stored as a JPEG in the entry's file
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds only the stored image's dimensions are read, not its pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(get(entry, "_data"), options);
		// 400 / 4 = 100 and 300 / 4 = 75.
		assertEquals(100, options.outWidth);
		assertEquals(75, options.outHeight);
		// an item without a date takes its upload time
		entry.moveToNext();
		assertEquals("2012-01-01 10:00:00", get(entry, "pubdate"));
		// A missing thumbnail is stored as an empty string, not null.
		assertEquals("", get(entry, "thumb"));
	}

	@Test
	public void itemRulesForDescriptionBaseAndAtomLinks() throws Exception {
		// The channel's xml:base is an absolute feed URL, and items 1 and 4 add a relative base of
		// their own.
		server.put("/rules", FeedServer.feed(" xml:base='http://h.example/x/feed.xml'",
			"<item xml:base='/v/'><title>1</title><link>watch1</link><description/>"
				+ "<content:encoded><![CDATA[<p>Encoded</p>]]></content:encoded></item>",
			"<item><title>2</title><link>watch2</link><atom:link rel='alternate' type='text/html' href='http://h.example/a2'/>"
				+ "<atom:link rel='enclosure' type='video/mp4' href='http://h.example/a2.mp4'/></item>",
			"<item><title>3</title><atom:link rel='self' type='application/rss+xml' href='http://h.example/a3.rss'/>"
				+ "<atom:link href='http://h.example/a3'/></item>",
			"<item xml:base='/v/'><title>4</title><link>https://h.example/s4</link><media:content url='https://h.example/s4.mp4'/></item>"));
		update("/rules");

		final Cursor entry = entries();
		entry.moveToFirst();
		// watch1 resolves against the item base /v/ under the directory of the channel base,
		// giving the x/v/watch1 path.
		assertEquals("http://h.example/x/v/watch1", get(entry, "link"));
		// An empty description gives way to the content:encoded CDATA.
		assertEquals("<p>Encoded</p>", get(entry, "description"));
		// The summary is the encoded HTML with its tags stripped.
		assertEquals("Encoded", get(entry, "summary"));
		entry.moveToNext();
		// An atom:link with rel alternate and type text/html wins over <link>, and the enclosure
		// link is not used for it.
		assertEquals("http://h.example/a2", get(entry, "link"));
		entry.moveToNext();
		// With no <link>, the atom:link without a rel is taken and the rel='self' one is skipped.
		assertEquals("http://h.example/a3", get(entry, "link"));
		// an absolute link of the secure scheme is kept as it is, whatever the base
		entry.moveToNext();
		assertEquals("https://h.example/s4", get(entry, "link"));
		assertEquals("https://h.example/s4.mp4", get(entry, "media_link"));
	}

	@Test
	public void aFeedThatCantBeFetchedOrParsedShowsTheToastAndStoresNothing() throws Exception {
		// /html answers 200 with text that is not a feed, while /missing is absent from the map
		// and answers 404.
		server.put("/html", "<html><p>Not found");
		for (final String path : new String[] { "/missing", "/html" }) {
			// Resetting first means the latest toast can only come from this iteration's update.
			ShadowToast.reset();
			update(path);
			assertEquals("The feed could not be loaded.", ShadowToast.getTextOfLatestToast());
			assertEquals(0, entries().getCount());
			// No channel row is stored either, so a channel is only recorded once its feed has
			// been fetched and parsed.
			assertEquals(0, resolver.query(ChannelColumns.contentUri, null, null, null, null).getCount());
		}
	}

	@Test
	public void downloadingAgainAddsOnlyNewItems() throws Exception {
		server.put("/feed", FeedServer.feed("", FeedServer.video("A", null, null), FeedServer.video("B", null, null)));
		update("/feed");
		// The second fetch lists the new item C ahead of the known A and B.
		server.put("/feed", FeedServer.feed("", FeedServer.video("C", null, null), FeedServer.video("A", null, null),
			FeedServer.video("B", null, null)));
		update("/feed");

		final Cursor entry = entries();
		// Three rows, not five: A and B are recognised and not inserted again.
		assertEquals(3, entry.getCount());
		entry.moveToLast();
		// C was inserted last, so it has the highest _id.
		assertEquals("C", get(entry, "title"));
		// The same feed URL reuses the existing channel row.
		assertEquals(1, resolver.query(ChannelColumns.contentUri, null, null, null, null).getCount());
	}

	@Test
	public void openingTheDatabaseTrimsLargeChannelsAndUpgradesVersion1() throws Exception {
		final ContentValues values = new ContentValues();
		// Rows go straight in through the provider, so the trimming checked below is the helper's
		// work alone, not the service's.
		for (int channel = 1; channel <= 2; channel++) {
			values.clear();
			values.put("link", "http://h.example/" + channel);
			resolver.insert(ChannelColumns.contentUri, values);
			// channel 1 has 201 entries, channel 2 has 200
			for (int i = channel - 1; i <= 200; i++) {
				values.clear();
				values.put("channel_id", channel);
				values.put("title", "t" + i);
				values.put("link", "l" + i);
				// The counter is zero-padded to three digits (t5 gets 00:005), so string order of
				// pubdate matches insertion order.
				values.put("pubdate", String.format("2012-01-01 00:%03d", i));
				resolver.insert(EntryColumns.entriesUri, values);
			}
		}
		// of channel 1, t100 is the newest entry to go and t101 the oldest to stay
		final Cursor entry = entries();
		// Channel 1's rows are inserted first, with ids 1 to 201, so position 100 holds t100 and
		// position 101 holds t101.
		entry.moveToPosition(100);
		final File deletedFile = new File(get(entry, "_data"));
		entry.moveToNext();
		final File keptFile = new File(get(entry, "_data"));
		// Real files are created so the test can see whether trimming removes an entry's file
		// along with its row.
		assertTrue(deletedFile.createNewFile());
		assertTrue(keptFile.createNewFile());
		// Creating and closing a helper is all that happens here; the trimming below is expected
		// from that alone.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).close();
		// Channel 1 had 201 rows, more than 200, so only the newest 100 (t101 to t200) stay;
		// channel 2, with exactly 200, is untouched.
		assertEquals(100, resolver.query(EntryColumns.entriesUri, null, "channel_id=1", null, null).getCount());
		assertEquals(200, resolver.query(EntryColumns.entriesUri, null, "channel_id=2", null, null).getCount());
		// Deleting an entry also deletes its _data file, while a kept entry's file survives.
		assertFalse(deletedFile.exists());
		assertTrue(keptFile.isFile());

		// Deleting the database lets the helper meet a file with only the old schema built below.
		RuntimeEnvironment.getApplication().deleteDatabase("rssfeed.db");
		final SQLiteDatabase version1 = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("rssfeed.db"), null);
		// The version 1 tables have no media_link column and none of the other entry columns used
		// above.
		version1.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, link TEXT UNIQUE)");
		version1.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT)");
		version1.execSQL("INSERT INTO rssfeed_entry (channel_id, title) VALUES (1, 'kept')");
		// setVersion sets the file's user version, so the helper opens it as version 1 and
		// upgrades it.
		version1.setVersion(1);
		version1.close();
		final SQLiteDatabase upgraded = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Selecting media_link would throw if the upgrade had not added the column, and the kept
		// row shows its data survives.
		final Cursor row = upgraded.rawQuery("SELECT title, media_link FROM rssfeed_entry", null);
		assertTrue(row.moveToFirst());
		assertEquals("kept", row.getString(0));
		upgraded.close();
	}
}
