/*
 * Maps RSS 2.0 item elements to entry fields. There are no content or updated paths, so handlers
 * for those fields are never added. Their columns are filled in commit from content:encoded or
 * left empty. With media enabled, an item's media content URL is also collected as the media link.
 */
package com.mivorio.dev54199.app55936;

import com.xmlpath.parser.handler.HandlerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RssItemParser
  extends ItemParserBase
{
  private boolean mediaEnabled = false;
  
  public RssItemParser(boolean mediaEnabled)
  {
    this.mediaEnabled = mediaEnabled;
  }
  
  public final void addExtraHandlers(ArrayList handlers)
  {
    if (mediaEnabled) {
      ItemMediaContentHandler mediaHandler = new ItemMediaContentHandler(this, HandlerType.ATTRIBUTE, itemPath() + "/[http://search.yahoo.com/mrss/]content", "url");
      handlers.add(mediaHandler);
    }
  }
  
  public final Map fieldMap()
  {
    Map fields = new HashMap();
    // These paths must begin with itemPath(), which also roots the media handlers.
    fields.put("title", "/rss/channel/item/title");
    fields.put("link", "/rss/channel/item/link");
    fields.put("description", "/rss/channel/item/description");
    fields.put("pubdate", "/rss/channel/item/pubDate");
    fields.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
    fields.put("ITEM", "/rss/channel/item");
    return fields;
  }
  
  public final String itemPath()
  {
    return "/rss/channel/item";
  }
}
