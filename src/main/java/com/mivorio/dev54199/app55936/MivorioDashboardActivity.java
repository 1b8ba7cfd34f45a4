/*
 * Shows activity_titles as a plain list and starts the matching entry of activity_classes on a
 * tap, so both arrays must list the sections in the same order. hasDashboard asks the
 * PackageManager whether this activity is declared in the package, and the sections use that
 * answer to decide on the home item.
 */
package com.mivorio.dev54199.app55936;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the sections by title and opens the one tapped.
 */
public class MivorioDashboardActivity extends ListActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(ArrayAdapter.createFromResource(this, R.array.activity_titles, android.R.layout.simple_list_item_1));
	}

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		// The tapped position is used directly as the index into activity_classes.
		ActivityNavigationListener.startSection(this, getPackageName(), position);
	}

	/**
	 * @return true if the package declares the dashboard.
	 */
	static boolean hasDashboard(final Context context) {
		try {
			// NameNotFoundException means the component is not declared; the returned info itself
			// is discarded.
			context.getPackageManager().getActivityInfo(new ComponentName(context, MivorioDashboardActivity.class), 0);
			return true;
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * @return true if a section should offer the home item, which opens the dashboard.
	 */
	static boolean shouldShowHome(final Context context) {
		return hasDashboard(context);
	}
}
