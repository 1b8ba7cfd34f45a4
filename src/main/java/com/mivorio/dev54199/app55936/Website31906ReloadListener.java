/*
 * A menu listener tied to one Website31906 screen: each click reloads that screen's webView and
 * does nothing else.
 */
package com.mivorio.dev54199.app55936;

import android.view.MenuItem;

final class Website31906ReloadListener implements MenuItem.OnMenuItemClickListener {
	/**
	 * Set once in the constructor and read on every click.
	 */
	private final Website31906 webSite;

	Website31906ReloadListener(final Website31906 webSite) {
		this.webSite = webSite;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		// Reloads the current page; true marks the click as handled, nothing further.
		webSite.webView.reload();
		return true;
	}
}
