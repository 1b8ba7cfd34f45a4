package com.mivorio.dev54199.app55936;

import android.view.MenuItem;

final class WebsiteReloadListener implements MenuItem.OnMenuItemClickListener {
	private final Website31765 webSite;

	WebsiteReloadListener(final Website31765 webSite) {
		this.webSite = webSite;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		// Reloads the current page; true marks the click as handled.
		webSite.webView.reload();
		return true;
	}
}
