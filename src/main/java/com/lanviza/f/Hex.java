package com.lanviza.f;

public final class Hex {

	/**
	 * Lowercase hex text of the bytes, two digits each.
	 */
	public static String encode(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte v : bytes) {
			sb.append(String.format("%02x", v & 0xff));
		}
		return sb.toString();
	}
}
