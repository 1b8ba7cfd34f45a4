/*
 * Stand-in for the outside XML path parser, which no registry serves. Written from the app's calls
 * alone: a handler of the elements at one path, which XmlPathParser calls.
 */
package com.xmlpath.parser.handler;

public class PathHandler {
	final HandlerType type;
	final String path;
	final String[] attributes;

	/**
	 * @param type what the handler is told of.
	 * @param path the element path, such as /rss/channel/item; a namespaced element or attribute is
	 * written [namespace-uri]local.
	 * @param attributes the attributes handed to onAttribute, by index in this order.
	 */
	public PathHandler(final HandlerType type, final String path, final String... attributes) {
		this.type = type;
		this.path = path;
		this.attributes = attributes;
	}

	/** A TAG handler's element starts or ends. */
	public void onTag(final boolean isStart, final Object target) {
	}

	/** A CHARACTER handler's element has ended with this text. */
	public void onText(final String text, final Object target) {
	}

	/** A named attribute of an ATTRIBUTE handler's element, null where the element lacks it. */
	public void onAttribute(final int index, final String value, final Object target) {
	}
}
