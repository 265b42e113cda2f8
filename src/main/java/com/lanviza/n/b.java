package com.lanviza.n;

import com.lanviza.l.g;

/**
 * Base of the trackers: keeps the hub that their events go to.
 */
public abstract class b {

	protected final g a;

	public b(g hub) {
		this.a = hub;
	}
}
