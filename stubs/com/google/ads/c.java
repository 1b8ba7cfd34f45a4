/*
 * Stand-in for the outside ad SDK's request, which keeps the test devices that it names.
 */
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class c {
	/** The emulator, named as a test device. */
	public static final String a = "TEST_EMULATOR";

	private final Set<String> testDevices = new LinkedHashSet<String>();

	/** Names a test device. */
	public void b(final String device) {
		testDevices.add(device);
	}
}
