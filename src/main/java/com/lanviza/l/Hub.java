package com.lanviza.l;

import com.lanviza.Event;

/**
 * The hub that events are sent to.
 */
public interface Hub {

	void send(Event event);
}
