/*
 * SEQUENTIAL is the default PlaylistBuilder starts with; SHUFFLE is the only alternative.
 */
package com.mivorio.dev54199.app55936;

/**
 * The order in which a playlist's tracks are played.
 */
enum PlaylistMode {
	SEQUENTIAL, SHUFFLE
}
