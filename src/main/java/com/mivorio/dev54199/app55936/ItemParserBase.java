/*
 * Base for feed formats: a subclass supplies the map from field names to element paths and the
 * item path. The handler sets for media groups and thumbnails are built here from that item path,
 * and ItemHandlerBuilder picks between them.
 */
package com.mivorio.dev54199.app55936;

import com.xmlpath.parser.handler.HandlerType;

import java.util.ArrayList;
import java.util.Map;

abstract class ItemParserBase
{
  /**
   * The keys are EntryBuilder field names plus "ITEM" for the item element. A missing key means no
   * handler is added for that field.
   */
  public abstract Map fieldMap();
  
  public abstract String itemPath();
  
  public void addExtraHandlers(ArrayList handlers) {}
  
  /**
   * The group thumbnail becomes thumb, and content with a format of "5" becomes media_link. The
   * uploaded date goes into updated, and the group description is appended to description.
   */
  public void addGroupHandlers(ArrayList handlers)
  {
    handlers.add(new ChannelThumbnailHandler(this, HandlerType.ATTRIBUTE, groupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
    handlers.add(new GroupMediaContentHandler(this, HandlerType.ATTRIBUTE, groupPath() + "/[http://search.yahoo.com/mrss/]content", "url", "[http://gdata.youtube.com/schemas/2007]format"));
    ItemHandlerBuilder.addHandler(handlers, "updated", groupPath() + "/[http://gdata.youtube.com/schemas/2007]uploaded");
    ItemHandlerBuilder.addHandler(handlers, "description", groupPath() + "/[http://search.yahoo.com/mrss/]description");
  }
  
  public String groupPath()
  {
    return itemPath() + "/[http://search.yahoo.com/mrss/]group";
  }
  
  /**
   * With withGroupThumbnail set, a thumbnail inside the media group also reaches thumb. Whichever
   * callback comes last wins.
   */
  public void addThumbnailHandlers(ArrayList handlers, boolean withGroupThumbnail)
  {
    handlers.add(new ItemThumbnailHandler(this, HandlerType.ATTRIBUTE, itemPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
    if (withGroupThumbnail) {
      handlers.add(new GroupThumbnailHandler(this, HandlerType.ATTRIBUTE, groupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
    }
  }
}
