/*
 * Passes the first attribute of an item's base element to the entry as "xmlbase". EntryBuilder
 * uses it to resolve relative links and media links.
 */
package com.mivorio.dev54199.app55936;

import com.xmlpath.parser.handler.HandlerType;
import com.xmlpath.parser.handler.PathHandler;

final class XmlBaseHandler
  extends PathHandler
{
  final FeedParser owner;
  
  XmlBaseHandler(FeedParser owner, HandlerType type, String path, String... attributes)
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
        entry.setValue("xmlbase", value);
      }
      return;
    default: 
      return;
    }
  }
}
