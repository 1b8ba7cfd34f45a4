/*
 * Turns picks in the action bar's navigation list into section switches. Picking any position
 * other than this section's own index starts the activity named at that position in
 * activity_classes. The dashboard reuses the same mapping through startSection, so both places
 * resolve an index to the same activity.
 */
package com.mivorio.dev54199.app55936;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.markupartist.android.widget.ActionBar;

/**
 * The action bar's navigation list callback: choosing another section starts it.
 */
final class ActivityNavigationListener implements AdapterView.OnItemSelectedListener {
	private final Context context;
	/**
	 * Index of the hosting section in activity_classes; picking that position again starts
	 * nothing.
	 */
	private final int currentIndex;
	private final String packageName;
	private final ActionBar actionBar;

	ActivityNavigationListener(final Context context, final int currentIndex, final String packageName,
		final ActionBar actionBar) {
		this.context = context;
		this.currentIndex = currentIndex;
		this.packageName = packageName;
		this.actionBar = actionBar;
	}

	/**
	 * Start the section at the given index of activity_classes, whose names are relative to the
	 * package.
	 */
	static void startSection(final Context context, final String packageName, final int index) {
		final String[] activityClassNames = context.getResources().getStringArray(R.array.activity_classes);
		// The class name is the package, a dot and the array entry: package p and entry "X" give
		// "p.X". An index beyond the array throws ArrayIndexOutOfBoundsException.
		context.startActivity(new Intent().setClassName(packageName, packageName + '.' + activityClassNames[index]));
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (position != currentIndex) {
			startSection(context, packageName, position);
			// this section stays selected here, for when the user comes back to it
			actionBar.b(currentIndex);
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}
}
