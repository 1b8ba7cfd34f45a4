/*
 * Links a Website31906 screen's WebView to the screen's controls and decides where each clicked
 * link goes. When a page starts loading, the refresh item is disabled and the action bar is
 * hidden. When it finishes, both come back and cookies are synced. Links are routed by scheme: tel
 * opens the dialer, mailto, geo and market open a viewing app, and other links go to the browser
 * when the screen's adsLoaded flag is set, otherwise into the view. If any launch fails, the URL
 * loads here instead.
 */
package com.mivorio.dev54199.app55936;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class Website31906WebViewClient extends WebViewClient {
	/**
	 * The screen whose refreshItem, adsLoaded flag and action bar methods every callback uses.
	 */
	private final Website31906 site;

	Website31906WebViewClient(final Website31906 site) {
		this.site = site;
	}

	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		// Refresh stays disabled until onPageFinished; null-checked so loads also work without the
		// menu item.
		if (site.refreshItem != null) {
			site.refreshItem.setEnabled(false);
		}
		site.hideActionBar();
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		site.showActionBar();
		// Flushes cookies to persistent storage after each page.
		CookieSyncManager.getInstance().sync();
		if (site.refreshItem != null) {
			site.refreshItem.setEnabled(true);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// The prefix tests are case-sensitive, so a link such as TEL:123 skips these branches.
		if (url.startsWith("tel:")) {
			// if phone dialler, go there - dont load it
			try {
				// On failure, such as no dialer app, the URL loads in this view instead.
				final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				site.startActivity(intent);
			} catch (final Exception ex) {
				view.loadUrl(url);
			}
		} else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
			// if email, start email program - or other special case
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				site.startActivity(intent);
			} catch (final Exception ex) {
				view.loadUrl(url);
			}
		} else if (site.adsLoaded) {
			// adsLoaded is read on every click, so links change route as soon as the screen sets
			// it.
			try {
				// With ads loaded, non-asset URLs go to the browser and asset URLs stay here.
				if (!URLUtil.isAssetUrl(url)) {
					// if url it other than file based content, load  in browser if possible
					try {
						BrowserLauncher.openUrl(view.getContext(), url);
					} catch (final ActivityNotFoundException ex) {
						// load in default app frame
						view.loadUrl(url);
					}
				} else {
					view.loadUrl(url);
				}
			} catch (final Exception ex) {
				// shits gone wrong here - just load url anyway
				view.loadUrl(url);
			}
		} else {
			view.loadUrl(url);
		}
		// Always true, so every path above that stays in the app calls loadUrl itself.
		return true;
	}
}
