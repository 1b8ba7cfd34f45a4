/*
 * Sets up path handlers and runs XmlPathParser over one feed stream, with an EntryBuilder that
 * stores the entries of one channel through the ContentResolver. The handlers go into a list whose
 * order matters: the item handlers come first, then the xml:base handlers for the channel and the
 * item, then an Atom link handler that reads rel, type and href.
 */
package com.mivorio.dev54199.app55936;

import android.content.ContentResolver;

import com.xmlpath.parser.handler.HandlerType;
import com.xmlpath.parser.handler.XmlPathParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Parses one RSS feed, in YouTube's form with media groups, into entries of a channel.
 */
final class FeedParser {
	/**
	 * The namespace-qualified name of the xml:base attribute, in the parser's bracket form.
	 */
	private static final String XML_BASE = "[http://www.w3.org/XML/1998/namespace]base";
	private final ContentResolver resolver;
	private final long channelId;

	FeedParser(final ContentResolver resolver, final long channelId) {
		this.resolver = resolver;
		this.channelId = channelId;
	}

	/**
	 * Stores each item of the feed through the provider.
	 * @param input the feed document.
	 * @throws Exception when the document can't be read or parsed.
	 */
	void parse(final InputStream input) throws Exception {
		final ArrayList handlers = new ArrayList();
		new ItemHandlerBuilder().registerHandlers(handlers, new RssItemParser(true), true, true);
		// after the item handlers, so that an item's own base follows the reset of its entry
		handlers.add(new FeedXmlBaseHandler(this, HandlerType.ATTRIBUTE, "/rss/channel", XML_BASE));
		handlers.add(new XmlBaseHandler(this, HandlerType.ATTRIBUTE, "/rss/channel/item", XML_BASE));
		handlers.add(new AtomLinkHandler(this, HandlerType.ATTRIBUTE, "/rss/channel/item/[http://www.w3.org/2005/Atom]link",
			"rel", "type", "href"));
		// Any read or parse failure goes up to the caller as the declared Exception.
		XmlPathParser.parse(input, handlers, new EntryBuilder(resolver, channelId));
	}
}
