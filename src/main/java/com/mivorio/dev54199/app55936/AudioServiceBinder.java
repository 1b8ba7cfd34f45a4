/*
 * A local binder whose getService returns the very service that made it, so a client in the same
 * process calls its methods directly.
 */
package com.mivorio.dev54199.app55936;

import android.os.Binder;

/**
 * Hands the bound playback service to the activity in the same process.
 */
final class AudioServiceBinder extends Binder {
	private final AudioService service;

	AudioServiceBinder(final AudioService service) {
		this.service = service;
	}

	AudioService getService() {
		return service;
	}
}
