/*
 * Stand-in for the outside action bar widget, which no registry serves. Written from the app's
 * calls alone: a bar with a home button, a navigation list and action buttons for menu items.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class ActionBar extends LinearLayout {
	private final Menu menu;
	private final SparseArray<e> items = new SparseArray<e>();
	private final LinearLayout actions;
	private final Spinner navigationList;
	private ImageButton homeButton;
	private int selectedPosition;

	public ActionBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
		menu = new PopupMenu(context, this).getMenu();
		navigationList = new Spinner(context, Spinner.MODE_DROPDOWN);
		navigationList.setVisibility(GONE);
		addView(navigationList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		actions = new LinearLayout(context);
		addView(actions);
	}

	/** The menu that holds the bar's items. */
	public Menu f() {
		return menu;
	}

	/** The home item, or null when the menu has none. */
	public e g() {
		return c(android.R.id.home);
	}

	/** Shows the home item at the start of the bar. */
	public void d() {
		final e home = g();
		if (home != null && homeButton == null) {
			homeButton = home.createButton(getContext());
			addView(homeButton, 0);
		}
	}

	/** Removes the action buttons shown so far. */
	public void c() {
		actions.removeAllViews();
	}

	/** Hides the navigation list until a navigation mode shows it. */
	public void b() {
		navigationList.setVisibility(GONE);
	}

	/** Sets the navigation mode: 1 shows the navigation list. */
	public void a(final int mode) {
		navigationList.setVisibility(mode == 1 ? VISIBLE : GONE);
	}

	/** Selects a position of the navigation list. */
	public void b(final int position) {
		selectedPosition = position;
		if (navigationList.getAdapter() != null) {
			navigationList.setSelection(position);
		}
	}

	/** The navigation list's entries, and the callback told of a choice. */
	public void a(final SpinnerAdapter adapter, final AdapterView.OnItemSelectedListener listener) {
		navigationList.setAdapter(adapter);
		navigationList.setSelection(selectedPosition);
		navigationList.setOnItemSelectedListener(listener);
	}

	/** The item of the given id, or null. */
	public e c(final int id) {
		if (items.get(id) == null && menu.findItem(id) != null) {
			items.put(id, new e(menu.findItem(id)));
		}
		return items.get(id);
	}

	/** Shows the item as an action button. */
	public void a(final e item) {
		actions.addView(item.createButton(getContext()));
	}

	/** Sets the bar's visibility. */
	public void d(final int visibility) {
		setVisibility(visibility);
	}
}
