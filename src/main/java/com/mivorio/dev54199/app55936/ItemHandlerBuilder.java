/*
 * Builds the list of path handlers that map one feed format's elements onto EntryBuilder fields.
 * It adds a TextHandler for each field the parser maps to a path and an ItemEndHandler on the item
 * path. Then come the parser's own extra handlers, and finally either the media group handlers or
 * the thumbnail handlers.
 */
package com.mivorio.dev54199.app55936;

import com.xmlpath.parser.handler.HandlerType;

import java.util.ArrayList;
import java.util.Map;

public final class ItemHandlerBuilder
{
  public final void registerHandlers(ArrayList handlers, ItemParserBase parser, boolean useThumbnails, boolean useMediaGroup)
  {
    // A key missing from the map returns null, so no handler is added for that field.
    Map fields = parser.fieldMap();
    String titlePath = (String)fields.get("title");
    if (titlePath != null) {
      addHandler(handlers, "title", titlePath);
    }
    String linkPath = (String)fields.get("link");
    if (linkPath != null) {
      addHandler(handlers, "link", linkPath);
    }
    String descriptionPath = (String)fields.get("description");
    if (descriptionPath != null) {
      addHandler(handlers, "description", descriptionPath);
    }
    String contentPath = (String)fields.get("content");
    if (contentPath != null) {
      addHandler(handlers, "content", contentPath);
    }
    String pubDatePath = (String)fields.get("pubdate");
    if (pubDatePath != null) {
      addHandler(handlers, "pubdate", pubDatePath);
    }
    String updatedPath = (String)fields.get("updated");
    if (updatedPath != null) {
      addHandler(handlers, "updated", updatedPath);
    }
    String encodedPath = (String)fields.get("encoded");
    if (encodedPath != null) {
      addHandler(handlers, "encoded", encodedPath);
    }
    String itemPath = (String)fields.get("ITEM");
    if (itemPath != null) {
      // This handler resets the entry when an item opens and commits it when the item closes.
      handlers.add(new ItemEndHandler(this, HandlerType.TAG, itemPath));
    }
    parser.addExtraHandlers(handlers);
    // The media group handlers take precedence, so thumbnails are added only when groups are off.
    if (useMediaGroup) {
      parser.addGroupHandlers(handlers);
    } else if (useThumbnails) {
      // !useMediaGroup is always true in this branch, so the group thumbnail handler is added
      // along with the item thumbnail handler.
      parser.addThumbnailHandlers(handlers, !useMediaGroup);
    }
  }
  
  /**
   * The field names passed in are literals, which EntryBuilder.setValue needs for its ==
   * comparison.
   */
  public static void addHandler(ArrayList handlers, String fieldName, String path)
  {
    handlers.add(new TextHandler(HandlerType.CHARACTER, path, new String[0], fieldName));
  }
}
