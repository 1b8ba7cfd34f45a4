/*
 * Builds a fresh about dialog on each call from the app's own package metadata: the application
 * label is the title and the version name is formatted into about_version as the message. A padded
 * text view is added below, and a click on it goes to WebsiteClickListener.
 */
package com.mivorio.dev54199.app55936;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

/**
 * Makes the about dialog: the app's name and version, and a link to the maker's site.
 */
final class AboutDialogFactory {

	private AboutDialogFactory() {}

	/**
	 * The info is looked up for the app's own package, and the declared NameNotFoundException is
	 * left to the caller.
	 */
	static Dialog createDialog(final Activity activity) throws PackageManager.NameNotFoundException {
		final PackageManager packageManager = activity.getPackageManager();
		final PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(), 0);
		final TextView link = new TextView(activity);
		link.setText(R.string.about_link);
		link.setPadding(24, 24, 24, 24);
		link.setOnClickListener(new WebsiteClickListener(activity));
		return new AlertDialog.Builder(activity)
			.setTitle(packageManager.getApplicationLabel(activity.getApplicationInfo()))
			.setMessage(activity.getString(R.string.about_version, info.versionName))
			.setView(link)
			.setPositiveButton(android.R.string.ok, null)
			.create();
	}
}
