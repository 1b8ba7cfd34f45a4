/*
 * Feeds a list view from a Playlist, with one simple_list_item_2 row per track. The first line of
 * each row holds the title. The second line holds the player's state name, but only on the current
 * track. Passing a new playlist to setPlaylist redraws every row.
 */
package com.mivorio.dev54199.app55936;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of a playlist: each track's title, and under the current track the player's state.
 */
final class PlaylistAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Not final, because setPlaylist replaces it; every count, item and row reads whichever
	 * playlist is current.
	 */
	private Playlist playlist;

	PlaylistAdapter(final Context context, final Playlist playlist) {
		inflater = LayoutInflater.from(context);
		this.playlist = playlist;
	}

	void setPlaylist(final Playlist playlist) {
		this.playlist = playlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return playlist.getCount();
	}

	@Override
	public Object getItem(final int position) {
		return playlist.getItem(position);
	}

	@Override
	public long getItemId(final int position) {
		// Ids are positions, so an id points to a different track once the playlist changes.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Reuses a recycled row when the list offers one; both text views are rewritten below, so
		// no text from an old track survives.
		final View row = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		((TextView) row.findViewById(android.R.id.text1)).setText(playlist.getItem(position).title);
		final PlaybackState state = playlist.getPlayerState();
		// A stopped player marks no row.
		((TextView) row.findViewById(android.R.id.text2)).setText(
			position == playlist.getCurrentTrack() && state != PlaybackState.Stopped ? state.name() : "");
		return row;
	}
}
