/*
 * A menu listener tied to one Website31763 screen: each click reloads that screen's webView and
 * does nothing else.
 */
package com.mivorio.dev54199.app55936;

import android.view.MenuItem;

final class Website31763ReloadListener
  implements MenuItem.OnMenuItemClickListener
{
  /**
   * Set once in the constructor and read on every click.
   */
  final Website31763 website;
  
  Website31763ReloadListener(Website31763 website)
  {
    this.website = website;
  }
  
  public final boolean onMenuItemClick(MenuItem item)
  {
    // Reloads the current page; returning true consumes the click.
    this.website.webView.reload();
    return true;
  }
}
