/*
 * Stand-in for the outside ad SDK's listener: a() is called when no ad could be loaded.
 */
package com.google.ads;

public interface b {
	void a();
}
