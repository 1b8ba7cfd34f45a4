/*
 * Checks navigation between screens. Robolectric records the intents the activities start instead
 * of opening them, and the tests read those recorded intents. find searches a view tree for a
 * widget by its class, and started pops the next recorded intent and returns its target class.
 */
package com.mivorio.dev54199.app55936;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	/**
	 * A depth-first search that checks the view itself before its children and returns the first
	 * match, or null when there is none.
	 */
	static <T extends View> T find(final View view, final Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String started(final Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next one;
		// the short class name is relative to the package, such as .Website31906.
		return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void dashboardListsTheSectionsAndOpensTheTappedOne() {
		final MivorioDashboardActivity dashboard = Robolectric.setupActivity(MivorioDashboardActivity.class);
		final ListView list = dashboard.getListView();
		final String[] titles = dashboard.getResources().getStringArray(R.array.activity_titles);
		// The loop below also checks that the rows follow the order of the activity_titles array.
		assertEquals(6, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], list.getAdapter().getItem(i).toString());
		}
		// Tapping row 3 starts Website31906.
		shadowOf(list).performItemClick(3);
		assertEquals(".Website31906", started(dashboard));
	}

	@Test
	public void actionBarListSwitchesSectionsAndHomeOpensTheDashboard() {
		final Website31765 site = Robolectric.setupActivity(Website31765.class);
		final View bar = site.findViewById(R.id.actionbar);
		final Spinner list = find(bar, Spinner.class);
		// The action bar spinner starts on the current section.
		assertEquals("Website 31765", list.getSelectedItem().toString());

		// Selecting position 2, the current section, starts nothing.
		list.getOnItemSelectedListener().onItemSelected(list, null, 2, 2);
		assertEquals(null, shadowOf(site).getNextStartedActivity());
		list.getOnItemSelectedListener().onItemSelected(list, null, 1, 1);
		// Position 1 starts Website31763.
		assertEquals(".Website31763", started(site));
		// After switching, the spinner goes back to the current section's position.
		assertEquals(2, list.getSelectedItemPosition());

		// The action bar's home view opens the dashboard, checked here by full class name.
		bar.findViewById(android.R.id.home).performClick();
		final Intent home = shadowOf(site).getNextStartedActivity();
		assertEquals(MivorioDashboardActivity.class.getName(), home.getComponent().getClassName());
	}
}
