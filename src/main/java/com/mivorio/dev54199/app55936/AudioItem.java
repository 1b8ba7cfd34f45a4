/*
 * A fixed title and URL pair; the service compares items by identity to tell whether one is
 * loaded.
 */
package com.mivorio.dev54199.app55936;

/**
 * One track: its title and the URL that it plays from.
 */
final class AudioItem {
	final String title;
	final String url;

	AudioItem(final String title, final String url) {
		this.title = title;
		this.url = url;
	}
}
