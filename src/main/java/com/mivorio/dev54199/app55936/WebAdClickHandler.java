/*
 * When the ad library calls a(), hides the ad view in the inflated layout and shows the
 * promotional view in its place, registering itself as that view's click listener. A tap on the
 * promotion then opens a fixed web page through BrowserLauncher.
 */
package com.mivorio.dev54199.app55936;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class WebAdClickHandler implements View.OnClickListener, com.google.ads.b {
	/**
	 * Weak so a late ad callback does not keep the layout alive; once the layout is collected, a()
	 * does nothing.
	 */
	final WeakReference<View> viewRef;
	final int promoViewId;
	final int adViewId;

	/**
	 * Constructor.
	 * @param view view from which to extract promotional controls.
	 */
	public WebAdClickHandler(final View view) {
		viewRef = new WeakReference<View>(view);
		this.promoViewId = R.id.mivorio_ad;
		this.adViewId = R.id.adView;
	}

	@Override
	public void a() {
		// hide the ad view and show the promotional view in its place
		if (viewRef != null) {
			final View view = viewRef.get();
			if (view != null) {
				final View adView = view.findViewById(this.adViewId);
				if (adView != null) {
					adView.setVisibility(View.GONE);
				}
				final View promoView = view.findViewById(this.promoViewId);
				if (promoView != null) {
					promoView.setVisibility(View.VISIBLE);
					// The same instance handles both the ad callback and the promotion click, so
					// no other listener is needed.
					promoView.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		final Context context = v.getContext();
		if (context != null) {
			try {
				BrowserLauncher.openUrl(context, "http://www.appmaker.example");
			} catch (final ActivityNotFoundException ex) {
				Toast.makeText(context, "Error loading URL", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
