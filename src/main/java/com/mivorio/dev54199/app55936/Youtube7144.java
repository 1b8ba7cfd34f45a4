/*
 * Once the base activity setup has run, hands setupFeed this screen's feed URL resource and its
 * search versions of the refresh, menu and long-click handlers.
 */
package com.mivorio.dev54199.app55936;

import android.os.Bundle;

/**
 * The video search section: the videos that a YouTube search finds, newest first.
 */
public class Youtube7144 extends FeedListActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupFeed(R.string.Youtube7144_feed_url, new YoutubeSearchCallback(this), new YoutubeSearchMenuListener(this),
			new YoutubeSearchLongClickListener(this));
	}
}
