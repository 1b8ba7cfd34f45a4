/*
 * Creates and upgrades the SQLite database "rssfeed.db" at version 2, with one channel table and
 * one entry table. On each construction it trims overfull channels and deletes the files named by
 * their removed entries. Going from version 1 to 2 only adds a column. Any other upgrade drops
 * both tables, empties the external cache directory and recreates the schema.
 */
package com.mivorio.dev54199.app55936;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

final class DatabaseHelper
  extends SQLiteOpenHelper
{
  DatabaseHelper(Context context)
  {
    super(context, "rssfeed.db", null, 2);
    // getWritableDatabase inside trimOldEntries opens the database here, so onCreate or onUpgrade
    // runs during construction, before the first query.
    trimOldEntries();
  }
  
  private static void deleteCachedFiles()
  {
    File cacheDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + "com.mivorio.dev54199.app55936" + "/cache");
    if (!cacheDir.isDirectory()) {
      return;
    }
    // Only the direct entries are deleted; File.delete does nothing on a non-empty subdirectory,
    // and failures are ignored.
    for (String fileName : cacheDir.list())
    {
      File cachedFile = new File(cacheDir, fileName);
      cachedFile.delete();
    }
  }
  
  private void trimOldEntries()
  {
    Cursor entryCursor = null;
    SQLiteDatabase database = getWritableDatabase();
    Cursor channelCursor = database.rawQuery("SELECT * FROM rssfeed_channel", null);
    if ((channelCursor != null) && (channelCursor.moveToFirst()))
    {
      do
      {
        // Column 0 of SELECT * is _id, given the column order in onCreate.
        long channelId = channelCursor.getLong(0);
        // a channel with more than 200 entries is cut down to its newest 100
        if (DatabaseUtils.longForQuery(database, "SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id=" + channelId, null) > 200L)
        {
          // A single entry cursor is reused across channels, so the previous one is closed before
          // a new query is opened.
          if (entryCursor != null) {
            entryCursor.close();
          }
          // In SQLite, LIMIT -1 OFFSET 100 means no limit after skipping the 100 newest rows. A
          // channel with 250 entries therefore selects its 150 oldest. pubdate is TEXT, so
          // "newest" follows string order.
          entryCursor = database.rawQuery("SELECT * FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" + channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)", null);
          if (entryCursor.moveToFirst()) {
            do
            {
              int i = entryCursor.getColumnIndex("_data");
              if (i != -1)
              {
                // The files are deleted before the DELETE statement below, because their paths are
                // only readable from these rows.
                String path = entryCursor.getString(i);
                File dataFile = new File(path);
                if (dataFile.exists()) {
                  dataFile.delete();
                }
              }
            } while (entryCursor.moveToNext());
          }
          database.execSQL("DELETE FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" + channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)");
        }
      } while (channelCursor.moveToNext());
    }
    if (channelCursor != null) {
      channelCursor.close();
    }
    if (entryCursor != null) {
      entryCursor.close();
    }
  }
  
  public final void onCreate(SQLiteDatabase database)
  {
    // title and link are UNIQUE, so inserting a second channel with the same title or link fails.
    database.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "title" + " TEXT UNIQUE," + "link" + " TEXT UNIQUE," + "last_update" + " TEXT" + ");");
    database.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "channel_id" + " INTEGER," + "title" + " TEXT," + "description" + " TEXT," + "summary" + " TEXT," + "content" + " TEXT," + "link" + " TEXT," + "pubdate" + " TEXT," + "updated" + " TEXT," + "author" + " TEXT," + "thumb" + " TEXT," + "has_been_read" + " boolean," + "media_link" + " TEXT," + "_data" + " TEXT" + ");");
  }
  
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    // This is checked only when assertions are enabled; otherwise other target versions fall
    // through to the drop-and-recreate path.
    assert newVersion == 2;
    if ((oldVersion == 1) && (newVersion == 2)) {
      try
      {
        database.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
        return;
      }
      catch (SQLException e)
      {
        return;
      }
    }
    // Any other version pair loses all stored channels, entries and cached files.
    database.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
    database.execSQL("DROP TABLE IF EXISTS rssfeed_entry");
    deleteCachedFiles();
    onCreate(database);
  }
}
