package com.mivorio.dev54199.app55936;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.google.ads.AdView;

import java.util.Random;

public final class AdHelper {
	private static boolean showUserAd = false;

	/* (non-Javadoc)
	 * Inflate a new view to display an ad.
	 */
	public static View inflateAdView(final LayoutInflater inflater) {
		final View layout = inflater.inflate(showUserAd && new Random().nextInt(100) < 0 ? R.layout.ad_mob_user
			: R.layout.ad_mob_mivorio, null);
		if (layout != null) {
			// The click handler is given the whole layout so it can swap the ad view for the promo
			// view inside it.
			final AdView adView = (AdView) layout.findViewById(R.id.adView);
			if (adView != null) {
				adView.a(new WebAdClickHandler(layout));
			}
		}
		return layout;
	}

	/**
	 * Create an ad request with the device ids added.
	 * 
	 * @return the request which can be passed to an ad.
	 */
	public static com.google.ads.c createAdRequest() {
		// Every call returns a new request carrying the same four entries.
		final com.google.ads.c request = new com.google.ads.c();
		request.b(com.google.ads.c.a);
		request.b("C39203941AC786B976B85F06ACEB89BE");
		request.b("5444FE11789FF7333B9F56DB9EC0C446");
		request.b("390628E1FDFD79E35567637E2603A8EB");
		return request;
	}

	/**
	 * Return true if the display is diminutive.
	 * @param activity the activity.
	 * @return true if the display height does not exceed 500 pixels.
	 */
	static final boolean isShortScreen(final Activity activity) {
		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Compares physical pixels, not dp: a 480 px high display counts as short at any density.
		return metrics.heightPixels <= 500;
	}

	/**
	 * Obtain the ad refresh delay time in milliseconds.
	 * @return the ad refresh delay time.
	 */
	static final int getAdRefreshDelay() {
		// 20000 ms, that is 20 seconds.
		return 20000;
	}

	/**
	 * Call this to start the slide animation on the view after a delay.
	 * @param adLayout the view to animate.
	 * @param showDelay the delay in milliseconds before the animation starts.
	 */
	static final void showSlideIn(final View adLayout, final int showDelay) {
		// handle visibility change and start animation on handler
		final Handler adSlideInHandler = new Handler();
		// The animation moves down, whereas another would be needed if sliding up
		final TranslateAnimation adSlideInAnimation = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,		// fromXDelta
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,		// toXDelta
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,		// fromYDelta
			TranslateAnimation.RELATIVE_TO_SELF, 1.0f);		// toYDelta
		// RELATIVE_TO_SELF with toYDelta 1.0 moves the view down by its own height over 500 ms.
		adSlideInAnimation.setDuration(500);
		adSlideInAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
		adSlideInAnimation.setAnimationListener(new HideOnAnimationEndListener(adLayout));
		// The Handler binds to the calling thread's Looper, so call this on the UI thread; the
		// runnable skips the animation if the view is gone by then.
		adSlideInHandler.postDelayed(new SlideInRunnable(adLayout, adSlideInAnimation), showDelay);
	}

}
