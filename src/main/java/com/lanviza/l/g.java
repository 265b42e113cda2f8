package com.lanviza.l;

import com.lanviza.g_2;

/**
 * The hub that events are sent to.
 */
public interface g {

	void a(g_2 event);
}
