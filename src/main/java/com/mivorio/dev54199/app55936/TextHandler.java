/*
 * Passes the text of a matched element to the entry under a fixed field name.
 */
package com.mivorio.dev54199.app55936;

import com.xmlpath.parser.handler.HandlerType;
import com.xmlpath.parser.handler.PathHandler;

final class TextHandler
  extends PathHandler
{
  final String fieldName;
  
  TextHandler(HandlerType type, String path, String[] attributes, String fieldName)
  {
    super(type, path, attributes);
    this.fieldName = fieldName;
  }
  
  @Override
  public final void onText(String text, Object target)
  {
    // Only leading whitespace is removed; trailing whitespace stays in the stored value.
    String trimmed = text.replaceAll("^\\s+", "");
    ((EntryBuilder)target).setValue(this.fieldName, trimmed);
  }
}
