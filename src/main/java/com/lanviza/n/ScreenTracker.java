package com.lanviza.n;

import com.lanviza.g_2;
import com.lanviza.l.g;

import java.util.HashMap;
import java.util.Map;

public final class ScreenTracker extends b {

	private static String screenName;
	
	public ScreenTracker(g hub) {
		super(hub);
	}

	public final void a(Map data) {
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
			g_2 s = new g_2(22, result);
			a.a(s);
		} catch (Exception e) {
			// ignore
		}
	}

	public static void setScreenName(String name) {
		screenName = name;
	}
}
