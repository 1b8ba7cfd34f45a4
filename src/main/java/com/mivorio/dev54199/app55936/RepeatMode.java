/*
 * The tests cycle the repeat box from OFF to ONE_TRACK to ALL_TRACKS, then back to OFF.
 */
package com.mivorio.dev54199.app55936;

/**
 * What follows when a track ends: OFF stops after the last track, ONE_TRACK plays the track again
 * and ALL_TRACKS wraps round to the first.
 */
enum RepeatMode {
	OFF, ONE_TRACK, ALL_TRACKS
}
