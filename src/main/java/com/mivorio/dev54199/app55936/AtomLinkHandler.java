/*
 * Copies the link of an Atom entry into the entry being built, but only when the link is HTML and
 * marked self or alternate. The attributes arrive one by one by index: 0 is rel, 1 is type and 2
 * is href. The decision is made when href arrives, using the rel and type stored by the earlier
 * calls.
 */
package com.mivorio.dev54199.app55936;

import com.xmlpath.parser.handler.HandlerType;
import com.xmlpath.parser.handler.PathHandler;

final class AtomLinkHandler
  extends PathHandler
{
  /**
   * Held for reference only; onAttribute never reads it.
   */
  final FeedParser owner;
  /**
   * rel and type live in fields because each attribute comes in a separate call. They are never
   * reset, so the values from the latest index 0 and 1 calls decide what happens at index 2.
   */
  private String href = "";
  private String rel = "";
  private String type = "";
  
  AtomLinkHandler(FeedParser owner, HandlerType type, String path, String... attributes)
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
      this.rel = value;
      return;
    case 1: 
      this.type = value;
      return;
    case 2: 
      this.href = value;
      // only HTML links with a self or alternate relation become the entry link
      if (((this.type != null) && (!this.type.equals("text/html"))) || ((this.rel != null) && (!this.rel.equals("self")) && (!this.rel.equals("alternate")))) {
        return;
      }
      entry.setValue("link", value);
      return;
    default: 
      return;
    }
  }
}
