/*
 * Stand-in for the outside XML path parser, which no registry serves. Written from the app's calls
 * alone: what a path handler is told of.
 */
package com.xmlpath.parser.handler;

public enum HandlerType {
	/** The start and the end of a matching element. */
	TAG,
	/** The text of a matching element. */
	CHARACTER,
	/** The named attributes of a matching element. */
	ATTRIBUTE
}
