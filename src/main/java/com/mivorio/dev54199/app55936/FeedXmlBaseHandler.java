/*
 * Passes the first attribute of the feed's base element to the entry as "feed_xmlbase".
 * EntryBuilder keeps that base across reset and prefixes each item's xml:base with it.
 */
package com.mivorio.dev54199.app55936;

import com.xmlpath.parser.handler.HandlerType;
import com.xmlpath.parser.handler.PathHandler;

final class FeedXmlBaseHandler
  extends PathHandler
{
  final FeedParser owner;
  
  FeedXmlBaseHandler(FeedParser owner, HandlerType type, String path, String... attributes)
  {
    super(type, path, attributes);
    this.owner = owner;
  }
  
  @Override
  public final void onAttribute(int index, String value, Object target)
  {
    EntryBuilder entry = (EntryBuilder)target;
    switch (index)
    {
    case 0: 
      // Null values and any index other than 0 are ignored.
      if (value != null) {
        entry.setValue("feed_xmlbase", value);
      }
      return;
    default: 
      return;
    }
  }
}
