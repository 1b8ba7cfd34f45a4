/*
 * Forwards search refresh requests to Youtube7144, always calling refresh with true.
 */
package com.mivorio.dev54199.app55936;

final class YoutubeSearchCallback implements RefreshCallback {
	private final Youtube7144 youtube;

	YoutubeSearchCallback(final Youtube7144 youtube) {
		this.youtube = youtube;
	}

	@Override
	public void onRefresh() {
		this.youtube.refresh(true);
	}
}
