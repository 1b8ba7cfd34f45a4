/*
 * Shared setup for the feed sections. setupFeed builds the layout, the action bar with a refresh
 * item, the list adapter and a FeedLoader for the section's URL, then shows the stored entries and
 * starts one download. refresh queries the entries whose channel link equals that URL and swaps
 * the new cursor into the adapter. Subclasses must call setupFeed first, because refresh and
 * handleItemLongClick use the adapter and the feedLoader that it creates.
 */
package com.mivorio.dev54199.app55936;

import android.app.ListActivity;
import android.database.Cursor;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.markupartist.android.widget.ActionBar;

/**
 * A section that lists the stored entries of its feed, newest first, and has the feed downloaded by
 * RssService; the base of the YouTube sections.
 */
abstract class FeedListActivity extends ListActivity {

	/**
	 * Null until setupFeed runs; refresh reads its URL, so refresh must not be called before then.
	 */
	FeedLoader feedLoader;

	/**
	 * Sets up the action bar with its refresh item, and the list, then shows the feed.
	 * @param urlId the string resource of the section's feed URL.
	 * @param callback told when the feed service has finished.
	 * @param refreshListener the refresh item's listener.
	 * @param longClickListener told of a long press on a row.
	 */
	final void setupFeed(final int urlId, final RefreshCallback callback, final MenuItem.OnMenuItemClickListener refreshListener,
		final AdapterView.OnItemLongClickListener longClickListener) {
		setContentView(R.layout.youtube_list);
		final int sectionId = ActivityHelper.getActivityIndex(this);
		ActivityHelper.setupActionBar(this, sectionId, MivorioDashboardActivity.shouldShowHome(this));
		final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		final com.markupartist.android.widget.e refreshItem = actionBar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);
		refreshItem.a(refreshListener);
		actionBar.a(refreshItem);

		// The adapter is set before the loader is made and before refresh, which swaps its cursor
		// into this adapter.
		setListAdapter(new FeedAdapter(this));
		getListView().setOnItemLongClickListener(longClickListener);
		feedLoader = new FeedLoader(this, getString(urlId), callback);
		// true starts the first download; refresh(false) only queries again.
		refresh(true);
		ActivityHelper.trackActivity(this, sectionId);
	}

	/**
	 * Shows the stored entries of the section's feed.
	 * @param load whether the feed loader is to download the feed, which it does once until reset.
	 */
	void refresh(final boolean load) {
		((CursorAdapter) getListAdapter()).changeCursor(getContentResolver().query(EntryColumns.entriesListUri, null,
			"channel_id=(SELECT _id FROM rssfeed_channel WHERE link=?)", new String[] { feedLoader.url }, null));
		// The query runs before any download starts, so the list first shows what is already
		// stored. Entries match through the channel whose link equals the feed URL, and none show
		// until that channel exists.
		if (load) {
			feedLoader.load();
		}
	}

	/**
	 * Opens the link of the entry at the position in the browser.
	 */
	void handleItemLongClick(final int position) {
		// A CursorAdapter's item is its cursor moved to that row, so the link is read from the
		// pressed entry.
		final Cursor cursor = (Cursor) getListAdapter().getItem(position);
		BrowserLauncher.openUrl(this, cursor.getString(cursor.getColumnIndex("link")));
	}
}
