/*
 * Holds the settings for a new Playlist, and each setter returns the same builder so calls can be
 * chained. The modes start as SEQUENTIAL and OFF. The path and the refresh policy stay null until
 * they are set.
 */
package com.mivorio.dev54199.app55936;

import android.content.Context;

/**
 * Collects what a Playlist is made from: the asset that lists its tracks, when to read it, and
 * its starting modes.
 */
final class PlaylistBuilder {
	/**
	 * Package-private, so code in this package reads these fields directly without getters.
	 */
	Context context;
	String playlistPath;
	RefreshPolicy refreshPolicy;
	PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
	RepeatMode repeatMode = RepeatMode.OFF;

	PlaylistBuilder(final Context context) {
		this.context = context;
	}

	PlaylistBuilder setPlaylistPath(final String playlistPath) {
		this.playlistPath = playlistPath;
		return this;
	}

	PlaylistBuilder setContext(final Context context) {
		this.context = context;
		return this;
	}

	PlaylistBuilder setRefreshPolicy(final RefreshPolicy refreshPolicy) {
		this.refreshPolicy = refreshPolicy;
		return this;
	}

	PlaylistBuilder setPlaylistMode(final PlaylistMode playlistMode) {
		this.playlistMode = playlistMode;
		return this;
	}

	PlaylistBuilder setRepeatMode(final RepeatMode repeatMode) {
		this.repeatMode = repeatMode;
		return this;
	}
}
