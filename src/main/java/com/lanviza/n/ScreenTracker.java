package com.lanviza.n;

import com.lanviza.Event;
import com.lanviza.l.Hub;

import java.util.HashMap;
import java.util.Map;

public final class ScreenTracker extends Tracker {

	private static String screenName;
	
	public ScreenTracker(Hub hub) {
		super(hub);
	}

	public final void track(Map data) {
		Map result = new HashMap(2);
		String action = (String) data.get("&t");
		// Only screenview hits get the screen name. It is whatever setScreenName stored last, or
		// null if it was never called.
		if (action.equals("screenview")) {
			data.put("screenName", screenName);
		}

		result.put("data", data);
		result.put("source", "analytics");

		try {
			hub.send(new Event(22, result));
		} catch (Exception e) {
			// ignore
		}
	}

	public static void setScreenName(String name) {
		screenName = name;
	}
}
