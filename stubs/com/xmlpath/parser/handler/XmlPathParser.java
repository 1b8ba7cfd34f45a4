/*
 * Stand-in for the outside XML path parser, which no registry serves. Written from the app's calls
 * alone: walks a document with the platform's namespace-aware SAX parser and calls the handlers
 * whose path matches, in the order they are listed.
 */
package com.xmlpath.parser.handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlPathParser extends DefaultHandler {
	private final List<? extends PathHandler> handlers;
	private final Object target;
	private final StringBuilder path = new StringBuilder();
	private final ArrayDeque<Integer> pathLengths = new ArrayDeque<Integer>();
	private final ArrayDeque<StringBuilder> texts = new ArrayDeque<StringBuilder>();

	private XmlPathParser(final List<? extends PathHandler> handlers, final Object target) {
		this.handlers = handlers;
		this.target = target;
	}

	/**
	 * Parses the document, handing target to each handler called.
	 * @param input the document.
	 * @param handlers the handlers, called in this order where several match.
	 * @param target the object that the handlers fill.
	 */
	public static void parse(final InputStream input, final List<? extends PathHandler> handlers, final Object target)
		throws IOException, SAXException, ParserConfigurationException {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(input, new XmlPathParser(handlers, target));
	}

	private static String name(final String uri, final String localName) {
		return uri == null || uri.length() == 0 ? localName : "[" + uri + "]" + localName;
	}

	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
		pathLengths.push(path.length());
		path.append('/').append(name(uri, localName));
		texts.push(new StringBuilder());
		final String current = path.toString();
		for (final PathHandler handler : handlers) {
			if (handler.path.equals(current)) {
				if (handler.type == HandlerType.TAG) {
					handler.onTag(true, target);
				} else if (handler.type == HandlerType.ATTRIBUTE) {
					for (int i = 0; i < handler.attributes.length; i++) {
						final String attribute = handler.attributes[i];
						final int end = attribute.startsWith("[") ? attribute.indexOf(']') : 0;
						handler.onAttribute(i, end == 0 ? attributes.getValue("", attribute)
							: attributes.getValue(attribute.substring(1, end), attribute.substring(end + 1)), target);
					}
				}
			}
		}
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) {
		texts.peek().append(ch, start, length);
	}

	@Override
	public void endElement(final String uri, final String localName, final String qName) {
		final String current = path.toString();
		final String text = texts.pop().toString();
		for (final PathHandler handler : handlers) {
			if (handler.path.equals(current)) {
				if (handler.type == HandlerType.TAG) {
					handler.onTag(false, target);
				} else if (handler.type == HandlerType.CHARACTER) {
					handler.onText(text, target);
				}
			}
		}
		path.setLength(pathLengths.pop());
	}
}
