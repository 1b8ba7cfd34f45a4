/*
 * Three web screens sharing the same behaviour are driven through ShadowWebView. Loading, reload
 * and back calls are read from the shadow's counters, and intents from the activity's shadow. The
 * tests cover the start URL, refresh, back, how URLs of various schemes are routed, restoring
 * history, the about dialog and the promo banner.
 */
package com.mivorio.dev54199.app55936;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
	/**
	 * SITES and URLS share indexes, so URLS[i] is the start URL resource of SITES[i].
	 */
	private static final Class<?>[] SITES = { Website31763.class, Website31765.class, Website31906.class };
	private static final int[] URLS = { R.string.Website31763_webview_content, R.string.Website31765_webview_content,
		R.string.Website31906_webview_content };

	@SuppressWarnings("unchecked")
	private static Activity open(final int site) {
		return Robolectric.setupActivity((Class<Activity>) SITES[site]);
	}

	private static ShadowWebView web(final Activity site) {
		// Each call wraps the same WebView, so counts and history carry over between calls.
		return shadowOf((WebView) site.findViewById(R.id.webView1));
	}

	@Test
	public void eachScreenLoadsItsStartUrlAndRefreshReloads() {
		for (int i = 0; i < SITES.length; i++) {
			final Activity site = open(i);
			assertEquals(site.getString(URLS[i]), web(site).getLastLoadedUrl());
			site.findViewById(R.id.actionbar).findViewById(R.id.item_refresh).performClick();
			// Each screen is a new activity, so one refresh click leaves a reload count of 1.
			assertEquals(1, web(site).getReloadInvocations());
		}
	}

	@Test
	public void backGoesBackInTheHistoryOnly() {
		final Activity site = open(0);
		final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		web(site).pushEntryToHistory("http://a.example/1");
		web(site).pushEntryToHistory("http://a.example/2");
		// With history to return to, the key is consumed and goBack is called once.
		assertTrue(site.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, web(site).getGoBackInvocations());
		// Once the view cannot go back, a second press must not call goBack, so the count stays at
		// 1.
		web(site).setCanGoBack(false);
		site.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, web(site).getGoBackInvocations());
	}

	@Test
	public void outsideSchemesOpenAppsAndOtherLinksLoadInTheView() {
		for (int i = 0; i < SITES.length; i++) {
			final Activity site = open(i);
			final WebView view = site.findViewById(R.id.webView1);
			final WebViewClient client = web(site).getWebViewClient();
			assertTrue(client.shouldOverrideUrlLoading(view, "tel:123"));
			// tel: opens the dialer, while the schemes in the loop start an activity whose data is
			// the URL itself.
			assertEquals(Intent.ACTION_DIAL, shadowOf(site).getNextStartedActivity().getAction());
			for (final String url : new String[] { "mailto:a@b.example", "geo:1,2", "market://details?id=x" }) {
				client.shouldOverrideUrlLoading(view, url);
				assertEquals(url, shadowOf(site).getNextStartedActivity().getDataString());
			}
			client.shouldOverrideUrlLoading(view, "http://other.example/page");
			// A plain http link starts no activity and loads in the WebView.
			assertNull(shadowOf(site).getNextStartedActivity());
			assertEquals("http://other.example/page", web(site).getLastLoadedUrl());

			// With checkActivities on, starting an activity that nothing resolves throws, so geo:
			// falls back to loading in the view; turning it off again keeps the next iteration as
			// before.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
			client.shouldOverrideUrlLoading(view, "geo:3,4");
			assertEquals("geo:3,4", web(site).getLastLoadedUrl());
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		}
	}

	@Test
	public void recreationRestoresTheHistoryInsteadOfTheStartUrl() {
		final ActivityController<Website31906> controller = Robolectric.buildActivity(Website31906.class).setup();
		web(controller.get()).pushEntryToHistory("http://a.example/reached");
		final Bundle state = new Bundle();
		// The saved state carries the WebView history, so the recreated screen shows the reached
		// page rather than its start URL.
		controller.saveInstanceState(state);
		final Website31906 again = Robolectric.buildActivity(Website31906.class).setup(state).get();
		assertEquals("http://a.example/reached", web(again).getLastLoadedUrl());
	}

	@Test
	public void aboutShowsNameAndVersionAndLinksToTheMaker() {
		final Activity site = open(1);
		shadowOf(site).clickMenuItem(R.id.about);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mivorio", shadowOf(dialog).getTitle().toString());
		assertEquals("Version 1.0", shadowOf(dialog).getMessage().toString());
		// Clicking the dialog's content view opens the maker's site.
		shadowOf(dialog).getView().performClick();
		assertEquals("http://www.appmaker.example", shadowOf(site).getNextStartedActivity().getDataString());
	}

	@Test
	public void withNoAdThePromoShowsAndOnAShortScreenTheBannerSlidesAway() {
		final Activity site = open(2);
		final ViewGroup content = site.findViewById(R.id.contentLayout);
		// The banner is the last child of contentLayout.
		final View banner = content.getChildAt(content.getChildCount() - 1);
		// No ad has loaded in the test, so adView is gone and the promo shows instead.
		assertEquals(View.GONE, banner.findViewById(R.id.adView).getVisibility());
		final View promo = banner.findViewById(R.id.mivorio_ad);
		assertEquals(View.VISIBLE, promo.getVisibility());
		promo.performClick();
		assertEquals("http://www.appmaker.example", shadowOf(site).getNextStartedActivity().getDataString());

		// After 21 seconds on the default screen size, the banner is hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals(View.GONE, banner.getVisibility());

		// h800dp gives activities created afterwards a tall screen, where the banner stays visible
		// after the same wait.
		RuntimeEnvironment.setQualifiers("h800dp");
		final Activity tall = open(2);
		final ViewGroup tallContent = tall.findViewById(R.id.contentLayout);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals(View.VISIBLE, tallContent.getChildAt(tallContent.getChildCount() - 1).getVisibility());
	}
}
