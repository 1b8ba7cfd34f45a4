package com.mivorio.dev54199.app55936;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Starts the given animation on the view unless the view is gone.
 * 
 */
final class SlideInRunnable implements Runnable {
	/* Weak reference so the view can be garbage collected.
	 */
	private final WeakReference<View> viewRef;
	private final Animation animation;

	/**
	 * Constructor
	 * @param view the view to animate.
	 * @param animation the animation to start on that view.
	 */
	public SlideInRunnable(final View view, final Animation animation) {
		// Weak so a delayed post does not hold the view after its screen closes.
		viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}

	/**
	 * Run via a handler - starts the animation.
	 */
	@Override
	public void run() {
		// get view
		final View view = viewRef.get();
		// Skips if the view was collected or is GONE; an INVISIBLE view still gets the animation.
		if (view != null && animation != null && view.getVisibility() != View.GONE) {
			// trigger animation
			view.startAnimation(animation);
		}
	}

}
