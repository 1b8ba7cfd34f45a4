/*
 * Stand-in for the outside action bar widget's item type: a menu item that the bar shows as a
 * button, which starts its intent or tells its listener when tapped.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

public class e implements View.OnClickListener {
	private final MenuItem item;
	private MenuItem.OnMenuItemClickListener listener;
	private Intent intent;
	private ImageButton button;

	e(final MenuItem item) {
		this.item = item;
	}

	public e a(final int icon) {
		item.setIcon(icon);
		return this;
	}

	public void a(final MenuItem.OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public void a(final Intent intent) {
		this.intent = intent;
	}

	public void setEnabled(final boolean enabled) {
		item.setEnabled(enabled);
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	ImageButton createButton(final Context context) {
		button = new ImageButton(context);
		button.setId(item.getItemId());
		button.setImageDrawable(item.getIcon());
		button.setContentDescription(item.getTitle());
		button.setEnabled(item.isEnabled());
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(final View view) {
		if (intent != null) {
			view.getContext().startActivity(intent);
		} else if (listener != null) {
			listener.onMenuItemClick(item);
		}
	}
}
