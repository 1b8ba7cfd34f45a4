/*
 * Content URIs for stored entries and the entry list; commit inserts into entriesUri.
 */
package com.mivorio.dev54199.app55936;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EntryColumns
  implements BaseColumns
{
  public static final Uri entriesListUri = Uri.parse("content://com.mivorio.dev54199.app55936.provider.RSSFeed/entrieslist");
  public static final Uri entriesUri = Uri.parse("content://com.mivorio.dev54199.app55936.provider.RSSFeed/entries");
}
