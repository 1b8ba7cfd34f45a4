/*
 * Stand-in for the outside ad SDK's banner view. No ad service is rebuilt: this banner never has
 * an ad to show, so every load ends in the listener's a().
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private b listener;

	public AdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads an ad for the request: there is none, which the listener is told. */
	public void a(final c request) {
		if (listener != null) {
			listener.a();
		}
	}

	public void a(final b listener) {
		this.listener = listener;
	}
}
