/*
 * Starts an ACTION_VIEW intent for the parsed URL; if no app handles it, ActivityNotFoundException
 * goes up to the caller, such as a feed row's long press.
 */
package com.mivorio.dev54199.app55936;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web addresses in the browser.
 */
final class BrowserLauncher {

	private BrowserLauncher() {}

	static void openUrl(final Context context, final String url) throws ActivityNotFoundException {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
