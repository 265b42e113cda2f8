package com.lanviza.d;

import com.lanviza.o.HashUtil;

public final class Sha1 {

	/**
	 * The same hashing as HashUtil.sha1: the SHA-1 of salt + data, as hex text.
	 */
	public static String hash(String data, String salt) {
		return HashUtil.sha1(data, salt);
	}
}
