/*
 * Flips the elapsed-time label between visible and invisible on each run to make it blink; started
 * tracks the next state and changes only when the label exists.
 */
package com.mivorio.dev54199.app55936;

import android.view.View;

final class AudioToggleRunnable implements Runnable {
	private final Audio6952 audio;

	AudioToggleRunnable(final Audio6952 audio) {
		this.audio = audio;
	}

	@Override
	public void run() {
		if (audio.currentTimeView != null) {
			if (audio.started) {
				audio.currentTimeView.setVisibility(View.VISIBLE);
			} else {
				audio.currentTimeView.setVisibility(View.INVISIBLE);
			}
			audio.started = !audio.started;
		}
	}
}
