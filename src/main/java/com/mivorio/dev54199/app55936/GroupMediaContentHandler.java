/*
 * Picks the media link out of the content elements of a media group. Index 0 carries the URL and
 * index 1 the format. Only content whose format is "5" passes the stored URL on as "media_link".
 */
package com.mivorio.dev54199.app55936;

import com.xmlpath.parser.handler.HandlerType;
import com.xmlpath.parser.handler.PathHandler;

final class GroupMediaContentHandler
  extends PathHandler
{
  final ItemParserBase owner;
  /**
   * The URL is kept between calls, so the index 1 check uses the URL from the latest index 0 call.
   * It is never cleared.
   */
  private String url = "";
  private String format = "";
  
  GroupMediaContentHandler(ItemParserBase owner, HandlerType type, String path, String... attributes)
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
      this.url = value;
      return;
    case 1: 
      this.format = value;
      // only content with format "5" is taken as the media link
      if ((this.format != null) && (this.format.equals("5"))) {
        entry.setValue("media_link", this.url);
      }
      return;
    default: 
      return;
    }
  }
}
