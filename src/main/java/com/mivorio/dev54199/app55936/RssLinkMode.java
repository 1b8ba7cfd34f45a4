package com.mivorio.dev54199.app55936;

/**
 * The link mode controls what happens when a link is followed.
 * 
 */
enum RssLinkMode {
	/**
	 * Same three constants, in the same order, as RssLinkTarget.
	 */
	SHOW_RSS_CONTENT,
	OPEN_LINK_IN_APP,
	OPEN_LINK_IN_BROWSER,
}
