package com.mivorio.dev54199.app55936;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import junit.framework.Assert;

final class ActivityHelper {

	/**
	 * Obtain the index of the current activity in the activity class array.
	 * @param context the current activity.
	 * @return the index of the activity in the hierarchy.
	 */
	static int getActivityIndex(final Context context) {
		final String activityClassNames[] = context.getResources().getStringArray(R.array.activity_classes);
		final String currentActivityClassName = context.getClass().getName();
		final String packagePrefix = context.getPackageName() + '.';
		for (int index = 0, n = activityClassNames.length; index < n; ++index) {
			// Entries are class names relative to the package: entry Website31763 matches
			// com.mivorio.dev54199.app55936.Website31763. The first match wins, and -1 comes back
			// if none match.
			if (currentActivityClassName.equals(packagePrefix + activityClassNames[index])) { return index; }
		}
		return -1;
	}

	/**
	 * Obtain the title of the activity at the given index.
	 * @param context the current activity.
	 * @param index the index from {@link #getActivityIndex(Context)}.
	 * @return the title for the given index, or the empty string.
	 */
	static String getActivityTitle(final Context context, final int index) {
		final String[] activityTitles = context.getResources().getStringArray(R.array.activity_titles);
		// An index of -1 or past the end yields an empty title.
		return activityTitles != null && index >= 0 && index < activityTitles.length ? activityTitles[index] : "";
	}

	/**
	 * Log the title of a section that is shown; no analytics library is named.
	 * @param activity the section shown.
	 * @param index its index from {@link #getActivityIndex(Context)}.
	 */
	static void trackActivity(final Activity activity, final int index) {
		Log.i("ActivityHelper", "Showing " + getActivityTitle(activity, index));
	}

	/**
	 * Setup the action bar, with a home item that opens the dashboard when showHome is set.
	 */
	static void setupActionBar(final Context context, final int currentActivityIndex, final boolean showHome) {
		setupActionBar(context, currentActivityIndex,
			showHome ? new Intent(context, MivorioDashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) : null);
	}

	/**
	 * Setup the action bar for the given activity.
	 * @param context the current activity.
	 * @param currentActivityIndex the current activity index.
	 * @param homeIntent the intent for the home action.
	 * @see #getActivityIndex(Context)
	 */
	static void setupActionBar(final Context context, final int currentActivityIndex, final Intent homeIntent) {
		// Does nothing unless the context is an Activity whose layout holds R.id.actionbar.
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			final ActionBar actionBar = (ActionBar) activity.findViewById(R.id.actionbar);
			if (actionBar != null) {
				activity.getMenuInflater().inflate(R.menu.actionbar, actionBar.f());
				final com.markupartist.android.widget.e logoAction = actionBar.g();
				if (logoAction != null) {
					logoAction.a(homeIntent);
					actionBar.d();
				} else {
					Toast.makeText(context, "No home icon for this activity.", Toast.LENGTH_SHORT).show();
				}

				actionBar.c();

				actionBar.b();

				final String packageName = context.getPackageName();
				// Fails with a JUnit assertion error for -1, so the calling activity must be
				// listed in activity_classes.
				Assert.assertTrue(currentActivityIndex >= 0);

				actionBar.a(1);
				actionBar.b(currentActivityIndex);

				// Spinner entries come from activity_titles, so their order must match
				// activity_classes for the selected index to line up.
				final ArrayAdapter<CharSequence> mSpinnerAdapter = ArrayAdapter.createFromResource(context,
					R.array.activity_titles,
					R.layout.actionbar_list_mode_title);
				mSpinnerAdapter.setDropDownViewResource(R.layout.actionbar_list_dropdown_item);
				final ActivityNavigationListener mNavigationCallback =
					new ActivityNavigationListener(context, currentActivityIndex, packageName, actionBar);
				actionBar.a(mSpinnerAdapter, mNavigationCallback);
			}
		}
	}

}
