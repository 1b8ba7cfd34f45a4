/*
 * Forwards list refresh requests to Youtube7102, always calling refresh with true.
 */
package com.mivorio.dev54199.app55936;

final class YoutubeListCallback implements RefreshCallback {
	private final Youtube7102 youtube;

	YoutubeListCallback(final Youtube7102 youtube) {
		this.youtube = youtube;
	}

	@Override
	public void onRefresh() {
		this.youtube.refresh(true);
	}
}
