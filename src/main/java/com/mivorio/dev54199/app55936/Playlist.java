/*
 * Holds the tracks read from an asset, the current track's index and a separate play order that
 * move walks through. The constructor reads the asset only under the AUTOMATIC refresh policy. It
 * sets the mode afterwards, because setPlaylistMode builds the order from the items present. The
 * repeat mode and the player state are stored here for the service and the screens to share.
 */
package com.mivorio.dev54199.app55936;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tracks of a playlist asset, the current track, the order they play in and the player's
 * state. The asset holds one track a line: its title, a space and its URL.
 */
final class Playlist {
	private final String path;
	private final List<AudioItem> items = new ArrayList<AudioItem>();
	/** Track indices in play order: in sequence, or shuffled. */
	private final List<Integer> order = new ArrayList<Integer>();
	private PlaylistMode playlistMode;
	private RepeatMode repeatMode;
	private PlaybackState playerState = PlaybackState.Stopped;
	/**
	 * An index into items, not into order; it starts at 0, and setCurrentTrack takes any value
	 * without a check.
	 */
	private int currentTrack;

	Playlist(final PlaylistBuilder builder) {
		path = builder.playlistPath;
		repeatMode = builder.repeatMode;
		// Other policies leave the list empty, so getCount is 0 and move always returns false.
		if (builder.refreshPolicy == RefreshPolicy.AUTOMATIC) {
			read(builder);
		}
		// This comes after read, so the order covers every track just loaded.
		setPlaylistMode(builder.playlistMode);
	}

	private void read(final PlaylistBuilder builder) {
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(builder.context.getAssets().open(path), "UTF-8"));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					// The last space splits the line, so titles may hold spaces: "Song One u"
					// gives the title "Song One" and the URL "u". A line with no space, or whose
					// only space comes first, is skipped.
					final int space = line.lastIndexOf(' ');
					if (space > 0) {
						items.add(new AudioItem(line.substring(0, space), line.substring(space + 1)));
					}
				}
			} finally {
				reader.close();
			}
		} catch (final IOException e) {
			// A missing or unreadable asset is logged, and any lines read before the failure stay
			// in the list.
			Log.w("Playlist", "Cannot read " + path, e);
		}
	}

	/**
	 * @return true if the other playlist was made from the same asset.
	 */
	boolean matches(final Playlist other) {
		// Only the asset paths are compared; mode, position and state are ignored.
		return path.equals(other.path);
	}

	int getCount() {
		return items.size();
	}

	/**
	 * @return the track at the index, or null past either end.
	 */
	AudioItem getItem(final int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	int getCurrentTrack() {
		return currentTrack;
	}

	void setCurrentTrack(final int currentTrack) {
		this.currentTrack = currentTrack;
	}

	/**
	 * Moves the current track by delta places in play order.
	 * @param wrap whether to go round past either end.
	 * @return false, without moving, when past an end and not wrapping.
	 */
	boolean move(final int delta, final boolean wrap) {
		final int count = order.size();
		// indexOf gives -1 when currentTrack is not in the order, so a delta of 1 lands on
		// position 0, the first track in play order.
		final int position = order.indexOf(currentTrack) + delta;
		// An empty order always fails, even when wrapping, which also keeps the modulo below from
		// dividing by zero.
		if (count == 0 || !wrap && (position < 0 || position >= count)) {
			return false;
		}
		// The double modulo keeps the index non-negative: with 3 tracks, position -1 gives (-1 % 3
		// + 3) % 3 = 2, and position 3 gives 0.
		currentTrack = order.get((position % count + count) % count);
		return true;
	}

	PlaylistMode getPlaylistMode() {
		return playlistMode;
	}

	/**
	 * Sets the mode and lays out the play order anew: in sequence, or shuffled.
	 */
	void setPlaylistMode(final PlaylistMode playlistMode) {
		this.playlistMode = playlistMode;
		// The order is rebuilt from scratch, so every call, even with the same SHUFFLE mode,
		// shuffles again; currentTrack keeps its index.
		order.clear();
		for (int i = 0; i < items.size(); i++) {
			order.add(i);
		}
		if (playlistMode == PlaylistMode.SHUFFLE) {
			Collections.shuffle(order);
		}
	}

	RepeatMode getRepeatMode() {
		return repeatMode;
	}

	void setRepeatMode(final RepeatMode repeatMode) {
		this.repeatMode = repeatMode;
	}

	PlaybackState getPlayerState() {
		return playerState;
	}

	void setPlayerState(final PlaybackState playerState) {
		this.playerState = playerState;
	}
}
