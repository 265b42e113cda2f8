package com.lanviza.d;

import com.lanviza.o.HashUtil;

public final class a_2 {

	/**
	 * The same hashing as HashUtil.sha1: the SHA-1 of salt + data, as hex text.
	 */
	public static String a(String data, String salt) {
		return HashUtil.sha1(data, salt);
	}
}
