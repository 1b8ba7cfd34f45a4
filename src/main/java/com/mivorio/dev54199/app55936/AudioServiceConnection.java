/*
 * Completes binding between the Audio6952 activity and the audio service. On connect it stores the
 * service, refreshes playback views and the paused state, reconciles the playlist, then updates
 * mode indicators; on disconnect it only clears the bound flag.
 */
package com.mivorio.dev54199.app55936;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection {
	private final Audio6952 audio;

	AudioServiceConnection(final Audio6952 audio) {
		this.audio = audio;
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder binderBase) {
		final AudioServiceBinder binder = (AudioServiceBinder) binderBase;
		audio.audioService = binder.getService();
		audio.serviceBound = true;
		audio.refreshPlaybackViews();
		if (audio.audioService != null && audio.audioService.playbackState == PlaybackState.Paused) {
			audio.showPausedState();
		}
		// sync the playlist with the service
		if (audio.playlist != null) {
			final Playlist playlist = audio.audioService.getPlaylist();
			// An empty service takes the activity's playlist. A matching one already in the
			// service replaces the activity's copy and its adapter's. A non-matching one leaves
			// both unchanged.
			if (playlist == null || playlist.getCount() == 0) {
				audio.audioService.setPlaylist(audio.playlist);
			} else if (audio.playlist.matches(playlist)) {
				audio.playlist = playlist;
				((PlaylistAdapter) audio.getListAdapter()).setPlaylist(playlist);
			}
		}
		audio.updateModeIndicators();
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
		audio.serviceBound = false;
	}

}
