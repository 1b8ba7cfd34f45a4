/*
 * Binds rows of the entries cursor to youtube_row views. newView finds the title, summary and
 * thumbnail views once and keeps them in an ItemViewHolder set as the view's tag. bindView then
 * fills them from the title, summary and thumb columns. The thumbnail is handed to ImageLoader
 * under the entry's content Uri, built from the _id column.
 */
package com.mivorio.dev54199.app55936;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

/**
 * Shows a feed's entries, a row each with its title, summary and thumbnail.
 */
final class FeedAdapter extends ResourceCursorAdapter {
	private final ImageLoader imageLoader;

	FeedAdapter(final Context context) {
		// Starts with no cursor until FeedListActivity.refresh supplies one through changeCursor;
		// false turns off automatic requery.
		super(context, R.layout.youtube_row, null, false);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		final View view = super.newView(context, cursor, parent);
		final ItemViewHolder holder = new ItemViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.item_title);
		holder.descriptionView = (TextView) view.findViewById(R.id.item_summary);
		holder.thumbView = (ImageView) view.findViewById(R.id.item_thumb);
		view.setTag(holder);
		return view;
	}

	/**
	 * An entry whose thumb is empty has no thumbnail.
	 */
	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final ItemViewHolder holder = (ItemViewHolder) view.getTag();
		holder.titleView.setText(cursor.getString(cursor.getColumnIndex("title")));
		holder.descriptionView.setText(cursor.getString(cursor.getColumnIndex("summary")));
		// Only whether thumb is non-empty is passed on; the image itself is read through the
		// entry's Uri.
		imageLoader.load(ContentUris.withAppendedId(EntryColumns.entriesUri, cursor.getLong(cursor.getColumnIndex("_id"))),
			cursor.getString(cursor.getColumnIndex("thumb")).length() > 0, holder.thumbView);
	}
}
