package com.lanviza.n;

import com.lanviza.l.Hub;

/**
 * Base of the trackers: keeps the hub that their events go to.
 */
public abstract class Tracker {

	protected final Hub hub;

	public Tracker(Hub hub) {
		this.hub = hub;
	}
}
