/*
 * A single no-argument call: it reports only that the work is finished, not how it went.
 */
package com.mivorio.dev54199.app55936;

/**
 * Told when the feed service has finished with a section's feed.
 */
interface RefreshCallback {
	void onRefresh();
}
