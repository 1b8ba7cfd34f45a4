/*
 * Drives the two feed list sections, Youtube7102 on the CHANNEL path and Youtube7144 on the SEARCH
 * path. With the server set as proxy, their feed and thumbnail URLs reach the test files. Opening
 * a section records an RssService start that does not run on its own. download runs that service
 * and waits until the list shows the expected number of rows. The tests then read the rows' views
 * for order, text, thumbnails, refresh, long press and failure.
 */
package com.mivorio.dev54199.app55936;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoutubeSectionsTest {
	// the paths of the sections' feed URLs, reached through the test server as proxy
	private static final String CHANNEL = "/feeds/base/users/examplechannel/uploads";
	private static final String SEARCH = "/feeds/base/videos";
	private FeedServer server;
	private final Application application = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		server = new FeedServer();
		// The proxy lets the sections' own absolute URLs reach this server, so only their paths
		// select the files.
		server.proxy(true);
		// Only item A has a thumbnail, served at 400 x 300.
		server.files.put("/vi/A/0.jpg", FeedServer.png(400, 300));
	}

	@After
	public void stop() {
		server.stop();
	}

	private static String video(final String id, final String pubDate) {
		return FeedServer.video(id, pubDate, id.equals("A") ? "http://i.ytimg.com/vi/A/0.jpg" : null);
	}

	/** Runs the download that the section started, until its list shows the given number of rows. */
	private void download(final FeedListActivity section, final int rows) throws Exception {
		// getNextStartedService removes the intent the section started, so each download consumes
		// one service start.
		FeedServer.runService(shadowOf(application).getNextStartedService());
		// The child count is the number of rows laid out.
		FeedServer.await(() -> section.getListView().getChildCount() == rows);
	}

	private static String text(final ListView list, final int row, final int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static int thumbWidth(final ListView list, final int row) {
		final ImageView thumb = (ImageView) list.getChildAt(row).findViewById(R.id.item_thumb);
		// The width is that of the bitmap actually shown in the row.
		return ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void eachSectionListsItsFeedNewestFirstWithThumbnails() throws Exception {
		// B is newer than A, and C has no date, so it takes the fixed upload time, which is older
		// than both.
		server.put(CHANNEL, FeedServer.feed("", video("A", "Mon, 02 Jan 2012 10:00:00 GMT"),
			video("B", "Tue, 03 Jan 2012 10:00:00 GMT"), video("C", null)));
		server.put(SEARCH, FeedServer.feed("", video("S", null)));
		final Youtube7102 channel = Robolectric.setupActivity(Youtube7102.class);
		download(channel, 3);
		final ListView list = channel.getListView();
		// the thumbnail loads after the row shows
		FeedServer.await(() -> list.getChildAt(1).findViewById(R.id.item_thumb).getTag() == null);
		// Rows are ordered newest first: B, then A, then C.
		assertEquals("B", text(list, 0, R.id.item_title));
		assertEquals("About B More", text(list, 0, R.id.item_summary));
		// B has no thumbnail, so its image is 48 px wide, unlike the 100 px of A's 400 px image
		// sampled by 4.
		assertEquals(48, thumbWidth(list, 0));
		assertEquals("A", text(list, 1, R.id.item_title));
		assertEquals(100, thumbWidth(list, 1));
		assertEquals("C", text(list, 2, R.id.item_title));

		final Youtube7144 search = Robolectric.setupActivity(Youtube7144.class);
		download(search, 1);
		assertEquals("S", text(search.getListView(), 0, R.id.item_title));
	}

	@Test
	public void theRefreshItemDownloadsTheFeedAgain() throws Exception {
		server.put(CHANNEL, FeedServer.feed("", video("A", null)));
		final Youtube7102 channel = Robolectric.setupActivity(Youtube7102.class);
		download(channel, 1);
		// N is newer than A, so after the refresh it becomes the first row.
		server.put(CHANNEL, FeedServer.feed("", video("N", "Tue, 03 Jan 2012 10:00:00 GMT"), video("A", null)));
		// Refresh starts the service again, and the second download call runs it.
		channel.findViewById(R.id.item_refresh).performClick();
		download(channel, 2);
		assertEquals("N", text(channel.getListView(), 0, R.id.item_title));
		// the service's callback shows the stored feed without downloading again
		assertNull(shadowOf(application).getNextStartedService());
	}

	@Test
	public void aLongPressOpensTheVideosLink() throws Exception {
		server.put(SEARCH, FeedServer.feed("", video("A", "Mon, 02 Jan 2012 10:00:00 GMT"), video("B", null)));
		final Youtube7144 search = Robolectric.setupActivity(Youtube7144.class);
		download(search, 2);
		final ListView list = search.getListView();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		final Intent view = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.youtube.com/watch?v=B", view.getDataString());
	}

	@Test
	public void aFailedDownloadShowsTheToastAndKeepsTheList() throws Exception {
		server.put(CHANNEL, FeedServer.feed("", video("A", null)));
		final Youtube7102 channel = Robolectric.setupActivity(Youtube7102.class);
		download(channel, 1);
		// Removing the file makes the next fetch answer 404.
		server.files.remove(CHANNEL);
		channel.findViewById(R.id.item_refresh).performClick();
		FeedServer.runService(shadowOf(application).getNextStartedService());
		FeedServer.await(() -> "The feed could not be loaded.".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the list still holds the row stored by the earlier download.
		assertEquals(1, channel.getListView().getChildCount());
		assertEquals("A", text(channel.getListView(), 0, R.id.item_title));
	}
}
