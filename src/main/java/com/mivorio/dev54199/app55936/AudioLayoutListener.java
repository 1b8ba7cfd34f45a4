/*
 * Decides once, after layout, whether the playlist is long enough for a footer ad. It divides the
 * list's measured height by the theme's preferred list item height to count visible rows, then
 * asks the Audio6952 activity to add the footer.
 */
package com.mivorio.dev54199.app55936;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

final class AudioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final Audio6952 audio;

	AudioLayoutListener(final Audio6952 audio) {
		this.audio = audio;
	}

	@Override
	public void onGlobalLayout() {
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		if (audio.playlist != null) {
			audio.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			final TypedValue typedValue = new TypedValue();
			audio.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
			final int listItemHeight = (int) typedValue.getDimension(displayMetrics);
			if (listItemHeight > 0) {
				// Example: an 800 px list with 64 px items shows 12, so the footer ad needs more
				// than 18 tracks.
				final int numberOnScreen = audio.getListView().getMeasuredHeight() / listItemHeight;
				if (audio.playlist.getCount() > 5 && audio.playlist.getCount() > numberOnScreen * 1.5) {
					audio.addAdFooter();
				}
			}
			// Removed only once a playlist exists, so layout passes without one keep the listener
			// for a later try.
			audio.getListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
