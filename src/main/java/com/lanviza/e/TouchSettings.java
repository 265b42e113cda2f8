package com.lanviza.e;

/**
 * Settings; scale() is the factor that touch coordinates are scaled by.
 */
public final class TouchSettings {

	private final float scale;

	public TouchSettings(float scale) {
		this.scale = scale;
	}

	public float scale() {
		return scale;
	}
}
