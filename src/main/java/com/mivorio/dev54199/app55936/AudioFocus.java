/*
 * AudioFocusHelper sets this on each focus change, and AudioService sets it on requests and stops.
 */
package com.mivorio.dev54199.app55936;

/**
 * Whether the playback service holds the audio focus.
 */
enum AudioFocus {
	NoFocus, Focused
}
