/*
 * Lets the user scrub the current track: seek bar drags become service seeks and update the
 * elapsed-time label.
 */
package com.mivorio.dev54199.app55936;

import android.widget.SeekBar;

final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final Audio6952 audio;

	AudioSeekBarListener(final Audio6952 audio) {
		this.audio = audio;
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// Programmatic setProgress calls, such as those from the progress runnable, arrive with
		// fromUser false and are not sent back as seeks.
		if (fromUser && audio.audioService != null) {
			audio.audioService.seekTo(progress);
			// update current time text
			audio.setCurrentTimeText(Audio6952.formatTime(progress));
		}
	}
}
