/*
 * Holds the views and the position of one list row so they need not be looked up again.
 */
package com.mivorio.dev54199.app55936;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder
{
  TextView titleView = null;
  TextView linkView = null;
  TextView descriptionView = null;
  ImageView thumbView = null;
  int index = 0;
}
