/*
 * Converts feed dates to one sortable UTC text. Each parse pattern is tried in order with the US
 * locale, and the first success is formatted again as yyyy-MM-dd HH:mm:ss in UTC. Anything that no
 * pattern reads gets the current time.
 */
package com.mivorio.dev54199.app55936;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Feed dates in one text form, yyyy-MM-dd HH:mm:ss in UTC, so that ordering them as text orders
 * them by time.
 */
final class DateUtils {

	/** RSS dates, whose zone may be a name or an offset, then Atom dates with and without millis. */
	private static final String[] FEED_FORMATS = { "EEE, d MMM yyyy HH:mm:ss z", "yyyy-MM-dd'T'HH:mm:ss.SSSX",
		"yyyy-MM-dd'T'HH:mm:ssX" };

	private DateUtils() {}

	private static String format(final Date date) {
		// A new formatter each call, since SimpleDateFormat is not thread-safe; the US locale
		// keeps the digits ASCII.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	/**
	 * @return the date given to items that have none: now.
	 */
	static String getDefaultDate() {
		return format(new Date());
	}

	/**
	 * @param date an RSS or Atom date, such as "Mon, 02 Jan 2012 10:00:00 +0200" or
	 * "2012-01-02T08:00:00.000Z".
	 * @return the date in the common form, such as "2012-01-02 08:00:00"; the default date when it
	 * can't be read.
	 */
	static String normalizeDate(final String date) {
		for (final String pattern : FEED_FORMATS) {
			try {
				// "2012-01-02T08:00:00Z" fails the RSS pattern, then the pattern with millis, and
				// is read by the third; the X zone accepts Z.
				return format(new SimpleDateFormat(pattern, Locale.US).parse(date.trim()));
			} catch (final ParseException e) {
				// try the next form
			}
		}
		// Dates that no pattern reads sort as the newest, because they get the current time.
		return getDefaultDate();
	}
}
