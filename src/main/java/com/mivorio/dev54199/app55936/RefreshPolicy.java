/*
 * AUTOMATIC is the only policy; PlaylistBuilder leaves the policy null until one is set.
 */
package com.mivorio.dev54199.app55936;

/**
 * When a playlist reads its file: AUTOMATIC reads it as the playlist is made.
 */
enum RefreshPolicy {
	AUTOMATIC
}
