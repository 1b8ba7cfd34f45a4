/*
 * Answers content Uris for two SQLite tables opened through DatabaseHelper: channels and
 * channels/# use rssfeed_channel, while entries, entries/# and entrieslist use rssfeed_entry.
 * Every method first matches the Uri, rejecting unknown ones, then picks the table by code. For a
 * code that names one row, it adds an _id test to the caller's selection and puts the row id first
 * in its arguments. Inserting an entry first looks for a duplicate, and a new row gets a thumbnail
 * path that openFile later opens.
 */
package com.mivorio.dev54199.app55936;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stores the feeds' channels and entries in rssfeed.db, and each entry's thumbnail in the file
 * that its _data column names, in the cache folder that DatabaseHelper clears.
 */
public final class RSSFeedProvider extends ContentProvider {
	private static final String AUTHORITY = "com.mivorio.dev54199.app55936.provider.RSSFeed";
	// odd codes name a single row of the table before them
	private static final int CHANNELS = 0;
	private static final int CHANNEL = 1;
	private static final int ENTRIES = 2;
	private static final int ENTRY = 3;
	/**
	 * Even, so it covers the whole table; it differs from ENTRIES only in the default sort that
	 * query applies.
	 */
	private static final int ENTRIES_LIST = 4;
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private DatabaseHelper databaseHelper;

	static {
		uriMatcher.addURI(AUTHORITY, "channels", CHANNELS);
		uriMatcher.addURI(AUTHORITY, "channels/#", CHANNEL);
		uriMatcher.addURI(AUTHORITY, "entries", ENTRIES);
		uriMatcher.addURI(AUTHORITY, "entries/#", ENTRY);
		uriMatcher.addURI(AUTHORITY, "entrieslist", ENTRIES_LIST);
	}

	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		return true;
	}

	private static int match(final Uri uri) {
		final int match = uriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown Uri " + uri);
		}
		return match;
	}

	private static String table(final int match) {
		// Relies on the code order: 0 and 1 are the channel codes, and every higher code is an
		// entry code.
		return match <= CHANNEL ? "rssfeed_channel" : "rssfeed_entry";
	}

	/** The selection, narrowed to the Uri's row where it names one. */
	private static String where(final int match, final String selection) {
		if (match % 2 == 0) {
			return selection;
		}
		// For example, channels/7 with the selection title=? becomes _id=? AND (title=?). The
		// parentheses keep an OR in the caller's selection from escaping the id test.
		return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
	}

	/** The selection's values, after the row id where the Uri names one. */
	private static String[] whereArgs(final Uri uri, final int match, final String[] selectionArgs) {
		if (match % 2 == 0) {
			return selectionArgs;
		}
		// For the same example the arguments become "7" followed by the caller's values, so the id
		// lines up with the _id=? placed first.
		final String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
		args[0] = uri.getLastPathSegment();
		if (selectionArgs != null) {
			System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		}
		return args;
	}

	/**
	 * The entry list is sorted newest first unless the caller sorts it.
	 */
	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
		final String sortOrder) {
		// An unknown Uri throws IllegalArgumentException here, before any database is opened.
		final int match = match(uri);
		return databaseHelper.getReadableDatabase().query(table(match), projection, where(match, selection),
			whereArgs(uri, match, selectionArgs), null, null, match == ENTRIES_LIST && sortOrder == null ? "pubdate DESC" : sortOrder);
	}

	/**
	 * An entry whose channel already holds one of the same title and link is not added again: its
	 * Uri is returned. A new entry's _data names its thumbnail file.
	 */
	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		final SQLiteDatabase database = databaseHelper.getWritableDatabase();
		// Only the channels Uri inserts a channel; every other known Uri, including a single-row
		// one, inserts an entry.
		if (match(uri) == CHANNELS) {
			return ContentUris.withAppendedId(ChannelColumns.contentUri, database.insert("rssfeed_channel", null, values));
		}
		// The duplicate test compares channel_id, title and link, so the same title posted with
		// two different links gives two rows.
		final Cursor stored = database.query("rssfeed_entry", new String[] { "_id" }, "channel_id=? AND title=? AND link=?",
			new String[] { values.getAsString("channel_id"), values.getAsString("title"), values.getAsString("link") }, null, null, null);
		// -1 means nothing matched; the cursor is closed before any insert.
		long id = stored.moveToFirst() ? stored.getLong(0) : -1;
		stored.close();
		if (id == -1) {
			id = database.insert("rssfeed_entry", null, values);
			// The path needs the new row's id, so the row is inserted first and then updated. For
			// example, entry 42 gets 42.jpg in the app's cache folder on external storage, and
			// mkdirs creates that folder if it is missing.
			final File cacheDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/cache");
			cacheDir.mkdirs();
			final ContentValues data = new ContentValues();
			data.put("_data", new File(cacheDir, id + ".jpg").getPath());
			database.update("rssfeed_entry", data, "_id=?", new String[] { String.valueOf(id) });
		}
		// A duplicate and a new entry both return entries/ followed by the id, so the caller
		// cannot tell which happened.
		return ContentUris.withAppendedId(EntryColumns.entriesUri, id);
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		final int match = match(uri);
		return databaseHelper.getWritableDatabase().update(table(match), values, where(match, selection), whereArgs(uri, match, selectionArgs));
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		final int match = match(uri);
		return databaseHelper.getWritableDatabase().delete(table(match), where(match, selection), whereArgs(uri, match, selectionArgs));
	}

	/**
	 * No caller asks for types.
	 */
	@Override
	public String getType(final Uri uri) {
		return null;
	}

	/**
	 * Opens the thumbnail file of the entry that the Uri names.
	 */
	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
		// openFileHelper reads the _data column of the Uri's row and opens that file in the given
		// mode. It throws FileNotFoundException when the row or the file cannot be opened.
		return openFileHelper(uri, mode);
	}
}
