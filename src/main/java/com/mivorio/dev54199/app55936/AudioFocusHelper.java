/*
 * Wraps the system AudioManager for one AudioService. A request asks for full, lasting focus on a
 * stream and registers this object as the listener, and every later focus change rewrites the
 * service's audioFocus field directly. abandonFocus passes the same listener, so it gives up the
 * focus that this helper asked for.
 */
package com.mivorio.dev54199.app55936;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and gives up the audio focus for the playback service, and tells it when the focus is
 * gained or lost.
 */
final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	private final AudioService service;
	private final AudioManager audioManager;

	AudioFocusHelper(final AudioService service) {
		this.service = service;
		audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * @return true if the focus was granted for the stream.
	 */
	boolean requestFocus(final int streamType) {
		// Only AUDIOFOCUS_REQUEST_GRANTED counts; any other result returns false and the service
		// keeps NoFocus.
		return audioManager.requestAudioFocus(this, streamType, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	void abandonFocus() {
		audioManager.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(final int focusChange) {
		// Gains are positive and losses negative; after a loss the next play asks again.
		service.audioFocus = focusChange > 0 ? AudioFocus.Focused : AudioFocus.NoFocus;
	}
}
