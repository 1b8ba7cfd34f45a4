/*
 * Refreshes the Audio6952 seek bar and elapsed-time label from the bound audio service's position.
 * It reposts itself every second while the service reports playing, so the loop ends once playback
 * stops.
 */
package com.mivorio.dev54199.app55936;

final class AudioProgressRunnable implements Runnable {
	private final Audio6952 audio;

	AudioProgressRunnable(final Audio6952 audio) {
		this.audio = audio;
	}

	@Override
	public void run() {
		// Does nothing until both the seek bar and the service exist, so an early post before
		// binding is harmless.
		if (audio.seekBar != null && audio.audioService != null) {
			final int trackPosition = audio.audioService.getCurrentPosition();
			if (trackPosition != -1) {
				audio.seekBar.setProgress(trackPosition);
				audio.setCurrentTimeText(Audio6952.formatTime(trackPosition));
			} else {
				// position unknown
				audio.seekBar.setProgress(trackPosition);
				audio.setCurrentTimeText("0:00");
			}
			// keep updating every second while playing
			if (audio.audioService.isPlaying()) {
				audio.seekBar.postDelayed(audio.progressRunnable, 1000);
			}
		}
	}
}
