/*
 * Content URI that addresses the channel rows of the feed provider.
 */
package com.mivorio.dev54199.app55936;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelColumns
  implements BaseColumns
{
  public static final Uri contentUri = Uri.parse("content://com.mivorio.dev54199.app55936.provider.RSSFeed/channels");
}
