/*
 * Menu action for Youtube7102: resets its feed loader when one exists, then refreshes with true,
 * and always reports the click handled.
 */
package com.mivorio.dev54199.app55936;

import android.view.MenuItem;

final class YoutubeListMenuListener implements MenuItem.OnMenuItemClickListener {
	private final Youtube7102 youtube;

	YoutubeListMenuListener(final Youtube7102 youtube) {
		this.youtube = youtube;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		if (this.youtube.feedLoader != null) {
			this.youtube.feedLoader.reset();
		}
		this.youtube.refresh(true);
		return true;
	}
}
