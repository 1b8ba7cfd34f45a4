/*
 * Passes the long-pressed row position to Youtube7102 and returns true, consuming the press so no
 * ordinary item click follows.
 */
package com.mivorio.dev54199.app55936;

import android.view.View;
import android.widget.AdapterView;

final class YoutubeListLongClickListener implements AdapterView.OnItemLongClickListener {
	private final Youtube7102 youtube;

	YoutubeListLongClickListener(final Youtube7102 youtube) {
		this.youtube = youtube;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> list, final View view, final int position, final long id) {
		this.youtube.handleItemLongClick(position);
		return true;
	}
}
