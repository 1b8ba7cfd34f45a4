/*
 * Stores the URL attribute of an RSS item's media content element as the entry's media link,
 * whatever the attribute index.
 */
package com.mivorio.dev54199.app55936;

import com.xmlpath.parser.handler.HandlerType;
import com.xmlpath.parser.handler.PathHandler;

final class ItemMediaContentHandler
  extends PathHandler
{
  final RssItemParser owner;
  
  ItemMediaContentHandler(RssItemParser owner, HandlerType type, String path, String... attributes)
  {
    super(type, path, attributes);
    this.owner = owner;
  }
  
  @Override
  public final void onAttribute(int index, String value, Object target)
  {
    ((EntryBuilder)target).setValue("media_link", value);
  }
}
