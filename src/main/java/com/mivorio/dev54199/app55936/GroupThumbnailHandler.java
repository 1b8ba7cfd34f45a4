/*
 * Stores the URL attribute of a media group thumbnail as the entry's thumbnail, whatever the
 * attribute index.
 */
package com.mivorio.dev54199.app55936;

import com.xmlpath.parser.handler.HandlerType;
import com.xmlpath.parser.handler.PathHandler;

final class GroupThumbnailHandler
  extends PathHandler
{
  final ItemParserBase owner;
  
  GroupThumbnailHandler(ItemParserBase owner, HandlerType type, String path, String... attributes)
  {
    super(type, path, attributes);
    this.owner = owner;
  }
  
  @Override
  public final void onAttribute(int index, String value, Object target)
  {
    ((EntryBuilder)target).setValue("thumb", value);
  }
}
