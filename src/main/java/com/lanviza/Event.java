package com.lanviza;

import java.util.Map;

/**
 * An event for the hub: its type (3 for window input, 22 for analytics hits) and its data.
 */
public final class Event {

	public final int type;
	public final Map data;

	public Event(int type, Map data) {
		this.type = type;
		this.data = data;
	}
}
