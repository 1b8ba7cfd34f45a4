/*
 * Once the base activity setup has run, hands setupFeed this screen's feed URL resource and its
 * list versions of the refresh, menu and long-click handlers.
 */
package com.mivorio.dev54199.app55936;

import android.os.Bundle;

/**
 * The channel videos section: the videos of a YouTube channel, newest first.
 */
public class Youtube7102 extends FeedListActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupFeed(R.string.Youtube7102_feed_url, new YoutubeListCallback(this), new YoutubeListMenuListener(this),
			new YoutubeListLongClickListener(this));
	}
}
