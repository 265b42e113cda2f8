package com.lanviza;

import java.util.Map;

/**
 * An event for the hub: its type (3 for window input, 22 for analytics hits) and its data.
 */
public final class g_2 {

	public final int type;
	public final Map data;

	public g_2(int type, Map data) {
		this.type = type;
		this.data = data;
	}
}
