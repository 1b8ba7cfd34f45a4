package com.mivorio.dev54199.app55936;

import com.xmlpath.parser.handler.HandlerType;
import com.xmlpath.parser.handler.PathHandler;

/**
 * Brackets each item on the shared EntryBuilder that arrives as the target.
 */
final class ItemEndHandler
  extends PathHandler
{
  final ItemHandlerBuilder owner;
  
  ItemEndHandler(ItemHandlerBuilder owner, HandlerType type, String path, String... attributes)
  {
    super(type, path, attributes);
    this.owner = owner;
  }
  
  // an opening item tag starts a fresh entry, the closing tag stores it
  @Override
  public final void onTag(boolean isStart, Object target)
  {
    EntryBuilder entry = (EntryBuilder)target;
    if (isStart)
    {
      entry.reset();
      return;
    }
    entry.commit();
  }
}
