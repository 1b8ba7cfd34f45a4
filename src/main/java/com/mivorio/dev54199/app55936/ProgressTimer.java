/*
 * Repeats its runnable on the main looper every 500 ms. start schedules the first run, each run
 * schedules the next, and stop cancels whichever run is pending.
 */
package com.mivorio.dev54199.app55936;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a runnable on the main thread every half second between start() and stop().
 */
final class ProgressTimer implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable runnable;

	ProgressTimer(final Runnable runnable) {
		this.runnable = runnable;
	}

	void start() {
		// Cancelling first means a second start restarts the wait instead of adding a second chain
		// of runs.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 500);
	}

	void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		runnable.run();
		handler.postDelayed(this, 500);
	}
}
