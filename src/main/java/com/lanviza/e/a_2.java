package com.lanviza.e;

/**
 * Settings; u() is the factor that touch coordinates are scaled by.
 */
public final class a_2 {

	private final float scale;

	public a_2(float scale) {
		this.scale = scale;
	}

	public float u() {
		return scale;
	}
}
