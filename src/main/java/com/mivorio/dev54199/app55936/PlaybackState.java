/*
 * AudioService broadcasts name() and MediaPlayerReceiver reads it back with valueOf, so renaming a
 * constant affects both.
 */
package com.mivorio.dev54199.app55936;

/**
 * The states of the playback service's player, broadcast by name.
 */
enum PlaybackState {
	Stopped, Preparing, Playing, Paused
}
